/*
 * Holds get/set pairs for a private leaderboard. The id is an Integer, while position, name and
 * code are all Strings.
 */
package io.realm;

public interface PrivateLeaderboardRealmProxyInterface {
    public Integer realmGet$id();
    public String realmGet$position();
    public String realmGet$name();
    public String realmGet$code();
    public void realmSet$id(Integer value);
    public void realmSet$position(String value);
    public void realmSet$name(String value);
    public void realmSet$code(String value);
}
