/*
 * Stores four on/off notification switches (chat, reminder, result, news) as booleans in an
 * app-private SharedPreferences file. The constructor opens the file and creates one Editor, and
 * every setter reuses it. Each setter commits synchronously, so the value is on disk when the call
 * returns. Getters read straight from the preferences and default to false for a key that was
 * never written, so every notification starts switched off.
 */
package id.drariren.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lint warns because edit() is called without an immediate commit; here the commits happen in each
 * setter.
 */
@SuppressLint("CommitPrefEdits")
public class NotifManager {

    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * The private mode, so only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Name of the preferences file; the keys below are its only entries.
     */
    private static final String PREF_NAME = "NOTIFGSL";
    private static final String KEY_IS_NOTIF_CHAT_ON = "isNotifChatOn";
    private static final String KEY_IS_NOTIF_REMINDER_ON = "isNotifReminderOn";
    private static final String KEY_IS_NOTIF_RESULT_ON = "isNotifResultOn";
    private static final String KEY_IS_NOTIF_NEWS_ON = "isNotifNewsOn";

    public NotifManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // A single editor shared by all setters; each commit writes every pending put.
        editor = pref.edit();
    }

    public void setNotifChatOn(boolean isNotifChatOn) {
        editor.putBoolean(KEY_IS_NOTIF_CHAT_ON, isNotifChatOn);
        editor.commit();
    }

    public boolean isNotifChatOn() {
        return pref.getBoolean(KEY_IS_NOTIF_CHAT_ON, false);
    }

    public void setNotifReminderOn(boolean isNotifReminderOn) {
        editor.putBoolean(KEY_IS_NOTIF_REMINDER_ON, isNotifReminderOn);
        editor.commit();
    }

    public boolean isNotifReminderOn() {
        return pref.getBoolean(KEY_IS_NOTIF_REMINDER_ON, false);
    }

    public void setNotifResultOn(boolean isNotifResultOn) {
        editor.putBoolean(KEY_IS_NOTIF_RESULT_ON, isNotifResultOn);
        editor.commit();
    }

    public boolean isNotifResultOn() {
        return pref.getBoolean(KEY_IS_NOTIF_RESULT_ON, false);
    }

    public void setNotifNewsOn(boolean isNotifNewsOn) {
        editor.putBoolean(KEY_IS_NOTIF_NEWS_ON, isNotifNewsOn);
        editor.commit();
    }

    public boolean isNotifNewsOn() {
        return pref.getBoolean(KEY_IS_NOTIF_NEWS_ON, false);
    }

}
