package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The guess-score-match response: one entry per league the user can guess in.
 */
public class Guess
{

    @SerializedName("leagues")
    @Expose
    private List<LeagueGuess> leagues = null;

    public List<LeagueGuess> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<LeagueGuess> leagues) {
        this.leagues = leagues;
    }

}
