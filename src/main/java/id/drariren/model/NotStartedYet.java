/*
 * Serializable Gson holder for one upcoming match: its id, kick-off text, the two team names and
 * the user's two guessed scores. Every field is bound to its JSON key and exposed through a plain
 * getter and setter, with no validation.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Match not yet started, with the user's guessed scores in the gs_ fields.
 */
public class NotStartedYet implements Serializable
{

    /**
     * Boxed Integer, so it is null when the JSON omits the id; unboxing it to int would then throw
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("kick_off")
    @Expose
    private String kickOff;
    @SerializedName("blue_team")
    @Expose
    private String blueTeam;
    @SerializedName("red_team")
    @Expose
    private String redTeam;
    /**
     * Guessed scores are strings, not numbers; a missing guess stays null, and callers parse them
     * if they need arithmetic.
     */
    @SerializedName("gs_blue_team")
    @Expose
    private String gsBlueTeam;
    @SerializedName("gs_red_team")
    @Expose
    private String gsRedTeam;
    private final static long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKickOff() {
        return kickOff;
    }

    public void setKickOff(String kickOff) {
        this.kickOff = kickOff;
    }

    public String getBlueTeam() {
        return blueTeam;
    }

    public void setBlueTeam(String blueTeam) {
        this.blueTeam = blueTeam;
    }

    public String getRedTeam() {
        return redTeam;
    }

    public void setRedTeam(String redTeam) {
        this.redTeam = redTeam;
    }

    public String getGsBlueTeam() {
        return gsBlueTeam;
    }

    public void setGsBlueTeam(String gsBlueTeam) {
        this.gsBlueTeam = gsBlueTeam;
    }

    public String getGsRedTeam() {
        return gsRedTeam;
    }

    public void setGsRedTeam(String gsRedTeam) {
        this.gsRedTeam = gsRedTeam;
    }

}
