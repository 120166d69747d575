/*
 * Exercises the leaderboard features against StubServer as budi: the league pages of the
 * Leaderboard tab, creating and joining private rooms, the national and regional boards with
 * gameweek, region and search filters, a private room's members and leaving it, and the tab after
 * HomeActivity is recreated. Each test logs in through LoginActivity, builds HomeActivity from the
 * intent login starts, and keeps its controller so that rebuild can recreate it. Waits poll while
 * moving the main looper clock forward 50 ms each pass, and settle waits until the count of server
 * calls stops changing. Results are read as text from views on the pages the pager adapter holds.
 */
package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;
import id.drariren.adapter.LeaderboardDetailAdapter;
import id.drariren.adapter.LeaderboardPagerAdapter;
import id.drariren.main.fragment.AgnesFragment;
import id.drariren.model.LeagueLeaderboardDetail;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** budi logs in and works from the Leaderboard tab (seeded points: stubs/server/seed.json). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /**
     * Kept after openTab so that rebuild can recreate the same HomeActivity.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Every helper reads from home. rebuild replaces it with the new instance, so views taken from
     * the old one must not be reused.
     */
    private HomeActivity home;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    /**
     * Unlike a plain idle, idleFor also moves the main looper clock forward 50 ms, so delayed
     * posts come due. It runs at most 100 passes, about five seconds, and ends silently on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits until no new server call has come for five steps: the screen's own requests are done. */
    private static void settle() throws InterruptedException {
        // last[0] holds the previous call count and last[1] how many checks in a row it has stayed
        // the same. An array is used because the lambda cannot assign local variables. Example:
        // with counts 3, 4, 4, 4, 4, 4, 4, the run of unchanged checks goes 1 to 5 from the third
        // check on, so the seventh check returns true.
        int[] last = {-1, 0};
        await(() -> {
            int n = StubServer.calls().size();
            last[1] = n == last[0] ? last[1] + 1 : 0;
            last[0] = n;
            return last[1] >= 5;
        });
    }

    /** Logs in as a user would, taps the Leaderboard tab and returns the first league page. */
    private View openTab() throws InterruptedException {
        // Logs in through the real login screen instead of seeding the DB, so home opens with
        // whatever that login stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("budi");
        ((EditText) login.findViewById(R.id.et_password)).setText("budi123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        // The controller is kept so that rebuild can recreate this same activity later.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        home = controller.get();
        home.findViewById(R.id.btn_tab_leaderboard).performClick();
        // A non-empty national point text marks the first page as loaded. While the pager has no
        // adapter, page returns null and text returns "", so the wait goes on.
        await(() -> !text(page(0), R.id.tv_national_point).isEmpty());
        return page(0);
    }

    /**
     * Returns the view of pager page i, or null while the pager has no adapter yet. The view
     * itself can also be null if that page has not been created.
     */
    private View page(int i) {
        AgnesFragment agnes = (AgnesFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_agnes);
        ViewPager pager = agnes.getView().findViewById(R.id.vp_leaderboard);
        if (pager.getAdapter() == null) return null;
        Fragment page = ((LeaderboardPagerAdapter) pager.getAdapter()).getItem(i);
        return page.getView();
    }

    private static String text(View parent, int id) {
        return parent == null ? "" : ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts of one column of a list, space-separated. */
    private static String rows(View parent, int list, int id) {
        // A null parent, such as page returns before the pager is ready, gives "". Only rows
        // currently attached to the RecyclerView are read, not every item in the adapter.
        if (parent == null) return "";
        RecyclerView rv = parent.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) s.append(text(rv.getChildAt(i), id)).append(' ');
        return s.toString().trim();
    }

    /** Fills and confirms the dialog of a button on the first page shown. */
    private void dialog(int button, String text, int action) {
        // The button is found anywhere in home's window. The dialog it opens must already be the
        // latest dialog when performClick returns, because it is used at once.
        root(home).findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_leaderboard)).setText(text);
        dialog.findViewById(action).performClick();
    }

    /** Taps the national or regional line and starts the screen it asks for. */
    private LeaderboardDetailActivity open(int line) throws InterruptedException {
        // The tapped line must start LeaderboardDetailActivity, which is then built from that
        // intent. The helper waits for the first rows and then for server calls to settle, so the
        // first load does not mix with later filter requests.
        openTab().findViewById(line).performClick();
        LeaderboardDetailActivity activity = Robolectric.buildActivity(LeaderboardDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> rows(root(activity), R.id.rv_leaderboard, R.id.tv_username).length() > 0);
        settle();
        return activity;
    }

    @Test
    public void tabShowsRanksForEachLeague() throws InterruptedException {
        View premier = openTab();
        assertEquals("Premier League", text(premier, R.id.tv_league));
        assertEquals("Position 2 (5 pts)", text(premier, R.id.tv_national_point));
        assertEquals("Position 1 (5 pts)", text(premier, R.id.tv_regional_point));
        assertEquals("Office League - 1", rows(premier, R.id.rv_private, R.id.tv_leaderboard));
        // iv_right moves to the next league, and the test waits until page 1's private list has
        // rows.
        premier.findViewById(R.id.iv_right).performClick();
        await(() -> rows(page(1), R.id.rv_private, R.id.tv_leaderboard).length() > 0);
        assertEquals("Liga 1", text(page(1), R.id.tv_league));
        assertEquals("Position 2 (2 pts)", text(page(1), R.id.tv_national_point));
        assertEquals("Position 2 (2 pts)", text(page(1), R.id.tv_regional_point));
        assertEquals("Office League - 2", rows(page(1), R.id.rv_private, R.id.tv_leaderboard));
    }

    @Test
    public void createdRoomIsListedWithItsCode() throws InterruptedException {
        openTab();
        dialog(R.id.btn_create, "Weekend Club", R.id.tv_create);
        await(() -> rows(page(0), R.id.rv_private, R.id.tv_leaderboard).contains("Weekend"));
        assertEquals("Office League - 1 Weekend Club - 1", rows(page(0), R.id.rv_private, R.id.tv_leaderboard));
        ((RecyclerView) page(0).findViewById(R.id.rv_private)).getChildAt(1).performClick();
        // Clicking the new second room starts an activity for result whose "code" extra is the
        // room's code.
        assertEquals("ROOM3", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("code"));
    }

    @Test
    public void joiningByCodeListsTheRoomAndAWrongCodeShowsTheMessage() throws InterruptedException {
        openTab();
        // An unknown code goes first, so the first toast to appear must be its error message. The
        // valid code that follows adds Bandung Friends after Office League.
        dialog(R.id.btn_join, "NOPE", R.id.tv_join);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Room code not found", ShadowToast.getTextOfLatestToast());
        dialog(R.id.btn_join, "BDG22", R.id.tv_join);
        await(() -> rows(page(0), R.id.rv_private, R.id.tv_leaderboard).contains("Bandung"));
        assertEquals("Office League - 1 Bandung Friends - 2", rows(page(0), R.id.rv_private, R.id.tv_leaderboard));
    }

    @Test
    public void nationalListsUsersByPointsAndFiltersByGameweek() throws InterruptedException {
        LeaderboardDetailActivity activity = open(R.id.v_national);
        assertEquals("andi budi sari rina", rows(root(activity), R.id.rv_leaderboard, R.id.tv_username));
        // Rows are in descending order of points, 7, 5, 3, 0, with usernames listed in the same
        // order.
        assertEquals("7 5 3 0", rows(root(activity), R.id.rv_leaderboard, R.id.tv_pts));
        assertEquals("4 Member(s)", text(root(activity), R.id.tv_member));
        assertEquals("2 (5 Points)", text(root(activity), R.id.tv_position));
        RecyclerView rv = activity.findViewById(R.id.rv_leaderboard);
        // Row 1 is budi, the logged-in user, and must be drawn on the primary color.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) rv.getChildAt(1).getBackground()).getColor());
        ((Spinner) activity.findViewById(R.id.spin_gameweek)).setSelection(2);
        // After choosing gameweek index 2, every user has 0 points and the expected order is andi
        // budi rina sari.
        await(() -> rows(root(activity), R.id.rv_leaderboard, R.id.tv_username).equals("andi budi rina sari"));
        assertEquals("0 0 0 0", rows(root(activity), R.id.rv_leaderboard, R.id.tv_pts));
    }

    @Test
    public void regionalShowsTheUsersCityThenTheChosenOne() throws InterruptedException {
        LeaderboardDetailActivity activity = open(R.id.v_regional);
        assertEquals("budi sari", rows(root(activity), R.id.rv_leaderboard, R.id.tv_username));
        assertEquals("2 Member(s)", text(root(activity), R.id.tv_member));
        ((Spinner) activity.findViewById(R.id.spin_regional)).setSelection(2); // Bandung
        // Choosing another region reloads the board, leaving a single member.
        await(() -> rows(root(activity), R.id.rv_leaderboard, R.id.tv_username).equals("andi"));
        assertEquals("1 Member(s)", text(root(activity), R.id.tv_member));
        // Offline the first board waits a second on the stored lists; Bandung is picked within it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Reuses the first screen's intent so that the same regional board opens again, now
        // without a network.
        LeaderboardDetailActivity offline = Robolectric.buildActivity(LeaderboardDetailActivity.class, activity.getIntent()).setup().get();
        ((Spinner) offline.findViewById(R.id.spin_regional)).setSelection(2); // Bandung
        await(() -> rows(root(offline), R.id.rv_leaderboard, R.id.tv_username).equals("andi"));
        assertEquals("andi", rows(root(offline), R.id.rv_leaderboard, R.id.tv_username));
    }

    @Test
    public void rowReboundWithoutHighlightGetsDarkTextAgain() {
        // A plain Activity hosts the adapter directly, with no server. Row 0 is highlighted and
        // row 1 is not.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LeagueLeaderboardDetail own = new LeagueLeaderboardDetail();
        own.setHighlight("YES");
        RecyclerView.Adapter adapter = new LeaderboardDetailAdapter(activity, Arrays.asList(own, new LeagueLeaderboardDetail()));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        // The same holder is bound to the highlighted item and then to the plain one. The username
        // must return to text_black instead of keeping the color from the highlighted bind.
        adapter.bindViewHolder(row, 1);
        assertEquals(activity.getResources().getColor(R.color.text_black),
                ((TextView) row.itemView.findViewById(R.id.tv_username)).getCurrentTextColor());
    }

    @Test
    public void searchKeepsOnlyMatchingUsernames() throws InterruptedException {
        LeaderboardDetailActivity activity = open(R.id.v_national);
        activity.findViewById(R.id.iv_search).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("ri");
        activity.findViewById(R.id.iv_search).performClick();
        // A two-letter query is refused with a toast. Three letters, "rin", filter the board down
        // to rina.
        assertEquals("Please input search, minimal 3 characters", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_search)).setText("rin");
        activity.findViewById(R.id.iv_search).performClick();
        await(() -> rows(root(activity), R.id.rv_leaderboard, R.id.tv_username).equals("rina"));
        assertEquals("rina", rows(root(activity), R.id.rv_leaderboard, R.id.tv_username));
    }

    @Test
    public void roomShowsItsMembersAndLeavingRemovesItFromTheTab() throws InterruptedException {
        ((RecyclerView) openTab().findViewById(R.id.rv_private)).getChildAt(0).performClick();
        // Kept so that the room's result can be handed back to home below.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        LeaderboardPrivateDetailActivity room = Robolectric.buildActivity(LeaderboardPrivateDetailActivity.class,
                started.intent).setup().get();
        await(() -> rows(root(room), R.id.rv_leaderboard, R.id.tv_username).length() > 0);
        assertEquals("budi sari", rows(root(room), R.id.rv_leaderboard, R.id.tv_username));
        assertEquals("OFFICE1", text(root(room), R.id.tv_code));
        // Leaving asks for confirmation in a MaterialDialog, and its positive button confirms. The
        // room must then finish with RESULT_OK.
        shadowOf(room).clickMenuItem(R.id.action_leave);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(room::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
        // The room was built as a separate activity, so its result is passed to home by hand. Home
        // must then show the no-private-rooms panel.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> page(0) != null && page(0).findViewById(R.id.v_no_private).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.v_no_private).getVisibility());
    }

    /** Rebuilds home, as turning the phone or choosing a language does, once the server has had the call. */
    private void rebuild(String call) throws InterruptedException {
        // The main looper is not idled during this wait, so callbacks queued by the server's reply
        // run only after recreate. The helper then waits for the new home to show the national
        // point text.
        for (int i = 0; i < 100 && !StubServer.calls().contains(call); i++) Thread.sleep(50);
        controller.recreate();
        home = controller.get();
        await(() -> home.findViewById(R.id.tv_national_point) != null && !text(root(home), R.id.tv_national_point).isEmpty());
    }

    @Test
    public void tabHoldsItsPagesAndShowsThemOnceAfterHomeIsRebuilt() throws InterruptedException {
        openTab();
        Fragment tab = ((AgnesFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_agnes)).adapter.getItem(3);
        // Tab 3 must hold exactly two child fragments once it is open.
        assertEquals(2, tab.getChildFragmentManager().getFragments().size());
        rebuild("leader-board");
        assertEquals("Position 2 (5 pts)", text(root(home), R.id.tv_national_point));
        // Exactly one receiver for the "leaderboard" broadcast after recreate. The old home's
        // receiver must be gone, and the new one must not be registered twice.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("leaderboard")).size());
    }

    @Test
    public void roomAnswersAfterHomeIsRebuiltAreListedInTheNewOne() throws InterruptedException {
        openTab();
        dialog(R.id.btn_join, "BDG22", R.id.tv_join);
        rebuild("join-room");
        // The join reply arrived around the rebuild but must still show up in the new home's list.
        assertEquals("Office League - 1 Bandung Friends - 2", rows(root(home), R.id.rv_private, R.id.tv_leaderboard));
        dialog(R.id.btn_create, "Weekend Club", R.id.tv_create);
        // The same check for createroom: the new room must be listed by the rebuilt home.
        rebuild("createroom");
        RecyclerView rooms = root(home).findViewById(R.id.rv_private);
        assertEquals(3, rooms.getAdapter().getItemCount()); // Weekend Club is the third
    }
}
