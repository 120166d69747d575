/*
 * Walks the sign-up flow under Robolectric. LoginActivity opens RegisterActivity, whose pager
 * steps ask for email, then name and password, then username. RegisterFavoriteClubActivity and
 * RegisterClubActivity follow, and a login with the new account comes last. Robolectric does not
 * launch started activities, so each next screen is built by hand from the intent the previous one
 * started for result, and results go back through receiveResult. StubServer starts once for the
 * class and is reset before each test; tests check field errors, the pager position, toasts,
 * dialogs and the call names StubServer recorded.
 */
package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class RegistrationTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    /**
     * Polls at most 100 times, sleeping 50 ms and then running queued main-looper tasks, so it
     * gives up after about 5 s without failing; the assertion that follows reports a missed
     * condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Removes and returns the latest started-for-result intent, so successive calls move through
     * the queue.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    private static RegisterActivity open(LoginActivity login) {
        login.findViewById(R.id.tv_register).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
    }

    /** Types into a step's fields (id, text, ...) and taps its Next; returns the step's view. */
    private static View step(RegisterActivity activity, int page, Object... idText) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so the
        // step's fragment is found by tag without the adapter.
        View v = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_register + ":" + page).getView();
        // idText alternates view id and text: (R.id.et_name, "New Player", R.id.et_password,
        // "new123") fills two fields, so the array must hold complete pairs.
        for (int i = 0; i < idText.length; i += 2) ((EditText) v.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        v.findViewById(R.id.btn_next).performClick();
        // The pause lets background checks run before the looper delivers their callbacks; slower
        // answers are polled for by the caller.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private static String error(View step, int id) {
        // String.valueOf turns an absent error into the text "null", which callers compare against
        // while polling.
        return String.valueOf(((TextInputLayout) step.findViewById(id)).getError());
    }

    private static RegisterActivity toUsername(LoginActivity login) throws InterruptedException {
        final RegisterActivity register = open(login);
        step(register, 0, R.id.et_email, "new@example.com");
        // A server-checked email moves the pager only once the answer arrives, hence the wait
        // before the name step.
        await(() -> register.getVpRegister().getCurrentItem() == 1);
        step(register, 1, R.id.et_name, "New Player", R.id.et_password, "new123");
        return register;
    }

    @Test
    public void newUserRegistersThenLogsIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = toUsername(login);
        step(register, 2, R.id.et_username, "newbie");
        // The username check answers asynchronously; the favourite-club screen is started only
        // after it passes.
        await(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent favIntent = next(register);
        RegisterFavoriteClubActivity fav = Robolectric.buildActivity(RegisterFavoriteClubActivity.class, favIntent).setup().get();
        int[] ids = {R.id.et_club1, R.id.et_club2, R.id.et_club3};
        String[] names = {"Arsenal", "Persija", "Liverpool"};
        // For each of the three fields: wait for its adapter, type a club name, wait for
        // suggestions, then select position 0 by calling the item-click listener directly.
        for (int i = 0; i < 3; i++) {
            AutoCompleteTextView et = fav.findViewById(ids[i]);
            await(() -> et.getAdapter() != null);
            et.setText(names[i]);
            await(() -> et.getAdapter().getCount() > 0);
            et.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
        shadowOf(fav).clickMenuItem(R.id.action_save);
        Intent clubIntent = next(fav);
        RegisterClubActivity club = Robolectric.buildActivity(RegisterClubActivity.class, clubIntent).setup().get();
        // The club screen is taken as loaded when leagueRegisterSends holds two entries.
        await(() -> club.leagueRegisterSends.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) club.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_club)).getChildAt(1).performClick();
        club.findViewById(R.id.btn_next).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Registration successful", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog sets RESULT_OK on the club screen; feeding that result back to the
        // favourite screen and then to RegisterActivity must finish both and return RESULT_OK
        // toward login.
        assertEquals(Activity.RESULT_OK, shadowOf(club).getResultCode());
        shadowOf(fav).receiveResult(clubIntent, Activity.RESULT_OK, null);
        shadowOf(register).receiveResult(favIntent, Activity.RESULT_OK, null);
        assertTrue(fav.isFinishing() && register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        ((EditText) login.findViewById(R.id.et_username)).setText("newbie");
        ((EditText) login.findViewById(R.id.et_password)).setText("new123");
        // Logging in with the new credentials must finish LoginActivity, start Home and store the
        // account's email and its three favourites in the database.
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("new@example.com", login.getDb().getUser().getEmail());
        assertEquals(3, login.getDb().getUser().getFavs().size());
    }

    @Test
    public void takenEmailIsRefused() throws InterruptedException {
        RegisterActivity register = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        View v = step(register, 0, R.id.et_email, "budi@example.com");
        // The email check answers asynchronously, so the test polls until any error is set.
        await(() -> !error(v, R.id.til_email).equals("null"));
        assertEquals("Email is already registered", error(v, R.id.til_email));
        assertEquals(0, register.getVpRegister().getCurrentItem());
    }

    @Test
    public void takenUsernameIsRefused() throws InterruptedException {
        RegisterActivity register = toUsername(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // A taken username must set the field error and start no next screen.
        View v = step(register, 2, R.id.et_username, "budi");
        await(() -> !error(v, R.id.til_usernaname).equals("null"));
        assertEquals("Please input your username", error(v, R.id.til_usernaname));
        assertEquals(null, shadowOf(register).getNextStartedActivityForResult());
    }

    @Test
    public void usernameAnswerAfterLeavingOpensNothing() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup();
        RegisterActivity register = controller.get();
        step(register, 0, R.id.et_email, "new@example.com");
        await(() -> register.getVpRegister().getCurrentItem() == 1);
        step(register, 1, R.id.et_name, "New Player", R.id.et_password, "new123");
        shadowOf(Looper.getMainLooper()).idle();
        View v = register.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_register + ":2").getView();
        ((EditText) v.findViewById(R.id.et_username)).setText("newbie");
        v.findViewById(R.id.btn_next).performClick();
        // RegisterActivity is destroyed right after Next is tapped; the test waits until the
        // username-exist call reached StubServer and lets its answer run on the destroyed screen.
        controller.pause().stop().destroy();
        await(() -> StubServer.calls().contains("username-exist"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the queue intact; null means the late answer started nothing.
        assertNull(shadowOf(register).peekNextStartedActivityForResult());
    }

    @Test
    public void malformedEmailAndShortPasswordMakeNoCall() throws InterruptedException {
        RegisterActivity register = open(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals("Please input valid email address", error(step(register, 0, R.id.et_email, "new@"), R.id.til_email));
        // The malformed email keeps the pager on step 0, so it is moved to step 1 by hand to test
        // the password rule; "abc" has 3 characters, one short of the 4 required.
        register.getVpRegister().setCurrentItem(1);
        View v = step(register, 1, R.id.et_name, "New Player", R.id.et_password, "abc");
        assertEquals("Please input your password, 4 characters at least", error(v, R.id.til_password));
        assertEquals(1, register.getVpRegister().getCurrentItem());
        // Both refusals happen before any request is sent.
        assertTrue(StubServer.calls().isEmpty());
    }

    @Test
    public void sixthClubInOneLeagueIsRefused() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterClubActivity.class);
        final RegisterClubActivity activity = Robolectric.buildActivity(RegisterClubActivity.class, intent).setup().get();
        // Built directly with a bare intent, skipping the earlier registration screens.
        await(() -> activity.leagueRegisterSends.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvClub = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_club);
        // Clicks six rows in the first league: five are accepted, and the sixth is refused with a
        // toast while the league's list stays at five.
        for (int i = 0; i < 6; i++) rvClub.getChildAt(i).performClick();
        assertEquals("You allready choose 5 teams", ShadowToast.getTextOfLatestToast());
        assertEquals(5, activity.leagueRegisterSends.get(0).getClubs().size());
    }
}
