// Stand-in for the game's server (not the real one): leaderboards, private rooms, league and gameweek lists.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.state;
import static stubserver.StubServer.with;

final class LeaderboardRoutes {

    private LeaderboardRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("league", q -> {
            List<Object> list = new ArrayList<>();
            for (State.League l : state.leagues) list.add(obj("id", l.id, "league_name", l.name));
            return with(ok("Success"), "leagues", list);
        });
        routes.put("gameweek", q -> {
            Integer id = State.num(q.p("id_league"));
            if (id == null || state.league(id) == null) return fail("League not found");
            List<Object> list = new ArrayList<>();
            for (State.Gameweek g : state.gameweeksOf(id)) list.add(obj("id", g.id, "gameweek_name", g.name));
            return with(ok("Success"), "arrays", list);
        });
        routes.put("leader-board", LeaderboardRoutes::overview);
        routes.put("detail-leaderboard", LeaderboardRoutes::detail);
        routes.put("createroom", q -> {
            State.User u = state.user(q.p("id_user"));
            if (u == null) return fail("User not found");
            if (q.p("room_name").trim().isEmpty()) return fail("Please enter the room name");
            State.Room r = new State.Room();
            r.id = state.rooms.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            r.name = q.p("room_name").trim();
            r.code = "ROOM" + r.id;
            while (roomByCode(r.code) != null) r.code += "X";
            r.members.add(u.id);
            state.rooms.add(r);
            return with(with(ok("Room " + r.name + " created"), "id_room", r.id), "code", r.code);
        });
        routes.put("join-room", q -> {
            State.User u = state.user(q.p("id_user"));
            State.Room r = roomByCode(q.p("code"));
            if (u == null || r == null) return fail("Room code not found");
            if (r.members.contains(u.id)) return fail("You have already joined this room");
            r.members.add(u.id);
            return ok("You joined " + r.name);
        });
        routes.put("leave-room", q -> {
            State.User u = state.user(q.p("id_user"));
            State.Room r = state.room(q.p("id_room"));
            if (u == null || r == null || !r.members.contains(u.id)) return fail("You are not in this room");
            r.members.remove(Integer.valueOf(u.id));
            return ok("You left " + r.name);
        });
    }

    private static State.Room roomByCode(String code) {
        return State.find(state.rooms, r -> r.code.equalsIgnoreCase(code.trim()));
    }

    private static List<State.User> members(State.Room r) {
        return State.filter(state.users, u -> r.members.contains(u.id));
    }

    /** LeaderBoard: per league the user's national (all users) and regional (same city) rank and points, and rooms. */
    private static Map<String, Object> overview(StubServer.Req q) {
        State.User u = state.user(q.p("id_user"));
        if (u == null) return fail("User not found");
        State.City city = state.city(u.idCity);
        State.Country country = state.country(u.idCountry);
        List<Object> leagues = new ArrayList<>();
        for (State.League l : state.leagues) {
            Predicate<State.Match> which = state.matchFilter(String.valueOf(l.id), "0");
            List<State.Stats> national = state.ranking(state.users, which);
            List<State.Stats> region = state.ranking(State.filter(state.users, x -> city != null && x.idCity == city.id), which);
            List<Object> rooms = new ArrayList<>();
            for (State.Room r : state.rooms) {
                if (!r.members.contains(u.id)) continue;
                rooms.add(obj("id", r.id, "name", r.name, "code", r.code,
                        "position", String.valueOf(State.rankOf(state.ranking(members(r), which), u))));
            }
            int nationalRank = State.rankOf(national, u);
            int regionRank = State.rankOf(region, u);
            leagues.add(obj("name", l.name,
                    "region_name", city == null ? "" : city.name,
                    "region_rank", regionRank,
                    "region_point", regionRank == 0 ? 0 : region.get(regionRank - 1).point,
                    "national_name", country == null ? "" : country.name,
                    "national_rank", nationalRank,
                    "national_point", national.get(nationalRank - 1).point,
                    "selected_league", l.id,
                    "selected_city", u.idCity,
                    "private_leaderboard", rooms));
        }
        return with(ok("Success"), "leagues", leagues);
    }

    /**
     * LeaderBoardDetail: a room's members (id_room given), all users (type National) or one city's
     * users (id_city, else the asking user's city), for a league and gameweek ("0"/"" = all).
     */
    private static Map<String, Object> detail(StubServer.Req q) {
        State.User u = state.user(q.p("id_user"));
        if (u == null) return fail("User not found");
        List<State.User> who;
        if (!q.p("id_room").isEmpty()) {
            State.Room r = state.room(q.p("id_room"));
            if (r == null) return fail("Room not found");
            who = members(r);
        } else if (q.p("type").equalsIgnoreCase("National")) {
            who = state.users;
        } else {
            Integer city = State.num(q.p("id_city"));
            int idCity = city == null || city == 0 ? u.idCity : city;
            who = State.filter(state.users, x -> x.idCity == idCity && idCity != 0);
        }
        List<State.Stats> ranking = state.ranking(who, state.matchFilter(q.p("id_league"), q.p("id_gameweek")));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < ranking.size(); i++) {
            State.Stats s = ranking.get(i);
            rows.add(obj("id", s.user.id, "username", s.user.username, "gp", s.gp, "1p", s.p1, "2p", s.p2, "3p", s.p3,
                    "point", s.point, "highlight", s.user == u ? "YES" : "NO", "no_urut", String.valueOf(i + 1)));
        }
        return with(with(ok("Success"), "total_users", String.valueOf(rows.size())), "leagues", rows);
    }
}
