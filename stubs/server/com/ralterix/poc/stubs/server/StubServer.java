/*
 * Stand-in for the app's telephony web service (the server behind network/ApiService.java and the
 * plain GETs of <url>/telephonyCheck and <url>/logout), which can't be had here. It serves on
 * loopback at a free port, keeps its data in memory as loaded from seed.json (beside this package
 * root; its top comment gives the format) and computes every answer from that data and the
 * request, in the JSON shapes the app's callers parse; writes change the data. Each endpoint is one
 * entry of the table in the constructor, keyed by the path ApiService names. A request with a
 * missing or unknown sessionId answers 401, one the service turns down 400; an unknown path
 * answers 404 and is logged on stderr.
 * Use: new StubServer().start(), then save url() as the app's server URL; main() does the same and
 * prints the URL for a manual run.
 */
package com.ralterix.poc.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** One request: its decoded query parameters and its body (sent by the POST endpoints). */
    record Req(Map<String, String> q, String body) {
        String p(String name) { return q.get(name); }
        JsonObject json(String name) { return JsonParser.parseString(q.get(name)).getAsJsonObject(); }
    }

    interface Endpoint { Object answer(Req r); }

    /** A missing or unknown sessionId: the callers expect HTTP 401. */
    static class NoSession extends RuntimeException { }

    /** A request the service turns down: HTTP 400 with {"result": the reason}. */
    static class Refused extends RuntimeException {
        Refused(String reason) { super(reason); }
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final Gson GSON = new Gson();
    /** The seed as loaded; the write endpoints change it. */
    public final JsonObject data;
    /** sessionId -> the worker row it was opened for. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;

    public StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Each area's own seed file (seed-<area>.json beside seed.json) adds its lists
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get("stubs/server"))) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files.sorted()::iterator)
                if (p.getFileName().toString().matches("seed-.+\\.json"))
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(p)).getAsJsonObject().entrySet())
                        if (data.has(e.getKey()) && e.getValue().isJsonArray()) data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                        else data.add(e.getKey(), e.getValue());
        }
        // Rows with "day" (days from today) get their date
        for (Map.Entry<String, JsonElement> list : data.entrySet())
            if (list.getValue().isJsonArray())
                for (JsonObject row : rows(list.getKey()))
                    if (row.has("day"))
                        row.addProperty("date", LocalDate.now().plusDays(row.get("day").getAsLong()).format(DAY));

        endpoints.put("telephonyCheck", r -> "1");
        endpoints.put("authenticateDCSNew", this::authenticate);
        endpoints.put("authenticateTelephonyUser", this::login);
        endpoints.put("resetDCSPin", this::resetPin);
        endpoints.put("getStatusCounts", this::statusCounts);
        endpoints.put("getUnreadMessageCount", r -> {
            session(r);
            JsonObject q = r.json("jsonObj");
            return obj("unreadMessageCount", unread(q.get("dcsId").getAsString(), date(q, "startDate"), date(q, "endDate")));
        });
        endpoints.put("updateDCSCallInFlag", r -> {
            session(r);
            JsonObject w = first("workers", "id", r.p("dcsId"));
            w.addProperty("callInFlag", 0);
            return obj("dcsId", w.get("id"), "dcsCallInFlag", w.get("callInFlag"));
        });
        endpoints.put("logout", r -> {
            session(r);
            sessions.remove(r.p("sessionId"));
            return obj("status", "success");
        });
        // Each area's endpoints: a class beside this one with static register(StubServer)
        for (String area : new String[]{"MainEndpoints", "ScheduleEndpoints", "VisitEndpoints", "MapEndpoints",
                "OfflineEndpoints", "ShiftMessageEndpoints", "ProfileEndpoints", "WeeklyEndpoints", "ConsecutiveEndpoints"}) {
            try {
                Class.forName(StubServer.class.getPackage().getName() + "." + area).getDeclaredMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(x);
            }
        }
    }

    /** Code login: the worker with that code, a new session if active, the app-version fields. */
    Object authenticate(Req r) {
        JsonObject w = first("workers", "code", r.json("jsonObj").get("empCode").getAsString());
        if (w == null) return obj("dcsId", 0);
        JsonObject a = obj("dcsId", w.get("id"), "active", w.get("active"), "dcsCallInFlag", w.get("callInFlag"));
        if (w.get("active").getAsInt() == 1) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, w);
            a.addProperty("sessionId", id);
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("app").entrySet()) a.add(e.getKey(), e.getValue());
            if (w.has("pin")) a.add("dcsPIN", w.get("pin"));
        }
        return a;
    }

    /** PIN login: dcsId 0 unless code and PIN are the session worker's. */
    Object login(Req r) {
        JsonObject w = session(r);
        if (!w.get("code").getAsString().equals(r.p("empCode")) || !w.has("pin")
                || w.get("pin").getAsInt() != Integer.parseInt(r.p("dcsPin"))) return obj("dcsId", 0);
        return signedIn(w);
    }

    /** Sets the session worker's PIN, which the next login checks. */
    Object resetPin(Req r) {
        JsonObject w = session(r);
        if (!w.get("id").getAsString().equals(r.p("dcsId")) || !w.get("code").getAsString().equals(r.p("empCode"))) return obj("dcsId", 0);
        w.addProperty("pin", Integer.parseInt(r.p("dcsPin")));
        return signedIn(w);
    }

    JsonObject signedIn(JsonObject w) {
        return obj("dcsId", w.get("id"), "approveOfflineMode", w.get("offlineApproval"), "approvePunchAdjustment", w.get("punchAdjustment"));
    }

    /** The banner: today's visits, open shifts of the office from today, unread office messages,
     *  and the unsigned completed visits from weekStart up to yesterday. */
    Object statusCounts(Req r) {
        session(r);
        JsonObject q = r.json("jsonObj");
        JsonObject w = first("workers", "id", q.get("dcsId").getAsString());
        LocalDate today = LocalDate.now(), weekStart = date(q, "weekStart");
        int visits = 0, open = 0, unsigned = 0;
        for (JsonObject s : rows("schedules")) {
            LocalDate d = LocalDate.parse(s.get("date").getAsString(), DAY);
            boolean mine = s.get("dcsId").equals(w.get("id"));
            if (mine && d.equals(today)) visits++;
            if (s.get("dcsId").getAsLong() == 0 && !d.isBefore(today) && s.get("officeId").equals(w.get("officeId"))) open++;
            if (mine && !d.isBefore(weekStart) && d.isBefore(today) && s.get("status").getAsString().equals("Completed")
                    && !s.get("signed").getAsBoolean()) unsigned++;
        }
        return obj("scheduledVisits", visits, "availableVisits", open, "messageFromOffice", unread(w.get("id").getAsString(), null, null),
                "signRequirePastVisits", unsigned, "dcsName", w.get("firstName").getAsString() + " " + w.get("lastName").getAsString());
    }

    /** Unread messages from the office (userId not 0) to the worker, dated within from..to when given. */
    int unread(String dcsId, LocalDate from, LocalDate to) {
        int n = 0;
        for (JsonObject m : rows("messages")) {
            LocalDate d = LocalDate.parse(m.get("date").getAsString(), DAY);
            if (m.get("dcsId").getAsString().equals(dcsId) && m.get("userId").getAsLong() != 0 && !m.get("read").getAsBoolean()
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) n++;
        }
        return n;
    }

    /** The session's worker, or 401. */
    JsonObject session(Req r) {
        JsonObject w = sessions.get(r.p("sessionId"));
        if (w == null) throw new NoSession();
        return w;
    }

    List<JsonObject> rows(String list) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(list)) for (JsonElement e : data.getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject first(String list, String key, String value) {
        for (JsonObject row : rows(list)) if (row.has(key) && row.get(key).getAsString().equals(value)) return row;
        return null;
    }

    /** An MM/dd/yyyy field of a request object, null when absent or empty. */
    static LocalDate date(JsonObject q, String key) {
        return q.has(key) && !q.get(key).getAsString().isEmpty() ? LocalDate.parse(q.get(key).getAsString(), DAY) : null;
    }

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = "";
        Endpoint e = endpoints.get(path.substring(1));
        int code = 200;
        if (e == null) {
            code = 404;
            System.err.println("StubServer: no endpoint for " + ex.getRequestMethod() + " " + path);
        } else try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
            Req r = new Req(q, new String(ex.getRequestBody().readAllBytes(), UTF_8));
            synchronized (this) { body = String.valueOf(e.answer(r)); }
        } catch (NoSession x) {
            code = 401;
        } catch (Refused x) {
            code = 400;
            body = String.valueOf(obj("result", x.getMessage()));
        } catch (RuntimeException x) {
            code = 500;
            System.err.println("StubServer: " + path + " failed: " + x);
        }
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Ends every open session, as the service does when sessions time out: their next call answers 401. */
    public synchronized void endSessions() {
        sessions.clear();
    }

    /** The base URL to save as the app's server URL (the app appends "/" and the paths). */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start();
        System.out.println(s.url());
    }
}
