/*
 * A plain Gson-mapped summary of one chat room: an id, a room name, a chat text and a time, each
 * bound to the JSON key in its annotation. Unlike ChatItem it does not extend RealmObject, so
 * Realm does not store it and it only lives in memory or passes through Java serialization.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatListItem implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("room_name")
    @Expose
    private String roomName;
    @SerializedName("chat")
    @Expose
    private String chat;
    @SerializedName("time")
    @Expose
    private String time;
    private final static long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
