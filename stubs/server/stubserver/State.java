// Stand-in for the game's server (not the real one): its data, seeded from seed.json, and the reckoning of points and ranks.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** All data of the stand-in; field names follow seed.json (snake_case keys). */
final class State {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Country { int id; String name; }
    static class City { int id; String name; int idCountry; }
    static class Club { int id; String name; }
    static class League { int id; String name; String flag; String type; int idCountry; String code; String codeMessage; List<Club> clubs; }
    static class Gameweek { int id; int idLeague; String name; }
    static class Match { int id; int idGameweek; String kickOff; int blue; int red; Integer blueScore; Integer redScore; }
    static class User {
        int id; String username; String password; String email; String fullName;
        int idCountry; int idCity; String telephoneNumber; String address; String gender; String dateOfBirth;
        List<Integer> favorites = new ArrayList<>();
        Map<String, List<Integer>> clubs = new HashMap<>();   // id_league -> chosen club ids
        List<Integer> paidLeagues = new ArrayList<>();
        Map<String, String> notif = new HashMap<>();          // type -> "Yes"/"No"
    }
    static class Guess { int idUser; int idMatch; int blue; int red; }
    static class Banner { int id; String title; String image; String description; String productCode; Integer idLeague; }
    static class News { int id; String title; String date; String image; String text; boolean headline; }
    static class Room { int id; String name; String code; List<Integer> members = new ArrayList<>(); }
    static class Message { int id; int idRoom; int idUser; String chat; String time; }

    List<Country> countries;
    List<City> cities;
    List<League> leagues;
    List<Gameweek> gameweeks;
    List<Match> matches;
    List<User> users;
    List<Guess> guesses;
    List<Banner> banners;
    List<News> news;
    Map<String, String> info;
    List<Room> rooms;
    List<Message> messages;

    static State load() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, State.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    // ---- look-ups (null when absent or not a number) ----

    static Integer num(String s) {
        try { return Integer.valueOf(s.trim()); } catch (RuntimeException e) { return null; }
    }

    User user(String id) { Integer n = num(id); return n == null ? null : find(users, u -> u.id == n); }
    User userByName(String name) { return find(users, u -> u.username.equalsIgnoreCase(name.trim())); }
    User userByEmail(String email) { return find(users, u -> u.email.equalsIgnoreCase(email.trim())); }
    League league(int id) { return find(leagues, l -> l.id == id); }
    Gameweek gameweek(int id) { return find(gameweeks, g -> g.id == id); }
    Match match(String id) { Integer n = num(id); return n == null ? null : find(matches, m -> m.id == n); }
    City city(int id) { return find(cities, c -> c.id == id); }
    Country country(int id) { return find(countries, c -> c.id == id); }
    Room room(String id) { Integer n = num(id); return n == null ? null : find(rooms, r -> r.id == n); }
    Guess guess(int idUser, int idMatch) { return find(guesses, g -> g.idUser == idUser && g.idMatch == idMatch); }

    Club club(int id) {
        for (League l : leagues) for (Club c : l.clubs) if (c.id == id) return c;
        return null;
    }

    /** A premium league counts for a user only once paid (league-payment). */
    static boolean paid(User u, League l) { return !"premium".equals(l.type) || u.paidLeagues.contains(l.id); }

    String clubName(int id) { Club c = club(id); return c == null ? "" : c.name; }

    int leagueOf(Match m) { return gameweek(m.idGameweek).idLeague; }

    List<Gameweek> gameweeksOf(int idLeague) { return filter(gameweeks, g -> g.idLeague == idLeague); }

    List<Match> matchesOf(int idGameweek) {
        List<Match> list = filter(matches, m -> m.idGameweek == idGameweek);
        list.sort(Comparator.comparing(m -> m.kickOff));
        return list;
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    // ---- match state and points ----

    /** Kick-off reached: no more guesses. */
    static boolean started(Match m) {
        return !LocalDateTime.parse(m.kickOff, DATE_TIME).isAfter(LocalDateTime.now());
    }

    /** Kick-off reached and a result stored. */
    static boolean finished(Match m) {
        return started(m) && m.blueScore != null && m.redScore != null;
    }

    /** 3 exact score, 2 right winner and goal difference, 1 right outcome, else 0; null before the result. */
    static Integer points(Guess g, Match m) {
        if (g == null || !finished(m)) return null;
        if (g.blue == m.blueScore && g.red == m.redScore) return 3;
        if (g.blue - g.red == m.blueScore - m.redScore) return 2;
        if (Integer.signum(g.blue - g.red) == Integer.signum(m.blueScore - m.redScore)) return 1;
        return 0;
    }

    /** One user's figures over the matches chosen. */
    static final class Stats {
        User user; int gp; int p1; int p2; int p3; int point;
    }

    Stats stats(User u, Predicate<Match> which) {
        Stats s = new Stats();
        s.user = u;
        for (Match m : matches) {
            Integer p = which.test(m) ? points(guess(u.id, m.id), m) : null;
            if (p == null) continue;
            s.gp++;
            s.point += p;
            if (p == 1) s.p1++;
            if (p == 2) s.p2++;
            if (p == 3) s.p3++;
        }
        return s;
    }

    /** Users ranked by points, then exact scores, then username; list index + 1 is the rank. */
    List<Stats> ranking(List<User> who, Predicate<Match> which) {
        List<Stats> list = new ArrayList<>();
        for (User u : who) list.add(stats(u, which));
        list.sort(Comparator.comparingInt((Stats s) -> -s.point).thenComparingInt(s -> -s.p3).thenComparing(s -> s.user.username));
        return list;
    }

    static int rankOf(List<Stats> ranking, User u) {
        for (int i = 0; i < ranking.size(); i++) if (ranking.get(i).user == u) return i + 1;
        return 0;
    }

    /** Matches of one league ("0"/empty/unknown id: all leagues) and one gameweek ("0"/empty: all). */
    Predicate<Match> matchFilter(String idLeague, String idGameweek) {
        Integer league = num(idLeague);
        Integer week = num(idGameweek);
        return m -> (league == null || league == 0 || leagueOf(m) == league) && (week == null || week == 0 || m.idGameweek == week);
    }
}
