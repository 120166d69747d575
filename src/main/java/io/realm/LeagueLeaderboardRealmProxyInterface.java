/*
 * Gives access to a user's standing in a league. It holds national and regional point, rank and
 * name triples, the selected league and city ids, a league name, and a RealmList of private
 * leaderboards. Every numeric field is a boxed Integer, so any of them may be null. Callers that
 * unbox these values must check for null first.
 */
package io.realm;

import id.drariren.model.PrivateLeaderboard;

public interface LeagueLeaderboardRealmProxyInterface {
    public Integer realmGet$nationalPoint();
    public Integer realmGet$nationalRank();
    public String realmGet$nationalName();
    public Integer realmGet$regionPoint();
    public Integer realmGet$regionRank();
    public String realmGet$regionName();
    public Integer realmGet$selectedLeague();
    public Integer realmGet$selectedCity();
    public String realmGet$name();
    public RealmList<PrivateLeaderboard> realmGet$privateLeaderboard();
    public void realmSet$nationalPoint(Integer value);
    public void realmSet$nationalRank(Integer value);
    public void realmSet$nationalName(String value);
    public void realmSet$regionPoint(Integer value);
    public void realmSet$regionRank(Integer value);
    public void realmSet$regionName(String value);
    public void realmSet$selectedLeague(Integer value);
    public void realmSet$selectedCity(Integer value);
    public void realmSet$name(String value);
    public void realmSet$privateLeaderboard(RealmList<PrivateLeaderboard> value);
}
