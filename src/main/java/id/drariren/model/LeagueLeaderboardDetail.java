/*
 * Holds one leaderboard entry as Gson binds it: an id, a username, the counters gp, 1p, 2p and 3p,
 * a point total, and the highlight and no_urut strings. Realm can persist it. Each public accessor
 * forwards to the realmGet$ or realmSet$ method for its field, so a RealmObjectProxy subclass
 * overriding those controls the storage. No value is computed or checked here; points and order
 * come in from the JSON as given.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LeagueLeaderboardDetailRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LeagueLeaderboardDetail extends RealmObject implements Serializable,
        LeagueLeaderboardDetailRealmProxyInterface
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("gp")
    @Expose
    private Integer gp;
    /**
     * Java identifiers cannot start with a digit, so the JSON keys 1p, 2p and 3p map to _1p, _2p
     * and _3p; the annotation, not the field name, is what ties each field to its key.
     */
    @SerializedName("1p")
    @Expose
    private Integer _1p;
    @SerializedName("2p")
    @Expose
    private Integer _2p;
    @SerializedName("3p")
    @Expose
    private Integer _3p;
    /**
     * point is stored as received and is not derived from gp or the other counters anywhere in
     * this class.
     */
    @SerializedName("point")
    @Expose
    private Integer point;
    /**
     * highlight is kept as raw text; the class attaches no meaning to its value.
     */
    @SerializedName("highlight")
    @Expose
    private String highlight;
    /**
     * no_urut is a String, so sorting entries by it uses text order, where "10" comes before "9",
     * unless callers parse it as a number first.
     */
    @SerializedName("no_urut")
    @Expose
    private String noUrut;
    /**
     * A fixed version keeps Java serialization compatible while the value is unchanged.
     */
    private final static long serialVersionUID = 1L;

    public LeagueLeaderboardDetail() {
        // Only a proxy subclass gets a Realm context injected; this class sets no field defaults,
        // so a plain new instance starts with every field null.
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
     *     The username
     */
    public String getUsername() {
        return realmGet$username();
    }

    /**
     * 
     * @param username
     *     The username
     */
    public void setUsername(String username) {
        realmSet$username(username);
    }

    /**
     * 
     * @return
     *     The gp
     */
    public Integer getGp() {
        return realmGet$gp();
    }

    /**
     * 
     * @param gp
     *     The gp
     */
    public void setGp(Integer gp) {
        realmSet$gp(gp);
    }

    /**
     * 
     * @return
     *     The _1p
     */
    public Integer get1p() {
        // The getter names drop the underscore: get1p, get2p and get3p read _1p, _2p and _3p
        // through their realmGet$ methods.
        return realmGet$_1p();
    }

    /**
     * 
     * @param _1p
     *     The 1p
     */
    public void set1p(Integer _1p) {
        realmSet$_1p(_1p);
    }

    /**
     * 
     * @return
     *     The _2p
     */
    public Integer get2p() {
        return realmGet$_2p();
    }

    /**
     * 
     * @param _2p
     *     The 2p
     */
    public void set2p(Integer _2p) {
        realmSet$_2p(_2p);
    }

    /**
     * 
     * @return
     *     The _3p
     */
    public Integer get3p() {
        return realmGet$_3p();
    }

    /**
     * 
     * @param _3p
     *     The 3p
     */
    public void set3p(Integer _3p) {
        realmSet$_3p(_3p);
    }

    /**
     * 
     * @return
     *     The point
     */
    public Integer getPoint() {
        return realmGet$point();
    }

    /**
     * 
     * @param point
     *     The point
     */
    public void setPoint(Integer point) {
        realmSet$point(point);
    }

    /**
     * 
     * @return
     *     The highlight
     */
    public String getHighlight() {
        return realmGet$highlight();
    }

    /**
     * 
     * @param highlight
     *     The highlight
     */
    public void setHighlight(String highlight) {
        realmSet$highlight(highlight);
    }

    /**
     * 
     * @return
     *     The noUrut
     */
    public String getNoUrut() {
        return realmGet$noUrut();
    }

    /**
     * 
     * @param noUrut
     *     The no_urut
     */
    public void setNoUrut(String noUrut) {
        realmSet$noUrut(noUrut);
    }

    /**
     * These overrides of LeagueLeaderboardDetailRealmProxyInterface are the only methods that read
     * or write the fields; all the public accessors route through them.
     */
    @Override
    public Integer realmGet$_1p() {
        return _1p;
    }

    @Override
    public Integer realmGet$_2p() {
        return _2p;
    }

    @Override
    public Integer realmGet$_3p() {
        return _3p;
    }

    @Override
    public Integer realmGet$gp() {
        return gp;
    }

    @Override
    public String realmGet$highlight() {
        return highlight;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$noUrut() {
        return noUrut;
    }

    @Override
    public Integer realmGet$point() {
        return point;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$_1p(Integer value) {
        this._1p = value;
    }

    @Override
    public void realmSet$_2p(Integer value) {
        this._2p = value;
    }

    @Override
    public void realmSet$_3p(Integer value) {
        this._3p = value;
    }

    @Override
    public void realmSet$gp(Integer value) {
        this.gp = value;
    }

    @Override
    public void realmSet$highlight(String value) {
        this.highlight = value;
    }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

    @Override
    public void realmSet$noUrut(String value) {
        this.noUrut = value;
    }

    @Override
    public void realmSet$point(Integer value) {
        this.point = value;
    }

    @Override
    public void realmSet$username(String value) {
        this.username = value;
    }

}
