/*
 * Describes one entry of the gameweek list: an id and a gameweek_name bound by Gson and persisted
 * by Realm, with accessors routed through realmGet$ and realmSet$ in the same way as in
 * LeaderboardGameweekSpinner.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeaderboardGameweekSpinnerItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeaderboardGameweekSpinnerItem extends RealmObject implements Serializable,
        LeaderboardGameweekSpinnerItemRealmProxyInterface
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("gameweek_name")
    @Expose
    private String gameweekName;
    private final static long serialVersionUID = 1L;

    public LeaderboardGameweekSpinnerItem() {
        // Only a proxy subclass gets its Realm context injected here; a plain instance skips the
        // call and starts with both fields null.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return realmGet$id();
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        realmSet$id(id);
    }

    /**
     * 
     * @return
     *     The gameweekName
     */
    public String getGameweekName() {
        return realmGet$gameweekName();
    }

    /**
     * 
     * @param gameweekName
     *     The gameweek_name
     */
    public void setGameweekName(String gameweekName) {
        realmSet$gameweekName(gameweekName);
    }

    /**
     * Returns the gameweek name alone, so any view that renders items through toString shows that
     * text; it returns null when gameweek_name was absent.
     */
    @Override
    public String toString() {
        return realmGet$gameweekName();
    }

    @Override
    public String realmGet$gameweekName() {
        return gameweekName;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$gameweekName(String value) {
        this.gameweekName = value;
    }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

}
