/*
 * Holds a response whose api_status, api_message and arrays keys Gson binds to the three fields,
 * and which Realm can persist as a RealmObject holding a RealmList of
 * LeaderboardGameweekSpinnerItem entries. Each public getter and setter goes through the matching
 * realmGet$ or realmSet$ method instead of touching the field. A subclass that overrides those
 * accessors, such as the RealmObjectProxy checked in the constructor, therefore decides where
 * values are read and written. On a plain instance the accessors just read and write the fields.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeaderboardGameweekSpinnerRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeaderboardGameweekSpinner extends RealmObject implements Serializable,
        LeaderboardGameweekSpinnerRealmProxyInterface
{

    @SerializedName("api_status")
    @Expose
    private Integer apiStatus;
    @SerializedName("api_message")
    @Expose
    private String apiMessage;
    /**
     * Stays null until Gson fills it or setArrays is called, so callers iterating getArrays must
     * allow for a response without an arrays key.
     */
    @SerializedName("arrays")
    @Expose
    private RealmList<LeaderboardGameweekSpinnerItem> arrays = null;
    /**
     * Fixing the version keeps Java serialization of this Serializable class compatible across
     * edits for as long as the value is unchanged.
     */
    private final static long serialVersionUID = 1L;

    public LeaderboardGameweekSpinner() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Sets the list through the accessor after the context injection, so a proxy subclass
        // receives the null through its own realmSet$arrays and not only through the field
        // initializer.
        realmSet$arrays(null);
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
     *     The arrays
     */
    public RealmList<LeaderboardGameweekSpinnerItem> getArrays() {
        return realmGet$arrays();
    }

    /**
     * 
     * @param arrays
     *     The arrays
     */
    public void setArrays(RealmList<LeaderboardGameweekSpinnerItem> arrays) {
        realmSet$arrays(arrays);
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
    public RealmList<LeaderboardGameweekSpinnerItem> realmGet$arrays() {
        return arrays;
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
    public void realmSet$arrays(RealmList<LeaderboardGameweekSpinnerItem> value) {
        this.arrays = value;
    }

}
