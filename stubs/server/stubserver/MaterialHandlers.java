/*
 * Stand-in for the app's backend: the activity (checklist), learning-path, onboard, material
 * viewer and live endpoints of the stand-in API server. Checklist files, submissions, check-ins,
 * material progress and live messages are kept in the store per account, and every answer is
 * computed from the stored contents and this account's rows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class MaterialHandlers {

    private MaterialHandlers() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/activity-checklist-list", MaterialHandlers::checklists);
        s.on("GET", "api/activity-information", MaterialHandlers::information);
        s.on("POST", "api/activity-checklist-upload", MaterialHandlers::checklistUpload);
        s.on("DELETE", "api/activity-checklist-file-remove", MaterialHandlers::checklistFileRemove);
        s.on("DELETE", "api/activity-checklist-file-clear", MaterialHandlers::checklistFileClear);
        s.on("POST", "api/activity-checklist-submit", MaterialHandlers::checklistSubmit);
        s.on("GET", "api/activity-checklist-qrcode", MaterialHandlers::checklistQrCode);
        s.on("GET", "api/activity-checklist-inspector-list", MaterialHandlers::inspectors);
    }

    // ------------------------------------------------------------------ activities and checklists

    /** A stored activity content, or null. */
    static JsonObject activity(Req req, int id) {
        JsonObject c = req.store.find("contents", id);
        return c != null && "activity".equals(Store.str(c.getAsJsonObject("content_type"), "code")) ? c : null;
    }

    /** The stored checklist item of an activity, or null. */
    static JsonObject checklistItem(JsonObject activity, int checklistId) {
        if (activity == null || !activity.has("checklist_list")) return null;
        for (JsonElement e : activity.getAsJsonArray("checklist_list")) {
            if (Store.intOf(e.getAsJsonObject(), "id", 0) == checklistId) return e.getAsJsonObject();
        }
        return null;
    }

    /** This account's files kept for one checklist item, oldest first. */
    static List<JsonObject> files(Req req, int activityId, int checklistId) {
        int user = req.userId();
        return req.store.rows("checklist_files", f -> Store.intOf(f, "account_id", 0) == user
                && Store.intOf(f, "activity_id", 0) == activityId && Store.intOf(f, "checklist_id", 0) == checklistId);
    }

    /**
     * A checklist item as this account sees it: its inspectors, its kept files and its progress
     * (0 not started; 20 verifying once submitted; 30 passed once checked in at the QR code).
     */
    static JsonObject checklistOf(Req req, int activityId, JsonObject item) {
        int user = req.userId();
        int id = Store.intOf(item, "id", 0);
        JsonObject out = item.deepCopy();
        JsonArray inspectors = new JsonArray();
        if (item.has("inspector_id_list")) {
            for (JsonElement i : item.getAsJsonArray("inspector_id_list")) {
                JsonObject ins = req.store.find("instructors", i.getAsInt());
                if (ins != null) inspectors.add(ins);
            }
        }
        out.remove("inspector_id_list");
        out.add("inspector_list", inspectors);
        JsonArray uploads = new JsonArray();
        for (JsonObject f : files(req, activityId, id)) uploads.add(attachment(f));
        out.add("upload_list", uploads);
        JsonObject submitted = req.store.first("checklist_submissions", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "activity_id", 0) == activityId && Store.intOf(r, "checklist_id", 0) == id);
        boolean checkedIn = req.store.first("checklist_checkins", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "activity_id", 0) == activityId && Store.intOf(r, "checklist_id", 0) == id) != null;
        int status = checkedIn ? 30 : submitted != null ? 20 : 0;
        JsonObject progress = new JsonObject();
        progress.addProperty("status", status);
        progress.addProperty("status_label", status == 30 ? "completed" : status == 20 ? "verifying" : "not_start");
        JsonObject attach = new JsonObject();
        attach.addProperty("status", submitted != null ? 20 : 0);
        progress.add("attach_file", attach);
        progress.addProperty("note", submitted == null ? null : Store.str(submitted, "note"));
        progress.addProperty("user_score", status == 30 ? item.get("full_score").getAsFloat() : 0f);
        progress.addProperty("full_score", item.get("full_score").getAsString());
        out.add("progress", progress);
        return out;
    }

    static JsonObject attachment(JsonObject file) {
        JsonObject a = new JsonObject();
        a.add("id", file.get("id"));
        a.add("name", file.get("name"));
        a.add("code", file.get("code"));
        a.add("uuid", file.get("uuid"));
        a.addProperty("source", 1);
        return a;
    }

    /** The checklist of an activity with this account's progress; 404 for an unknown activity. */
    static Reply checklists(Req req) {
        int id = req.qInt("activity_id", -1);
        JsonObject activity = activity(req, id);
        if (activity == null) return Reply.notFound();
        JsonArray list = new JsonArray();
        double full = 0;
        for (JsonElement e : activity.getAsJsonArray("checklist_list")) {
            list.add(checklistOf(req, id, e.getAsJsonObject()));
            full += e.getAsJsonObject().get("full_score").getAsDouble();
        }
        JsonObject out = new JsonObject();
        out.addProperty("count_full_score", (int) full);
        out.add("checklist_list", list);
        return Reply.ok(out);
    }

    /** The information tab of an activity: its description, condition and contact. */
    static Reply information(Req req) {
        JsonObject activity = activity(req, req.qInt("activity_id", -1));
        if (activity == null) return Reply.notFound();
        JsonObject out = new JsonObject();
        out.add("desc", activity.get("desc"));
        out.add("condition", activity.get("condition"));
        out.add("contact", activity.get("contact"));
        out.add("material_list", new JsonArray());
        return Reply.ok(out);
    }

    /** The checklist item the query names, when this account is enrolled in its activity; else null. */
    static JsonObject enrolledItem(Req req) {
        int activityId = req.qInt("activity_id", -1);
        if (GenericHandlers.enrolment(req, activityId) == null) return null;
        return checklistItem(activity(req, activityId), req.qInt("checklist_id", -1));
    }

    /**
     * Keeps an evidence file (from the multipart body) for a checklist item that takes files and
     * is not yet submitted; 404 when not enrolled or no such item, 400 otherwise.
     */
    static Reply checklistUpload(Req req) {
        JsonObject item = enrolledItem(req);
        if (item == null) return Reply.notFound();
        int activityId = req.qInt("activity_id", -1);
        int checklistId = req.qInt("checklist_id", -1);
        if (!Store.bool(item, "is_attach_file")) return Reply.badRequest("checklist_not_attach_file");
        if (submitted(req, activityId, checklistId)) return Reply.badRequest("checklist_submitted");
        String text = new String(req.raw, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(text);
        if (!m.find()) return Reply.badRequest("file_required");
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("activity_id", activityId);
        row.addProperty("checklist_id", checklistId);
        row.addProperty("name", m.group(1));
        row.addProperty("size", req.raw.length);
        row.addProperty("code", "file");
        row.addProperty("uuid", req.store.newToken());
        return Reply.ok(attachment(req.store.insert("checklist_files", row)));
    }

    static boolean submitted(Req req, int activityId, int checklistId) {
        int user = req.userId();
        return req.store.first("checklist_submissions", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "activity_id", 0) == activityId && Store.intOf(r, "checklist_id", 0) == checklistId) != null;
    }

    /** Removes this account's file at the position (0-based, oldest first); 404 when there is none. */
    static Reply checklistFileRemove(Req req) {
        if (enrolledItem(req) == null) return Reply.notFound();
        List<JsonObject> files = files(req, req.qInt("activity_id", -1), req.qInt("checklist_id", -1));
        int position = req.qInt("position", -1);
        if (position < 0 || position >= files.size()) return Reply.notFound();
        int id = files.get(position).get("id").getAsInt();
        req.store.delete("checklist_files", f -> Store.intOf(f, "id", 0) == id);
        return Reply.ok(new JsonObject());
    }

    /** Removes all of this account's files of the checklist item. */
    static Reply checklistFileClear(Req req) {
        if (enrolledItem(req) == null) return Reply.notFound();
        int user = req.userId();
        int activityId = req.qInt("activity_id", -1);
        int checklistId = req.qInt("checklist_id", -1);
        req.store.delete("checklist_files", f -> Store.intOf(f, "account_id", 0) == user
                && Store.intOf(f, "activity_id", 0) == activityId && Store.intOf(f, "checklist_id", 0) == checklistId);
        return Reply.ok(new JsonObject());
    }

    /**
     * Submits a checklist item for the inspector with its note: an item that takes files needs at
     * least one kept file (else 400); answered once only (400 after).
     */
    static Reply checklistSubmit(Req req) {
        JsonObject item = enrolledItem(req);
        if (item == null) return Reply.notFound();
        int activityId = req.qInt("activity_id", -1);
        int checklistId = req.qInt("checklist_id", -1);
        if (submitted(req, activityId, checklistId)) return Reply.badRequest("checklist_submitted");
        if (Store.bool(item, "is_attach_file") && files(req, activityId, checklistId).isEmpty()) {
            return Reply.badRequest("file_required");
        }
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("activity_id", activityId);
        row.addProperty("checklist_id", checklistId);
        row.addProperty("note", req.q("note", ""));
        return Reply.ok(req.store.insert("checklist_submissions", row));
    }

    /**
     * The check-in code of a checklist item checked by check-in (this account's code for the item)
     * and whether it was scanned; 400 for an item not checked that way.
     */
    static Reply checklistQrCode(Req req) {
        JsonObject item = enrolledItem(req);
        if (item == null) return Reply.notFound();
        if (!Store.bool(item, "is_check_by_check_in")) return Reply.badRequest("checklist_not_check_in");
        int user = req.userId();
        int activityId = req.qInt("activity_id", -1);
        int checklistId = req.qInt("checklist_id", -1);
        boolean in = req.store.first("checklist_checkins", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "activity_id", 0) == activityId && Store.intOf(r, "checklist_id", 0) == checklistId) != null;
        JsonObject out = new JsonObject();
        out.addProperty("qr_code", "http://127.0.0.1:" + req.server.port + "/media/qr/activity-" + activityId
                + "-checklist-" + checklistId + "-account-" + user + ".png");
        out.addProperty("is_check_in", in);
        out.addProperty("is_check_out", false);
        return Reply.ok(out);
    }

    /** The inspectors of a checklist item. */
    static Reply inspectors(Req req) {
        JsonObject item = checklistItem(activity(req, req.qInt("activity_id", -1)), req.qInt("checklist_id", -1));
        if (item == null) return Reply.notFound();
        JsonArray out = new JsonArray();
        for (JsonElement i : item.getAsJsonArray("inspector_id_list")) {
            JsonObject ins = req.store.find("instructors", i.getAsInt());
            if (ins != null) out.add(ins);
        }
        return Reply.ok(out);
    }
}
