/*
 * Gson-mapped match, with every field kept as text straight from the JSON. The two teams and their
 * scores are paired by side: blue_team goes with blue_skor, and red_team with red_skor.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One scheduled match. end_match is numeric text, "1" once the match is over.
 */
public class Match implements Serializable
{

    /**
     * Kept as an unparsed string; nothing here interprets it as a time.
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
     * A string, so an empty or missing score is possible and must be handled by the reader.
     */
    @SerializedName("blue_skor")
    @Expose
    private String blueSkor;
    @SerializedName("red_skor")
    @Expose
    private String redSkor;
    /**
     * Text, not a number, so comparing it to "1" must be done with equals rather than by value.
     */
    @SerializedName("end_match")
    @Expose
    private String endMatch;
    /**
     * Fixed version used by Java serialization for this class.
     */
    private final static long serialVersionUID = 1L;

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

    public String getEndMatch() {
        return endMatch;
    }

    public void setEndMatch(String endMatch) {
        this.endMatch = endMatch;
    }

}
