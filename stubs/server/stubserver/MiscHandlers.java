/*
 * Stand-in for the app's backend: photo identification (the api/check-point… endpoints of
 * Services) and the endpoints of the app's other Retrofit interfaces, served at the root of
 * api_url as they declare them: IdentificationService (the same checkpoints), ObsaRenApi (the
 * e-certificates of My library: filters, list, upload) and the sample ExampleService (mobile
 * login, profile by id).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class MiscHandlers {

    private MiscHandlers() {
    }

    /** Photo kinds the login identification asks for, in the order of the stored flags. */
    private static final String[][] PHOTOS = {
            {"is_selfie", "selfie"}, {"is_id_card", "id_card"}, {"is_selfie_with_id_card", "selfie_with_id_card"}};

    static void register(StubServer s) {
        s.on("GET", "identification/login-management", req -> Reply.ok(req.store.object("identification")));
        s.on("GET", "identification/login-management/progress", req -> Reply.ok(progress(req)));
        s.on("PATCH", "identification/login-management/progress/{id}", MiscHandlers::uploadPhotos);
        s.on("GET", "api/check-point", MiscHandlers::checkPoint);
        s.on("GET", "api/check-point-validate", MiscHandlers::checkPointValidate);
        s.on("POST", "api/check-point-validate-status", MiscHandlers::checkPointValidateStatus);
        s.on("POST", "api/check-point-validate-photo", MiscHandlers::checkPointValidatePhoto);
        s.on("PATCH", "api/patch-identification-login-management-progress", MiscHandlers::uploadPhotos);
        s.on("GET", "filter/content-type", req -> ContentHandlers.list(contentTypes(req)));
        s.on("GET", "filter/provider", req -> ContentHandlers.list(req.store.rows("providers")));
        s.on("GET", "certificate", MiscHandlers::certificates);
        s.on("POST", "certificate/upload", MiscHandlers::uploadCertificate);
        s.open("POST", "account/login/mobile", MiscHandlers::mobileLogin);
        s.on("GET", "account/profile/{id}", MiscHandlers::profileById);
    }

    /**
     * This account's identification progress: its stored checkpoint, made on first use with
     * status 10 (photos wanted) when identification is enabled in the config and for the account
     * and asks for a photo, else 30 (done); each photo asked for has its own status, 10 until it is
     * sent.
     */
    static JsonObject progress(Req req) {
        int user = req.userId();
        JsonObject c = req.store.first("checkpoints", r -> Store.intOf(r, "account_id", 0) == user);
        if (c != null) return c;
        JsonObject rules = req.store.object("identification");
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        boolean wanted = false;
        boolean enabled = Store.bool(req.store.object("config").getAsJsonObject("config_dict")
                .getAsJsonObject("config_list"), "identification-is-enabled")
                && Store.bool(req.account(), "identification_is_enabled");
        for (String[] p : PHOTOS) {
            row.addProperty(p[0], Store.bool(rules, p[0]));
            row.add(p[1], JsonNull.INSTANCE);
            row.addProperty(p[1] + "_status", enabled && Store.bool(rules, p[0]) ? 10 : 30);
            wanted |= enabled && Store.bool(rules, p[0]);
        }
        row.addProperty("status", wanted ? 10 : 30);
        row.addProperty("status_label", wanted ? "waiting" : "completed");
        // As the app reads them: attempts allowed, and attempts made.
        row.addProperty("attempt", Store.intOf(rules, "attempt_count", 3));
        row.addProperty("attempt_count", 0);
        return req.store.insert("checkpoints", row);
    }

    /**
     * Keeps the photos sent for the account's own progress row; the status becomes 30 once every
     * photo the rules ask for is there. 404 for another account's row, 400 without any photo.
     */
    static Reply uploadPhotos(Req req) {
        int id = req.params.containsKey("id") ? req.intParam("id") : req.qInt("checkpoint_id", -1);
        JsonObject mine = progress(req);
        if (mine.get("id").getAsInt() != id) return Reply.notFound();
        JsonObject fields = new JsonObject();
        for (String[] p : PHOTOS) {
            String photo = req.str(p[1]);
            if (photo != null && !photo.isEmpty()) {
                fields.addProperty(p[1], photo);
                fields.addProperty(p[1] + "_status", 30);
            }
        }
        if (fields.size() == 0) return Reply.badRequest("No photo was sent.");
        req.store.update("checkpoints", r -> Store.intOf(r, "id", 0) == id, fields);
        JsonObject row = req.store.find("checkpoints", id);
        boolean done = true;
        for (String[] p : PHOTOS) {
            if (Store.bool(row, p[0]) && Store.str(row, p[1]) == null) done = false;
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", done ? 30 : 10);
        status.addProperty("status_label", done ? "completed" : "waiting");
        req.store.update("checkpoints", r -> Store.intOf(r, "id", 0) == id, status);
        return Reply.ok(req.store.find("checkpoints", id));
    }

    /** This account's checkpoint named by the query checkpoint_id, or null. */
    static JsonObject ownCheckpoint(Req req) {
        JsonObject mine = progress(req);
        return mine.get("id").getAsInt() == req.qInt("checkpoint_id", -1) ? mine : null;
    }

    /** The identification state of a checkpoint: locked once its attempts are used up. */
    static JsonObject identifyStatus(JsonObject checkpoint) {
        JsonObject out = new JsonObject();
        out.add("id", checkpoint.get("id"));
        out.add("status", checkpoint.get("status"));
        out.add("status_label", checkpoint.get("status_label"));
        out.addProperty("is_locked", Store.intOf(checkpoint, "status", 0) != 30
                && Store.intOf(checkpoint, "attempt_count", 0) >= Store.intOf(checkpoint, "attempt", 3));
        out.add("datetime_unlock", JsonNull.INSTANCE);
        out.addProperty("is_active_otp", false);
        out.addProperty("is_auto_logout", false);
        out.addProperty("is_reset", false);
        JsonArray list = new JsonArray();
        list.add(checkpoint);
        out.add("checkpoint_list", list);
        return out;
    }

    static Reply checkPoint(Req req) {
        JsonObject c = ownCheckpoint(req);
        // else a checkpoint of a course's identification (a one-time code)
        if (c == null) c = MaterialHandlers.courseCheckpoint(req, req.qInt("checkpoint_id", -1));
        return c == null ? Reply.notFound() : Reply.ok(c);
    }

    static Reply checkPointValidate(Req req) {
        JsonObject c = ownCheckpoint(req);
        return c == null ? Reply.notFound() : Reply.ok(identifyStatus(c));
    }

    /** Records the status the app reports for the checkpoint (e.g. 30 when it is passed). */
    static Reply checkPointValidateStatus(Req req) {
        JsonObject c = ownCheckpoint(req);
        if (c == null) return Reply.notFound();
        JsonElement status = req.body().get("status");
        if (status == null || !status.isJsonPrimitive()) return Reply.badRequest("status is required.");
        int value = status.getAsInt();
        JsonObject fields = new JsonObject();
        fields.addProperty("status", value);
        fields.addProperty("status_label", value == 30 ? "completed" : "waiting");
        req.store.update("checkpoints", r -> Store.intOf(r, "id", 0) == c.get("id").getAsInt(), fields);
        return Reply.ok(identifyStatus(req.store.find("checkpoints", c.get("id").getAsInt())));
    }

    /**
     * Checks one photo for the checkpoint: counts the attempt (none once it is locked, 423) and
     * keeps a non-empty image as the selfie, which passes the checkpoint; an empty one fails it.
     */
    static Reply checkPointValidatePhoto(Req req) {
        JsonObject c = ownCheckpoint(req);
        if (c == null) return Reply.notFound();
        if (Store.bool(identifyStatus(c), "is_locked")) {
            return new Reply(423, StubServer.GSON.toJson(identifyStatus(c)));
        }
        String image = req.str("image");
        boolean passed = image != null && !image.isEmpty();
        JsonObject fields = new JsonObject();
        fields.addProperty("attempt_count", Store.intOf(c, "attempt_count", 0) + 1);
        if (passed) {
            fields.addProperty("selfie", image);
            fields.addProperty("status", 30);
            fields.addProperty("status_label", "completed");
        }
        int id = c.get("id").getAsInt();
        req.store.update("checkpoints", r -> Store.intOf(r, "id", 0) == id, fields);
        JsonObject status = identifyStatus(req.store.find("checkpoints", id));
        return passed ? Reply.ok(status) : new Reply(400, StubServer.GSON.toJson(status));
    }

    /**
     * The password login of AccountHandlers (same checks and statuses, a new session), answered in
     * ExampleService's LoginResponse shape; the account's last_active becomes now.
     */
    static Reply mobileLogin(Req req) {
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

    /** An account's profile: one's own, or any for a superuser (else 403); 404 when unknown. */
    static Reply profileById(Req req) {
        int id = req.intParam("id");
        if (id != req.userId() && !Store.bool(req.account(), "is_superuser")) {
            return Reply.error(403, "You do not have permission to perform this action.");
        }
        JsonObject account = req.store.find("accounts", id);
        return account == null ? Reply.notFound() : Reply.ok(AccountHandlers.profile(account));
    }

    /** The content types the stored contents use, each once. */
    static List<JsonObject> contentTypes(Req req) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonObject c : req.store.rows("contents")) {
            JsonObject type = c.getAsJsonObject("content_type");
            types.putIfAbsent(Store.str(type, "code"), type);
        }
        return new ArrayList<>(types.values());
    }

    /**
     * This account's certificates of one type (the app asks type 1 for internal, 2 for external;
     * stored as "internal"/"external"), filtered by search text, content type codes and provider
     * ids, paged; total is how many of that type the account has.
     */
    static Reply certificates(Req req) {
        int user = req.userId();
        String type = "2".equals(req.q("type", "1")) ? "external" : "internal";
        String search = req.q("search", "").toLowerCase();
        String types = req.q("content_type", "");
        String provider = req.q("provider", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("certificates",
                r -> Store.intOf(r, "account_id", 0) == user && type.equals(Store.str(r, "type")))) {
            if (!search.isEmpty() && !String.valueOf(Store.str(c, "title")).toLowerCase().contains(search)) continue;
            JsonObject ct = c.getAsJsonObject("content_type");
            if (!types.isEmpty() && (ct == null || !List.of(types.split(",\\s*")).contains(Store.str(ct, "code")))) continue;
            JsonObject pr = c.getAsJsonObject("provider");
            if (!provider.isEmpty() && (pr == null || !List.of(provider.split(",\\s*")).contains(Store.str(pr, "id")))) continue;
            out.add(c);
        }
        JsonObject page = StubServer.pageOf(req, out);
        int total = req.store.rows("certificates",
                r -> Store.intOf(r, "account_id", 0) == user && type.equals(Store.str(r, "type"))).size();
        page.addProperty("total", total);
        // The external list reads its rows as records (link, period, status) with its count texts:
        // a link added by URL is status 2 (the app opens the link); one added as a file is status 1
        // (the app shows it with its image, at link, to download).
        JsonArray records = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("results")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            boolean file = Store.intOf(c, "external_upload_type", 0) == 1;
            r.add("title", c.get("title"));
            r.addProperty("period", Store.str(c, "datetime_create") == null ? Store.str(c, "issue_date") : Store.str(c, "datetime_create"));
            r.addProperty("link", file ? "http://127.0.0.1:" + req.server.port + "/media/certificate/" + Store.intOf(c, "id", 0)
                    : String.valueOf(Store.str(c, "url")));
            r.addProperty("code", String.valueOf(Store.intOf(c, "id", 0)));
            r.addProperty("status", "external".equals(type) && !file ? 2 : 1);
            r.add("sort_order", c.get("id"));
            records.add(r);
        }
        page.add("records", records);
        page.addProperty("count_text", String.valueOf(out.size()));
        page.addProperty("empty_text", String.valueOf(total));
        return Reply.ok(page);
    }

    /**
     * Keeps an external certificate the account adds (a link, type 2, or a file, type 1, sent as
     * data) and answers with the stored upload (200, as the app reads it).
     */
    static Reply uploadCertificate(Req req) {
        JsonObject b = req.body();
        String name = Store.str(b, "name");
        String data = Store.str(b, "data");
        int kind = Store.intOf(b, "external_upload_type", 1);
        if (name == null || name.isEmpty() || data == null || data.isEmpty()) {
            return Reply.badRequest("name and data are required.");
        }
        if (kind != 1 && kind != 2) return Reply.badRequest("external_upload_type must be 1 or 2.");
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("type", "external");
        row.addProperty("title", name);
        row.addProperty("name", name);
        row.addProperty("content_name", Store.str(b, "content_name"));
        row.addProperty("desc", Store.str(b, "desc"));
        row.addProperty("data", data);
        row.addProperty("url", kind == 2 ? data : "");
        row.addProperty("image", "");
        row.addProperty("external_upload_type", kind);
        row.addProperty("external_upload_type_label", kind == 2 ? "link" : "file");
        row.addProperty("datetime_create", LibraryHandlers.now());
        JsonObject stored = req.store.insert("certificates", row);
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "name", "content_name", "desc", "data",
                "external_upload_type", "external_upload_type_label"}) {
            out.add(f, stored.get(f));
        }
        return Reply.ok(out);
    }
}
