/*
 * Stand-in for the app's backend: the endpoints of the app's other Retrofit interfaces, served at
 * the root of api_url as they declare them: IdentificationService (photo identification at login)
 * ObsaRenApi (the e-certificates of My library: filters, list, upload) and the sample
 * ExampleService (mobile login, profile by id).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
        s.on("GET", "filter/content-type", req -> ContentHandlers.list(contentTypes(req)));
        s.on("GET", "filter/provider", req -> ContentHandlers.list(req.store.rows("providers")));
        s.on("GET", "certificate", MiscHandlers::certificates);
        s.on("POST", "certificate/upload", MiscHandlers::uploadCertificate);
        s.open("POST", "account/login/mobile", AccountHandlers::login);
        s.on("GET", "account/profile/{id}", MiscHandlers::profileById);
    }

    /**
     * This account's identification progress: its stored checkpoint, made on first use with
     * status 10 (photos wanted) when identification asks for any photo, else 30 (done).
     */
    static JsonObject progress(Req req) {
        int user = req.userId();
        JsonObject c = req.store.first("checkpoints", r -> Store.intOf(r, "account_id", 0) == user);
        if (c != null) return c;
        JsonObject rules = req.store.object("identification");
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        boolean wanted = false;
        for (String[] p : PHOTOS) {
            row.addProperty(p[0], Store.bool(rules, p[0]));
            row.add(p[1], com.google.gson.JsonNull.INSTANCE);
            wanted |= Store.bool(rules, p[0]);
        }
        row.addProperty("status", wanted ? 10 : 30);
        return req.store.insert("checkpoints", row);
    }

    /**
     * Keeps the photos sent for the account's own progress row; the status becomes 30 once every
     * photo the rules ask for is there. 404 for another account's row, 400 without any photo.
     */
    static Reply uploadPhotos(Req req) {
        int id = req.intParam("id");
        int user = req.userId();
        JsonObject mine = progress(req);
        if (mine.get("id").getAsInt() != id) return Reply.notFound();
        JsonObject fields = new JsonObject();
        for (String[] p : PHOTOS) {
            String photo = req.str(p[1]);
            if (photo != null && !photo.isEmpty()) fields.addProperty(p[1], photo);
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
        req.store.update("checkpoints", r -> Store.intOf(r, "id", 0) == id, status);
        return Reply.ok(req.store.find("checkpoints", id));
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
        java.util.Map<String, JsonObject> types = new java.util.LinkedHashMap<>();
        for (JsonObject c : req.store.rows("contents")) {
            JsonObject type = c.getAsJsonObject("content_type");
            types.putIfAbsent(Store.str(type, "code"), type);
        }
        return new ArrayList<>(types.values());
    }

    /**
     * This account's certificates of one type ("internal" or "external"), filtered by search
     * text, content type codes and provider ids, paged.
     */
    static Reply certificates(Req req) {
        int user = req.userId();
        String type = req.q("type", "internal");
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
        return StubServer.page(req, out);
    }

    /**
     * Keeps an external certificate the account adds (a link, type 1, or a file, type 2, sent as
     * data) and answers with the stored upload.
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
        row.addProperty("url", kind == 1 ? data : "");
        row.addProperty("image", "");
        row.addProperty("external_upload_type", kind);
        row.addProperty("external_upload_type_label", kind == 1 ? "link" : "file");
        JsonObject stored = req.store.insert("certificates", row);
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "name", "content_name", "desc", "data",
                "external_upload_type", "external_upload_type_label"}) {
            out.add(f, stored.get(f));
        }
        return Reply.created(out);
    }
}
