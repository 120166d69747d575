/*
 * Realm-persisted and Gson-bound record of a private leaderboard: id, name, join code and the
 * user's position. The public getters and setters do not touch the fields directly; they go
 * through the realmGet$ and realmSet$ methods of the proxy interface. On this plain object those
 * just read and write the fields, while a Realm proxy subclass can override them to reach stored
 * data instead.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PrivateLeaderboardRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Realm model for one private leaderboard room the user belongs to, with its join code.
 */
public class PrivateLeaderboard extends RealmObject implements Serializable,
        PrivateLeaderboardRealmProxyInterface
{

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("position")
    @Expose
    private String position;
    private final static long serialVersionUID = 1L;

    /**
     * When Realm builds this object as a proxy, the object context is injected before any accessor
     * runs; a plain new instance skips this step.
     */
    public PrivateLeaderboard() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routed through realmGet$id so a proxy's override is used; reading the field directly here
     * would bypass it.
     */
    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getPosition() {
        return realmGet$position();
    }

    public void setPosition(String position) {
        realmSet$position(position);
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$position() {
        return position;
    }

    @Override
    public void realmSet$code(String value) {
        this.code = value;
    }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$position(String value) {
        this.position = value;
    }

}
