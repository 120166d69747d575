/*
 * Holds get/set pairs for a chat item record. Each realmGet$ read has a matching realmSet$ write
 * of the same type.
 */
package io.realm;

public interface ChatItemRealmProxyInterface {
    /**
     * The id is a boxed Integer, so it can be null. Every other field in this record is a String.
     */
    public Integer realmGet$id();
    public String realmGet$name();
    public String realmGet$chat();
    public String realmGet$me();
    public String realmGet$time();
    public String realmGet$idOffline();
    public String realmGet$status();
    public void realmSet$id(Integer value);
    public void realmSet$name(String value);
    public void realmSet$chat(String value);
    public void realmSet$me(String value);
    public void realmSet$time(String value);
    public void realmSet$idOffline(String value);
    public void realmSet$status(String value);
}
