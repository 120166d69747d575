/*
 * Drives HomeActivity's News tab and NewsDetailActivity under Robolectric against StubServer's
 * seeded news. Before each test StubServer is started and reset. newsTab builds Home, taps the
 * news tab button and waits for either the first headline or the error panel. detail builds the
 * detail screen from an intent and waits for its progress bar to hide. Tests then click views and
 * check shown texts, started intents and the call names StubServer recorded. Two tests point the
 * base URL property at port 1 on loopback so loading fails, and one also answers the retry from a
 * local HttpServer built by answering.
 */
package id.drariren.main;

import static id.drariren.main.ChatTest.await;
import static id.drariren.main.ChatTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import id.drariren.R;
import id.drariren.main.fragment.AgnesFragment;
import id.drariren.model.NewsItem;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The News tab (no login) and NewsDetailActivity against the stand-in server's seeded news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Kept so a test can pause, stop and destroy HomeActivity while a request is still pending.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Set by newsTab; tests read the intents it started through its shadow.
     */
    private HomeActivity home;

    /**
     * Runs before every test. The failure test calls StubServer.start again to make its retry
     * succeed after the base URL was moved to port 1, so starting here in each test also brings
     * requests back to StubServer.
     */
    @Before
    public void reset() {
        StubServer.start();
        StubServer.reset();
    }

    /** The News tab's view, once its headlines and list are shown. */
    private View newsTab() throws InterruptedException {
        // setup() takes the activity through create, start and resume; the controller is stored so
        // a later step can destroy it.
        home = (controller = Robolectric.buildActivity(HomeActivity.class).setup()).get();
        home.findViewById(R.id.btn_tab_news).performClick();
        AgnesFragment agnes = (AgnesFragment) home.getSupportFragmentManager().findFragmentById(R.id.f_agnes);
        // Adapter index 2 is taken as the News page.
        View tab = agnes.adapter.getRegisteredFragment(2).getView();
        // Either outcome ends the wait, so one helper serves both the loading tests and the
        // failure tests, which inspect the error panel themselves.
        await(() -> texts(tab.findViewById(R.id.vp_news)).contains("Liga 1 returns")
                || tab.findViewById(R.id.v_error).getVisibility() == View.VISIBLE);
        return tab;
    }

    private static NewsDetailActivity detail(Intent intent) throws InterruptedException {
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The screen counts as ready once its progress bar is gone, whether the item came in the
        // intent or was loaded by id.
        await(() -> activity.findViewById(R.id.pb_news_).getVisibility() == View.GONE);
        return activity;
    }

    /** A server on loopback that answers every path with the given JSON; stop it after use. */
    private static HttpServer answering(String json) throws IOException {
        // Port 0 lets the system pick a free port; the second 0 keeps the default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 with the exact body length, then the exchange is closed.
        server.createContext("/", ex -> {
            byte[] body = json.getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("drariren.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabShowsHeadlinesAndList() throws InterruptedException {
        View tab = newsTab();
        // Each list row contributes its title line and its date line; the headline shown in the
        // pager is not among them.
        assertEquals("Transfer window closes\nMon 5 Oct\nDerby preview\nThu 20 Aug\n", texts(tab.findViewById(R.id.rv_news)));
        ViewPager pager = tab.findViewById(R.id.vp_news);
        // Only the current page's text is checked first; setCurrentItem(1) then brings the second
        // headline, which is awaited before its text is compared.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains("Liga 1 returns\nTue 1 Sep\nPersija and Persib open the Liga 1 season in Jakarta."));
        pager.setCurrentItem(1);
        await(() -> texts(pager).contains("The season kicks off"));
        assertTrue(texts(pager).contains("The season kicks off\nFri 14 Aug\nThe new Premier League season"));
    }

    @Test
    public void listItemOpensItsDetail() throws InterruptedException {
        ((RecyclerView) newsTab().findViewById(R.id.rv_news)).getChildAt(0).performClick();
        // The row click starts NewsDetailActivity; that intent, taken from Home's shadow, builds
        // the detail screen.
        NewsDetailActivity activity = detail(shadowOf(home).getNextStartedActivity());
        assertEquals("Transfer window closes", text(activity, R.id.tv_title));
        assertEquals("Mon 5 Oct", text(activity, R.id.tv_date));
        assertEquals("<p>The clubs made their last signings before the deadline.</p>",
                shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data);
        // The item travelled in the intent, so no detail request may reach the server.
        assertFalse(StubServer.calls().contains("detail-newstick"));
        activity.findViewById(R.id.iv_share_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("<p>The clubs made their last signings before the deadline.</p>", chat.getStringExtra("chat"));
    }

    @Test
    public void notificationLoadsTheItemById() throws InterruptedException {
        // Each case copies this base intent, so the id extra of one case does not carry into the
        // other.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("from", "notif");
        NewsDetailActivity activity = detail(new Intent(intent).putExtra("id", "3"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_container).getVisibility());
        assertEquals("Derby preview", text(activity, R.id.tv_title));
        // An unknown id leaves the container hidden and shows the error panel instead.
        activity = detail(new Intent(intent).putExtra("id", "99"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_container).getVisibility());
        assertEquals("No chat yet", text(activity, R.id.tv_error_title));
    }

    @Test
    public void headlineSharesAsTextAndToChat() throws InterruptedException {
        // Child 0 of the pager is taken as the first headline page.
        View page = ((ViewPager) newsTab().findViewById(R.id.vp_news)).getChildAt(0);
        page.findViewById(R.id.iv_share_news).performClick();
        // Text sharing goes through a chooser, so the shared text is read from the intent wrapped
        // in EXTRA_INTENT: a fixed prefix followed by the headline's summary.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("GSL Newstick - Persija and Persib open the Liga 1 season in Jakarta.",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.iv_share_chat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("share", chat.getStringExtra("from"));
        assertEquals("Persija and Persib open the Liga 1 season in Jakarta.", chat.getStringExtra("chat"));
    }

    @Test
    public void networkFailureShowsRetryPanel() throws InterruptedException {
        // Port 1 on loopback gets no answer here, so the first load fails and newsTab returns as
        // soon as the error panel is visible.
        System.setProperty("drariren.base_url", "http://127.0.0.1:1/");
        View tab = newsTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.v_error).getVisibility());
        assertEquals("Network problem, check your connection", ((TextView) tab.findViewById(R.id.tv_error_title)).getText().toString());
        // Starting StubServer again sends requests back to it, so the retry button's reload
        // succeeds.
        StubServer.start();
        tab.findViewById(R.id.btn_error).performClick();
        // Two bound rows in the list mark the reload as done.
        await(() -> ((RecyclerView) tab.findViewById(R.id.rv_news)).getChildCount() == 2);
        assertEquals(View.GONE, tab.findViewById(R.id.v_error).getVisibility());
        assertTrue(texts(tab.findViewById(R.id.vp_news)).contains("Liga 1 returns"));
    }

    @Test
    public void articleWithPercentAndHashIsLoadedWhole() throws InterruptedException {
        // The % and # in the content check that the WebView receives the HTML unchanged through
        // loadDataWithBaseURL.
        NewsItem item = new NewsItem();
        item.setTitle("Derby preview");
        item.setNewstick("<p>Persija won 60% of derbies, #1 in Jakarta.</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("from", "list");
        NewsDetailActivity activity = detail(intent.putExtra("item", item));
        assertEquals("<p>Persija won 60% of derbies, #1 in Jakarta.</p>",
                shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void dataErrorArrivingAfterLeavingIsIgnored() throws Exception {
        // The first load fails on port 1; the retry is then answered by the local server with an
        // API error.
        System.setProperty("drariren.base_url", "http://127.0.0.1:1/");
        View tab = newsTab();
        // api_status 0 with a message is the data-error reply delivered to the retry.
        HttpServer server = answering("{\"api_status\":0,\"api_message\":\"No news\"}");
        tab.findViewById(R.id.btn_error).performClick();
        // Home is destroyed before the reply can arrive, so the error reaches a finished screen;
        // the progress bar must still end hidden.
        controller.pause().stop().destroy();
        await(() -> tab.findViewById(R.id.pb_news).getVisibility() == View.GONE);
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        assertEquals(View.GONE, tab.findViewById(R.id.pb_news).getVisibility());
    }
}
