/*
 * Gives access to a user's leaderboard response: a user id, the API status and message, and a
 * RealmList of LeagueLeaderboard entries.
 */
package io.realm;

import id.drariren.model.LeagueLeaderboard;

public interface LeaderBoardRealmProxyInterface {
    public String realmGet$idUser();
    public Integer realmGet$apiStatus();
    public String realmGet$apiMessage();
    public RealmList<LeagueLeaderboard> realmGet$leagues();
    public void realmSet$idUser(String value);
    public void realmSet$apiStatus(Integer value);
    public void realmSet$apiMessage(String value);
    public void realmSet$leagues(RealmList<LeagueLeaderboard> value);
}
