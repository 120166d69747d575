/*
 * Gson-mapped date group inside a guess gameweek, holding MatchGuess records.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One match date of a guess gameweek with its matches.
 */
public class MatchDateGuess
{

    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Maps the singular "match" key to a list; null when the key is absent.
     */
    @SerializedName("match")
    @Expose
    private List<MatchGuess> match = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MatchGuess> getMatch() {
        return match;
    }

    public void setMatch(List<MatchGuess> match) {
        this.match = match;
    }

}
