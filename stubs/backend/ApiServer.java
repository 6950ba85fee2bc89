package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend API server (com.ApiService's calls), on loopback. Answers come
 * from the data files in its folder, read on each call: servers.csv (one server a row, columns as
 * the servers table), config.json (app config; a relative apkUrl is made absolute against this
 * server, which serves apk/NAME from the folder), notices.json (a notice for one email, or for
 * everyone when its email is empty). Email login codes are issued, kept in memory and checked here.
 * Start: java backend.ApiServer [port, default 8080] [data folder, default stubs/backend/data].
 */
public final class ApiServer {
    private final File dir;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** email -> login code issued and not yet used. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** token -> email of a confirmed login. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public ApiServer(File dir, int port) throws IOException {
        this.dir = dir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(new File(args.length > 1 ? args[1] : "stubs/backend/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        api.start();
        System.out.println("backend on " + api.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to set as the app's API address. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The login code last issued for an email and not yet used, or null (for tests). */
    public String codeFor(String email) {
        return codes.get(email);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        try {
            JsonObject body = "POST".equals(ex.getRequestMethod())
                    ? new JsonParser().parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            if (path.equals("/servers")) {
                send(ex, 200, servers().toString());
            } else if (path.equals("/config")) {
                JsonObject config = new JsonParser().parse(read("config.json")).getAsJsonObject();
                String apk = config.get("apkUrl").getAsString();
                if (!apk.contains("://")) config.addProperty("apkUrl", url() + apk);
                send(ex, 200, config.toString());
            } else if (path.equals("/notice")) {
                send(ex, 200, notice(sessions.get(text(body, "token"))).toString());
            } else if (path.equals("/login")) {
                login(ex, text(body, "email"));
            } else if (path.equals("/confirm")) {
                confirm(ex, text(body, "email"), text(body, "code"));
            } else if (path.startsWith("/apk/") && new File(dir, path.substring(1)).isFile()) {
                byte[] data = Files.readAllBytes(new File(dir, path.substring(1)).toPath());
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(data); }
            } else {
                send(ex, 404, message("not found: " + path + (query == null ? "" : "?" + query)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, message(String.valueOf(e)));
        }
    }

    private JsonArray servers() throws IOException {
        List<String> lines = Files.readAllLines(new File(dir, "servers.csv").toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split(",");
        JsonArray rows = new JsonArray();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] values = line.split(",", -1);
            JsonObject row = new JsonObject();
            for (int i = 0; i < columns.length; i++) {
                String value = values[i].trim();
                if (value.isEmpty()) continue;
                if (value.matches("-?\\d+")) row.addProperty(columns[i], Integer.parseInt(value));
                else row.addProperty(columns[i], value);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The notice for this user's email, else the one for everyone, else an empty one. */
    private JsonObject notice(String email) throws IOException {
        JsonObject found = null;
        for (var item : new JsonParser().parse(read("notices.json")).getAsJsonArray()) {
            String to = text(item.getAsJsonObject(), "email");
            if (to.isEmpty() && found == null) found = item.getAsJsonObject();
            if (!to.isEmpty() && to.equalsIgnoreCase(email)) return item.getAsJsonObject();
        }
        if (found == null) {
            found = new JsonObject();
            found.addProperty("title", "");
            found.addProperty("message", "");
        }
        return found;
    }

    private void login(HttpExchange ex, String email) throws IOException {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            send(ex, 400, message("incorrect email"));
            return;
        }
        codes.put(email, String.format("%06d", random.nextInt(1000000)));
        send(ex, 200, message("code sent"));
    }

    private void confirm(HttpExchange ex, String email, String code) throws IOException {
        if (code.isEmpty() || !codes.remove(email, code)) {
            send(ex, 400, message("incorrect code"));
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("name", email.substring(0, email.indexOf('@')));
        answer.addProperty("email", email);
        send(ex, 200, answer.toString());
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static String message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json.toString();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
