/*
 * Checks the local user store through DB. A saved user reads back with its id and username, and
 * with empty strings for profile fields that were never set. An update with the same id replaces
 * the row instead of adding one. deleteAll leaves no user, so getIDUser throws.
 */
package id.drariren.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.drariren.model.User;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    /**
     * Each call asks DB.with for an instance on the Robolectric application, and every step of a
     * test calls it again instead of holding one.
     */
    private DB db() {
        return DB.with(RuntimeEnvironment.getApplication());
    }

    /**
     * Only id and username are set, so the first test can check that the other profile fields come
     * back as empty strings.
     */
    private User user(String id, String name) {
        User user = new User();
        user.setId(id);
        user.setUsername(name);
        return user;
    }

    @Test
    public void savedUserReadsBackWithBlanksForMissingProfileFields() {
        db().saveUser(user("7", "budi"));

        User stored = db().getUser();
        assertEquals("7", db().getIDUser());
        assertEquals("budi", stored.getUsername());
        assertEquals("", stored.getIdCountry());
        assertEquals("", stored.getIdCity());
        assertEquals("", stored.getTelephoneNuber());
        assertEquals("", stored.getAddress());
        assertEquals("", stored.getGender());
    }

    @Test
    public void updateUserReplacesTheRowWithTheSameId() {
        db().saveUser(user("7", "budi"));
        // The id "7" is the same as in the saved user. A row count of 1 below shows the update
        // replaced that row instead of inserting a second.
        db().updateUser(user("7", "budi2"));

        assertEquals(1, db().dataSize(User.class));
        assertEquals("budi2", db().getUser().getUsername());
    }

    @Test
    public void deleteAllOnLogoutLeavesNoUser() {
        db().saveUser(user("7", "budi"));
        db().deleteAll();

        assertEquals(0, db().dataSize(User.class));
        // With nothing stored, getIDUser must throw IllegalArgumentException. If it returns
        // normally, the test reaches fail.
        try {
            db().getIDUser();
            fail("no user is stored");
        } catch (IllegalArgumentException expected) {
            // getIDUser's documented failure when nothing is stored
        }
    }
}
