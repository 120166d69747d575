/*
 * Holds a response whose api_status, api_message and leagues keys Gson binds to the fields, and
 * which Realm can persist as a RealmObject holding a RealmList of LeagueLeaderboardSpinnerItem
 * entries. Every public getter and setter delegates to the realmGet$ or realmSet$ method of its
 * field, so a subclass overriding those, such as the RealmObjectProxy checked in the constructor,
 * decides where values are stored. On a plain instance the delegation ends at the field.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeagueLeaderboardSpinnerRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeagueLeaderboardSpinner extends RealmObject implements Serializable,
        LeagueLeaderboardSpinnerRealmProxyInterface
{

    @SerializedName("api_status")
    @Expose
    private Integer apiStatus;
    @SerializedName("api_message")
    @Expose
    private String apiMessage;
    /**
     * Null until Gson or setLeagues supplies a list, so callers iterating getLeagues must handle a
     * response without a leagues key.
     */
    @SerializedName("leagues")
    @Expose
    private RealmList<LeagueLeaderboardSpinnerItem> leagues = null;
    private final static long serialVersionUID = 1L;

    public LeagueLeaderboardSpinner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Resets the list through the accessor after the context injection, so a proxy subclass
        // receives the null through its own realmSet$leagues override.
        realmSet$leagues(null);
    }

    /**
     * 
     * @return
     *     The apiStatus
     */
    public Integer getApiStatus() {
        return realmGet$apiStatus();
    }

    /**
     * 
     * @param apiStatus
     *     The api_status
     */
    public void setApiStatus(Integer apiStatus) {
        realmSet$apiStatus(apiStatus);
    }

    /**
     * 
     * @return
     *     The apiMessage
     */
    public String getApiMessage() {
        return realmGet$apiMessage();
    }

    /**
     * 
     * @param apiMessage
     *     The api_message
     */
    public void setApiMessage(String apiMessage) {
        realmSet$apiMessage(apiMessage);
    }

    /**
     * 
     * @return
     *     The leagues
     */
    public RealmList<LeagueLeaderboardSpinnerItem> getLeagues() {
        return realmGet$leagues();
    }

    /**
     * 
     * @param leagues
     *     The leagues
     */
    public void setLeagues(RealmList<LeagueLeaderboardSpinnerItem> leagues) {
        realmSet$leagues(leagues);
    }

    @Override
    public String realmGet$apiMessage() {
        return apiMessage;
    }

    @Override
    public Integer realmGet$apiStatus() {
        return apiStatus;
    }

    @Override
    public RealmList<LeagueLeaderboardSpinnerItem> realmGet$leagues() {
        return leagues;
    }

    @Override
    public void realmSet$apiMessage(String value) {
        this.apiMessage = value;
    }

    @Override
    public void realmSet$apiStatus(Integer value) {
        this.apiStatus = value;
    }

    @Override
    public void realmSet$leagues(RealmList<LeagueLeaderboardSpinnerItem> value) {
        this.leagues = value;
    }

}
