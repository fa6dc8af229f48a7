/*
 * Stand-in for the app's backend: the logged-out account routes of the login screen's jobs that
 * AccountHandlers does not serve (the one-time code sent by the channel the user picks), the
 * single sign-on page the login's web view opens, and the admin's switch of a config entry that
 * the tests use to try the login screen's other settings.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

public final class LoginHandlers {

    private LoginHandlers() {
    }

    static void register(StubServer s) {
        s.open("POST", "api/forgot-password-send-otp", LoginHandlers::sendOtp);
        s.open("GET", "login/saml", req -> signOnPage("", ""));
        s.open("POST", "login/saml", LoginHandlers::signOn);
        s.open("GET", "login/saml/success", req -> html(200, "<p>Signed in.</p>"));
    }

    /**
     * The sign-on service's form posted back (username, password): a wrong pair, or a locked or
     * expired account, shows the page again with a message; else the redirect to the success
     * address with the account's login token (issued and kept on the account when it has none),
     * which the app's web view hands to the SSO login.
     */
    static Reply signOn(Req req) {
        Map<String, String> form = req.form();
        String username = form.getOrDefault("username", "");
        JsonObject account = req.store.accountByLogin(username);
        if (account == null || !form.getOrDefault("password", "").equals(Store.str(account, "password"))) {
            return signOnPage(username, "Invalid username or password.");
        }
        if (Store.bool(account, "is_locked") || Store.bool(account, "is_password_expired")) {
            return signOnPage(username, "This account cannot sign in here: log in with its password.");
        }
        String token = Store.str(account, "login_token");
        if (token == null || token.isEmpty()) {
            token = req.store.newToken();
            JsonObject fields = new JsonObject();
            fields.addProperty("login_token", token);
            int id = account.get("id").getAsInt();
            req.store.update("accounts", a -> Store.intOf(a, "id", 0) == id, fields);
        }
        String host = req.host == null ? "localhost:" + req.server.port : req.host;
        String to = "http://" + host + "/login/saml/success?data=" + token;
        return html(302, "<a href=\"" + to + "\">Continue</a>").header("Location", to);
    }

    /** The sign-on form: username and password posted back here, with a message when there is one. */
    static Reply signOnPage(String username, String message) {
        return html(200, "<h1>Sign on</h1>"
                + (message.isEmpty() ? "" : "<p id=\"message\">" + escape(message) + "</p>")
                + "<form method=\"post\" action=\"/login/saml/\">"
                + "<label>Username <input name=\"username\" value=\"" + escape(username) + "\"></label>"
                + "<label>Password <input name=\"password\" type=\"password\"></label>"
                + "<button type=\"submit\">Sign on</button></form>");
    }

    static Reply html(int status, String body) {
        Reply r = new Reply(status, "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Sign on</title></head><body>" + body + "</body></html>");
        r.contentType = "text/html; charset=utf-8";
        return r;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
