/*
 * Gives access to a region list response: the API status and message, plus a RealmList of region
 * spinner items stored under the name citys.
 */
package io.realm;

import id.drariren.model.LeaderboardRegionSpinnerItem;

public interface LeaderboardRegionSpinnerRealmProxyInterface {
    public RealmList<LeaderboardRegionSpinnerItem> realmGet$citys();
    public Integer realmGet$apiStatus();
    public String realmGet$apiMessage();
    public void realmSet$citys(RealmList<LeaderboardRegionSpinnerItem> value);
    public void realmSet$apiStatus(Integer value);
    public void realmSet$apiMessage(String value);
}
