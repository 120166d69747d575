/*
 * Pairs a league id with a list of ClubRegisterSend entries under the JSON keys id_league and
 * clubs, as a plain Serializable object whose getters and setters read and write the fields
 * directly.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeagueRegisterSend implements Serializable
{

    /**
     * The league id is a String here, not an Integer, so Gson writes it as a JSON string value.
     */
    @SerializedName("id_league")
    @Expose
    private String idLeague;
    @SerializedName("clubs")
    @Expose
    private List<ClubRegisterSend> clubs = null;
    private final static long serialVersionUID = 1L;

    /**
     * 
     * @return
     *     The idLeague
     */
    public String getIdLeague() {
        return idLeague;
    }

    /**
     * 
     * @param idLeague
     *     The id_league
     */
    public void setIdLeague(String idLeague) {
        this.idLeague = idLeague;
    }

    /**
     * 
     * @return
     *     The clubs
     */
    public List<ClubRegisterSend> getClubs() {
        return clubs;
    }

    /**
     * 
     * @param clubs
     *     The clubs
     */
    public void setClubs(List<ClubRegisterSend> clubs) {
        this.clubs = clubs;
    }

}
