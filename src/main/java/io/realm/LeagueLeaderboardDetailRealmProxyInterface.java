/*
 * Gives access to one leaderboard row. It holds an id, a highlight string, a username, points, gp,
 * three Integer fields _1p to _3p, and a noUrut value.
 */
package io.realm;

public interface LeagueLeaderboardDetailRealmProxyInterface {
    public Integer realmGet$id();
    public String realmGet$highlight();
    public String realmGet$username();
    public Integer realmGet$point();
    public Integer realmGet$gp();
    public Integer realmGet$_1p();
    public Integer realmGet$_2p();
    public Integer realmGet$_3p();
    /**
     * noUrut is a String, unlike the Integer point columns above it, so sorting on it compares
     * text, not numbers.
     */
    public String realmGet$noUrut();
    public void realmSet$id(Integer value);
    public void realmSet$highlight(String value);
    public void realmSet$username(String value);
    public void realmSet$point(Integer value);
    public void realmSet$gp(Integer value);
    public void realmSet$_1p(Integer value);
    public void realmSet$_2p(Integer value);
    public void realmSet$_3p(Integer value);
    public void realmSet$noUrut(String value);
}
