/*
 * Describes one finished match as Gson reads it. It holds the kick-off text, the two team names
 * and their scores, the gs_blue_team and gs_red_team texts, and the your_point value. Each field
 * is bound to the JSON key in its annotation. Nothing here computes or checks values; the object
 * only carries them and can pass through Java serialization.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FullTimeResult implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * kick_off stays a string with no date parsing, so any sorting by it is text sorting.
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
     * Scores are Integer, so a JSON null or a missing key leaves them null. Unboxing one, as in
     * int s = getBlueSkor(), then throws NullPointerException.
     */
    @SerializedName("blue_skor")
    @Expose
    private Integer blueSkor;
    @SerializedName("red_skor")
    @Expose
    private Integer redSkor;
    @SerializedName("gs_blue_team")
    @Expose
    private String gsBlueTeam;
    @SerializedName("gs_red_team")
    @Expose
    private String gsRedTeam;
    /**
     * your_point is kept as a string, so arithmetic on it requires the caller to parse it first.
     */
    @SerializedName("your_point")
    @Expose
    private String yourPoint;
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

    public Integer getBlueSkor() {
        return blueSkor;
    }

    public void setBlueSkor(Integer blueSkor) {
        this.blueSkor = blueSkor;
    }

    public Integer getRedSkor() {
        return redSkor;
    }

    public void setRedSkor(Integer redSkor) {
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

    public String getYourPoint() {
        return yourPoint;
    }

    public void setYourPoint(String yourPoint) {
        this.yourPoint = yourPoint;
    }

}
