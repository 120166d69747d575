/*
 * Gson target with two independent lists, each null when its key is absent from the JSON.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home response: the banner sliders and one schedule per league.
 */
public class Home
{

    /**
     * Maps the "sliders" key.
     */
    @SerializedName("sliders")
    @Expose
    private List<Slider> sliders = null;
    /**
     * Maps the snake_case "league_schedules" key onto the camel-case field.
     */
    @SerializedName("league_schedules")
    @Expose
    private List<LeagueSchedule> leagueSchedules = null;

    public List<Slider> getSliders() {
        return sliders;
    }

    public void setSliders(List<Slider> sliders) {
        this.sliders = sliders;
    }

    public List<LeagueSchedule> getLeagueSchedules() {
        return leagueSchedules;
    }

    public void setLeagueSchedules(List<LeagueSchedule> leagueSchedules) {
        this.leagueSchedules = leagueSchedules;
    }

}
