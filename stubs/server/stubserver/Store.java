/*
 * Stand-in for the app's backend storage: the in-memory store of the stand-in API server, loaded
 * from the class-path resource /stubserver/data.json (accounts, config, dictionary and learning
 * data) and changed by the write endpoints (sessions, enrolments, progress, answers, uploads).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Store {

    private final JsonObject data;
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> csrf = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("/stubserver/data.json is not on the class path");
            }
            return new Store(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** A top-level object of the data file (config, dict, version …), as stored. */
    synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ------------------------------------------------------------------ tables

    /** A table of the data file; created empty on first use. */
    private JsonArray table(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** Copies of the rows of a table that match (changing them does not change the store). */
    synchronized List<JsonObject> rows(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) {
            JsonObject row = e.getAsJsonObject();
            if (filter.test(row)) out.add(row.deepCopy());
        }
        return out;
    }

    synchronized List<JsonObject> rows(String name) {
        return rows(name, r -> true);
    }

    /** A copy of the row with this id, or null. */
    synchronized JsonObject find(String name, int id) {
        for (JsonElement e : table(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("id") && row.get("id").getAsInt() == id) return row.deepCopy();
        }
        return null;
    }

    /** A copy of the first row that matches, or null. */
    synchronized JsonObject first(String name, Predicate<JsonObject> filter) {
        for (JsonElement e : table(name)) {
            JsonObject row = e.getAsJsonObject();
            if (filter.test(row)) return row.deepCopy();
        }
        return null;
    }

    /** Adds a row with the next free id and returns a copy of it. */
    synchronized JsonObject insert(String name, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(name)) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("id")) max = Math.max(max, r.get("id").getAsInt());
        }
        JsonObject copy = row.deepCopy();
        copy.addProperty("id", max + 1);
        table(name).add(copy);
        return copy.deepCopy();
    }

    /** Sets the given fields on every row that matches; returns how many rows changed. */
    synchronized int update(String name, Predicate<JsonObject> filter, JsonObject fields) {
        int n = 0;
        for (JsonElement e : table(name)) {
            JsonObject row = e.getAsJsonObject();
            if (!filter.test(row)) continue;
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                row.add(f.getKey(), f.getValue().deepCopy());
            }
            n++;
        }
        return n;
    }

    /** Removes every row that matches; returns how many were removed. */
    synchronized int delete(String name, Predicate<JsonObject> filter) {
        JsonArray t = table(name);
        int n = 0;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (filter.test(t.get(i).getAsJsonObject())) {
                t.remove(i);
                n++;
            }
        }
        return n;
    }

    /** Whether any row of the store holds this text (a media address …). */
    synchronized boolean names(String text) {
        return data.toString().contains(text);
    }

    // ------------------------------------------------------------------ accounts and sessions

    /** The stored account with this username (or e-mail), or null. */
    synchronized JsonObject accountByLogin(String login) {
        if (login == null) return null;
        return first("accounts", a -> login.equalsIgnoreCase(str(a, "username"))
                || login.equalsIgnoreCase(str(a, "email")));
    }

    /** Opens a session for the account: returns {sessionid, csrftoken}. */
    String[] openSession(int accountId) {
        String sid = token(16);
        String token = token(32);
        sessions.put(sid, accountId);
        csrf.put(sid, token);
        return new String[]{sid, token};
    }

    void closeSession(String sid) {
        if (sid == null) return;
        sessions.remove(sid);
        csrf.remove(sid);
    }

    /** The account behind a session id, or null when the session is unknown or closed. */
    JsonObject accountOfSession(String sid) {
        Integer id = sessions.get(sid);
        return id == null ? null : find("accounts", id);
    }

    String csrfOf(String sid) {
        return csrf.get(sid);
    }

    /** A new random token (hex). */
    String newToken() {
        return token(16);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int intOf(JsonObject o, String name, int fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
