/*
 * Holds get/set pairs for one gameweek choice: an Integer id and a gameweek name.
 */
package io.realm;

public interface LeaderboardGameweekSpinnerItemRealmProxyInterface {
    public Integer realmGet$id();
    public String realmGet$gameweekName();
    public void realmSet$id(Integer value);
    public void realmSet$gameweekName(String value);
}
