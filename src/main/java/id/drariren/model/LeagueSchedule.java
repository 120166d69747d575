/*
 * Gson-mapped league entry holding the league name and its gameweek list. It is Serializable so it
 * can be passed whole through a Bundle.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One league's schedule on the home screen, with its gameweeks.
 */
public class LeagueSchedule implements Serializable
{

    @SerializedName("league_name")
    @Expose
    private String leagueName;
    /**
     * Nested GameweekSchedule records; null when the JSON omits "gameweek_schedules".
     */
    @SerializedName("gameweek_schedules")
    @Expose
    private List<GameweekSchedule> gameweekSchedules = null;
    /**
     * GameweekSchedule needs to be Serializable as well for this object to serialize with the list
     * filled.
     */
    private final static long serialVersionUID = 1L;

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public List<GameweekSchedule> getGameweekSchedules() {
        return gameweekSchedules;
    }

    public void setGameweekSchedules(List<GameweekSchedule> gameweekSchedules) {
        this.gameweekSchedules = gameweekSchedules;
    }

}
