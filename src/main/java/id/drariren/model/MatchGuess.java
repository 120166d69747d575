/*
 * Gson-mapped match on the guessing screen. Each side has three related values: the actual score
 * (blue_skor or red_skor), the user's guessed score (guess_blue_skor or guess_red_skor) and a my_
 * flag (my_blue_team or my_red_team). The id identifies the match; point carries the points result
 * as text.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One match to guess. The my_ flags and end_match are unboxed to int, so they must not be null.
 */
public class MatchGuess implements Serializable
{

    /**
     * A boxed Integer, null when missing; it is the key that names this match.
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
     * A boxed Integer even though callers unbox it; when the JSON omits the key, Gson leaves it
     * null.
     */
    @SerializedName("my_blue_team")
    @Expose
    private Integer myBlueTeam;
    @SerializedName("my_red_team")
    @Expose
    private Integer myRedTeam;
    /**
     * A number here, unlike the string end_match in Match, so the two classes must be read
     * differently.
     */
    @SerializedName("end_match")
    @Expose
    private Integer endMatch;
    /**
     * Kept as text straight from the response.
     */
    @SerializedName("point")
    @Expose
    private String point;
    /**
     * The actual score, as text; compare it with guess_blue_skor for the user's guess.
     */
    @SerializedName("blue_skor")
    @Expose
    private String blueSkor;
    @SerializedName("red_skor")
    @Expose
    private String redSkor;
    /**
     * The user's guessed score for the blue side, as text; it may be missing before any guess is
     * made.
     */
    @SerializedName("guess_blue_skor")
    @Expose
    private String guessBlueSkor;
    @SerializedName("guess_red_skor")
    @Expose
    private String guessRedSkor;
    /**
     * Fixed version used by Java serialization for this class.
     */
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

    public Integer getMyBlueTeam() {
        return myBlueTeam;
    }

    public void setMyBlueTeam(Integer myBlueTeam) {
        this.myBlueTeam = myBlueTeam;
    }

    public Integer getMyRedTeam() {
        return myRedTeam;
    }

    public void setMyRedTeam(Integer myRedTeam) {
        this.myRedTeam = myRedTeam;
    }

    public Integer getEndMatch() {
        return endMatch;
    }

    public void setEndMatch(Integer endMatch) {
        this.endMatch = endMatch;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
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

    public String getGuessBlueSkor() {
        return guessBlueSkor;
    }

    public void setGuessBlueSkor(String guessBlueSkor) {
        this.guessBlueSkor = guessBlueSkor;
    }

    public String getGuessRedSkor() {
        return guessRedSkor;
    }

    public void setGuessRedSkor(String guessRedSkor) {
        this.guessRedSkor = guessRedSkor;
    }

}
