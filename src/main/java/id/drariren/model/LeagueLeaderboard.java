/*
 * Holds a leaderboard summary: a name; a region and a national standing, each given as name, rank
 * and points; the selected league and city values; and a RealmList of PrivateLeaderboard entries.
 * Gson binds the JSON keys to the fields, and Realm can persist the object. Every public accessor
 * delegates to the realmGet$ or realmSet$ method of the same field, so a RealmObjectProxy subclass
 * that overrides those can redirect reads and writes. On a plain instance they simply hit the
 * fields.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeagueLeaderboardRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeagueLeaderboard extends RealmObject implements Serializable, LeagueLeaderboardRealmProxyInterface
{

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * region_name, region_rank and region_point are set independently; nothing here keeps the rank
     * and the points consistent with each other.
     */
    @SerializedName("region_name")
    @Expose
    private String regionName;
    @SerializedName("region_rank")
    @Expose
    private Integer regionRank;
    @SerializedName("region_point")
    @Expose
    private Integer regionPoint;
    /**
     * The national_* trio mirrors the region_* trio field for field.
     */
    @SerializedName("national_name")
    @Expose
    private String nationalName;
    @SerializedName("national_rank")
    @Expose
    private Integer nationalRank;
    @SerializedName("national_point")
    @Expose
    private Integer nationalPoint;
    /**
     * selected_league and selected_city are Integer values that are null when the JSON omits them,
     * so unboxing them needs a null check first.
     */
    @SerializedName("selected_league")
    @Expose
    private Integer selectedLeague;
    @SerializedName("selected_city")
    @Expose
    private Integer selectedCity;
    /**
     * Null until Gson or setPrivateLeaderboard supplies a list; the constructor also resets it to
     * null through the accessor.
     */
    @SerializedName("private_leaderboard")
    @Expose
    private RealmList<PrivateLeaderboard> privateLeaderboard = null;
    /**
     * A fixed version keeps Java serialization compatible while the value is unchanged.
     */
    private final static long serialVersionUID = 1L;

    public LeagueLeaderboard() {
        // Injects the Realm context only when this object is a proxy subclass, and does so before
        // the realmSet$ call below, so a proxy's overriding setter runs with its context already
        // in place.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Clears the list through the accessor instead of relying on the field initializer alone,
        // so a proxy's override observes the reset as well.
        realmSet$privateLeaderboard(null);
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        // Reads through realmGet$name and not the field, so an override in a proxy subclass
        // decides the returned value; the same pattern holds for every getter below.
        return realmGet$name();
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        // Writes through realmSet$name so that a proxy override can store the value; each setter
        // below follows this pattern and accepts null.
        realmSet$name(name);
    }

    /**
     * 
     * @return
     *     The nationalName
     */
    public String getNationalName() {
        return realmGet$nationalName();
    }

    /**
     * 
     * @param nationalName
     *     The national_name
     */
    public void setNationalName(String nationalName) {
        realmSet$nationalName(nationalName);
    }

    /**
     * 
     * @return
     *     The nationalPoint
     */
    public Integer getNationalPoint() {
        return realmGet$nationalPoint();
    }

    /**
     * 
     * @param nationalPoint
     *     The national_point
     */
    public void setNationalPoint(Integer nationalPoint) {
        realmSet$nationalPoint(nationalPoint);
    }

    /**
     * 
     * @return
     *     The nationalRank
     */
    public Integer getNationalRank() {
        return realmGet$nationalRank();
    }

    /**
     * 
     * @param nationalRank
     *     The national_rank
     */
    public void setNationalRank(Integer nationalRank) {
        realmSet$nationalRank(nationalRank);
    }

    /**
     * 
     * @return
     *     The regionName
     */
    public String getRegionName() {
        return realmGet$regionName();
    }

    /**
     * 
     * @param regionName
     *     The region_name
     */
    public void setRegionName(String regionName) {
        realmSet$regionName(regionName);
    }

    /**
     * 
     * @return
     *     The regionPoint
     */
    public Integer getRegionPoint() {
        return realmGet$regionPoint();
    }

    /**
     * 
     * @param regionPoint
     *     The region_point
     */
    public void setRegionPoint(Integer regionPoint) {
        realmSet$regionPoint(regionPoint);
    }

    /**
     * 
     * @return
     *     The regionRank
     */
    public Integer getRegionRank() {
        return realmGet$regionRank();
    }

    /**
     * 
     * @param regionRank
     *     The region_rank
     */
    public void setRegionRank(Integer regionRank) {
        realmSet$regionRank(regionRank);
    }

    /**
     * 
     * @return
     *     The selectedLeague
     */
    public Integer getSelectedLeague() {
        return realmGet$selectedLeague();
    }

    /**
     * 
     * @param selectedLeague
     *     The selected_league
     */
    public void setSelectedLeague(Integer selectedLeague) {
        realmSet$selectedLeague(selectedLeague);
    }

    /**
     * 
     * @return
     *     The selectedCity
     */
    public Integer getSelectedCity() {
        return realmGet$selectedCity();
    }

    /**
     * 
     * @param selectedCity
     *     The selected_city
     */
    public void setSelectedCity(Integer selectedCity) {
        realmSet$selectedCity(selectedCity);
    }

    /**
     * 
     * @return
     *     The privateLeaderboard
     */
    public RealmList<PrivateLeaderboard> getPrivateLeaderboard() {
        // On a plain instance this returns the stored list reference itself, so callers that add
        // or remove entries change this object's list.
        return realmGet$privateLeaderboard();
    }

    /**
     * 
     * @param privateLeaderboard
     *     The private_leaderboard
     */
    public void setPrivateLeaderboard(RealmList<PrivateLeaderboard> privateLeaderboard) {
        // Replaces the whole list; passing null leaves the object with no list.
        realmSet$privateLeaderboard(privateLeaderboard);
    }

    /**
     * These realmGet$ and realmSet$ methods implement LeagueLeaderboardRealmProxyInterface and are
     * the only places in the class that touch the fields directly.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$nationalName() {
        return nationalName;
    }

    @Override
    public Integer realmGet$nationalPoint() {
        return nationalPoint;
    }

    @Override
    public Integer realmGet$nationalRank() {
        return nationalRank;
    }

    @Override
    public RealmList<PrivateLeaderboard> realmGet$privateLeaderboard() {
        return privateLeaderboard;
    }

    @Override
    public String realmGet$regionName() {
        return regionName;
    }

    @Override
    public Integer realmGet$regionPoint() {
        return regionPoint;
    }

    @Override
    public Integer realmGet$regionRank() {
        return regionRank;
    }

    @Override
    public Integer realmGet$selectedCity() {
        return selectedCity;
    }

    @Override
    public Integer realmGet$selectedLeague() {
        return selectedLeague;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$nationalName(String value) {
        this.nationalName = value;
    }

    @Override
    public void realmSet$nationalPoint(Integer value) {
        this.nationalPoint = value;
    }

    @Override
    public void realmSet$nationalRank(Integer value) {
        this.nationalRank = value;
    }

    @Override
    public void realmSet$privateLeaderboard(RealmList<PrivateLeaderboard> value) {
        this.privateLeaderboard = value;
    }

    @Override
    public void realmSet$regionName(String value) {
        this.regionName = value;
    }

    @Override
    public void realmSet$regionPoint(Integer value) {
        this.regionPoint = value;
    }

    @Override
    public void realmSet$regionRank(Integer value) {
        this.regionRank = value;
    }

    @Override
    public void realmSet$selectedCity(Integer value) {
        this.selectedCity = value;
    }

    @Override
    public void realmSet$selectedLeague(Integer value) {
        this.selectedLeague = value;
    }

}
