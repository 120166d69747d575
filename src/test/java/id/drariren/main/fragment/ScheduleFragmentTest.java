/*
 * Tests the Schedule tab of HomeActivity against StubServer: banners, league pages, gameweek
 * switching, banner detail, paid league registration and recovery from network failure. openHome()
 * stores a user and a logged-in session, so LoginActivity goes straight on to home. It then finds
 * ScheduleFragment as fragment 0 of AgnesFragment's adapter and sets the home and schedule fields
 * that every helper uses. Before each test, StubServer is reset and purchases are set to end
 * unpaid. Failure tests point drariren.base_url at an address that does not answer, then restore
 * it.
 */
package id.drariren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingHook;
import com.daimajia.slider.library.SliderLayout;

import id.drariren.R;
import id.drariren.adapter.SchedulePagerAdapter;
import id.drariren.db.DB;
import id.drariren.db.SessionManager;
import id.drariren.main.BannerDetailActivity;
import id.drariren.main.HomeActivity;
import id.drariren.main.LeagueRegistrationActivity;
import id.drariren.main.LoginActivity;
import id.drariren.model.User;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    private ActivityController<HomeActivity> home;
    private ScheduleFragment schedule;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reset() {
        StubServer.reset();
        // Purchases end unpaid unless a test turns this on.
        BillingHook.setPaid(false);
    }

    /**
     * Advances the paused main clock by 50 ms each round, so delayed posts run as well as due
     * ones. The extra step after the loop runs work posted by the last callback.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** budi's stored session: LoginActivity opens home, whose Schedule tab is asked for. */
    private void openHome() {
        User user = new User();
        user.setId("1");
        DB.with(RuntimeEnvironment.getApplication()).saveUser(user);
        // The stored user with id 1 and the login flag let LoginActivity skip its form.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        schedule = (ScheduleFragment) ((AgnesFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.f_agnes)).adapter.getRegisteredFragment(0);
    }

    private void awaitSchedule() throws InterruptedException {
        // The pager's adapter is set only after the schedule reply has been handled, so it marks
        // the end of loading.
        await(() -> schedule.getVpSchedule().getAdapter() != null);
    }

    private View page(int position) {
        return ((SchedulePagerAdapter) schedule.getVpSchedule().getAdapter()).getItem(position).getView();
    }

    /**
     * Walks the view tree depth-first and ends the text of each TextView with a bar, so a page
     * reads as Gameweek 1|Sat 15 Aug|...|. Tests match a run of these to check both order and
     * neighbours.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private SliderLayout slider() {
        return (SliderLayout) schedule.getView().findViewById(R.id.sl_home);
    }

    private Intent tapBanner(int position) {
        slider().setCurrentPosition(position);
        slider().getCurrentSlider().getView().performClick();
        // The intent home started from the tap, or null if the tap started nothing.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private LeagueRegistrationActivity openPaidBanner(Intent intent) throws InterruptedException {
        assertEquals(LeagueRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        LeagueRegistrationActivity reg = Robolectric.buildActivity(LeagueRegistrationActivity.class, intent).setup().get();
        // Register is tapped only after the detail-slider request has been recorded, so the button
        // acts on the loaded banner detail.
        await(() -> StubServer.calls().contains("detail-slider"));
        reg.findViewById(R.id.btn_register).performClick();
        return reg;
    }

    @Test
    public void homeShowsBannersAndFirstLeagueMatches() throws InterruptedException {
        openHome();
        awaitSchedule();
        slider().setCurrentPosition(0);
        // Banner URLs are the base URL from drariren.base_url, followed by img/ and the file name.
        String img = System.getProperty("drariren.base_url") + "img/";
        assertEquals(img + "banner_welcome.png", slider().getCurrentSlider().getUrl());
        slider().setCurrentPosition(1);
        assertEquals(img + "banner_liga1.png", slider().getCurrentSlider().getUrl());
        assertEquals("Premier League", schedule.getVpSchedule().getAdapter().getPageTitle(0));
        String shown = text(page(0));
        // The shown text is passed as the failure message, so a mismatch prints the whole page.
        assertTrue(shown, shown.contains("Gameweek 1|Sat 15 Aug|Arsenal|2 - 1|Chelsea|Liverpool|1 - 1|Everton|"));
    }

    @Test
    public void switchingGameweekShowsItsMatches() throws InterruptedException {
        openHome();
        awaitSchedule();
        ((Spinner) page(0).findViewById(R.id.spin_league)).setSelection(1);
        await(() -> text(page(0)).contains("Sat 17 Aug"));
        String shown = text(page(0));
        assertTrue(shown, shown.contains("Gameweek 2|Sat 17 Aug|Arsenal|19:00|Liverpool|"));
        // An unplayed match shows its kick-off time, such as 19:00, and no score from Gameweek 1
        // remains.
        assertFalse(shown, shown.contains("2 - 1"));
    }

    @Test
    public void plainBannerOpensItsDetail() throws InterruptedException {
        openHome();
        awaitSchedule();
        Intent intent = tapBanner(0);
        assertEquals(BannerDetailActivity.class.getName(), intent.getComponent().getClassName());
        BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();
        WebView content = detail.findViewById(R.id.wv_content);
        // The shadow records the last loadDataWithBaseURL call, which stays null until the detail
        // reply has been rendered.
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals("Welcome to the new season", detail.getSupportActionBar().getTitle());
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Guess the score of every match"));
    }

    @Test
    public void unpaidPurchaseRegistersNothing() throws InterruptedException {
        openHome();
        awaitSchedule();
        LeagueRegistrationActivity reg = openPaidBanner(tapBanner(1));
        // A fixed wait, because the check is that no league-payment request is ever made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StubServer.calls().contains("league-payment"));
        assertFalse(reg.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
    }

    @Test
    public void paidPurchaseRegistersTheLeague() throws InterruptedException {
        BillingHook.setPaid(true);
        openHome();
        awaitSchedule();
        GuessFragment guess = (GuessFragment) ((AgnesFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.f_agnes)).adapter.getRegisteredFragment(1);
        // The guess pager starts with one league page. A second should appear only after
        // registration.
        await(() -> guess.guess != null);
        assertEquals(1, guess.getVpGuess().getAdapter().getCount());
        Intent intent = tapBanner(1);
        // 0 means the league is not yet paid. The default of -1 would show that the extra is
        // absent.
        assertEquals(0, intent.getIntExtra("is_paid", -1));
        // Home is paused while the registration screen is in front.
        home.pause();
        LeagueRegistrationActivity reg = openPaidBanner(intent);
        await(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Counts the home requests made so far, so the wait below can tell that a new one followed
        // the result.
        int homeCalls = Collections.frequency(StubServer.calls(), "home");
        // Handing RESULT_OK back and resuming home must cause a fresh home request and hide the
        // loader again.
        shadowOf(home.get()).receiveResult(intent, Activity.RESULT_OK, null);
        home.resume();
        View loader = schedule.getView().findViewById(R.id.pb_schedule);
        await(() -> Collections.frequency(StubServer.calls(), "home") > homeCalls && loader.getVisibility() == View.GONE);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "refreshguess".equals(i.getAction())));
        // After the reload, the same banner reports the league as paid, and the guess pager gains
        // its second page.
        assertEquals(1, tapBanner(1).getIntExtra("is_paid", -1));
        await(() -> guess.getVpGuess().getAdapter().getCount() == 2);
        assertEquals("Liga 1", guess.getVpGuess().getAdapter().getPageTitle(1));
    }

    @Test
    public void networkFailureShowsRetryThatLoads() throws InterruptedException {
        String server = System.getProperty("drariren.base_url");
        // Nothing is expected to listen on port 1, so loading fails and the error view shows.
        System.setProperty("drariren.base_url", "http://127.0.0.1:1/");
        openHome();
        View error = schedule.getView().findViewById(R.id.v_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The working address is restored before the retry, so the retry loads.
        System.setProperty("drariren.base_url", server);
        assertEquals("Network problem, check your connection",
                ((TextView) schedule.getView().findViewById(R.id.tv_error_title)).getText().toString());
        schedule.getView().findViewById(R.id.btn_error).performClick();
        awaitSchedule();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(2, schedule.getVpSchedule().getAdapter().getCount());
    }

    @Test
    public void failureAfterLeavingHomeIsIgnored() throws Exception {
        String server = System.getProperty("drariren.base_url");
        System.setProperty("drariren.base_url", "http://127.0.0.1:1/");
        openHome();
        await(() -> schedule.getView().findViewById(R.id.v_error).getVisibility() == View.VISIBLE);
        // This socket accepts the retry's connection only after home is destroyed, then closes it
        // without a reply. The request therefore fails after the fragment has left.
        try (ServerSocket hold = new ServerSocket(0)) {
            System.setProperty("drariren.base_url", "http://127.0.0.1:" + hold.getLocalPort() + "/");
            schedule.getView().findViewById(R.id.btn_error).performClick();
            home.pause().stop().destroy();
            hold.accept().close();
        } finally {
            // The address is restored even if accept() throws.
            System.setProperty("drariren.base_url", server);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The late failure must be handled without a crash, and the fragment must no longer be
        // added.
        assertFalse(schedule.isAdded());
    }
}
