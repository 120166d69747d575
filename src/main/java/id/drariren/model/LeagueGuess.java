/*
 * Carries one league record as Gson binds it from keys such as league_name, league_flag,
 * id_country and gameweeks, including a nested list of GameweekGuess objects. Unlike the Realm
 * models beside it, this is a plain Serializable object: each getter and setter reads or writes
 * its field directly, with no proxy or persistence involved. Timestamps and the approved and
 * league_type values stay as the raw strings from the JSON, so any parsing or comparison is left
 * to callers.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeagueGuess implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * created_at, updated_at and deleted_at are kept as unparsed strings; a null value means the
     * key was absent or null in the JSON.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("league_name")
    @Expose
    private String leagueName;
    @SerializedName("league_flag")
    @Expose
    private String leagueFlag;
    /**
     * Held as a String rather than a boolean, so callers must compare against the exact text the
     * JSON supplies.
     */
    @SerializedName("approved")
    @Expose
    private String approved;
    /**
     * Integer rather than int, so a missing id_country yields null, and unboxing it into an int
     * throws NullPointerException.
     */
    @SerializedName("id_country")
    @Expose
    private Integer idCountry;
    @SerializedName("league_type")
    @Expose
    private String leagueType;
    /**
     * Null when the gameweeks key is absent; setGameweeks stores the caller's list reference
     * itself, so later changes to that list show through getGameweeks.
     */
    @SerializedName("gameweeks")
    @Expose
    private List<GameweekGuess> gameweeks = null;
    /**
     * Pins the serialization version so an instance written through Java serialization can be read
     * back while this value stays the same.
     */
    private final static long serialVersionUID = 1L;

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @return
     *     The deletedAt
     */
    public String getDeletedAt() {
        return deletedAt;
    }

    /**
     * 
     * @param deletedAt
     *     The deleted_at
     */
    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * 
     * @return
     *     The leagueName
     */
    public String getLeagueName() {
        return leagueName;
    }

    /**
     * 
     * @param leagueName
     *     The league_name
     */
    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * 
     * @return
     *     The leagueFlag
     */
    public String getLeagueFlag() {
        return leagueFlag;
    }

    /**
     * 
     * @param leagueFlag
     *     The league_flag
     */
    public void setLeagueFlag(String leagueFlag) {
        this.leagueFlag = leagueFlag;
    }

    /**
     * 
     * @return
     *     The approved
     */
    public String getApproved() {
        return approved;
    }

    /**
     * 
     * @param approved
     *     The approved
     */
    public void setApproved(String approved) {
        this.approved = approved;
    }

    /**
     * 
     * @return
     *     The idCountry
     */
    public Integer getIdCountry() {
        return idCountry;
    }

    /**
     * 
     * @param idCountry
     *     The id_country
     */
    public void setIdCountry(Integer idCountry) {
        this.idCountry = idCountry;
    }

    /**
     * 
     * @return
     *     The leagueType
     */
    public String getLeagueType() {
        return leagueType;
    }

    /**
     * 
     * @param leagueType
     *     The league_type
     */
    public void setLeagueType(String leagueType) {
        this.leagueType = leagueType;
    }

    /**
     * 
     * @return
     *     The gameweeks
     */
    public List<GameweekGuess> getGameweeks() {
        return gameweeks;
    }

    /**
     * 
     * @param gameweeks
     *     The gameweeks
     */
    public void setGameweeks(List<GameweekGuess> gameweeks) {
        this.gameweeks = gameweeks;
    }

}
