/*
 * Wraps one Realm instance behind a lazily created process-wide singleton and offers save, read,
 * update and delete helpers for the app's model classes. Each write opens a transaction on that
 * shared Realm, copies or deletes, then commits. Because a Realm instance belongs to the thread
 * that opened it, these helpers must run on the thread that first called with(...). Reads return
 * detached copies through copyFromRealm, so callers can hold and edit them freely, but must pass
 * them back through an update method to persist changes. The single-row readers expect a matching
 * row to exist.
 */
package id.drariren.db;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import id.drariren.model.Chat;
import id.drariren.model.ChatItem;
import id.drariren.model.FavoriteClub;
import id.drariren.model.LeaderBoard;
import id.drariren.model.LeaderBoardDetail;
import id.drariren.model.LeaderboardGameweekSpinner;
import id.drariren.model.LeaderboardRegionSpinner;
import id.drariren.model.LeagueLeaderboard;
import id.drariren.model.LeagueLeaderboardSpinner;
import id.drariren.model.User;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public class DB {

    /**
     * Opened once and used by every helper.
     */
    private final Realm realm;
    /**
     * Set by the first with(...) call; getInstance returns null until then.
     */
    private static DB instance;


    /**
     * Opens the default Realm configuration, so Realm must already be initialised and configured
     * when this runs.
     */
    public DB(Application application) {
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Only the first call touches the fragment, which must then be attached so getActivity() is
     * non-null.
     */
    public static DB with(Fragment fragment) {
        if (instance == null) {
            instance = new DB(fragment.getActivity().getApplication());
        }
        return instance;
    }

    public static DB with(Activity activity) {
        if (instance == null) {
            instance = new DB(activity.getApplication());
        }
        return instance;
    }

    public static DB with(Application application) {
        if (instance == null) {
            instance = new DB(application);
        }
        return instance;
    }

    /**
     * Returns null if no with(...) overload has been called yet.
     */
    public static DB getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * Brings this Realm up to the latest data committed by other threads.
     */
    public void refresh() {
        realm.refresh();
    }

    /**
     * For a class with a primary key, copyToRealm throws when that key already exists, so repeated
     * saves of the same record go through updateUser instead.
     */
    public void saveUser(User object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    public void saveLeaderboard(LeaderBoard object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    public void saveLeaderboardDetail(LeaderBoardDetail object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    public void saveLeagueSpinner(LeagueLeaderboardSpinner object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    public void saveRegionSpinner(LeaderboardRegionSpinner object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    public void saveGameweekSpinner(LeaderboardGameweekSpinner object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    public void saveChat(Chat object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    /**
     * Generic insert for any model, following the same transaction pattern as the typed saves.
     */
    public void saveObject(RealmObject object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    /**
     * Reads the first stored User, so it relies on exactly one logged-in user being kept;
     * deleteUsers clears it.
     */
    public String getIDUser() {
        User user = realm.copyFromRealm(realm.where(User.class).findFirst());
        return user.getId();
    }

    public String getPassword() {
        User user = realm.copyFromRealm(realm.where(User.class).findFirst());
        return user.getPassword();
    }

    /**
     * Null optional fields are replaced with "" on the detached copy only, so callers can use
     * string methods without null checks; the stored row is untouched.
     */
    public User getUser() {
        User user = realm.copyFromRealm(realm.where(User.class).findFirst());
        if (user.getIdCountry() == null) {
            user.setIdCountry("");
        }
        if (user.getIdCity() == null) {
            user.setIdCity("");
        }
        if (user.getTelephoneNuber() == null) {
            user.setTelephoneNuber("");
        }
        if (user.getAddress() == null) {
            user.setAddress("");
        }
        if (user.getGender() == null) {
            user.setGender("");
        }
        return user;
    }

    public LeagueLeaderboardSpinner getLeagueSpinner() {
        LeagueLeaderboardSpinner object = realm.copyFromRealm(realm.where(LeagueLeaderboardSpinner.class).findFirst());
        return object;
    }

    public LeaderboardRegionSpinner getRegionSpinner() {
        LeaderboardRegionSpinner object = realm.copyFromRealm(realm.where(LeaderboardRegionSpinner.class).findFirst());
        return object;
    }

    public LeaderboardGameweekSpinner getGameweekspinner() {
        LeaderboardGameweekSpinner object = realm.copyFromRealm(realm.where(LeaderboardGameweekSpinner.class).findFirst());
        return object;
    }

    public LeaderBoard getLeaderboard() {
        LeaderBoard object = realm.copyFromRealm(realm.where(LeaderBoard.class).findFirst());
        return object;
    }

    /**
     * Filters on user, gameweek, league and type, and matches idRegion against the strIDCity
     * field; the first hit is returned as a detached copy.
     */
    public LeaderBoardDetail getLeaderboardDetail(String idUser, String idLeague, String idGameweek, String idRegion, String strIDCountry, String strType, String strPosition) {
        LeaderBoardDetail object = realm.copyFromRealm(realm.where(LeaderBoardDetail.class)
                .equalTo("strIDUser", idUser)
                .equalTo("strIDGameweek", idGameweek)
                .equalTo("strIDLeague", idLeague)
                .equalTo("strIDCity", idRegion)
                .equalTo("strType", strType)
                .findFirst());
        return object;
    }

    /**
     * Returns detached copies of every stored detail, or an empty list when none are stored.
     */
    public List<LeaderBoardDetail> getLeaderboardDetails() {
        List<LeaderBoardDetail> list = realm.copyFromRealm(realm.where(LeaderBoardDetail.class).findAll());
        return list;
    }

    /**
     * Private-league variant: keyed by strIDPrivate instead of the city field.
     */
    public LeaderBoardDetail getLeaderboardPrvateDetail(String strIDUser, String idLeague, String idGameweek, String strType, String strIDPrivate) {
        LeaderBoardDetail object = realm.copyFromRealm(realm.where(LeaderBoardDetail.class)
                .equalTo("strIDUser", strIDUser)
                .equalTo("strIDGameweek", idGameweek)
                .equalTo("strIDLeague", idLeague)
                .equalTo("strType", strType)
                .equalTo("strIDPrivate", strIDPrivate)
                .findFirst());
        return object;
    }

    /**
     * Finds the chat for one chat id and one user id.
     */
    public Chat getChat(String strIDchat, String strUser) {
        Chat object = realm.copyFromRealm(realm.where(Chat.class).equalTo("strIDuser", strUser).equalTo("strIDchat", strIDchat).findFirst());
        return object;
    }

    /**
     * copyToRealmOrUpdate needs the class to declare a primary key; it overwrites the row with the
     * same key or inserts a new one.
     */
    public void updateUser(User object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateLeagueSpinner(LeagueLeaderboardSpinner object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateRegionSpinner(LeaderboardRegionSpinner object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateGameweekSpinner(LeaderboardGameweekSpinner object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateLeaderboard(LeaderBoard object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateLeagueLeaderboard(LeagueLeaderboard object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateLeaderboardDetail(LeaderBoardDetail object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateChat(Chat object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void updateChatItem(ChatItem object) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    /**
     * Removes every User row; getUser, getIDUser and getPassword then have no row to read.
     */
    public void deleteUsers() {
        realm.beginTransaction();
        realm.delete(User.class);
        realm.commitTransaction();
    }

    public void deleteLeaderboard() {
        realm.beginTransaction();
        realm.delete(LeaderBoard.class);
        realm.commitTransaction();
    }

    public void deleteLeagueLeaderboard() {
        realm.beginTransaction();
        realm.delete(LeagueLeaderboard.class);
        realm.commitTransaction();
    }

    /**
     * deleteFromRealm works only on a managed object from this Realm, so the detached copies
     * returned by the getters above cannot be passed here.
     */
    public void deleteLeaderboardDetail(LeaderBoardDetail realmObject) {
        realm.beginTransaction();
        realmObject.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Clears all LeaderBoardDetail rows in one transaction.
     */
    public void deleteLeaderboardDetail() {
        realm.beginTransaction();
        realm.delete(LeaderBoardDetail.class);
        realm.commitTransaction();
    }

    public void deleteLeagueSpinner() {
        realm.beginTransaction();
        realm.delete(LeagueLeaderboardSpinner.class);
        realm.commitTransaction();
    }

    public void deleteRegionSpinner() {
        realm.beginTransaction();
        realm.delete(LeaderboardRegionSpinner.class);
        realm.commitTransaction();
    }

    public void deleteGameweekSpinner() {
        realm.beginTransaction();
        realm.delete(LeaderboardGameweekSpinner.class);
        realm.commitTransaction();
    }

    public void deleteChat() {
        realm.beginTransaction();
        realm.delete(Chat.class);
        realm.commitTransaction();
    }

    /**
     * Wipes every model class in this Realm, not just the ones handled above.
     */
    public void deleteAll() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    public void deleteFavorite() {
        realm.beginTransaction();
        realm.delete(FavoriteClub.class);
        realm.commitTransaction();
    }

    /**
     * Counts rows of the given model class directly in Realm without copying them out.
     */
    public long dataSize(Class clazz) {
        return realm.where(clazz).count();
    }
}
