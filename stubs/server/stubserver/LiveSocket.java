/*
 * Stand-in for the app's backend: the live socket of the stand-in API server, the WebSocket that
 * LiveChatActivity opens at websocket/live/app/user/<live id>/ beside api_url. The server's port is
 * taken by a small front that hands every other connection to the HTTP server unchanged and answers
 * a WebSocket upgrade on that path itself (for a signed-in account and a stored live): the live's
 * status, duration and reactions, its messages (kept in the store and sent to every viewer of the
 * live), its polls (published on joining) and this account's answers to them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LiveSocket implements Closeable {

    private static final Pattern PATH = Pattern.compile("GET /websocket/live/app/user/(\\d+)/? HTTP/1\\.1");

    private final StubServer stub;
    private final int innerPort;
    private final ServerSocket server;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Set<Viewer> viewers = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Long> started = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1:port and hands HTTP connections to the server on innerPort. */
    LiveSocket(StubServer stub, int port, int innerPort) throws IOException {
        this.stub = stub;
        this.innerPort = innerPort;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        daemon("live-socket-accept", this::accept);
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) quietly(s);
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void quietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                open.add(s);
                daemon("live-socket-conn", () -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Reads the first request's head: a WebSocket upgrade is served here, anything else is piped
     * on. The app opens its socket at api_url with "api/" replaced by the live's path; on a base
     * without "api/" that is the server's root, and the live is then the one this account last
     * joined, or else the live it last enrolled in.
     */
    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            int tail = 0;
            while ((b = in.read()) != -1) {
                head.write(b);
                tail = (tail << 8 | b) & 0xffffffff;
                if (tail == 0x0d0a0d0a) break;
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
            Matcher m = PATH.matcher(lines[0].trim());
            if (m.matches()) {
                webSocket(s, in, headers, Integer.parseInt(m.group(1)));
            } else if (lines[0].startsWith("GET ") && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                webSocket(s, in, headers, -1);
            } else {
                pipe(s, in, head.toByteArray());
            }
        } catch (IOException e) {
            quietly(s);
        } finally {
            open.remove(s);
        }
    }

    /** The live this account last joined, or else the one it last enrolled in; -1 when none. */
    private int currentLive(JsonObject account) {
        int user = Store.intOf(account, "id", 0);
        List<JsonObject> joins = stub.store.rows("live_joins", r -> Store.intOf(r, "account_id", 0) == user);
        if (!joins.isEmpty()) return Store.intOf(joins.get(joins.size() - 1), "live_id", -1);
        int live = -1;
        for (JsonObject e : stub.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == user)) {
            JsonObject c = stub.store.find("contents", Store.intOf(e, "content_id", 0));
            if (c != null && "live.live".equals(Store.str(c.getAsJsonObject("content_type"), "code"))) live = c.get("id").getAsInt();
        }
        return live;
    }

    private void pipe(Socket client, InputStream in, byte[] head) throws IOException {
        Socket inner = new Socket("127.0.0.1", innerPort);
        inner.setTcpNoDelay(true);
        open.add(inner);
        OutputStream toInner = inner.getOutputStream();
        toInner.write(head);
        toInner.flush();
        daemon("live-socket-pipe", () -> {
            try {
                inner.getInputStream().transferTo(client.getOutputStream());
                client.shutdownOutput();
            } catch (IOException ignored) {
            } finally {
                quietly(inner);
                quietly(client);
                open.remove(inner);
            }
        });
        try {
            in.transferTo(toInner);
            inner.shutdownOutput();
        } catch (IOException e) {
            quietly(inner);
        }
    }

    // ------------------------------------------------------------------ the WebSocket

    /** One open socket of an account on a live. */
    private final class Viewer {
        final Socket socket;
        final OutputStream out;
        final int liveId;
        final JsonObject account;

        Viewer(Socket socket, int liveId, JsonObject account) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.liveId = liveId;
            this.account = account;
        }

        synchronized void send(String event, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("event", event);
            o.add("data", data);
            try {
                frame(out, 0x1, o.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                quietly(socket);
            }
        }
    }

    private void webSocket(Socket s, InputStream in, Map<String, String> headers, int path) throws IOException {
        JsonObject account = null;
        for (String c : headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("sessionid")) account = stub.store.accountOfSession(kv[1]);
        }
        int liveId = path >= 0 || account == null ? path : currentLive(account);
        JsonObject live = stub.store.find("contents", liveId);
        String key = headers.get("sec-websocket-key");
        OutputStream out = s.getOutputStream();
        if (account == null || key == null || live == null
                || !"live.live".equals(Store.str(live.getAsJsonObject("content_type"), "code"))) {
            out.write(("HTTP/1.1 " + (account == null ? "401 Unauthorized" : "404 Not Found")
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            quietly(s);
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Viewer v = new Viewer(s, liveId, account);
        viewers.add(v);
        started.putIfAbsent(liveId, System.currentTimeMillis());
        try {
            joined(v, live);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                if (b0 < 0) break;
                int b1 = in.read();
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                // Client frames without a mask are read and used here, but RFC 6455 has a server
                // close the connection when a client sends an unmasked frame.
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) len);
                if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int op = b0 & 0x0f;
                if (op == 0x8) {
                    synchronized (v) {
                        frame(out, 0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    }
                    break;
                } else if (op == 0x9) {
                    synchronized (v) {
                        frame(out, 0xA, payload);
                    }
                } else if (op == 0x1 || op == 0x0) {
                    text.write(payload);
                    if ((b0 & 0x80) != 0) {
                        received(v, text.toString(StandardCharsets.UTF_8));
                        text.reset();
                    }
                }
            }
        } finally {
            viewers.remove(v);
            quietly(s);
            learnerCount(liveId);
        }
    }

    /** Writes one unmasked frame (the server side of RFC 6455). */
    private static void frame(OutputStream out, int op, byte[] p) throws IOException {
        out.write(0x80 | op);
        if (p.length < 126) {
            out.write(p.length);
        } else if (p.length < 65536) {
            out.write(126);
            out.write(p.length >> 8);
            out.write(p.length & 0xff);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) out.write((int) (((long) p.length >> (8 * i)) & 0xff));
        }
        out.write(p);
        out.flush();
    }

    // ------------------------------------------------------------------ live events

    /** What a viewer gets on joining: the live's status, its reactions, the messages and its polls. */
    private void joined(Viewer v, JsonObject live) {
        JsonObject status = new JsonObject();
        status.add("status", live.get("status"));
        status.addProperty("status_rtmp", Store.intOf(live, "status", 0) == 1);
        status.addProperty("last_interrupt_duration", 0);
        v.send("live_status", status);
        JsonArray reactions = new JsonArray();
        JsonObject love = new JsonObject();
        love.addProperty("id", 1);
        love.addProperty("code", "love");
        love.addProperty("image", "");
        reactions.add(love);
        v.send("reaction_list", reactions);
        v.send("message_list", messagePage(v.liveId, 1));
        learnerCount(v.liveId);
        if (live.has("poll_list")) {
            for (JsonElement poll : live.getAsJsonArray("poll_list")) {
                v.send("action_log_publish", question(v.liveId, poll.getAsJsonObject(), "question"));
            }
        }
    }

    private void learnerCount(int liveId) {
        JsonObject count = new JsonObject();
        count.addProperty("count", (int) viewers.stream().filter(x -> x.liveId == liveId).count());
        for (Viewer x : viewers) if (x.liveId == liveId) x.send("learner_count", count);
    }

    private void received(Viewer v, String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String event = Store.str(msg, "event");
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        if ("live_duration".equals(event)) {
            JsonObject d = new JsonObject();
            d.addProperty("duration", (System.currentTimeMillis() - started.get(v.liveId)) / 1000.0f);
            v.send("live_duration", d);
        } else if ("message".equals(event)) {
            String message = Store.str(data, "message");
            if (message == null || message.trim().isEmpty()) return;
            JsonObject row = new JsonObject();
            row.addProperty("live_id", v.liveId);
            row.addProperty("account_id", Store.intOf(v.account, "id", 0));
            row.addProperty("type", Store.intOf(data, "type", 0));
            row.addProperty("message", message);
            row.addProperty("duration", (int) ((System.currentTimeMillis() - started.get(v.liveId)) / 1000));
            row.addProperty("datetime_create", LibraryHandlers.now());
            JsonObject out = message(stub.store.insert("live_messages", row));
            for (Viewer x : viewers) if (x.liveId == v.liveId) x.send("message", out);
        } else if ("message_list".equals(event)) {
            v.send("message_list", messagePage(v.liveId, Store.intOf(data, "page", 1)));
        } else if ("answer_list".equals(event)) {
            v.send("answer_list", answers(v, Store.intOf(data, "question_id", 0)));
        } else if ("answer_question".equals(event)) {
            answer(v, data);
        } else if ("reaction".equals(event)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.intOf(data, "reaction_id", 1));
            r.addProperty("code", "love");
            r.addProperty("image", "");
            r.add("account_id", v.account.get("id"));
            JsonArray results = new JsonArray();
            results.add(r);
            JsonObject show = new JsonObject();
            show.add("results", results);
            for (Viewer x : viewers) if (x.liveId == v.liveId) x.send("reaction", show);
        }
    }

    /** A kept message as the app reads it, with its sender's name and picture. */
    private JsonObject message(JsonObject row) {
        JsonObject out = new JsonObject();
        out.add("message", row.get("message"));
        out.add("duration", row.get("duration"));
        out.add("datetime_create", row.get("datetime_create"));
        JsonObject a = stub.store.find("accounts", Store.intOf(row, "account_id", 0));
        JsonObject account = new JsonObject();
        if (a != null) {
            account.add("id", a.get("id"));
            account.addProperty("name", Store.str(a, "first_name") + " " + Store.str(a, "last_name"));
            account.add("first_name", a.get("first_name"));
            account.add("last_name", a.get("last_name"));
            account.add("image", a.get("image"));
        }
        out.add("account", account);
        return out;
    }

    /** A page (20, newest page first, oldest first within it) of the live's messages, with the next page. */
    private JsonObject messagePage(int liveId, int page) {
        List<JsonObject> all = stub.store.rows("live_messages", r -> Store.intOf(r, "live_id", 0) == liveId);
        int size = 20;
        int to = Math.max(0, all.size() - (page - 1) * size);
        int from = Math.max(0, to - size);
        JsonArray results = new JsonArray();
        for (JsonObject r : all.subList(from, to)) results.add(message(r));
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        if (from > 0) out.addProperty("next", page + 1);
        else out.add("next", com.google.gson.JsonNull.INSTANCE);
        out.add("results", results);
        return out;
    }

    /** A poll of the live as a published question (code question) or with its result (question_result). */
    private JsonObject question(int liveId, JsonObject poll, String code) {
        int pollId = Store.intOf(poll, "id", 0);
        List<JsonObject> all = stub.store.rows("live_answers", r -> Store.intOf(r, "live_id", 0) == liveId
                && Store.intOf(r, "question_id", 0) == pollId);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", pollId);
        detail.add("type", poll.get("type"));
        detail.add("value", poll.get("value"));
        JsonArray choices = new JsonArray();
        for (JsonElement e : poll.getAsJsonArray("choice")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            long n = all.stream().filter(r -> id.equals(Store.str(r, "choice_id"))).count();
            JsonObject choice = new JsonObject();
            choice.addProperty("id", id);
            choice.add("value", c.get("value"));
            choice.addProperty("count", n);
            choice.addProperty("percent", all.isEmpty() ? 0f : 100f * n / all.size());
            choice.addProperty("datetime_create", "");
            choices.add(choice);
        }
        detail.add("choice", choices);
        JsonObject q = new JsonObject();
        q.addProperty("code", code);
        q.addProperty("duration", 0);
        q.add("detail", detail);
        return q;
    }

    private JsonObject poll(int liveId, int questionId) {
        JsonObject live = stub.store.find("contents", liveId);
        if (live == null || !live.has("poll_list")) return null;
        for (JsonElement e : live.getAsJsonArray("poll_list")) {
            if (Store.intOf(e.getAsJsonObject(), "id", 0) == questionId) return e.getAsJsonObject();
        }
        return null;
    }

    /** This account's answers to a poll of the live. */
    private JsonArray answers(Viewer v, int questionId) {
        int user = Store.intOf(v.account, "id", 0);
        JsonArray out = new JsonArray();
        for (JsonObject r : stub.store.rows("live_answers", r -> Store.intOf(r, "live_id", 0) == v.liveId
                && Store.intOf(r, "question_id", 0) == questionId && Store.intOf(r, "account_id", 0) == user)) {
            JsonObject a = new JsonObject();
            a.addProperty("id", r.get("id").getAsString());
            a.add("value", r.get("value"));
            a.addProperty("question_id", String.valueOf(questionId));
            a.add("choice_id", r.get("choice_id"));
            a.add("datetime_create", r.get("datetime_create"));
            out.add(a);
        }
        return out;
    }

    /**
     * Keeps this account's answer to a poll (one a poll; a choice the poll offers) and sends it
     * the poll's result: each choice's count and percent of all answers.
     */
    private void answer(Viewer v, JsonObject data) {
        int questionId = Store.intOf(data, "question_id", 0);
        JsonObject poll = poll(v.liveId, questionId);
        if (poll == null) return;
        String choice = Store.str(data, "choice_id");
        List<String> offered = new ArrayList<>();
        for (JsonElement e : poll.getAsJsonArray("choice")) offered.add(e.getAsJsonObject().get("id").getAsString());
        if (choice == null || !offered.contains(choice) || answers(v, questionId).size() > 0) return;
        JsonObject row = new JsonObject();
        row.addProperty("live_id", v.liveId);
        row.addProperty("question_id", questionId);
        row.addProperty("account_id", Store.intOf(v.account, "id", 0));
        row.addProperty("choice_id", choice);
        row.addProperty("value", Store.str(data, "value"));
        row.addProperty("datetime_create", LibraryHandlers.now());
        stub.store.insert("live_answers", row);
        v.send("action_log_publish", question(v.liveId, poll, "question_result"));
    }
}
