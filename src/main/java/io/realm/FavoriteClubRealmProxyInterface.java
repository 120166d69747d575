/*
 * Holds get/set pairs for a favorite club's id, club id and name. Both ids are boxed Integers.
 */
package io.realm;

public interface FavoriteClubRealmProxyInterface {
    public Integer realmGet$id();
    public Integer realmGet$idClub();
    public String realmGet$name();
    public void realmSet$id(Integer value);
    public void realmSet$idClub(Integer value);
    public void realmSet$name(String value);
}
