/*
 * Holds get/set pairs for one region choice: an Integer id and a city name.
 */
package io.realm;

public interface LeaderboardRegionSpinnerItemRealmProxyInterface {
    public Integer realmGet$id();
    public String realmGet$city();
    public void realmSet$id(Integer value);
    public void realmSet$city(String value);
}
