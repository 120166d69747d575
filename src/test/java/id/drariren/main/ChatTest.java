/*
 * Drives the chat screens against StubServer as budi: the room list, a room's messages, live
 * messages arriving by broadcast, sending, sharing text into a room, and what happens when logged
 * out or when the server cannot be reached. Before each test the stub server is started and reset,
 * and budi is stored and marked logged in, so screens open as that user. Background work is waited
 * for with await, which sleeps and drains the main looper until a condition holds. Checks read
 * either the text on screen, through texts, or the stored chat, through the activity's DB.
 */
package id.drariren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import id.drariren.R;
import id.drariren.db.DB;
import id.drariren.db.SessionManager;
import id.drariren.model.ChatItem;
import id.drariren.model.User;
import id.drariren.service.API.RestClient;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Chat as budi (seeded id 1, member of room 1 "Office League"), from ChatListActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * start is called before every reset, so each test begins from the server's reset state.
     * loggedOutListAsksToLogIn relies on calls() being empty afterwards.
     */
    @Before
    public void reset() {
        StubServer.start();
        StubServer.reset();
        User user = new User();
        user.setId("1");
        user.setUsername("budi");
        DB.with(RuntimeEnvironment.getApplication()).saveUser(user);
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);
    }

    /**
     * Polls at most 100 times, 50 ms apart (about five seconds), and idles the main looper after
     * each sleep so that posted callbacks run. On timeout it returns quietly and leaves the next
     * assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** All text shown under a view. */
    static String texts(View view) {
        // Works depth-first. A TextView, including an EditText, gives its text plus a newline. A
        // ViewGroup joins its children's texts in child order. Any other view gives an empty
        // string, because the loop condition is false at once.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Starts ChatListActivity with the given "from" and "chat" extras, then waits until the list
     * has at least one row laid out. If no row appears, it returns after the await timeout.
     */
    static ChatListActivity openList(String from, String chat) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
                .putExtra("from", from).putExtra("chat", chat);
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_chat_list);
        await(() -> rv.getChildCount() > 0);
        return list;
    }

    /**
     * Clicks the row at the given position and builds the detail screen from the intent the list
     * started. It then waits until the server has seen a chat-detail call and the progress bar is
     * gone.
     */
    private static ChatDetailActivity openRoom(Activity list, int row) throws InterruptedException {
        ((RecyclerView) list.findViewById(R.id.rv_chat_list)).getChildAt(row).performClick();
        ChatDetailActivity room = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> StubServer.calls().contains("chat-detail") && room.findViewById(R.id.pb_chat_detail).getVisibility() == View.GONE);
        return room;
    }

    /**
     * Reads item 0 of the stored chat for room idChat and user "1". The tests treat index 0 as the
     * newest message.
     */
    private static ChatItem newest(ChatDetailActivity room, String idChat) {
        return room.getDb().getChat(idChat, "1").getItems().get(0);
    }

    /**
     * Right after the click, the message must already be stored as offline. It must then turn
     * online once the server answers, with its text unchanged.
     */
    private static void send(ChatDetailActivity room, String idChat, String text) throws InterruptedException {
        ((EditText) room.findViewById(R.id.et_input_chat)).setText(text);
        room.findViewById(R.id.iv_send).performClick();
        assertEquals("offline", newest(room, idChat).getStatus());
        await(() -> "online".equals(newest(room, idChat).getStatus()));
        assertEquals(text, newest(room, idChat).getChat());
        assertEquals("online", newest(room, idChat).getStatus());
    }

    @Test
    public void listShowsTheUsersRooms() throws InterruptedException {
        // "win." is four characters, so lastIndexOf + 5 also keeps the newline that texts adds
        // after it. Anything the row shows after the last message is left out of the comparison.
        ChatListActivity list = openList("home", null);
        String shown = texts(list.findViewById(R.id.rv_chat_list));
        assertEquals("OL\nOffice League\nOf course! Arsenal will win.\n", shown.substring(0, shown.lastIndexOf("win.") + 5));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount());
    }

    @Test
    public void oneLetterRoomNameIsItsOwnAvatar() throws Exception {
        // Creates a second room named "A" for user 1 through the REST client before the list
        // opens. The expected "A\nA\n" follows the same avatar-then-name order as "OL\nOffice
        // League" in the first test.
        RestClient.getClient().createroom("1", "A").execute();
        assertTrue(texts(openList("home", null).findViewById(R.id.rv_chat_list)).contains("A\nA\n"));
    }

    @Test
    public void loggedOutListAsksToLogIn() {
        // Only the session flag differs from reset, since budi is still stored. The list must show
        // the logged-out panel, and its button must start login, all without a server call.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(false);
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        assertEquals("You are not logged in", ((TextView) list.findViewById(R.id.tv_error_title)).getText().toString());
        list.findViewById(R.id.btn_error).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StubServer.calls().isEmpty());
    }

    @Test
    public void roomShowsItsMessages() throws InterruptedException {
        ChatDetailActivity room = openRoom(openList("home", null), 0);
        assertEquals(2, room.getChatDetailAdapter().getItemCount());
        // An api status of 1 on the stored chat shows that the detail load from the server was
        // recorded locally.
        assertEquals(Integer.valueOf(1), room.getDb().getChat("1", "1").getApiStatus());
        String shown = texts(room.findViewById(R.id.rv_chat_list));
        assertTrue(shown, shown.contains("sari\nHi Budi, ready for the weekend?"));
        assertTrue(shown, shown.contains("budi\nOf course! Arsenal will win."));
    }

    @Test
    public void liveMessageIsAddedOnce() throws InterruptedException {
        ChatDetailActivity room = openRoom(openList("home", null), 0);
        // The broadcast uses action ChatNotification with chat, username and time extras. A count
        // of exactly 3 after waiting for more than 2 shows the message was added only once.
        room.sendBroadcast(new Intent("ChatNotification").putExtra("chat", "Kick-off soon")
                .putExtra("username", "sari").putExtra("time", "2020-08-15 18:00:00"));
        await(() -> room.getChatDetailAdapter().getItemCount() > 2);
        assertEquals(3, room.getChatDetailAdapter().getItemCount());
        assertEquals("Kick-off soon", newest(room, "1").getChat());
    }

    @Test
    public void sentMessageIsStoredAndMarkedSent() throws InterruptedException {
        send(openRoom(openList("home", null), 0), "1", "See you at the match");
        // The list is opened again to check that the sent text also appears there.
        assertTrue(texts(openList("home", null).findViewById(R.id.rv_chat_list)).contains("See you at the match"));
    }

    @Test
    public void roomWithoutMessagesShowsEmptyPanelAndTakesAFirstMessage() throws Exception {
        // The new empty room is row 1 in the list, and its id is expected to be "3".
        RestClient.getClient().createroom("1", "Quiet Room").execute();
        ChatDetailActivity room = openRoom(openList("home", null), 1);
        assertEquals(View.VISIBLE, room.findViewById(R.id.v_error).getVisibility());
        assertEquals("No chat yet", ((TextView) room.findViewById(R.id.tv_error_title)).getText().toString());
        send(room, "3", "Hello?");
    }

    @Test
    public void roomThatNeverLoadedTakesMessagesOffline() throws InterruptedException {
        // Points the client at a closed local port; the test relies on requests there failing. The
        // finally block puts back the old value, because system properties are shared by the whole
        // JVM.
        String server = System.getProperty("drariren.base_url");
        System.setProperty("drariren.base_url", "http://127.0.0.1:1/");
        try {
            // Opened directly with idchat 1 and from "list", not through the list screen, so
            // nothing is fetched first.
            ChatDetailActivity room = Robolectric.buildActivity(ChatDetailActivity.class, new Intent()
                    .putExtra("idchat", 1).putExtra("from", "list")).setup().get();
            await(() -> room.findViewById(R.id.v_error).getVisibility() == View.VISIBLE);
            ((EditText) room.findViewById(R.id.et_input_chat)).setText("Anyone there?");
            room.findViewById(R.id.iv_send).performClick();
            room.sendBroadcast(new Intent("ChatNotification").putExtra("chat", "Yes")
                    .putExtra("username", "sari").putExtra("time", "2020-08-15 18:00:00"));
            shadowOf(Looper.getMainLooper()).idle();
            // Expects two items, the typed message and the broadcast one. The stored item at index
            // 1 stays offline because no server is reachable.
            assertEquals(2, room.getChatDetailAdapter().getItemCount());
            assertEquals("offline", room.getDb().getChat("1", "1").getItems().get(1).getStatus());
        } finally {
            System.setProperty("drariren.base_url", server);
        }
    }

    @Test
    public void sharedTextIsPostedInTheChosenRoom() throws InterruptedException {
        // With from "share" and a chat text, picking a room must post that text in the room and
        // finish the list.
        ChatListActivity list = openList("share", "Big news today");
        ChatDetailActivity room = openRoom(list, 0);
        await(() -> "online".equals(newest(room, "1").getStatus()) && StubServer.calls().contains("chat-send"));
        assertEquals("Big news today", newest(room, "1").getChat());
        assertTrue(list.isFinishing());
        // Exactly one chat-send call, so the shared text is not posted twice.
        assertEquals(1, Collections.frequency(StubServer.calls(), "chat-send"));
        assertTrue(texts(openList("home", null).findViewById(R.id.rv_chat_list)).contains("Big news today"));
    }
}
