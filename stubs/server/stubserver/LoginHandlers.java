/*
 * Stand-in for the app's backend: the logged-out account routes of the login screen's jobs that
 * AccountHandlers does not serve (the one-time code sent by the channel the user picks), and the
 * admin's switch of a config entry that the tests use to try the login screen's other settings.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

public final class LoginHandlers {

    private LoginHandlers() {
    }

    static void register(StubServer s) {
        s.open("POST", "api/forgot-password-send-otp", LoginHandlers::sendOtp);
    }

    /**
     * Sends a new one-time code for the account with this e-mail or username by e-mail (type 1)
     * or SMS (type 2): 404 for no such account, 400 when the account has no address of that kind,
     * else where it went and the reference to check it with.
     */
    static Reply sendOtp(Req req) {
        JsonObject account = req.store.accountByLogin(req.str("email"));
        if (account == null) return Reply.notFound();
        String channel = Store.intOf(req.body(), "type", 1) == 2 ? "phone" : "email";
        String address = Store.str(account, channel);
        if (address == null || address.isEmpty()) return Reply.badRequest("The account has no " + channel + ".");
        JsonObject out = new JsonObject();
        out.addProperty(channel, address);
        out.addProperty("reference_id", AccountHandlers.issueOtp(req, account.get("id").getAsInt()));
        return Reply.ok(out);
    }

    /** Sets one entry of the stored config's config_list, as the backend's admin would. */
    public static void setConfig(StubServer s, String key, String value) {
        synchronized (s.store) {
            s.store.object("config").getAsJsonObject("config_dict").getAsJsonObject("config_list").addProperty(key, value);
        }
    }
}
