/*
 * Drives the More tab of the home screen under Robolectric against StubServer, and every test
 * first goes through a real login. more() types the credentials into LoginActivity and waits for
 * it to finish. It then builds HomeActivity from the intent that login started and opens one page
 * of the tab. The controller and home fields it sets are read afterwards by tab(), open() and the
 * tests. Replies arrive off the main thread, so await() sleeps and drains the main looper until a
 * condition holds. Results are checked in the views, in the local database through home.getDb(),
 * and in what serverUser() gets back from a fresh login.
 */
package id.drariren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import id.drariren.R;
import id.drariren.db.NotifManager;
import id.drariren.main.ChatListActivity;
import id.drariren.main.HomeActivity;
import id.drariren.main.InfoActivity;
import id.drariren.main.LoginActivity;
import id.drariren.main.ProfileEditActivity;
import id.drariren.main.ProfileEditFavoriteClubActivity;
import id.drariren.model.FavoriteClub;
import id.drariren.model.User;
import id.drariren.service.API.RestClient;

import io.realm.RealmList;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The More tab, as budi uses it after logging in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    /**
     * Set by more(). A test uses it to pause and resume HomeActivity, or to fetch the new instance
     * after the activity is recreated.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * The activity from the last more() call. languageChoiceRebuildsHomeInIt reassigns it after a
     * recreate, because the old instance is then stale.
     */
    private HomeActivity home;

    /**
     * The server is started once for the whole class. Each test then begins from reset() below.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Runs before every test. Tests such as editProfileSavesAndShows change what the server
     * returns for the user, and later tests expect the original values.
     */
    @Before
    public void reset() {
        StubServer.reset();
    }

    /**
     * Checks at most 100 times, 50 ms apart, so it gives up after about 5 seconds without failing.
     * The assertion that follows is what reports a timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The main looper only runs posted work when drained, so without this, callbacks from
            // replies would never run and done could never turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs budi in, opens the More tab and the page of the given tab title; returns the More tab's view. */
    private View more(int page) throws InterruptedException {
        // Logs in through the screen itself, so the stored user is whatever the app saved from the
        // login reply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("budi");
        ((EditText) login.findViewById(R.id.et_password)).setText("budi123");
        login.findViewById(R.id.btn_login).performClick();
        // Once isFinishing is true, the intent LoginActivity started can be read on the next line.
        await(login::isFinishing);
        // Home is built from the very intent login started, so its extras reach HomeActivity as
        // they would in the app.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        home = controller.get();
        // The tab is selected before tab() looks up its view.
        home.findViewById(R.id.btn_tab_more).performClick();
        // Inside R.id.tabs, the first child holds one view per page title. Clicking child number
        // page selects that page: 0 is the profile page and 1 the settings page in these tests.
        View more = tab();
        ((ViewGroup) ((ViewGroup) more.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(page).performClick();
        // Lets the page change run before the caller inspects the tab.
        shadowOf(Looper.getMainLooper()).idle();
        return more;
    }

    /**
     * The More tab is fragment 4 of the adapter in AgnesFragment. Its view is looked up on each
     * call rather than cached, because tests call this again after a pause and resume or a
     * language change.
     */
    private View tab() {
        AgnesFragment agnes = (AgnesFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_agnes);
        return agnes.adapter.getRegisteredFragment(4).getView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view of the More tab and starts the screen it opens. */
    private <T extends Activity> T open(View more, int id, Class<T> screen) {
        more.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // A wrong or missing screen fails here. If nothing was started, next is null and this line
        // throws.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be a MaterialDialog. Callers
     * wait for it first wherever it only opens after a reply.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Logs in again through the REST client and returns the data object of the reply. This is how
     * tests see what the server now holds for the user, password included.
     */
    private static JSONObject serverUser() throws Exception {
        return new JSONObject(RestClient.getClient().login("budi", "budi123", "").execute().body().string()).getJSONObject("data");
    }

    @Test
    public void profileShowsStoredUser() throws Exception {
        View more = more(0);
        assertEquals("budi", text(more, R.id.tv_username));
        assertEquals("budi@example.com", text(more, R.id.tv_em));
        assertEquals("Budi Santoso", text(more, R.id.tv_fullname));
        assertEquals("081234567890", text(more, R.id.tv_phone));
        assertEquals("17 May 1990", text(more, R.id.tv_birthday));
        assertEquals("Jl. Sudirman 1, Jakarta", text(more, R.id.tv_address));
        // The three favourites are joined with spaces so that a single assertion checks them all,
        // in field order.
        assertEquals("Arsenal Persija Liverpool", text(more, R.id.tv_fav1) + " " + text(more, R.id.tv_fav2) + " " + text(more, R.id.tv_fav3));
    }

    @Test
    public void editProfileSavesAndShows() throws Exception {
        View more = more(0);
        final ProfileEditActivity edit = open(more, R.id.v_edit_profile, ProfileEditActivity.class);
        final Spinner city = edit.findViewById(R.id.spin_city);
        // The city spinner fills after a request. Waiting for its four entries, with the stored
        // city at position 1 applied, keeps the later setSelection(3) from being overwritten when
        // the data arrives.
        await(() -> city.getCount() == 4 && city.getSelectedItemPosition() == 1);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Budi S");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("0811");
        ((EditText) edit.findViewById(R.id.et_address)).setText("Jl. Bukit Bintang 3");
        ((Spinner) edit.findViewById(R.id.spin_gender)).setSelection(2);
        ((Spinner) edit.findViewById(R.id.spin_nationality)).setSelection(2);
        city.setSelection(3);
        edit.findViewById(R.id.v_birthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) edit.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month is zero-based, so 1991, 0, 2 is 2 January 1991. That is the text the birthday
        // field must then show.
        picker.onDayOfMonthSelected(1991, 0, 2);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 January 1991", text(edit.getWindow().getDecorView(), R.id.et_birthday));
        // Saving asks for confirmation in a MaterialDialog, and the test waits for it to appear.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        confirm();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        User user = home.getDb().getUser();
        // The local record keeps raw values. Gender position 2 reads Female, the birthday is
        // stored as yyyy-MM-dd (2 January 1991 becomes 1991-01-02), and the country and city ids
        // come out as 2 and 3.
        assertEquals("Budi S|0811|Jl. Bukit Bintang 3|Female|1991-01-02|2|3", user.getFullName() + "|" + user.getTelephoneNuber() + "|"
                + user.getAddress() + "|" + user.getGender() + "|" + user.getDateOfBirth() + "|" + user.getIdCountry() + "|" + user.getIdCity());
        JSONObject server = serverUser();
        // The server's copy matches the local one. The password stays the original because the
        // password fields were left empty.
        assertEquals("Budi S|0811|Female|1991-01-02|2|3|budi123", server.getString("full_name") + "|" + server.getString("telephone_number") + "|"
                + server.getString("gender") + "|" + server.getString("date_of_birth") + "|" + server.getString("id_country") + "|"
                + server.getString("id_city") + "|" + server.getString("password"));
        // After a pause and resume, the tab shows the new name and birthday without a second
        // login.
        controller.pause().resume();
        assertEquals("Budi S", text(tab(), R.id.tv_fullname));
        assertEquals("2 January 1991", text(tab(), R.id.tv_birthday));
    }

    @Test
    public void wrongOldPasswordIsRefusedWithoutCall() throws Exception {
        ProfileEditActivity edit = open(more(0), R.id.v_edit_profile, ProfileEditActivity.class);
        final Spinner city = edit.findViewById(R.id.spin_city);
        // Waits until the stored city is applied, so the form has finished loading before save is
        // tapped.
        await(() -> city.getSelectedItemPosition() == 1);
        ((EditText) edit.findViewById(R.id.et_old_password)).setText("wrong");
        ((EditText) edit.findViewById(R.id.et_new_password)).setText("new123");
        ((EditText) edit.findViewById(R.id.et_re_password)).setText("new123");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // A fixed wait rather than await, because what is checked is that no call happens, and
        // there is nothing to poll for.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Old password wrong", ShadowToast.getTextOfLatestToast());
        // The old password is checked on the device. No updateuser request reaches StubServer, and
        // the screen stays open.
        assertFalse(StubServer.calls().contains("updateuser"));
        assertFalse(edit.isFinishing());
    }

    /** Types a club's name and taps the first club the field offers. */
    private static void pick(final AutoCompleteTextView field, String club) throws InterruptedException {
        field.setText(club);
        // Setting the text starts the filter. The wait expects exactly one suggestion, so the name
        // given must match a single club.
        await(() -> field.getAdapter().getCount() == 1);
        // The listener is called directly with position 0 and null views, in place of tapping a
        // dropdown row.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void favouriteClubsChangeAndRefuseDoubles() throws Exception {
        ProfileEditFavoriteClubActivity edit = open(more(0), R.id.tv_change, ProfileEditFavoriteClubActivity.class);
        final AutoCompleteTextView club1 = edit.findViewById(R.id.et_club1);
        AutoCompleteTextView club2 = edit.findViewById(R.id.et_club2);
        AutoCompleteTextView club3 = edit.findViewById(R.id.et_club3);
        // The adapter is set once the club list has loaded. Only then does club1 show the stored
        // first favourite.
        await(() -> club1.getAdapter() != null);
        assertEquals("Arsenal", club1.getText().toString());
        // Typing a name without choosing a suggestion is not a selection. Saving is therefore
        // refused with a toast, and no updateuser request is made.
        club3.setText("Chelsea");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Please select all favorites clubs", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.calls().contains("updateuser"));
        pick(club2, "Arsenal");
        // Choosing the club that club1 already holds is refused, and club2 is cleared.
        assertEquals("This club is already selected", ShadowToast.getTextOfLatestToast());
        assertEquals("", club2.getText().toString());
        pick(club2, "Chelsea");
        pick(club3, "Bali United");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        confirm();
        assertTrue(edit.isFinishing());

        StringBuilder stored = new StringBuilder();
        for (FavoriteClub fav : home.getDb().getUser().getFavs()) stored.append(fav.getIdClub()).append(fav.getName()).append(' ');
        // Each stored favourite is written as its id followed by its name, in field order. The
        // trailing space comes from the loop.
        assertEquals("1Arsenal 2Chelsea 8Bali United ", stored.toString());
        StringBuilder server = new StringBuilder();
        // Each round logs in again and appends one id, so the server's ids 1, 2 and 8 read 128.
        for (int i = 0; i < 3; i++) server.append(serverUser().getJSONArray("favs").getJSONObject(i).getInt("id_club"));
        assertEquals("128", server.toString());
    }

    @Test
    public void profileScreensOpenForUserWithoutCountryCityOrFavourites() throws Exception {
        View more = more(0);
        User user = home.getDb().getUser();
        // Blanks the stored country, city and favourites to check the screens for a user who never
        // set them.
        user.setIdCountry("");
        user.setIdCity("");
        user.setFavs(new RealmList<FavoriteClub>());
        home.getDb().updateUser(user);
        ProfileEditActivity edit = open(more, R.id.v_edit_profile, ProfileEditActivity.class);
        final Spinner city = edit.findViewById(R.id.spin_city);
        final Spinner nationality = edit.findViewById(R.id.spin_nationality);
        await(() -> city.getCount() == 4 && nationality.getCount() > 1);
        // The two positions can never be negative, so their sum is 0 only when both spinners fall
        // back to position 0.
        assertEquals(0, city.getSelectedItemPosition() + nationality.getSelectedItemPosition());
        ProfileEditFavoriteClubActivity clubs = open(more, R.id.tv_change, ProfileEditFavoriteClubActivity.class);
        final AutoCompleteTextView club1 = clubs.findViewById(R.id.et_club1);
        await(() -> club1.getAdapter() != null);
        // With no favourites, club1 opens empty instead of failing.
        assertEquals("", club1.getText().toString());
    }

    @Test
    public void notificationSwitchKeptOnlyWhenServerAccepts() throws Exception {
        View more = more(1);
        // A second NotifManager over home reads the stored flags, which shows what the tab kept.
        NotifManager notif = new NotifManager(home);
        final SwitchCompat news = more.findViewById(R.id.sc_news_notif);
        news.performClick();
        // Waits on the stored flag rather than on the switch, since the flag is kept only once the
        // server has accepted.
        await(notif::isNotifNewsOn);
        assertTrue(news.isChecked());

        // A user the server does not know: it refuses, and the switch goes back.
        home.getDb().deleteAll();
        User stranger = new User();
        stranger.setId("99");
        // The only stored user now has id 99 and nothing else, so the next toggle is sent for that
        // id.
        home.getDb().saveUser(stranger);
        SwitchCompat chat = more.findViewById(R.id.sc_notif);
        chat.performClick();
        // Any toast means the reply has been handled. The switch and the stored chat flag must
        // both be off again.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isChecked());
        assertFalse(notif.isNotifChatOn());
    }

    @Test
    public void smsShareWithoutMessagingAppDoesNotCrash() throws Exception {
        View more = more(1);
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // app behaves as it would with no messaging app installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.findViewById(R.id.v_share_sms).performClick();
        // The latest dialog must be closed, and a toast shown instead of a crash.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("SMS app not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceRebuildsHomeInIt() throws Exception {
        Spinner language = more(1).findViewById(R.id.spin_language);
        assertEquals("English", language.getSelectedItem().toString());
        // Position 0 is Indonesian, which home reports as the code in.
        language.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Changing the language recreates HomeActivity, so the controller's current instance is
        // read again.
        home = controller.get();
        assertEquals("in", home.getLanguage());
        assertEquals("Jadwal", text(home.getWindow().getDecorView(), R.id.btn_tab_schedule));
        // The home button of the recreated activity still opens the chat list.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(ChatListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The tab is looked up again, because the recreated activity has new fragments. Position 1
        // switches back to English.
        language = tab().findViewById(R.id.spin_language);
        assertEquals("Indonesia", language.getSelectedItem().toString());
        language.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        home = controller.get();
        assertEquals("Schedule", text(home.getWindow().getDecorView(), R.id.btn_tab_schedule));
    }

    @Test
    public void rulesAndAboutShowServerTexts() throws Exception {
        View more = more(1);
        final InfoActivity rules = open(more, R.id.v_rules, InfoActivity.class);
        // tv_content fills from a server reply, so the test waits until it is non-empty and then
        // checks only its opening words.
        await(() -> text(rules.getWindow().getDecorView(), R.id.tv_content).length() > 0);
        assertTrue(text(rules.getWindow().getDecorView(), R.id.tv_content).startsWith("Guess the score of each match before kick-off."));
        // open() can be used again on the same tab, because each call reads the next intent home
        // started.
        final InfoActivity about = open(more, R.id.v_about_us, InfoActivity.class);
        await(() -> text(about.getWindow().getDecorView(), R.id.tv_content).length() > 0);
        assertTrue(text(about.getWindow().getDecorView(), R.id.tv_content).startsWith("A football score-guessing game"));
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        View more = more(0);
        more.findViewById(R.id.btn_logout).performClick();
        // The confirmation dialog opens at once on tap, so confirm() needs no wait.
        confirm();
        // Confirming removes every User row, clears the login flag, starts LoginActivity and
        // finishes home.
        assertEquals(0, home.getDb().dataSize(User.class));
        assertFalse(home.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
