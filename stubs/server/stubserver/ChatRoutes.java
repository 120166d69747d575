// Stand-in for the game's server (not the real one): chat rooms (the private rooms), history, messages, sending.
package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.state;
import static stubserver.StubServer.with;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        // The user's rooms (ChatListItem), the room with the latest message first.
        routes.put("chat-history", q -> {
            State.User u = state.user(q.p("id_user"));
            if (u == null) return fail("User not found");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Room r : state.rooms) {
                if (!r.members.contains(u.id)) continue;
                List<State.Message> msgs = messages(r);
                State.Message last = msgs.isEmpty() ? null : msgs.get(0);
                list.add(obj("id", r.id, "room_name", r.name, "chat", last == null ? "" : last.chat, "time", last == null ? "" : last.time));
            }
            if (list.isEmpty()) return fail("No chat yet");
            list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("time")).reversed());
            return with(ok("Success"), "items", list);
        });
        // One room's messages (Chat/ChatItem), newest first; me = "Yes" on the asking user's own.
        // A room without messages is status 0, which ChatDetailActivity shows as its "no chat" panel.
        routes.put("chat-detail", q -> {
            State.Room r = state.room(q.p("id_chat"));
            State.User u = state.user(q.p("id_user"));
            if (r == null || u == null || !r.members.contains(u.id)) return fail("Chat not found");
            List<Object> items = new ArrayList<>();
            for (State.Message m : messages(r)) {
                State.User from = state.user(String.valueOf(m.idUser));
                items.add(obj("id", m.id, "name", from == null ? "" : from.username, "chat", m.chat,
                        "me", m.idUser == u.id ? "Yes" : "No", "time", m.time));
            }
            if (items.isEmpty()) return fail("No chat yet");
            return with(ok("Success"), "items", items);
        });
        routes.put("chat-send", q -> {
            State.Room r = state.room(q.p("id_room"));
            State.User u = state.user(q.p("id_user"));
            if (r == null || u == null || !r.members.contains(u.id)) return fail("Chat not found");
            if (q.p("chat").trim().isEmpty()) return fail("Message is empty");
            State.Message m = new State.Message();
            m.id = state.messages.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            m.idRoom = r.id;
            m.idUser = u.id;
            m.chat = q.p("chat");
            m.time = LocalDateTime.now().format(State.DATE_TIME);
            state.messages.add(m);
            return ok("Message sent");
        });
    }

    /** Newest first (by time, then id). */
    private static List<State.Message> messages(State.Room r) {
        List<State.Message> list = State.filter(state.messages, m -> m.idRoom == r.id);
        list.sort(Comparator.comparing((State.Message m) -> m.time).thenComparingInt(m -> m.id).reversed());
        return list;
    }
}
