/*
 * Gives access to a leaderboard detail record. It holds the API status and message, filter values
 * for city, country, league, gameweek, type and private id, the user's position, a total user
 * count, and a list of league rows. Reads and writes come in realmGet$/realmSet$ pairs of matching
 * types.
 */
package io.realm;

import id.drariren.model.LeagueLeaderboardDetail;

public interface LeaderBoardDetailRealmProxyInterface {
    /**
     * This id is a primitive int, so unlike the boxed Integer fields it can never hold null.
     */
    public int realmGet$id();
    public String realmGet$apiMessage();
    public Integer realmGet$apiStatus();
    public String realmGet$strIDCity();
    public String realmGet$strIDCountry();
    public String realmGet$strIDLeague();
    public String realmGet$strIDGameweek();
    public String realmGet$strPosition();
    public String realmGet$strIDUser();
    public String realmGet$strType();
    public String realmGet$strIDPrivate();
    /**
     * totalUsers is a String, as is strPosition, so any numeric use of either needs parsing first.
     */
    public String realmGet$totalUsers();
    public RealmList<LeagueLeaderboardDetail> realmGet$leagues();
    public void realmSet$id(int value);
    public void realmSet$apiMessage(String value);
    public void realmSet$apiStatus(Integer value);
    public void realmSet$strIDCity(String value);
    public void realmSet$strIDCountry(String value);
    public void realmSet$strIDLeague(String value);
    public void realmSet$strIDGameweek(String value);
    public void realmSet$strPosition(String value);
    public void realmSet$strIDUser(String value);
    public void realmSet$strType(String value);
    public void realmSet$strIDPrivate(String value);
    public void realmSet$totalUsers(String value);
    public void realmSet$leagues(RealmList<LeagueLeaderboardDetail> value);
}
