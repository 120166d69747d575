/*
 * Caches one detailed leaderboard reply in Realm. Gson fills the status, the message, the total
 * user count and the league list. The int id and the eight str-prefixed strings carry no @Expose,
 * so code sets them itself. Those strings give a stored reply values that a Realm query can filter
 * on.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class LeaderBoardDetail  extends RealmObject implements Serializable
{

    @SerializedName("api_status")
    @Expose
    private Integer apiStatus;

    /**
     * The primary key is a primitive int, so an instance whose id is never set has the key 0. Two
     * such instances saved one after another therefore target the same row.
     */
    @PrimaryKey
    private int id;

    @SerializedName("api_message")
    @Expose
    private String apiMessage;

    /**
     * total_users is kept as text, so comparing or summing it needs a parse first, and a missing
     * key leaves it null.
     */
    @SerializedName("total_users")
    @Expose
    private String totalUsers;

    /**
     * Null until Gson or setLeagues assigns it, so an unmanaged object built by hand has no list
     * to iterate.
     */
    @SerializedName("leagues")
    @Expose
    private RealmList<LeagueLeaderboardDetail> leagues =  null;

    private String strIDUser;
    private String strIDLeague;
    private String strIDGameweek;
    private String strIDCity;
    private String strIDCountry;
    private String strType;
    private String strPosition;
    private String strIDPrivate;

    private final static long serialVersionUID = 1L;

    public Integer getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(Integer apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getApiMessage() {
        return apiMessage;
    }

    public void setApiMessage(String apiMessage) {
        this.apiMessage = apiMessage;
    }

    public String getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(String totalUsers) {
        this.totalUsers = totalUsers;
    }

    public RealmList<LeagueLeaderboardDetail> getLeagues() {
        return leagues;
    }

    public void setLeagues(RealmList<LeagueLeaderboardDetail> leagues) {
        this.leagues = leagues;
    }

    public String getStrIDUser() {
        return strIDUser;
    }

    public void setStrIDUser(String strIDUser) {
        this.strIDUser = strIDUser;
    }

    public String getStrIDLeague() {
        return strIDLeague;
    }

    public void setStrIDLeague(String strIDLeague) {
        this.strIDLeague = strIDLeague;
    }

    public String getStrIDGameweek() {
        return strIDGameweek;
    }

    public void setStrIDGameweek(String strIDGameweek) {
        this.strIDGameweek = strIDGameweek;
    }

    public String getStrIDCity() {
        return strIDCity;
    }

    public void setStrIDCity(String strIDCity) {
        this.strIDCity = strIDCity;
    }

    public String getStrIDCountry() {
        return strIDCountry;
    }

    public void setStrIDCountry(String strIDCountry) {
        this.strIDCountry = strIDCountry;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrPosition() {
        return strPosition;
    }

    public void setStrPosition(String strPosition) {
        this.strPosition = strPosition;
    }

    public String getStrIDPrivate() {
        return strIDPrivate;
    }

    public void setStrIDPrivate(String strIDPrivate) {
        this.strIDPrivate = strIDPrivate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
