/*
 * Maps a reply with a status code, a message and a list of chat items onto an object that Realm
 * can also store. Gson fills the three fields that carry @SerializedName and @Expose. The chat id
 * and user id have neither annotation, so a Gson instance that only handles exposed fields leaves
 * them null. Code has to set them itself, and the chat id is the Realm primary key.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Chat extends RealmObject implements Serializable{

    @SerializedName("api_status")
    @Expose
    private Integer apiStatus;

    /**
     * Realm keeps one row per primary key value, so two Chat objects with the same strIDchat
     * cannot be stored as separate rows.
     */
    @PrimaryKey
    private String strIDchat;

    private String strIDuser;

    @SerializedName("api_message")
    @Expose
    private String apiMessage;
    @SerializedName("items")
    @Expose
    private RealmList<ChatItem> items = null;
    private final static long serialVersionUID = 1L;

    public Chat() {
        this.items = null;
    }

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

    public RealmList<ChatItem> getItems() {
        return items;
    }

    public void setItems(RealmList<ChatItem> items) {
        this.items = items;
    }

    public String getStrIDchat() {
        return strIDchat;
    }

    public void setStrIDchat(String strIDchat) {
        this.strIDchat = strIDchat;
    }

    public String getStrIDuser() {
        return strIDuser;
    }

    public void setStrIDuser(String strIDuser) {
        this.strIDuser = strIDuser;
    }

}
