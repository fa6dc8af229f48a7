/*
 * Stand-in for the app's backend: the endpoints of the example module's ExampleService (the
 * mobile login and an account's profile), answered from the store like the app's own login and
 * profile routes.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ExampleHandlers {

    private ExampleHandlers() {
    }

    static void register(StubServer s) {
        s.open("POST", "account/login/mobile", ExampleHandlers::login);
        s.on("GET", "account/profile/{id}", ExampleHandlers::profile);
    }

    /**
     * The password login of AccountHandlers (same checks and statuses, a new session), answered in
     * the example's LoginResponse shape; the account's last_active becomes now.
     */
    static Reply login(Req req) {
        Reply session = AccountHandlers.login(req);
        if (session.status != 200) return session;
        JsonObject p = JsonParser.parseString(session.body).getAsJsonObject();
        int id = p.get("id").getAsInt();
        JsonObject stamp = new JsonObject();
        stamp.addProperty("last_active",
                OffsetDateTime.now(ZoneOffset.ofHours(7)).truncatedTo(ChronoUnit.SECONDS).toString());
        req.store.update("accounts", a -> Store.intOf(a, "id", 0) == id, stamp);
        JsonObject out = new JsonObject();
        out.addProperty("userId", id);
        out.addProperty("username", Store.str(p, "username"));
        out.addProperty("displayName", (Store.str(p, "first_name") + " " + Store.str(p, "last_name")).trim());
        out.addProperty("email", Store.str(p, "email"));
        out.addProperty("imageUrl", Store.str(p, "image"));
        out.addProperty("token", Store.str(p, "csrf_token"));
        Reply reply = Reply.ok(out);
        reply.headers.addAll(session.headers);
        return reply;
    }

    /** An account's profile (one's own, or any for a superuser, else 403; 404 for no such account). */
    static Reply profile(Req req) {
        int id = req.intParam("id");
        if (id != req.userId() && !Store.bool(req.account(), "is_superuser")) {
            return Reply.error(403, "You do not have permission to perform this action.");
        }
        JsonObject account = req.store.find("accounts", id);
        if (account == null) return Reply.notFound();
        JsonObject out = AccountHandlers.profile(account);
        out.addProperty("is_active", true);
        return Reply.ok(out);
    }
}
