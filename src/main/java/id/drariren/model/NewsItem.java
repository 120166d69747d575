/*
 * Serializable Gson holder for one news entry's four string fields, each bound to one JSON key and
 * read or replaced through a plain getter and setter, so a parsed entry can go through Java
 * serialization whole.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news entry; "newstick" holds its content.
 */
public class NewsItem implements Serializable
{

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Kept as the server's raw text; nothing here parses it, so any date formatting is up to the
     * caller.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("newstick")
    @Expose
    private String newstick;
    /**
     * Fixed at 1, so Java serialization of this class does not rest on a computed hash of its
     * members.
     */
    private final static long serialVersionUID = 1L;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNewstick() {
        return newstick;
    }

    public void setNewstick(String newstick) {
        this.newstick = newstick;
    }

}
