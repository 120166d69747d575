/*
 * A Realm-persistable region entry that Gson fills from "id" and "city". The public getters and
 * setters go through the realmGet$ and realmSet$ methods of the Realm proxy interface, and here
 * those methods read and write the plain fields.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeaderboardRegionSpinnerItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * One region entry of the city list; toString gives the city a default adapter shows.
 */
public class LeaderboardRegionSpinnerItem extends RealmObject implements Serializable,
        LeaderboardRegionSpinnerItemRealmProxyInterface
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("city")
    @Expose
    private String city;
    private final static long serialVersionUID = 1L;

    /**
     * Injects the Realm object context only when the instance is a proxy; a plain instance skips
     * this step.
     */
    public LeaderboardRegionSpinnerItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through the accessor rather than the field, so any override of realmGet$id supplies the
     * value.
     */
    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    /**
     * Goes through the accessor for the same reason, and returns null when no city was set.
     */
    @Override
    public String toString() {
        return realmGet$city();
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$city(String value) {
        this.city = value;
    }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

}
