// Stand-in for the game's server (not the real one): HTTP on loopback, parameters, JSON replies, routing, placeholder pictures.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every path of the app's APIInterface from an in-memory state seeded from seed.json.
 * Query parameters and form fields are read alike; GET and POST are both accepted. Each reply is
 * {"api_status":1|0,"api_message":"...", ...} with the keys the app's models read. GET img/NAME
 * serves stubs/server/img/NAME, the pictures the seed names.
 */
public final class StubServer {

    /** One path: reads the request, may change the state, returns the reply object. */
    interface Route {
        Map<String, Object> handle(Req q);
    }

    /** Request parameters (query and form, URL-decoded). */
    static final class Req {
        final Map<String, String> params;

        Req(Map<String, String> params) { this.params = params; }

        /** The value, or "" when absent. */
        String p(String name) { String v = params.get(name); return v == null ? "" : v; }

        boolean has(String name) { return params.containsKey(name); }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static State state;

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final List<String> CALLS = new ArrayList<>();
    private static HttpServer server;

    static {
        AccountRoutes.register(ROUTES);
        HomeRoutes.register(ROUTES);
        ChatRoutes.register(ROUTES);
        GuessRoutes.register(ROUTES);
        LeaderboardRoutes.register(ROUTES);
    }

    private StubServer() {
    }

    /** Starts once on a free loopback port, sets drariren.base_url and returns the port. */
    public static synchronized int start() {
        int port = server != null ? server.getAddress().getPort() : listen(0);
        System.setProperty("drariren.base_url", "http://127.0.0.1:" + port + "/");
        return port;
    }

    /** Back to the seed data; forgets the calls seen. */
    public static synchronized void reset() {
        state = State.load();
        CALLS.clear();
    }

    /** Paths requested since the last reset, in order (e.g. "login", "home"). */
    public static synchronized List<String> calls() {
        return new ArrayList<>(CALLS);
    }

    /** Command line: port from args[0] (default 8080); prints the URL and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int port;
        synchronized (StubServer.class) {
            port = listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        }
        System.out.println("http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static int listen(int port) {
        try {
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::exchange);
            // Started from a daemon thread, so the dispatcher thread is a daemon too and never
            // keeps a test JVM alive.
            Thread t = new Thread(server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return server.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** A picture's URL on this server's own address. */
    static String img(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + name;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (path.startsWith("img/") && StubServer.class.getResource("/" + path) != null) {
            try (InputStream in = StubServer.class.getResourceAsStream("/" + path)) {
                send(ex, 200, "image/png", in.readAllBytes());
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] in = ex.getRequestBody().readAllBytes();
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parse(new String(in, StandardCharsets.UTF_8), params);
        }
        int code = 200;
        Object reply;
        synchronized (StubServer.class) {
            CALLS.add(path);
            Route route = ROUTES.get(path);
            try {
                reply = route != null ? route.handle(new Req(params)) : null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = null;
                code = 500;
            }
            if (route == null) code = 404;
            if (reply == null) reply = fail(code == 404 ? "Unknown path " + path : "Server error");
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- reply helpers ----

    static Map<String, Object> reply(int status, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("api_status", status);
        r.put("api_message", message);
        return r;
    }

    static Map<String, Object> ok(String message) { return reply(1, message); }

    static Map<String, Object> fail(String message) { return reply(0, message); }

    /** Adds one key to a reply and returns it. */
    static Map<String, Object> with(Map<String, Object> reply, String key, Object value) {
        reply.put(key, value);
        return reply;
    }

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
