/*
 * Gson-mapped date group inside a schedule gameweek. It is Serializable so it can be passed
 * through a Bundle.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One match date of a schedule gameweek with its matches.
 */
public class MatchDate implements Serializable
{

    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Maps the singular "match" key to a list; null when the key is absent.
     */
    @SerializedName("match")
    @Expose
    private List<Match> match = null;
    private final static long serialVersionUID = 1L;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Match> getMatch() {
        return match;
    }

    public void setMatch(List<Match> match) {
        this.match = match;
    }

}
