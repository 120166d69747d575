/*
 * Covers LoginActivity against StubServer. A correct login stores the user, marks the session and
 * opens HomeActivity. A wrong password or an empty field keeps the screen open. A stored session
 * goes straight to home with no call, forgot password shows the server's reply, and the guest path
 * through "later" leads back to login from a locked tab. login fills both fields and taps the
 * button, and assertOpensHome checks the next started activity and that login is finishing.
 */
package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.adapter.HomePagerAdapter;
import id.drariren.db.DB;
import id.drariren.db.SessionManager;
import id.drariren.main.fragment.AgnesFragment;
import id.drariren.main.fragment.ScheduleFragment;
import id.drariren.model.User;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    /**
     * Polls at most 100 times, 50 ms apart, idling the main looper each pass. It returns without
     * error on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a new LoginActivity and hands it to the overload below, which also accepts an
     * existing one, such as the login started from a guest home.
     */
    private static LoginActivity login(String username, String password) {
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), username, password);
    }

    private static LoginActivity login(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so call this at most once for each
     * started activity.
     */
    private static void assertOpensHome(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seededUserLogsIn() throws InterruptedException {
        final LoginActivity activity = login("budi", "budi123");
        await(() -> activity.isFinishing());
        assertOpensHome(activity);
        // The id and username come from the server's login reply, stored in the local DB.
        assertEquals("1", activity.getDb().getIDUser());
        assertEquals("budi", activity.getDb().getUser().getUsername());
        assertTrue(new SessionManager(activity).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws InterruptedException {
        final LoginActivity activity = login("budi", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldMakesNoCall() throws InterruptedException {
        LoginActivity activity = login("budi", "");
        // A fixed wait followed by one idle gives any request time to reach the server before
        // calls() is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please input your username and password", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.calls().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedSessionStartsInHome() {
        // A stored user with only an id, plus the session flag, must be enough for login to
        // forward to home during setup, with no server call.
        User user = new User();
        user.setId("2");
        DB.with(RuntimeEnvironment.getApplication()).saveUser(user);
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertOpensHome(activity);
        assertTrue(StubServer.calls().isEmpty());
    }

    @Test
    public void forgotPasswordShowsReply() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_forgot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText("sari@example.com");
        dialog.findViewById(R.id.tv_send).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A new password has been sent to sari@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterOpensGuestHomeThatALoginReplaces() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "later" opens home without logging in, and that home reports isLogin false.
        activity.findViewById(R.id.tv_later).performClick();
        assertOpensHome(activity);
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(guest.isLogin());
        HomePagerAdapter tabs = ((AgnesFragment) guest.getSupportFragmentManager().findFragmentById(R.id.f_agnes)).adapter;
        // Tab 0, the schedule, still loads for a guest. Tab 1 shows the logged-out panel, whose
        // button starts login.
        ScheduleFragment schedule = (ScheduleFragment) tabs.getRegisteredFragment(0);
        await(() -> schedule.getVpSchedule().getAdapter() != null);
        assertEquals("Premier League", schedule.getVpSchedule().getAdapter().getPageTitle(0));
        View guess = tabs.getRegisteredFragment(1).getView();
        assertEquals("You are not logged in", ((TextView) guess.findViewById(R.id.tv_error_title)).getText().toString());
        guess.findViewById(R.id.btn_error).performClick();
        LoginActivity second = login(Robolectric.buildActivity(LoginActivity.class,
                shadowOf(guest).getNextStartedActivity()).setup().get(), "budi", "budi123");
        await(second::isFinishing);
        Intent home = shadowOf(second).getNextStartedActivity();
        // Exactly these two flags, so the logged-in home starts a new task and the guest home does
        // not stay under it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(Robolectric.buildActivity(HomeActivity.class, home).setup().get().isLogin());
    }
}
