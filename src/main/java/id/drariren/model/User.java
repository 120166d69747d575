/*
 * Realm-persisted, Gson-bound record of the logged-in user: account, personal and location fields
 * plus a list of favourite clubs. Every field maps one JSON key and is reached through a plain
 * getter and setter, with no checks or conversion. Unlike PrivateLeaderboard, it declares no
 * realmGet$ or realmSet$ methods and calls none itself.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * The logged-in user, stored in Realm under the server id, with the password kept for the
 * profile screen's old-password check.
 */
public class User extends RealmObject implements Serializable
{

    /**
     * The string id is the primary key, so Realm holds at most one User row per id;
     * copyToRealmOrUpdate replaces that row, while a plain copyToRealm of a duplicate id fails.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Stored as a plain string field, both in Realm and in the serialized form of this object.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("id_country")
    @Expose
    private String idCountry;
    @SerializedName("id_city")
    @Expose
    private String idCity;
    @SerializedName("telephone_number")
    @Expose
    private String telephoneNuber;
    /**
     * Kept as raw text, not a date type; nothing here parses it.
     */
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Starts null, so a response without favs leaves getFavs returning null; the setter replaces
     * the whole list rather than merging.
     */
    @SerializedName("favs")
    @Expose
    private RealmList<FavoriteClub> favs = null;
    /**
     * Fixed serial version, so Java serialization of this object does not rest on a computed hash.
     */
    private final static long serialVersionUID = 1L;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdCountry() {
        return idCountry;
    }

    public void setIdCountry(String idCountry) {
        this.idCountry = idCountry;
    }

    public String getIdCity() {
        return idCity;
    }

    public void setIdCity(String idCity) {
        this.idCity = idCity;
    }

    public String getTelephoneNuber() {
        return telephoneNuber;
    }

    public void setTelephoneNuber(String telephoneNuber) {
        this.telephoneNuber = telephoneNuber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public RealmList<FavoriteClub> getFavs() {
        return favs;
    }

    public void setFavs(RealmList<FavoriteClub> favs) {
        this.favs = favs;
    }

}
