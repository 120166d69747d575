/*
 * Groups a gameweek id and name with its list of MatchDateGuess entries, all filled by Gson from
 * the annotated JSON keys.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameweekGuess implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("gameweek_name")
    @Expose
    private String gameweekName;
    /**
     * Starts null and stays null when the JSON has no match_dates key, so callers must check for
     * null before iterating.
     */
    @SerializedName("match_dates")
    @Expose
    private List<MatchDateGuess> matchDates = null;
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

    public List<MatchDateGuess> getMatchDates() {
        return matchDates;
    }

    public void setMatchDates(List<MatchDateGuess> matchDates) {
        this.matchDates = matchDates;
    }

    /**
     * Returns only the name, so any view or log that relies on toString shows the gameweek name,
     * or "null" when the name is missing.
     */
    @Override
    public String toString(){
        return this.gameweekName;
    }

}
