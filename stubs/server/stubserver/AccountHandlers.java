/*
 * Stand-in for the app's backend: the start-chain and account endpoints of the stand-in API server
 * (config, dictionary, version, login routes, logout, profile, consent checks).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(StubServer s) {
        s.open("GET", "api/config", AccountHandlers::config);
        s.open("GET", "api/dict", AccountHandlers::dict);
        s.open("GET", "api/version", AccountHandlers::version);
        s.open("POST", "api/login", AccountHandlers::login);
        s.open("POST", "api/login-mobile", AccountHandlers::login);
        s.on("POST", "api/new-logout", AccountHandlers::logout);
        s.on("GET", "api/profile", req -> Reply.ok(profile(req.account())));
        s.on("GET", "api/my-profile-detail", AccountHandlers::myProfileDetail);
        s.on("POST", "api/analytic-session", AccountHandlers::analyticSession);
        s.open("POST", "api/access-jwt", AccountHandlers::tokenLogin);
        s.open("POST", "api/validate", AccountHandlers::tokenLogin);
        s.open("POST", "api/account-o-auth-authenticate", AccountHandlers::tokenLogin);
        s.open("POST", "api/account-sso-authenticate", AccountHandlers::tokenLogin);
        s.open("POST", "api/login-qrcode", AccountHandlers::tokenLogin);
        s.open("POST", "api/login-social", AccountHandlers::tokenLogin);
        s.open("GET", "api/privacy-notice-detail", req -> consent(req, "privacy_notice"));
        s.open("GET", "api/terms-detail", req -> consent(req, "terms"));
        s.on("GET", "api/data-consent-detail", req -> consent(req, "data_consent"));
        s.on("POST", "api/check-privacy-notice-accept", req -> accept(req, "is_accepted_privacy", true));
        s.on("POST", "api/check-terms-accept", req -> accept(req, "is_accepted_terms", true));
        s.on("POST", "api/check-data-consent-accept", req -> accept(req, "is_accepted_data_consent", false));
        s.open("GET", "api/check-is-term-and-privacy-publish", AccountHandlers::consentPublished);
        s.open("GET", "api/register-detail", AccountHandlers::registerDetail);
        s.open("POST", "api/register", AccountHandlers::register);
        s.open("POST", "api/forgot-password-otp-resend", AccountHandlers::otpResend);
        s.open("POST", "api/reset-password-otp-check", AccountHandlers::otpCheck);
        s.open("POST", "api/forgot-password", req -> forgotPassword(req, "success"));
        s.open("POST", "api/forgot-password-otp-email-username", req -> forgotPassword(req, null));
        s.open("POST", "api/reset-password", AccountHandlers::resetPassword);
        s.open("POST", "api/reset-password-otp", AccountHandlers::resetPasswordOtp);
        s.on("GET", "api/notification-count", AccountHandlers::notificationCount);
        s.on("POST", "api/notification-register", AccountHandlers::notificationRegister);
        s.on("POST", "api/update-profile-language", AccountHandlers::updateLanguage);
    }

    /** The config the app stores and reads its colours, flags and login settings from. */
    static Reply config(Req req) {
        return Reply.ok(req.store.object("config"));
    }

    /** The dictionary in every language the app switches between ({"en": {…}, "th": {…}}). */
    static Reply dict(Req req) {
        return Reply.ok(req.store.object("dict"));
    }

    /**
     * Answers the latest version, and whether the version the app sends is below the lowest one
     * still supported (a forced update).
     */
    static Reply version(Req req) {
        JsonObject stored = req.store.object("version");
        String sent = req.q("version", "0");
        JsonObject out = new JsonObject();
        out.addProperty("version", Store.str(stored, "latest_version"));
        out.addProperty("is_force_update", compareVersions(sent, Store.str(stored, "minimum_version")) < 0);
        out.addProperty("url", Store.str(stored, "url"));
        return Reply.ok(out);
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("[^0-9]+");
        String[] y = (b == null ? "0" : b).split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /**
     * Password login: 400 for a wrong username or password, 423 with a reset method and token for
     * a locked or password-expired account, else a new session (cookies sessionid and csrftoken)
     * and the profile with its csrf_token.
     */
    static Reply login(Req req) {
        String username = req.str("username");
        String password = req.str("password");
        if (username == null || password == null) {
            return Reply.badRequest("Username and password are required.");
        }
        JsonObject account = req.store.accountByLogin(username);
        if (account == null || !password.equals(Store.str(account, "password"))) {
            return Reply.badRequest("Invalid username or password.");
        }
        if (Store.bool(account, "is_locked") || Store.bool(account, "is_password_expired")) {
            JsonObject out = new JsonObject();
            out.addProperty("detail", Store.bool(account, "is_locked")
                    ? "error_account_locked" : "error_account_password_expired");
            out.addProperty("method", "email");
            // A locked account gets no reset token: it waits for an unlock; an expired password is reset.
            if (!Store.bool(account, "is_locked")) {
                out.addProperty("token", issueResetToken(req, account.get("id").getAsInt()));
            }
            return new Reply(423, StubServer.GSON.toJson(out));
        }
        return startSession(req, account);
    }

    /**
     * The token routes (deep-link JWT, e-mail validation, OAuth, SSO, QR code, social): a token
     * in the body that matches an account's login token opens its session, anything else is 401.
     */
    static Reply tokenLogin(Req req) {
        for (Map.Entry<String, JsonElement> e : req.body().entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String token = e.getValue().getAsString();
            JsonObject account = req.store.first("accounts",
                    a -> token.equals(Store.str(a, "login_token")));
            if (account != null) return startSession(req, account);
        }
        return Reply.error(401, "Invalid or expired token.");
    }

    /** A consent document (privacy notice, terms, data consent); 404 when none is stored. */
    static Reply consent(Req req, String name) {
        JsonObject doc = req.store.object("consents").getAsJsonObject(name);
        return doc == null ? Reply.notFound() : Reply.ok(doc);
    }

    /**
     * Whether a data-consent document is published that this account has not accepted yet, and
     * which of the privacy notice and the terms exist (asked logged out too, by the register form).
     */
    static Reply consentPublished(Req req) {
        JsonObject consents = req.store.object("consents");
        JsonObject out = new JsonObject();
        out.addProperty("is_published", consents.has("data_consent") && req.account() != null
                && !Store.bool(req.account(), "is_accepted_data_consent"));
        out.addProperty("is_privacy_notice", consents.has("privacy_notice"));
        out.addProperty("is_terms_condition", consents.has("terms"));
        return Reply.ok(out);
    }

    /**
     * Accepting (is_submit true) or declining a consent document: stores the answer on the
     * account and answers with the profile (or nothing), 404 when there is no such document.
     */
    static Reply accept(Req req, String flag, boolean answerProfile) {
        boolean submit = Store.bool(req.body(), "is_submit");
        JsonObject fields = new JsonObject();
        fields.addProperty(flag, submit);
        if (req.body().has("selected_subscribe_list")) {
            fields.add("subscribe_list", req.body().get("selected_subscribe_list"));
        }
        int id = req.userId();
        req.store.update("accounts", a -> a.get("id").getAsInt() == id, fields);
        JsonObject account = req.store.find("accounts", id);
        return answerProfile ? Reply.ok(profile(account)) : Reply.ok(new JsonObject());
    }

    /** The self-registration form (its questions are stored in the data file). */
    static Reply registerDetail(Req req) {
        JsonObject out = new JsonObject();
        JsonArray fields = new JsonArray();
        for (JsonObject q : req.store.rows("register_fields")) fields.add(q);
        out.add("field_list", fields);
        return Reply.ok(out);
    }

    /**
     * Registers an account from the form answers (question key to answer): 400 when a required
     * answer is missing or the username or e-mail is taken, else the new account's session.
     */
    static Reply register(Req req) {
        JsonObject body = req.body();
        JsonObject errors = new JsonObject();
        for (JsonObject q : req.store.rows("register_fields")) {
            String key = Store.str(q, "key");
            String answer = Store.str(body, key);
            if ((answer == null || answer.isEmpty()) && !Store.bool(q, "is_optional")) {
                errors.addProperty(key, "This field is required.");
            }
        }
        String username = Store.str(body, "username");
        String email = Store.str(body, "email");
        if (username != null && req.store.accountByLogin(username) != null) {
            errors.addProperty("username", "username_has_been_already_use");
        }
        if (email != null && req.store.accountByLogin(email) != null) {
            errors.addProperty("email", "email_has_been_already_use");
        }
        String password = Store.str(body, "password");
        if (password != null && !passwordMeetsRules(req, password)) {
            errors.addProperty("password", "your_password_must_contains");
        }
        if (errors.size() > 0) {
            errors.addProperty("detail", errors.entrySet().iterator().next().getValue().getAsString());
            return new Reply(400, StubServer.GSON.toJson(errors));
        }
        JsonObject account = new JsonObject();
        for (String f : new String[]{"username", "password", "email", "first_name", "last_name", "phone"}) {
            account.addProperty(f, body.has(f) ? Store.str(body, f) : "");
        }
        account.addProperty("image", "");
        account.addProperty("payload", "");
        account.addProperty("position", "");
        account.addProperty("language", "en");
        account.addProperty("is_superuser", false);
        account.addProperty("is_creator", false);
        account.addProperty("is_team_dashboard", false);
        account.addProperty("learning_path_view", 0);
        account.addProperty("is_accepted_privacy", true);
        account.addProperty("is_accepted_terms", true);
        return startSession(req, req.store.insert("accounts", account));
    }

    /** Whether a password meets every rule in use of the stored config. */
    static boolean passwordMeetsRules(Req req, String password) {
        JsonElement rules = req.store.object("config").getAsJsonObject("config_dict")
                .getAsJsonObject("config_list").get("config_account_condition_password");
        if (rules == null || !rules.isJsonObject()) return true;
        for (Map.Entry<String, JsonElement> rule : rules.getAsJsonObject().entrySet()) {
            if (!rule.getValue().isJsonObject()) continue;
            JsonObject r = rule.getValue().getAsJsonObject();
            if (Store.bool(r, "is_use")
                    && !Pattern.compile(Store.str(r, "compile")).matcher(password).find()) {
                return false;
            }
        }
        return true;
    }

    /** Keeps a new password-reset token for the account and returns it. */
    static String issueResetToken(Req req, int accountId) {
        String token = req.store.newToken();
        JsonObject row = new JsonObject();
        row.addProperty("account_id", accountId);
        row.addProperty("token", token);
        req.store.insert("reset_tokens", row);
        return token;
    }

    /**
     * Keeps a one-time code for a password reset of the account under a new reference. This
     * stand-in sends no e-mail or SMS: the code it issues is the data file's settings.otp_code.
     */
    static String issueOtp(Req req, int accountId) {
        String ref = req.store.newToken().substring(0, 12);
        JsonObject otp = new JsonObject();
        otp.addProperty("account_id", accountId);
        otp.addProperty("reference_id", ref);
        otp.addProperty("otp", Store.str(req.store.object("settings"), "otp_code"));
        req.store.insert("otps", otp);
        return ref;
    }

    /**
     * Starts a password reset (or, with status "success", an unlock) for the account with this
     * e-mail (or username): where the code went and the reference to check it with. For no such
     * account the status is the error's dictionary key, as the presenters read it.
     */
    static Reply forgotPassword(Req req, String status) {
        JsonObject account = req.store.accountByLogin(req.str("email"));
        JsonObject out = new JsonObject();
        if (account == null) {
            out.addProperty("status", "account_not_found");
            return Reply.ok(out);
        }
        out.addProperty("email", Store.str(account, "email"));
        out.addProperty("phone", Store.str(account, "phone"));
        out.addProperty("reference_id", issueOtp(req, account.get("id").getAsInt()));
        if (status != null) out.addProperty("status", status);
        return Reply.ok(out);
    }

    /** Sends a new one-time code for a reference (the old code stops working). */
    static Reply otpResend(Req req) {
        String ref = req.str("reference_id");
        JsonObject old = req.store.first("otps", o -> ref != null && ref.equals(Store.str(o, "reference_id")));
        if (old == null) return Reply.notFound();
        req.store.delete("otps", o -> ref.equals(Store.str(o, "reference_id")));
        JsonObject otp = new JsonObject();
        otp.add("account_id", old.get("account_id"));
        otp.addProperty("reference_id", ref);
        otp.addProperty("otp", Store.str(req.store.object("settings"), "otp_code"));
        req.store.insert("otps", otp);
        JsonObject account = req.store.find("accounts", Store.intOf(old, "account_id", 0));
        JsonObject out = new JsonObject();
        out.addProperty("email", account == null ? null : Store.str(account, "email"));
        out.addProperty("phone", account == null ? null : Store.str(account, "phone"));
        out.addProperty("reference_id", ref);
        out.addProperty("status", "sent");
        return Reply.ok(out);
    }

    /**
     * Sets a new password with a reset token (from an expired-password login): 404 for an unknown
     * token, 400 when the two passwords differ or the new one breaks the config's rules. The
     * account is unlocked and its token used up.
     */
    static Reply resetPassword(Req req) {
        String token = req.str("token");
        JsonObject row = req.store.first("reset_tokens", r -> token != null && token.equals(Store.str(r, "token")));
        if (row == null) return Reply.error(404, "Invalid or expired token.");
        Reply refused = setPassword(req, Store.intOf(row, "account_id", 0));
        if (refused != null) return refused;
        req.store.delete("reset_tokens", r -> token.equals(Store.str(r, "token")));
        return Reply.ok(new JsonObject());
    }

    /** Sets a new password with a checked one-time code (token) and its reference. */
    static Reply resetPasswordOtp(Req req) {
        String ref = req.str("reference_id");
        String code = req.str("token");
        JsonObject otp = req.store.first("otps", o -> ref != null && ref.equals(Store.str(o, "reference_id")));
        if (otp == null || code == null || !code.equals(Store.str(otp, "otp"))) {
            return Reply.error(404, "Incorrect verification code.");
        }
        Reply refused = setPassword(req, Store.intOf(otp, "account_id", 0));
        if (refused != null) return refused;
        req.store.delete("otps", o -> ref.equals(Store.str(o, "reference_id")));
        return Reply.ok(new JsonObject());
    }

    /**
     * Stores new_password for the account when it is valid, else answers why not (400), under
     * new_password, the field both reset screens read.
     */
    private static Reply setPassword(Req req, int accountId) {
        String password = req.str("new_password");
        String confirm = req.str("confirm_password");
        if (password == null || !password.equals(confirm)) {
            JsonObject out = new JsonObject();
            JsonArray reasons = new JsonArray();
            reasons.add("password_not_match");
            out.add("new_password", reasons);
            out.addProperty("detail", "password_not_match");
            return new Reply(400, StubServer.GSON.toJson(out));
        }
        if (!passwordMeetsRules(req, password)) {
            JsonObject out = new JsonObject();
            JsonArray reasons = new JsonArray();
            reasons.add("your_password_must_contains");
            out.add("new_password", reasons);
            out.addProperty("detail", "your_password_must_contains");
            return new Reply(400, StubServer.GSON.toJson(out));
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("password", password);
        fields.addProperty("is_locked", false);
        fields.addProperty("is_password_expired", false);
        req.store.update("accounts", a -> Store.intOf(a, "id", 0) == accountId, fields);
        return null;
    }

    /** Checks a one-time code against the one kept for the reference; 404 when it is wrong. */
    static Reply otpCheck(Req req) {
        String ref = req.str("reference_id");
        String code = req.str("otp");
        JsonObject otp = req.store.first("otps", o -> ref != null && ref.equals(Store.str(o, "reference_id")));
        if (otp == null || code == null || !code.equals(Store.str(otp, "otp"))) {
            return Reply.error(404, "Incorrect verification code.");
        }
        return Reply.ok(new JsonObject());
    }

    /** The number of this account's unread notifications. */
    static Reply notificationCount(Req req) {
        int user = req.userId();
        JsonObject out = new JsonObject();
        out.addProperty("count", req.store.rows("notifications",
                n -> Store.intOf(n, "account_id", 0) == user && !Store.bool(n, "is_read")).size());
        return Reply.ok(out);
    }

    /** Keeps the push registration id of this account's device (once per id). */
    static Reply notificationRegister(Req req) {
        String id = req.str("registration_id");
        if (id == null) return Reply.badRequest("registration_id is required.");
        int user = req.userId();
        req.store.delete("devices", d -> id.equals(Store.str(d, "registration_id")));
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        row.addProperty("registration_id", id);
        return Reply.created(req.store.insert("devices", row));
    }

    /** Sets the account's language to one of the config's languages; 400 for any other. */
    static Reply updateLanguage(Req req) {
        String language = req.str("language");
        JsonArray locales = req.store.object("config").getAsJsonObject("config_dict")
                .getAsJsonObject("config_locale_list").getAsJsonArray("value");
        if (language == null || !locales.contains(new JsonPrimitive(language))) {
            return Reply.badRequest("Unknown language.");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("language", language);
        int user = req.userId();
        req.store.update("accounts", a -> Store.intOf(a, "id", 0) == user, fields);
        return Reply.ok(profile(req.store.find("accounts", user)));
    }

    /** Opens a session for the account and answers with its profile and the session cookies. */
    static Reply startSession(Req req, JsonObject account) {
        String[] session = req.store.openSession(account.get("id").getAsInt());
        JsonObject out = profile(account);
        out.addProperty("csrf_token", session[1]);
        return Reply.ok(out)
                // Lasting cookies (two weeks), as the backend's: the app's other clients (the live
                // socket's) read them from the stored cookie jar.
                .header("Set-Cookie", "sessionid=" + session[0] + "; Path=/; Max-Age=1209600; HttpOnly")
                .header("Set-Cookie", "csrftoken=" + session[1] + "; Path=/; Max-Age=1209600");
    }

    static Reply logout(Req req) {
        req.store.closeSession(req.sessionId());
        JsonObject out = new JsonObject();
        out.addProperty("detail", "Logged out.");
        return Reply.ok(out)
                .header("Set-Cookie", "sessionid=; Path=/; Max-Age=0")
                .header("Set-Cookie", "csrftoken=; Path=/; Max-Age=0");
    }

    /** Records the analytic session sent by the start and echoes the stored record. */
    static Reply analyticSession(Req req) {
        JsonObject row = req.body().deepCopy();
        row.addProperty("account_id", req.userId());
        return Reply.created(req.store.insert("analytic_sessions", row));
    }

    /**
     * An account's profile page (one's own, or any for a superuser, else 403): its header details
     * and the form fields of the store's profile_fields, each with the account's value as data.
     */
    static Reply myProfileDetail(Req req) {
        int id = req.qInt("user_id", req.userId());
        if (id != req.userId() && !Store.bool(req.account(), "is_superuser")) {
            return Reply.error(403, "You do not have permission to perform this action.");
        }
        JsonObject account = req.store.find("accounts", id);
        if (account == null) return Reply.notFound();
        JsonObject out = new JsonObject();
        out.addProperty("image", Store.str(account, "image"));
        out.addProperty("position", Store.str(account, "position"));
        out.addProperty("is_subscribe", Store.bool(account, "is_subscribe"));
        JsonObject department = new JsonObject();
        department.addProperty("id", Store.intOf(account, "department_id", 0));
        department.addProperty("name", Store.str(account, "department"));
        out.add("department", department);
        JsonArray fields = new JsonArray();
        for (JsonObject f : req.store.rows("profile_fields")) {
            JsonObject row = f.deepCopy();
            JsonElement value = account.get(Store.str(f, "key"));
            row.add("data", value == null ? JsonNull.INSTANCE : value.deepCopy());
            fields.add(row);
        }
        out.add("field_list", fields);
        return Reply.ok(out);
    }

    /** The profile of an account: the stored account without its password and login flags. */
    static JsonObject profile(JsonObject account) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : account.entrySet()) {
            switch (e.getKey()) {
                case "password":
                case "is_locked":
                case "is_password_expired":
                case "login_token":
                    break;
                default:
                    out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }
}
