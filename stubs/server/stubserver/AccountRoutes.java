// Stand-in for the game's server (not the real one): accounts, profile, look-up lists, settings, info and league codes.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.state;
import static stubserver.StubServer.with;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("login", AccountRoutes::login);
        routes.put("forgot-password", q -> state.userByEmail(q.p("email")) != null
                ? ok("A new password has been sent to " + q.p("email").trim())
                : fail("Email is not registered"));
        routes.put("registeruser", AccountRoutes::register);
        // 1 = taken, 0 = free (RegisterEmailFragment / RegisterUsernameFragment).
        routes.put("email-exist", q -> state.userByEmail(q.p("email")) != null
                ? ok("Email is already registered") : fail("Email is available"));
        routes.put("username-exist", q -> state.userByName(q.p("username")) != null
                ? ok("Username is already taken") : fail("Username is available"));
        routes.put("updateuser", AccountRoutes::update);
        routes.put("countrys", q -> {
            List<Object> list = new ArrayList<>();
            for (State.Country c : state.countries) list.add(obj("id", c.id, "name", c.name));
            return with(ok("Success"), "arrays", list);
        });
        routes.put("citys", q -> {
            List<Object> list = new ArrayList<>();
            for (State.City c : state.cities) list.add(obj("id", c.id, "name", c.name));
            return with(ok("Success"), "arrays", list);
        });
        // The leaderboard's region spinner (LeaderboardRegionSpinner).
        routes.put("city", q -> {
            List<Object> list = new ArrayList<>();
            for (State.City c : state.cities) list.add(obj("id", c.id, "city", c.name));
            return with(ok("Success"), "citys", list);
        });
        // Favourite-club list (ClubFavorite): every club of every league.
        routes.put("clubs", q -> {
            List<Object> list = new ArrayList<>();
            for (State.League l : state.leagues) for (State.Club c : l.clubs) list.add(obj("id", c.id, "name", c.name));
            return with(ok("Success"), "clubs", list);
        });
        // Leagues with their clubs (LeagueRegister) for the registration's club pages, under "data"
        // (no wrapper model).
        routes.put("choose-club", q -> {
            List<Object> list = new ArrayList<>();
            for (State.League l : state.leagues) {
                List<Object> clubs = new ArrayList<>();
                for (State.Club c : l.clubs) clubs.add(obj("id", c.id, "name", c.name));
                list.add(obj("id", l.id, "league_name", l.name, "clubs", clubs));
            }
            return with(ok("Success"), "data", list);
        });
        routes.put("change-notif", q -> {
            State.User u = state.user(q.p("id_user"));
            if (u == null) return fail("User not found");
            u.notif.put(q.p("type").toLowerCase(), q.p("status"));
            return ok("Notification setting saved");
        });
        routes.put("info", q -> {
            String text = state.info.get(q.p("type").toLowerCase());
            return text == null ? fail("Information not found") : with(ok("Success"), "content", text);
        });
        routes.put("verify-code", q -> {
            for (State.League l : state.leagues) {
                if (l.code.equalsIgnoreCase(q.p("code").trim())) return ok(l.codeMessage);
            }
            return fail("The code is not valid");
        });
    }

    /** The User model's keys, with the favourite clubs under "favs" (FavoriteClub keys). */
    static Map<String, Object> userJson(State.User u) {
        List<Object> favs = new ArrayList<>();
        for (int i = 0; i < u.favorites.size(); i++) {
            int club = u.favorites.get(i);
            favs.add(obj("id", i + 1, "id_club", club, "name", state.clubName(club)));
        }
        return obj("id", String.valueOf(u.id), "username", u.username, "email", u.email, "password", u.password,
                "full_name", u.fullName, "id_country", String.valueOf(u.idCountry), "id_city", String.valueOf(u.idCity),
                "telephone_number", u.telephoneNumber, "date_of_birth", u.dateOfBirth, "address", u.address,
                "gender", u.gender, "favs", favs);
    }

    private static Map<String, Object> login(StubServer.Req q) {
        State.User u = state.userByName(q.p("username"));
        if (u == null) u = state.userByEmail(q.p("username"));
        if (u == null || !u.password.equals(q.p("password"))) return fail("Wrong username or password");
        return with(ok("Login success"), "data", userJson(u));
    }

    private static Map<String, Object> register(StubServer.Req q) {
        if (q.p("email").trim().isEmpty() || q.p("username").trim().isEmpty() || q.p("password").isEmpty()) {
            return fail("Please complete your data");
        }
        if (state.userByEmail(q.p("email")) != null) return fail("Email is already registered");
        if (state.userByName(q.p("username")) != null) return fail("Username is already taken");
        State.User u = new State.User();
        u.id = state.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.email = q.p("email").trim();
        u.username = q.p("username").trim();
        u.password = q.p("password");
        u.fullName = q.p("full_name");
        u.telephoneNumber = "";
        u.address = "";
        u.gender = "";
        u.dateOfBirth = "";
        // clubs: a JSON list of LeagueRegisterSend, [{"id_league":"1","clubs":[{"id_club":"3"}]}]
        if (!q.p("clubs").trim().isEmpty()) {
            try {
                for (JsonElement league : JsonParser.parseString(q.p("clubs")).getAsJsonArray()) {
                    List<Integer> ids = new ArrayList<>();
                    JsonElement clubs = league.getAsJsonObject().get("clubs");
                    if (clubs != null && clubs.isJsonArray()) {
                        for (JsonElement c : clubs.getAsJsonArray()) ids.add(c.getAsJsonObject().get("id_club").getAsInt());
                    }
                    u.clubs.put(league.getAsJsonObject().get("id_league").getAsString(), ids);
                }
            } catch (RuntimeException e) {
                return fail("Club data is not valid");
            }
        }
        setFavourites(u, q);
        state.users.add(u);
        return with(ok("Registration success"), "data", userJson(u));
    }

    private static Map<String, Object> update(StubServer.Req q) {
        State.User u = state.user(q.p("id"));
        if (u == null) return fail("User not found");
        if (!q.p("password").isEmpty() && !u.password.equals(q.p("old_password"))) return fail("Old password is wrong");
        State.User other = state.userByName(q.p("username"));
        if (other != null && other != u) return fail("Username is already taken");
        if (!q.p("password").isEmpty()) u.password = q.p("password");
        if (!q.p("username").trim().isEmpty()) u.username = q.p("username").trim();
        if (q.has("full_name")) u.fullName = q.p("full_name");
        if (q.has("id_country")) u.idCountry = orZero(q.p("id_country"));
        if (q.has("id_city")) u.idCity = orZero(q.p("id_city"));
        if (q.has("telephone_number")) u.telephoneNumber = q.p("telephone_number");
        if (q.has("date_of_birth")) u.dateOfBirth = q.p("date_of_birth");
        if (q.has("address")) u.address = q.p("address");
        if (q.has("gender")) u.gender = q.p("gender");
        setFavourites(u, q);
        return with(ok("Profile updated"), "data", userJson(u));
    }

    private static int orZero(String s) {
        Integer n = State.num(s);
        return n == null ? 0 : n;
    }

    /** favorite_club_1..3: a known club id fills that slot; "", "null" or unknown ids leave it. */
    private static void setFavourites(State.User u, StubServer.Req q) {
        for (int slot = 0; slot < 3; slot++) {
            Integer club = State.num(q.p("favorite_club_" + (slot + 1)));
            if (club == null || state.club(club) == null) continue;
            while (u.favorites.size() <= slot) u.favorites.add(club);
            u.favorites.set(slot, club);
        }
    }
}
