/*
 * Holds a response whose api_status, api_message and citys keys Gson binds to the fields, and
 * which Realm can persist as a RealmObject holding a RealmList of LeaderboardRegionSpinnerItem
 * entries. Every public getter and setter delegates to the realmGet$ or realmSet$ method of the
 * same field, so a subclass overriding those, such as the RealmObjectProxy checked in the
 * constructor, controls where values go. On a plain instance the delegation ends at the field
 * itself.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeaderboardRegionSpinnerRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeaderboardRegionSpinner extends RealmObject implements Serializable,
        LeaderboardRegionSpinnerRealmProxyInterface
{

    @SerializedName("api_status")
    @Expose
    private Integer apiStatus;
    @SerializedName("api_message")
    @Expose
    private String apiMessage;
    /**
     * The key is spelled citys in the JSON, and this annotation is what binds it; the list stays
     * null when the key is missing.
     */
    @SerializedName("citys")
    @Expose
    private RealmList<LeaderboardRegionSpinnerItem> citys = null;
    private final static long serialVersionUID = 1L;

    public LeaderboardRegionSpinner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Resets the list through the accessor after the context injection, so a proxy subclass
        // sees the null through its own realmSet$citys override.
        realmSet$citys(null);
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
     *     The citys
     */
    public RealmList<LeaderboardRegionSpinnerItem> getCitys() {
        return realmGet$citys();
    }

    /**
     * 
     * @param citys
     *     The citys
     */
    public void setCitys(RealmList<LeaderboardRegionSpinnerItem> citys) {
        realmSet$citys(citys);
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
    public RealmList<LeaderboardRegionSpinnerItem> realmGet$citys() {
        return citys;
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
    public void realmSet$citys(RealmList<LeaderboardRegionSpinnerItem> value) {
        this.citys = value;
    }

}
