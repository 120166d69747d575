/*
 * Gives access to a gameweek list response. It pairs the API status and message with a RealmList
 * of gameweek spinner items, stored under the name arrays.
 */
package io.realm;

import id.drariren.model.LeaderboardGameweekSpinnerItem;

public interface LeaderboardGameweekSpinnerRealmProxyInterface {
    public RealmList<LeaderboardGameweekSpinnerItem> realmGet$arrays();
    public Integer realmGet$apiStatus();
    public String realmGet$apiMessage();
    public void realmSet$arrays(RealmList<LeaderboardGameweekSpinnerItem> value);
    public void realmSet$apiStatus(Integer value);
    public void realmSet$apiMessage(String value);
}
