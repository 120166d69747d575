/*
 * Holds one chat message in the form Gson reads it and Realm stores it, keyed by the id from JSON.
 * The five annotated fields map to the JSON keys named in their annotations. idOffline and status
 * have no @Expose, so code sets them itself.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class ChatItem extends RealmObject implements Serializable
{

    /**
     * Taken from the JSON key "id" and used as the Realm primary key, so two items with the same
     * id cannot both be stored as separate rows.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("chat")
    @Expose
    private String chat;
    /**
     * me and time stay raw strings, and nothing here parses or checks them.
     */
    @SerializedName("me")
    @Expose
    private String me;
    @SerializedName("time")
    @Expose
    private String time;
    private String idOffline;
    private String status;
    private final static long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getMe() {
        return me;
    }

    public void setMe(String me) {
        this.me = me;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIdOffline() {
        return idOffline;
    }

    public void setIdOffline(String idOffline) {
        this.idOffline = idOffline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
