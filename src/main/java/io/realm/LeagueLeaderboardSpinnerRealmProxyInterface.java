/*
 * Gives access to a league list response: the API status and message, together with a RealmList of
 * league spinner items.
 */
package io.realm;

import id.drariren.model.LeagueLeaderboardSpinnerItem;

public interface LeagueLeaderboardSpinnerRealmProxyInterface {
    public RealmList<LeagueLeaderboardSpinnerItem> realmGet$leagues();
    public Integer realmGet$apiStatus();
    public String realmGet$apiMessage();
    public void realmSet$leagues(RealmList<LeagueLeaderboardSpinnerItem> value);
    public void realmSet$apiStatus(Integer value);
    public void realmSet$apiMessage(String value);
}
