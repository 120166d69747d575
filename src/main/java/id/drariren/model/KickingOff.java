/*
 * Holds one match as Gson reads it: kick-off, team names, scores and the gs_blue_team and
 * gs_red_team texts, each bound to the annotated JSON key. It carries the same keys as
 * FullTimeResult except your_point.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KickingOff implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * kick_off is raw text; no parsing or time-zone handling happens here.
     */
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
     * Unlike FullTimeResult, scores are strings here, so a value such as "-" or an empty string is
     * accepted as it is. Code that needs a number must parse it and handle failure; for example,
     * Integer.parseInt("-") throws NumberFormatException.
     */
    @SerializedName("blue_skor")
    @Expose
    private String blueSkor;
    @SerializedName("red_skor")
    @Expose
    private String redSkor;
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

    public String getBlueSkor() {
        return blueSkor;
    }

    public void setBlueSkor(String blueSkor) {
        this.blueSkor = blueSkor;
    }

    public String getRedSkor() {
        return redSkor;
    }

    public void setRedSkor(String redSkor) {
        this.redSkor = redSkor;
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
