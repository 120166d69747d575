/*
 * Describes one entry of the league list: an id and a league_name bound by Gson and persisted by
 * Realm, with accessors routed through realmGet$ and realmSet$ as in LeagueLeaderboardSpinner.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeagueLeaderboardSpinnerItemRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeagueLeaderboardSpinnerItem extends RealmObject implements Serializable,
        LeagueLeaderboardSpinnerItemRealmProxyInterface
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("league_name")
    @Expose
    private String leagueName;
    private final static long serialVersionUID = 1L;

    public LeagueLeaderboardSpinnerItem() {
        // Only a proxy subclass gets its Realm context injected; a plain instance skips the call
        // and starts with both fields null.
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
     *     The leagueName
     */
    public String getLeagueName() {
        return realmGet$leagueName();
    }

    /**
     * 
     * @param leagueName
     *     The league_name
     */
    public void setLeagueName(String leagueName) {
        realmSet$leagueName(leagueName);
    }

    /**
     * Returns just the league name, so any view that renders items through toString shows that
     * text; it yields null when league_name was missing.
     */
    @Override
    public String toString() {
        return realmGet$leagueName();
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$leagueName() {
        return leagueName;
    }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

    @Override
    public void realmSet$leagueName(String value) {
        this.leagueName = value;
    }

}
