/*
 * Tests the Guess tab end to end under Robolectric against StubServer, started once for the class
 * and reset before each test. openGuessTab logs a seeded user in through LoginActivity, builds
 * HomeActivity from the intent it started, taps the Guess tab and waits until the first league
 * page lists its matches. It sets the controller, home and guess fields that the other helpers
 * read, so every test calls it first. Rows are found by the blue team's label and gameweeks are
 * picked with the page's spinner. Tests check row texts, dialogs, toasts and the call names
 * StubServer recorded.
 */
package id.drariren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import id.drariren.R;
import id.drariren.main.HomeActivity;
import id.drariren.main.LoginActivity;
import id.drariren.main.ProfileEditActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Guess tab, used as a user would: log in, tap the Guess tab, pick a gameweek, tap a match. */
@RunWith(RobolectricTestRunner.class)
public class GuessFragmentTest {

    /**
     * Kept so tests can recreate or destroy Home.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private GuessFragment guess;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
    }

    /**
     * Each round advances the main looper's clock by 50 ms, running delayed tasks, then sleeps 20
     * ms for background work; after 100 rounds (5 s of looper time, 2 s of real time) it returns
     * without failing.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through LoginActivity, opens Home and its Guess tab, and waits for the league pages. */
    private void openGuessTab(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(user + "123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        home = (controller = Robolectric.buildActivity(HomeActivity.class, next).setup()).get();
        home.findViewById(R.id.btn_tab_guess).performClick();
        AgnesFragment agnes = (AgnesFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_agnes);
        // Adapter index 1 is taken as the Guess page.
        guess = (GuessFragment) agnes.adapter.getRegisteredFragment(1);
        // A row for the first match's blue team marks the first league page as populated.
        await(() -> row("Arsenal") != null);
    }

    /** The first league's page (the one shown). */
    private View page() {
        // Child fragment 0 is taken as the league page on screen.
        return guess.getChildFragmentManager().getFragments().get(0).getView();
    }

    private void gameweek(int position) {
        ((Spinner) page().findViewById(R.id.spin_league)).setSelection(position);
        // Waits for a row that the first gameweek does not list.
        await(() -> row("Everton") != null);
    }

    /** The match row whose blue team is the given club, or null. */
    private View row(String blueTeam) {
        // Returns null while the tab has no data, no child pages or no page view, so await can
        // poll from the start without throwing.
        if (guess.guess == null || guess.getChildFragmentManager().getFragments().isEmpty() || page() == null) return null;
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings in any view, so only the blue-team
        // label counts, and its parent is taken as the row.
        page().findViewsWithText(found, blueTeam, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == R.id.tv_blue_team) return (View) v.getParent();
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFirstLeagueWithEarlierGuesses() {
        openGuessTab("budi");
        assertEquals("Premier League", guess.getVpGuess().getAdapter().getPageTitle(0));
        assertEquals("Gameweek 1", ((Spinner) page().findViewById(R.id.spin_league)).getSelectedItem().toString());
        View arsenal = row("Arsenal");
        assertEquals("19:00", text(arsenal, R.id.tv_time));
        assertEquals("Chelsea", text(arsenal, R.id.tv_red_team));
        assertEquals("2 - 1", text(arsenal, R.id.tv_result));
        assertEquals("2 - 1", text(arsenal, R.id.tv_guessed));
        assertEquals("3", text(arsenal, R.id.tv_pts));
    }

    @Test
    public void guessOnNotStartedMatchIsStoredAndShown() {
        openGuessTab("budi");
        gameweek(1);
        // The earlier dialog is kept so the wait ends only when a new one opens.
        Dialog before = ShadowDialog.getLatestDialog();
        row("Everton").performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Everton", ((TextView) dialog.findViewById(R.id.tv_blue_team)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_guess_blue)).setText("2");
        ((EditText) dialog.findViewById(R.id.et_guess_red)).setText("1");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // the refreshguess broadcast reloads the tab, whose pages start again at the first gameweek
        await(() -> Collections.frequency(StubServer.calls(), "guess-score-match") == 2 && row("Arsenal") != null && row("Everton") == null);
        assertEquals("Your guess has been saved", ShadowToast.getTextOfLatestToast());
        // The reload showed the first gameweek again, so the second is selected anew.
        gameweek(1);
        assertEquals("2 - 1", text(row("Everton"), R.id.tv_guessed));
        assertEquals("? - ?", text(row("Everton"), R.id.tv_result));
    }

    @Test
    public void endedMatchSaysMatchPastWithoutCall() {
        openGuessTab("budi");
        Dialog before = ShadowDialog.getLatestDialog();
        row("Arsenal").performClick();
        await(() -> "Match past".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Match past", ShadowToast.getTextOfLatestToast());
        // The same dialog as before means no guess dialog opened.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(StubServer.calls().contains("guessscore"));
    }

    @Test
    public void incompleteProfileIsOfferedProfileScreen() {
        // This user's profile is incomplete, so tapping a match offers the profile dialog instead
        // of a guess.
        openGuessTab("rina");
        gameweek(1);
        row("Everton").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProfileEditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StubServer.calls().contains("guessscore"));
    }

    @Test
    public void pointsOfFinishedMatchesFollowTheRule() {
        openGuessTab("sari");
        // results 2-1, 1-1, 0-2 guessed 1-0, 0-1, 0-3: winner and difference, wrong outcome, outcome only
        assertEquals("2", text(row("Arsenal"), R.id.tv_pts));
        assertEquals("0", text(row("Liverpool"), R.id.tv_pts));
        assertEquals("1", text(row("Chelsea"), R.id.tv_pts));
    }

    @Test
    public void networkErrorArrivingAfterLeavingIsIgnored() {
        openGuessTab("budi");
        View tab = guess.getView();
        // The URL is saved so it can be restored; until then port 1 makes the refresh fail and
        // shows the error panel.
        String server = System.getProperty("drariren.base_url");
        System.setProperty("drariren.base_url", "http://127.0.0.1:1/");
        home.sendBroadcast(new Intent("refreshguess"));
        await(() -> tab.findViewById(R.id.v_error).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.btn_error).performClick();
        // Home is destroyed while the retry is pending, so its failure reaches a finished screen;
        // the progress bar must still end hidden.
        controller.pause().stop().destroy();
        await(() -> tab.findViewById(R.id.pb_guess).getVisibility() == View.GONE);
        System.setProperty("drariren.base_url", server);
        assertEquals(View.GONE, tab.findViewById(R.id.pb_guess).getVisibility());
    }

    @Test
    public void rebuiltTabShowsPagesAndRefreshesOncePerBroadcast() {
        openGuessTab("budi");
        // recreate destroys and rebuilds Home; the home field is updated to the new instance.
        controller.recreate();
        home = controller.get();
        await(() -> row("Arsenal") != null && guess.getVpGuess().getAdapter() != null);
        assertEquals("Premier League", guess.getVpGuess().getAdapter().getPageTitle(0));
        // Counts guess-score-match calls before the broadcast; exactly one more must follow a
        // single broadcast.
        int before = Collections.frequency(StubServer.calls(), "guess-score-match");
        home.sendBroadcast(new Intent("refreshguess"));
        await(() -> Collections.frequency(StubServer.calls(), "guess-score-match") > before && guess.getVpGuess().getVisibility() == View.VISIBLE);
        assertEquals(before + 1, Collections.frequency(StubServer.calls(), "guess-score-match"));
    }
}
