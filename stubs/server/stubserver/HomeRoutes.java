// Stand-in for the game's server (not the real one): home (banners + schedules), banner detail, league payment, news.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.state;
import static stubserver.StubServer.with;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("home", HomeRoutes::home);
        routes.put("detail-slider", q -> {
            State.Banner b = banner(q.p("id"));
            if (b == null) return fail("Data empty");
            Map<String, Object> r = ok("Success");
            r.put("title", b.title);
            r.put("description", b.description);
            r.put("image", StubServer.img(b.image));
            return r;
        });
        routes.put("league-payment", q -> {
            State.User u = state.user(q.p("id_user"));
            Integer league = State.num(q.p("id_league"));
            if (u == null || league == null || state.league(league) == null) return fail("Payment failed");
            if (!u.paidLeagues.contains(league)) u.paidLeagues.add(league);
            return ok("Payment success");
        });
        routes.put("newstick", q -> {
            List<Object> news = new ArrayList<>();
            List<Object> headlines = new ArrayList<>();
            for (State.News n : newestFirst()) (n.headline ? headlines : news).add(newsItem(n));
            return with(with(ok("Success"), "news", news), "newstick", headlines);
        });
        routes.put("detail-newstick", q -> {
            Integer id = State.num(q.p("id"));
            State.News n = id == null ? null : State.find(state.news, x -> x.id == id);
            if (n == null) return fail("News not found");
            List<Object> one = new ArrayList<>();
            one.add(newsItem(n));
            return with(with(ok("Success"), "news", new ArrayList<>()), "newstick", one);
        });
    }

    private static State.Banner banner(String id) {
        Integer n = State.num(id);
        return n == null ? null : State.find(state.banners, b -> b.id == n);
    }

    private static List<State.News> newestFirst() {
        List<State.News> list = new ArrayList<>(state.news);
        list.sort(Comparator.comparing((State.News n) -> n.date).reversed());
        return list;
    }

    private static Map<String, Object> newsItem(State.News n) {
        return obj("title", n.title, "date", n.date, "image", StubServer.img(n.image), "newstick", n.text);
    }

    /** Sliders (is_paid for the asking user, 0 without one) and each league's schedule. */
    private static Map<String, Object> home(StubServer.Req q) {
        State.User u = state.user(q.p("id_user"));
        List<Object> sliders = new ArrayList<>();
        for (State.Banner b : state.banners) {
            int paid = u != null && b.idLeague != null && u.paidLeagues.contains(b.idLeague) ? 1 : 0;
            sliders.add(obj("id", b.id, "image", StubServer.img(b.image), "title", b.title,
                    "pay_kode_produk", b.productCode, "pay_id_league", b.idLeague, "is_paid", paid));
        }
        List<Object> leagues = new ArrayList<>();
        for (State.League l : state.leagues) {
            List<Object> weeks = new ArrayList<>();
            for (State.Gameweek g : state.gameweeksOf(l.id)) {
                Map<String, List<Object>> days = new LinkedHashMap<>();
                for (State.Match m : state.matchesOf(g.id)) {
                    boolean end = State.finished(m);
                    days.computeIfAbsent(m.kickOff.substring(0, 10), d -> new ArrayList<>()).add(obj(
                            "kick_off", m.kickOff, "blue_team", state.clubName(m.blue), "red_team", state.clubName(m.red),
                            "blue_skor", end ? String.valueOf(m.blueScore) : null, "red_skor", end ? String.valueOf(m.redScore) : null,
                            "end_match", end ? "1" : "0"));
                }
                weeks.add(obj("id", g.id, "gameweek_name", g.name, "match_dates", matchDates(days)));
            }
            leagues.add(obj("league_name", l.name, "gameweek_schedules", weeks));
        }
        return with(with(ok("Success"), "sliders", sliders), "league_schedules", leagues);
    }

    /** {"date":"yyyy-MM-dd","match":[...]} per kick-off day. */
    static List<Object> matchDates(Map<String, List<Object>> days) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> d : days.entrySet()) list.add(obj("date", d.getKey(), "match", d.getValue()));
        return list;
    }
}
