/*
 * Stands in for the school portal's JSON API (Configuration.API_URL), which can't be had here.
 *
 * A small HTTP server on 127.0.0.1 that runs inside the test JVM (JDK and org.json only). Its
 * schools, students, news and attendance-machine entries come from a JSON data file; the tokens
 * it issues at login expire after a set lifetime. Like the portal, it answers a refusal as
 * HTTP 200 with {"error": "<message>"}: that is what the app reads (Volley would retry 401/403
 * without end under the app's retry policies).
 *
 * Routes under /api/v1/: GET splashscreen, POST login, POST login-nipd, GET kabar-sekolah,
 * POST refresh-token, POST change-password, GET absent. GET /storage/<file> (also
 * /api/v1/storage/<file>) serves the files of the "storage" folder beside the data file.
 * "{base}" in the data file stands for "http://127.0.0.1:<port>/".
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {

    private static final String API = "/api/v1/";

    /** A token issued at login: whose it is and when it was issued. */
    private static class Session {
        final JSONObject student;
        final long issuedAt;
        Session(JSONObject student, long issuedAt) { this.student = student; this.issuedAt = issuedAt; }
    }

    private final HttpServer server;
    private final String base;
    private final JSONObject data;
    private final Path storage;
    private long lifetimeMillis;
    private final Map<String, Session> sessions = new HashMap<>(); // every token issued, expired ones too
    private final SecureRandom random = new SecureRandom();

    /** Starts with the system properties portal.data and portal.tokenLifetime (seconds). */
    public static PortalServer start() {
        return start(System.getProperty("portal.data", "stubs/portal/portal-data.json"),
                Long.parseLong(System.getProperty("portal.tokenLifetime", "3600")));
    }

    public static PortalServer start(String dataFile, long tokenLifetimeSeconds) {
        try {
            return new PortalServer(Paths.get(dataFile).toAbsolutePath(), tokenLifetimeSeconds);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The portal stand-in cannot start from " + dataFile, e);
        }
    }

    private PortalServer(Path dataFile, long tokenLifetimeSeconds) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        new JSONObject(text); // a broken data file fails here, before a port is taken
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = new JSONObject(text.replace("{base}", base));
        storage = dataFile.getParent().resolve("storage").normalize();
        lifetimeMillis = tokenLifetimeSeconds * 1000;
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:<port>/api/", the value for Configuration.API_URL (-Dportal.url). */
    public String apiUrl() { return base + "api/"; }

    public void stop() { server.stop(0); }

    /** The lifetime of every token, issued or to be issued, from now on. */
    public synchronized void setTokenLifetime(long seconds) { lifetimeMillis = seconds * 1000; }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/storage/") || path.startsWith(API + "storage/")) {
                serveFile(exchange, path.substring(path.indexOf("storage/") + "storage/".length()));
                return;
            }
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String token = bearer(exchange);
            JSONObject answer;
            switch (path.startsWith(API) ? method + " " + path.substring(API.length()) : "") {
                case "GET splashscreen": answer = splashscreen(params.get("school_id")); break;
                case "POST login": answer = login("NISN", params.get("nisn"), params.get("password"), null); break;
                case "POST login-nipd":
                    answer = login("nipd", params.get("nipd"), params.get("password"), params.getOrDefault("school_id", ""));
                    break;
                case "GET kabar-sekolah": answer = kabarSekolah(params.get("school_id"), token); break;
                case "POST refresh-token": answer = refreshToken(params.get("token")); break;
                case "POST change-password": answer = changePassword(token, params.get("password")); break;
                case "GET absent": answer = absent(params.get("id")); break;
                default: send(exchange, 404, error("Halaman tidak ditemukan")); return;
            }
            send(exchange, 200, answer);
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, error("Terjadi kesalahan pada server: " + e));
        } finally {
            exchange.close();
        }
    }

    private JSONObject splashscreen(String schoolId) throws JSONException {
        JSONObject school = find(data.getJSONArray("schools"), "id", schoolId);
        if (school == null) {
            return new JSONObject().put("message", "failed").put("data", new JSONArray());
        }
        JSONObject splash = new JSONObject().put("id", school.get("id")).put("name", school.getString("name"))
                .put("ppdb_url", school.getString("ppdb_url"))
                .put("tryout", new JSONObject().put("url_form", school.getString("tryout_url_form")))
                .put("slider", school.getJSONArray("slider")).put("logo", pathOrNull(school, "logo"));
        return new JSONObject().put("message", "success").put("data", new JSONArray().put(splash));
    }

    /** The student whose field (NISN or nipd) and password match, within schoolId when given. */
    private JSONObject login(String field, String value, String password, String schoolId) throws JSONException {
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            JSONObject user = students.getJSONObject(i).getJSONObject("user");
            JSONObject student = students.getJSONObject(i).getJSONObject("student");
            if (student.getString(field).equals(value) && user.getString("password").equals(password)
                    && (schoolId == null || text(student, "school_id").equals(schoolId))) {
                return new JSONObject().put("token", issueToken(students.getJSONObject(i)))
                        .put("user", userAnswer(user)).put("student", studentAnswer(student));
            }
        }
        return error(field.toUpperCase() + " atau password yang Anda masukkan salah");
    }

    /** A guest (no token) and a valid token get the news; an expired or unknown token is refused. */
    private JSONObject kabarSekolah(String schoolId, String token) throws JSONException {
        if (token != null && activeSession(token) == null) {
            return tokenRefusal(token);
        }
        JSONArray items = new JSONArray();
        JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            if (text(item, "school_id").equals(schoolId)) {
                items.put(new JSONObject(item.toString()).put("featured_image", pathOrNull(item, "featured_image")));
            }
        }
        // A school without news gets "data" as an object, as the portal answers it.
        return new JSONObject().put("data", items.length() > 0 ? items
                : new JSONObject().put("status", "Kabar sekolah belum tersedia"));
    }

    /** Any token this server issued, even an expired one, is traded once for a new one. */
    private JSONObject refreshToken(String oldToken) throws JSONException {
        Session session = oldToken == null ? null : sessions.remove(oldToken);
        return session == null ? error("Token tidak dikenal, silahkan login kembali")
                : new JSONObject().put("token", issueToken(session.student));
    }

    private JSONObject changePassword(String token, String password) throws JSONException {
        Session session = token == null ? null : activeSession(token);
        if (session == null) {
            return token == null ? error("Silahkan login terlebih dahulu") : tokenRefusal(token);
        }
        if (password == null || password.isEmpty()) {
            return error("Password baru tidak boleh kosong");
        }
        session.student.getJSONObject("user").put("password", password);
        return new JSONObject().put("message", "success");
    }

    private JSONObject absent(String machineId) throws JSONException {
        JSONArray entries = machineId == null ? null : data.getJSONObject("absent").optJSONArray(machineId);
        return new JSONObject().put("data", entries == null ? new JSONArray() : entries);
    }

    private String issueToken(JSONObject student) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sessions.put(token, new Session(student, now()));
        return token;
    }

    /** The session of a token that is known and not expired, else null. */
    private Session activeSession(String token) {
        Session session = sessions.get(token);
        return session != null && now() < session.issuedAt + lifetimeMillis ? session : null;
    }

    private JSONObject tokenRefusal(String token) {
        return sessions.containsKey(token) ? error("Sesi Anda telah berakhir, silahkan login kembali")
                : error("Token tidak valid, silahkan login kembali");
    }

    // java.time, not System.currentTimeMillis: Robolectric does not swap it for its paused clock.
    private static long now() { return Instant.now().toEpochMilli(); }

    private JSONObject userAnswer(JSONObject user) throws JSONException {
        JSONObject answer = new JSONObject();
        for (String key : new String[]{"id", "name", "surname", "username", "email", "mobile"}) {
            answer.put(key, user.get(key));
        }
        return answer.put("avatar", pathOrNull(user, "avatar"));
    }

    private JSONObject studentAnswer(JSONObject student) throws JSONException {
        JSONObject school = find(data.getJSONArray("schools"), "id", text(student, "school_id"));
        return new JSONObject().put("id", student.get("id"))
                .put("NISN", student.getString("NISN")).put("nipd", student.getString("nipd"))
                .put("school", new JSONObject().put("id", school.get("id")).put("name", school.getString("name")))
                .put("class", new JSONObject().put("name", student.getString("class_name")));
    }

    /** {"path": value} for a stored path, JSON null when there is none. */
    private static Object pathOrNull(JSONObject owner, String key) throws JSONException {
        return owner.isNull(key) ? JSONObject.NULL : new JSONObject().put("path", owner.getString(key));
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (text(array.getJSONObject(i), key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** A value as text, whether the data file holds it as a number or a string. */
    private static String text(JSONObject owner, String key) throws JSONException {
        return String.valueOf(owner.get(key));
    }

    private static JSONObject error(String message) {
        return new JSONObject(Collections.singletonMap("error", message));
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : header;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Path file = storage.resolve(name).normalize();
        if (!file.startsWith(storage) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "Berkas tidak ditemukan".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png"
                    : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream", Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
