/*
 * Gives access to a chat record: a user id, a chat id, the API status and message, and a list of
 * chat items.
 */
package io.realm;

import id.drariren.model.ChatItem;

public interface ChatRealmProxyInterface {
    public String realmGet$strIDuser();
    public String realmGet$strIDchat();
    /**
     * A RealmList of ChatItem objects, the to-many link from this chat to its items.
     */
    public RealmList<ChatItem> realmGet$items();
    public String realmGet$apiMessage();
    public Integer realmGet$apiStatus();
    public void realmSet$strIDuser(String value);
    public void realmSet$strIDchat(String value);
    public void realmSet$items(RealmList<ChatItem> value);
    public void realmSet$apiMessage(String value);
    public void realmSet$apiStatus(Integer value);
}
