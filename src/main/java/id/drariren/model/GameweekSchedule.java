/*
 * Pairs a gameweek id and name with its list of MatchDate entries, each filled by Gson from the
 * JSON key in its annotation.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameweekSchedule implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("gameweek_name")
    @Expose
    private String gameweekName;
    /**
     * Null until Gson finds match_dates or setMatchDates is called, so iterating without a null
     * check can throw.
     */
    @SerializedName("match_dates")
    @Expose
    private List<MatchDate> matchDates = null;
    private final static long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGameweekName() {
        return gameweekName;
    }

    public void setGameweekName(String gameweekName) {
        this.gameweekName = gameweekName;
    }

    public List<MatchDate> getMatchDates() {
        return matchDates;
    }

    public void setMatchDates(List<MatchDate> matchDates) {
        this.matchDates = matchDates;
    }

    /**
     * Gives the bare gameweek name as the text form, so code that shows this object through
     * toString prints that name, or "null" if it was never set.
     */
    @Override
    public String toString(){
        return this.gameweekName;
    }

}
