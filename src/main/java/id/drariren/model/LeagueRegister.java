package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One league of the choose-club response with its clubs; its id goes back as id_league.
 */
public class LeagueRegister implements Serializable
{

    /**
     * A boxed Integer, so it is null when the JSON has no id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("league_name")
    @Expose
    private String leagueName;
    /**
     * The clubs to pick from in this league; null when the "clubs" key is missing.
     */
    @SerializedName("clubs")
    @Expose
    private List<ClubRegister> clubs = null;
    /**
     * Serializable lets a whole league, clubs included, be put into a Bundle or argument.
     */
    private final static long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public List<ClubRegister> getClubs() {
        return clubs;
    }

    public void setClubs(List<ClubRegister> clubs) {
        this.clubs = clubs;
    }

}
