/*
 * Stores a club entry from JSON in Realm: its own id, the club id and the club name.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * No field is marked as a primary key, so Realm does not merge rows that share an id, and saving
 * the same club twice keeps two rows.
 */
public class FavoriteClub extends RealmObject implements Serializable
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("id_club")
    @Expose
    private Integer idClub;
    @SerializedName("name")
    @Expose
    private String name;
    private final static long serialVersionUID = 1L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdClub() {
        return idClub;
    }

    public void setIdClub(Integer idClub) {
        this.idClub = idClub;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
