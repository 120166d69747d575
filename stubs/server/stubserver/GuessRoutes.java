// Stand-in for the game's server (not the real one): the guess list with points, and storing a guess (premium leagues only when paid).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.state;
import static stubserver.StubServer.with;

final class GuessRoutes {

    private GuessRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("guess-score-match", GuessRoutes::guesses);
        routes.put("guessscore", q -> {
            State.User u = state.user(q.p("id_user"));
            State.Match m = state.match(q.p("id_match"));
            Integer blue = State.num(q.p("tbs_blue_score"));
            Integer red = State.num(q.p("tbs_red_score"));
            if (u == null || m == null) return fail("Match not found");
            State.League l = state.league(state.leagueOf(m));
            if (!State.paid(u, l)) return fail("Register for " + l.name + " to guess its matches");
            if (blue == null || red == null || blue < 0 || red < 0) return fail("Please enter both scores");
            if (State.started(m)) return fail("The match has already started");
            State.Guess g = state.guess(u.id, m.id);
            if (g == null) {
                g = new State.Guess();
                g.idUser = u.id;
                g.idMatch = m.id;
                state.guesses.add(g);
            }
            g.blue = blue;
            g.red = red;
            return ok("Your guess has been saved");
        });
    }

    /** Guess: leagues (LeagueGuess) > gameweeks > match_dates > match (MatchGuess) for the asking user. */
    private static Map<String, Object> guesses(StubServer.Req q) {
        State.User u = state.user(q.p("id_user"));
        if (u == null) return fail("User not found");
        List<Object> leagues = new ArrayList<>();
        for (State.League l : state.leagues) {
            if (!State.paid(u, l)) continue;
            List<Integer> mine = new ArrayList<>(u.favorites);
            List<Integer> chosen = u.clubs.get(String.valueOf(l.id));
            if (chosen != null) mine.addAll(chosen);
            List<Object> weeks = new ArrayList<>();
            for (State.Gameweek gw : state.gameweeksOf(l.id)) {
                Map<String, List<Object>> days = new LinkedHashMap<>();
                for (State.Match m : state.matchesOf(gw.id)) {
                    State.Guess g = state.guess(u.id, m.id);
                    boolean end = State.finished(m);
                    Integer point = State.points(g, m);
                    days.computeIfAbsent(m.kickOff.substring(0, 10), d -> new ArrayList<>()).add(obj(
                            "id", m.id, "kick_off", m.kickOff.substring(11, 16),
                            "blue_team", state.clubName(m.blue), "red_team", state.clubName(m.red),
                            "my_blue_team", mine.contains(m.blue) ? 1 : 0, "my_red_team", mine.contains(m.red) ? 1 : 0,
                            "end_match", State.started(m) ? 1 : 0,
                            "point", point == null ? null : String.valueOf(point),
                            "blue_skor", end ? String.valueOf(m.blueScore) : null, "red_skor", end ? String.valueOf(m.redScore) : null,
                            "guess_blue_skor", g == null ? null : String.valueOf(g.blue),
                            "guess_red_skor", g == null ? null : String.valueOf(g.red)));
                }
                weeks.add(obj("id", gw.id, "gameweek_name", gw.name, "match_dates", HomeRoutes.matchDates(days)));
            }
            leagues.add(obj("id", l.id, "created_at", "2020-01-01 00:00:00", "updated_at", "2020-01-01 00:00:00", "deleted_at", null,
                    "league_name", l.name, "league_flag", StubServer.img(l.flag), "approved", "1", "id_country", l.idCountry,
                    "league_type", l.type, "gameweeks", weeks));
        }
        return with(ok("Success"), "leagues", leagues);
    }
}
