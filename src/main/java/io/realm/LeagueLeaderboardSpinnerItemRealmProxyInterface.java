/*
 * Holds get/set pairs for one league choice: an Integer id and a league name.
 */
package io.realm;

public interface LeagueLeaderboardSpinnerItemRealmProxyInterface {
    public Integer realmGet$id();
    public String realmGet$leagueName();
    public void realmSet$id(Integer value);
    public void realmSet$leagueName(String value);
}
