/*
 * Caches one leaderboard reply in Realm: Gson fills the status, the message and the list of
 * leagues, and code sets idUser itself.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class LeaderBoard extends RealmObject implements Serializable
{

    @SerializedName("api_status")
    @Expose
    private Integer apiStatus;

    @SerializedName("api_message")
    @Expose
    private String apiMessage;

    @SerializedName("leagues")
    @Expose
    private RealmList<LeagueLeaderboard> leagues = null;

    @PrimaryKey
    private String idUser;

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

    public RealmList<LeagueLeaderboard> getLeagues() {
        return leagues;
    }

    public void setLeagues(RealmList<LeagueLeaderboard> leagues) {
        this.leagues = leagues;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

}
