/*
 * Stand-in for the app's backend: the activity (checklist), learning-path, onboard, material
 * viewer and live endpoints of the stand-in API server. Checklist files, submissions, check-ins,
 * material progress and live messages and reactions are kept in the store per account, and every
 * answer is computed from the stored contents and this account's rows.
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
        s.on("GET", "api/learning-path-section", MaterialHandlers::pathSections);
        s.on("GET", "api/learning-path-schedule-section", MaterialHandlers::pathSections);
        s.on("GET", "api/onboard-detail", MaterialHandlers::onboardDetail);
        s.on("GET", "api/course-section-list", MaterialHandlers::courseSections);
        s.on("GET", "api/course-slot-detail", req -> slotDetail(req, "course_sections", req.qInt("course_id", -1)));
        s.on("GET", "api/classes-slot-list", MaterialHandlers::classSlots);
        s.on("GET", "api/classes-slot-detail", req -> slotDetail(req, "class_slots", req.qInt("course_id", -1)));
        s.on("POST", "api/course-slot-stamp", MaterialHandlers::courseSlotStamp);
        s.on("GET", "api/course-slot-detail-identify", MaterialHandlers::slotIdentify);
        s.on("GET", "api/course-identify-status", MaterialHandlers::courseIdentifyStatus);
        s.on("POST", "api/course-identification-send-otp", MaterialHandlers::sendCourseOtp);
        s.on("POST", "api/check-point-validate-otp", MaterialHandlers::validateCourseOtp);
        s.on("GET", "api/course-slot-detail2", req -> slotDetail2(req, "course_sections", req.qInt("course_id", -1)));
        s.on("GET", "api/classes-slot-detail2", req -> slotDetail2(req, "class_slots", req.qInt("class_id", -1)));
        // Media is open: the players and image loaders that fetch it send no session.
        s.open("GET", "media/material/{file}", MaterialHandlers::materialFile);
        s.open("GET", "media/qr/{file}", MaterialHandlers::qrImage);
        s.on("GET", "course/{id}/playlist/{slot}", MaterialHandlers::scormPage);
        s.on("POST", "api/article-slot-stamp", MaterialHandlers::articleStamp);
        s.on("POST", "api/flash-card-slide-stamp", MaterialHandlers::flashCardStamp);
        s.on("GET", "api/onboard-section-activity-checklist-list", MaterialHandlers::onboardChecklists);
        s.on("GET", "api/live-conflict-validation", req -> conflicts(req, req.qInt("live_id", -1)));
        s.on("GET", "api/learning-path-schedule-conflict-validation", req -> conflicts(req, req.qInt("id", -1)));
        s.on("POST", "api/join-live", MaterialHandlers::joinLive);
        s.on("GET", "api/classes-session-messenger-chunk", MaterialHandlers::sessionMessages);
        s.on("POST", "api/classes-session-live-reaction", MaterialHandlers::sessionReaction);
        s.on("POST", "api/learning-path-enroll", MaterialHandlers::pathEnroll);
        s.on("GET", "api/activity-detail", MaterialHandlers::activityDetail);
        // An activity a learning path's section opens (online paths and scheduled ones alike).
        for (String p : new String[] {"api/learning-path-section-", "api/learning-path-schedule-section-"}) {
            s.on("GET", p + "activity-detail", req -> ContentHandlers.inPath(req, "learning_path_id", "section_id", "activity_id", MaterialHandlers::activityDetail));
            s.on("GET", p + "activity-checklist-list", req -> ContentHandlers.inPath(req, "learning_path_id", "section_id", "activity_id", MaterialHandlers::checklists));
            // A learning material there: i_id names the path, ctct_code its section and lfm_id the material (a flash card's: state, lfm_id and i_id).
            for (String[] m : new String[][] {{"video", "video.video"}, {"external-video", "video.video"}, {"audio", "audio.audio"}, {"document", "material.pdf"}}) {
                s.on("GET", p + m[0] + "-detail", req -> ContentHandlers.inPath(req, "i_id", "ctct_code", "lfm_id", r -> LibraryHandlers.materialDetail(r, "lfm_id", m[1])));
            }
            s.on("GET", p + "flash-card-detail", req -> ContentHandlers.inPath(req, "state", "lfm_id", "i_id",
                    r -> LibraryHandlers.materialDetail(r, "i_id", "flashcard.flashcard")));
        }
    }

    /**
     * Enrols this account in a learning path when its enrol condition holds: every content the
     * path depends on (dependency_id_list) completed, else 403; then as any enrolment.
     */
    static Reply pathEnroll(Req req) {
        JsonObject path = req.store.find("contents", req.qInt("id", -1));
        if (path == null) return Reply.notFound();
        if (path.has("dependency_id_list")) {
            for (JsonElement d : path.getAsJsonArray("dependency_id_list")) {
                JsonObject e = GenericHandlers.enrolment(req, d.getAsInt());
                if (e == null || !"completed".equals(Store.str(e, "status_label"))) {
                    return Reply.error(403, "enroll_condition_not_met");
                }
            }
        }
        return GenericHandlers.enroll(req, "learning-path-enroll");
    }

    /** An activity as this account sees it, its progress counting the checklist items it passed. */
    static Reply activityDetail(Req req) {
        int id = req.qInt("activity_id", -1);
        JsonObject a = activity(req, id);
        if (a == null) return Reply.notFound();
        a.add("review", ContentHandlers.reviewScore(req, id));
        a = ContentHandlers.withTransaction(req, a);
        JsonElement t = a.get("transaction");
        if (t != null && t.isJsonObject()) {
            int items = 0;
            int passed = 0;
            for (JsonElement e : a.getAsJsonArray("checklist_list")) {
                items++;
                JsonObject p = checklistOf(req, id, e.getAsJsonObject()).getAsJsonObject("progress");
                if (Store.intOf(p, "status", 0) == 30) passed++;
            }
            JsonObject progress = t.getAsJsonObject().getAsJsonObject("progress");
            progress.addProperty("count_checklist", items);
            progress.addProperty("count_checklist_complete", passed);
        }
        a.remove("checklist_list");
        return Reply.ok(a);
    }

    // ------------------------------------------------------------------ live and schedule conflicts

    /** The classes held in a content: itself for a class, those in the sections of a path. */
    static List<Integer> classesOf(Req req, JsonObject c) {
        List<Integer> out = new ArrayList<>();
        String type = Store.str(c.getAsJsonObject("content_type"), "code");
        if ("event.event".equals(type)) out.add(c.get("id").getAsInt());
        if (c.has("section_list")) {
            for (JsonElement sec : c.getAsJsonArray("section_list")) {
                for (JsonElement id : sec.getAsJsonObject().getAsJsonArray("content_id_list")) {
                    JsonObject x = req.store.find("contents", id.getAsInt());
                    if (x != null && "event.event".equals(Store.str(x.getAsJsonObject("content_type"), "code"))) out.add(id.getAsInt());
                }
            }
        }
        return out;
    }

    /**
     * The sessions this account reserved in other classes that overlap the content's time (a
     * live's own period, the sessions of the classes a path holds): the content, the clashing
     * classes (results) and whether they can be cancelled; 404 for an unknown content.
     */
    static Reply conflicts(Req req, int id) {
        JsonObject c = req.store.find("contents", id);
        if (c == null) return Reply.notFound();
        int user = req.userId();
        List<Integer> held = classesOf(req, c);
        List<JsonObject> times = new ArrayList<>();
        if ("live.live".equals(Store.str(c.getAsJsonObject("content_type"), "code"))) times.add(c);
        for (int cls : held) times.addAll(req.store.rows("sessions", r -> Store.intOf(r, "class_id", 0) == cls));
        JsonArray results = new JsonArray();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (JsonObject r : req.store.rows("reservations", x -> Store.intOf(x, "account_id", 0) == user
                && !held.contains(Store.intOf(x, "class_id", 0)))) {
            JsonObject other = req.store.find("sessions", Store.intOf(r, "session_id", 0));
            if (other == null || times.stream().noneMatch(t -> LearningHandlers.overlap(t, other))) continue;
            int otherClass = Store.intOf(other, "class_id", 0);
            if (!seen.add(otherClass)) continue;
            JsonObject content = LearningHandlers.conflictOf(req, req.store.find("contents", otherClass));
            content.add("datetime_start", other.get("datetime_start"));
            content.add("datetime_end", other.get("datetime_end"));
            results.add(content);
        }
        JsonObject out = new JsonObject();
        out.add("content", LearningHandlers.conflictOf(req, c));
        out.add("results", results);
        out.addProperty("total", results.size());
        out.addProperty("is_override", false);
        out.addProperty("is_cancelable", true);
        return Reply.ok(out);
    }

    /**
     * Joins a live this account is enrolled in (kept with the time; 404 otherwise) and answers its
     * earlier poll answers there.
     */
    static Reply joinLive(Req req) {
        int live = req.qInt("lesson_id", -1);
        if (GenericHandlers.enrolment(req, live) == null) return Reply.notFound();
        int user = req.userId();
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        row.addProperty("live_id", live);
        row.addProperty("datetime_create", LibraryHandlers.now());
        req.store.insert("live_joins", row);
        JsonArray out = new JsonArray();
        for (JsonObject a : req.store.rows("live_answers", r -> Store.intOf(r, "live_id", 0) == live
                && Store.intOf(r, "account_id", 0) == user)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("id", a.get("id").getAsString());
            answer.add("value", a.get("value"));
            answer.addProperty("question_id", a.get("question_id").getAsString());
            answer.add("choice_id", a.get("choice_id"));
            answer.add("datetime_create", a.get("datetime_create"));
            out.add(answer);
        }
        return Reply.ok(out);
    }

    /** The class session with a live, of a class this account is enrolled in; else null. */
    static JsonObject liveSession(Req req, int sessionId) {
        JsonObject s = req.store.find("sessions", sessionId);
        if (s == null || !s.has("live") || GenericHandlers.enrolment(req, Store.intOf(s, "class_id", 0)) == null) return null;
        return s;
    }

    /**
     * A comment this account writes on a class session's live (chat_url is the session): kept
     * with its sender; 404 for a session without a live or of a class it is not enrolled in, 400
     * without text.
     */
    static Reply sessionComment(Req req) {
        JsonObject s = liveSession(req, req.qInt("chat_url", -1));
        if (s == null) return Reply.notFound();
        String text = req.str("content");
        if (text == null || text.trim().isEmpty()) return Reply.badRequest("content is required.");
        JsonObject me = req.account();
        JsonObject account = new JsonObject();
        for (String f : new String[]{"id", "first_name", "last_name", "image"}) account.add(f, me.get(f));
        JsonObject row = new JsonObject();
        row.add("session_id", s.get("id"));
        row.addProperty("message", text);
        row.addProperty("type", Store.intOf(req.body(), "type", 0));
        row.addProperty("is_delete", false);
        row.addProperty("datetime_create", LibraryHandlers.now());
        row.add("account", account);
        return Reply.ok(req.store.insert("session_messages", row));
    }

    /**
     * A reaction ("love") this account sends to a class session's live: kept with its sender, so the
     * session's live then counts it and says this account reacted; 404 as for a comment.
     */
    static Reply sessionReaction(Req req) {
        JsonObject s = liveSession(req, req.qInt("session_id", -1));
        if (s == null || Store.intOf(s, "class_id", 0) != req.qInt("class_id", -1)) return Reply.notFound();
        JsonObject row = new JsonObject();
        row.add("session_id", s.get("id"));
        row.addProperty("account_id", req.userId());
        row.addProperty("reaction", req.q("reaction", "love"));
        return Reply.ok(req.store.insert("session_reactions", row));
    }

    /** The comments on a class session's live after the given id (max_allow_server_count), oldest first. */
    static Reply sessionMessages(Req req) {
        JsonObject s = liveSession(req, req.qInt("session_id", -1));
        if (s == null || Store.intOf(s, "class_id", 0) != req.qInt("class_id", -1)) return Reply.notFound();
        int after = req.qInt("max_allow_server_count", 0);
        int session = s.get("id").getAsInt();
        return ContentHandlers.list(req.store.rows("session_messages", r -> Store.intOf(r, "session_id", 0) == session
                && Store.intOf(r, "id", 0) > after));
    }

    // ------------------------------------------------------------------ type codes and progress

    /**
     * This account's progress in a content as a slot shows it: 30 completed, 20 in progress, 0
     * not started (percent from its enrolment).
     */
    static JsonObject contentProgress(Req req, int contentId) {
        JsonObject e = GenericHandlers.enrolment(req, contentId);
        JsonObject p = new JsonObject();
        String label = e == null ? "not_start" : Store.str(e, "status_label");
        int status = "completed".equals(label) ? 30 : "in_progress".equals(label) ? 20 : 0;
        p.addProperty("status", status);
        p.addProperty("status_label", status == 0 ? "not_start" : label);
        p.addProperty("percent", e == null ? 0.0 : e.get("percent").getAsDouble());
        return p;
    }

    /** A section of a learning path or onboard (its content_id_list) as a material with one slot a content. */
    static JsonObject pathSection(Req req, JsonObject section, int number) {
        JsonObject m = new JsonObject();
        m.add("id", section.get("id"));
        m.add("name", section.get("name"));
        // Its stored number (else its place), which its list shows as the section's sort.
        int n = Store.intOf(section, "number", number);
        m.addProperty("number", n);
        m.addProperty("sort", Store.intOf(section, "sort", n));
        m.addProperty("desc", "");
        JsonArray slots = new JsonArray();
        for (JsonElement id : section.getAsJsonArray("content_id_list")) {
            JsonObject slot = pathSlot(req, section, id.getAsInt());
            if (slot != null) slots.add(slot);
        }
        m.add("slot_list", slots);
        return m;
    }

    /**
     * A content of a path section as its slot, with this account's progress, and the slots it
     * depends on: the contents the section's dependency_id_list names under its id.
     */
    static JsonObject pathSlot(Req req, JsonObject section, int id) {
        JsonObject c = req.store.find("contents", id);
        if (c == null) return null;
        JsonObject content = new JsonObject();
        for (String f : new String[]{"id", "name", "code", "image"}) content.add(f, c.get(f));
        content.add("content_type", c.get("content_type"));
        content.add("progress", contentProgress(req, id));
        JsonObject slot = new JsonObject();
        slot.add("id", c.get("id"));
        slot.add("name", c.get("name"));
        slot.add("content", content);
        slot.add("progress", content.get("progress"));
        slot.addProperty("is_preview", false);
        slot.addProperty("is_required", true);
        slot.addProperty("is_new", false);
        JsonArray dependencies = new JsonArray();
        JsonObject named = section.has("dependency_id_list") ? section.getAsJsonObject("dependency_id_list") : new JsonObject();
        for (JsonElement d : named.has(String.valueOf(id)) ? named.getAsJsonArray(String.valueOf(id)) : new JsonArray()) {
            JsonObject dependency = pathSlot(req, section, d.getAsInt());
            if (dependency != null) dependencies.add(dependency);
        }
        slot.add("dependency_list", dependencies);
        return slot;
    }

    static JsonArray pathSections(Req req, JsonObject path) {
        JsonArray out = new JsonArray();
        int n = 0;
        if (path.has("section_list")) {
            for (JsonElement e : path.getAsJsonArray("section_list")) out.add(pathSection(req, e.getAsJsonObject(), ++n));
        }
        return out;
    }

    /** The sections of a learning path with their slots (its contents and this account's progress in each). */
    static Reply pathSections(Req req) {
        JsonObject path = req.store.find("contents", req.qInt("id", -1));
        if (path == null || !"learning_path.learningpath".equals(Store.str(path.getAsJsonObject("content_type"), "code"))) {
            return Reply.notFound();
        }
        return Reply.ok(pathSections(req, path));
    }

    /** An onboard programme with its sections as materials with slots, and how many contents of each type it holds. */
    static Reply onboardDetail(Req req) {
        JsonObject o = req.store.find("contents", req.qInt("onboard_id", -1));
        if (o == null || !"onboard.onboard".equals(Store.str(o.getAsJsonObject("content_type"), "code"))) return Reply.notFound();
        o = ContentHandlers.withTransaction(req, o);
        JsonArray sections = pathSections(req, o);
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement m : sections) {
            for (JsonElement slot : m.getAsJsonObject().getAsJsonArray("slot_list")) {
                String code = Store.str(slot.getAsJsonObject().getAsJsonObject("content").getAsJsonObject("content_type"), "code");
                counts.merge(code, 1, Integer::sum);
            }
        }
        JsonArray countList = new JsonArray();
        for (java.util.Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("code", c.getKey());
            row.addProperty("count", c.getValue());
            countList.add(row);
        }
        o.add("section_list", sections);
        o.add("content_count_list", countList);
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ material slots

    /**
     * The material of a slot (material_id, or its content's id, in the materials; else the
     * slot's own content) with this account's progress in that slot.
     */
    static JsonObject slotContent(Req req, String table, int parentId, JsonObject slot) {
        JsonObject inline = slot.has("content") && slot.get("content").isJsonObject() ? slot.getAsJsonObject("content") : null;
        int id = slot.has("material_id") ? Store.intOf(slot, "material_id", 0) : inline == null ? 0 : Store.intOf(inline, "id", 0);
        JsonObject material = req.store.find("materials", id);
        if (material == null) material = inline;
        if (material == null) return null;
        JsonObject content = material.deepCopy();
        content.add("progress", slotProgress(req, table, parentId, slot.get("id").getAsInt(), material));
        return content;
    }

    /** This account's progress in one slot of a course or class: duration watched, percent, 30 once completed. */
    static JsonObject slotProgress(Req req, String table, int parentId, int slotId, JsonObject material) {
        int user = req.userId();
        JsonObject row = req.store.first("slot_progress", r -> Store.intOf(r, "account_id", 0) == user
                && table.equals(Store.str(r, "table")) && Store.intOf(r, "parent_id", 0) == parentId
                && Store.intOf(r, "slot_id", 0) == slotId);
        JsonObject p = new JsonObject();
        int status = row == null ? 0 : Store.intOf(row, "status", 0);
        p.addProperty("status", status);
        p.addProperty("status_label", status == 30 ? "completed" : status == 20 ? "in_progress" : "not_start");
        p.addProperty("percent", row == null ? 0.0 : row.get("percent").getAsDouble());
        p.addProperty("duration_resume", row == null ? 0 : Store.intOf(row, "duration", 0));
        p.addProperty("duration", row == null ? 0 : Store.intOf(row, "duration", 0));
        p.addProperty("duration_max", row == null ? 0 : Store.intOf(row, "duration_max", 0));
        p.addProperty("current_page", row == null ? 0 : Store.intOf(row, "current_page", 0));
        return p;
    }

    /** A slot of a course section or class as the app reads it: its material as content and this account's progress. */
    static JsonObject slotOf(Req req, String table, int parentId, JsonObject slot) {
        JsonObject content = slotContent(req, table, parentId, slot);
        if (content == null) return null;
        JsonObject out = new JsonObject();
        out.add("id", slot.get("id"));
        out.add("name", slot.has("name") ? slot.get("name") : content.get("name"));
        out.add("content", content);
        out.add("progress", content.get("progress"));
        out.addProperty("is_preview", Store.bool(slot, "is_preview"));
        out.addProperty("is_required", true);
        out.addProperty("is_new", false);
        out.addProperty("is_identification", false);
        // The slots it depends on, as stored on it, each with this account's progress.
        JsonArray dependencies = new JsonArray();
        for (JsonElement d : slot.has("dependency_list") ? slot.getAsJsonArray("dependency_list") : new JsonArray()) {
            JsonObject dependency = slotOf(req, table, parentId, d.getAsJsonObject());
            if (dependency != null) dependencies.add(dependency);
        }
        out.add("dependency_list", dependencies);
        return out;
    }

    /** The sections of a course (its section_list), each with its slots; 404 for an unknown course. */
    static Reply courseSections(Req req) {
        int course = req.qInt("course_id", -1);
        JsonObject c = req.store.find("contents", course);
        if (c == null) return Reply.notFound();
        JsonArray out = new JsonArray();
        for (JsonElement e0 : c.has("section_list") ? c.getAsJsonArray("section_list") : new JsonArray()) {
            JsonObject sec = e0.getAsJsonObject();
            JsonObject m = new JsonObject();
            for (String f : new String[]{"id", "name", "number"}) m.add(f, sec.get(f));
            if (sec.has("identification")) m.add("identification", identifyStatus(req, sec.getAsJsonObject("identification")));
            JsonArray slots = new JsonArray();
            int duration = 0;
            for (JsonElement e : sec.getAsJsonArray("slot_list")) {
                JsonObject slot = slotOf(req, "course_sections", course, e.getAsJsonObject());
                if (slot == null) continue;
                duration += Store.intOf(slot.getAsJsonObject("content"), "duration", 0);
                slots.add(slot);
            }
            m.addProperty("duration", duration);
            m.add("slot_list", slots);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** The stored slots of a course (those of its section_list) or of a class. */
    static List<JsonObject> slotRows(Req req, String table, int parentId) {
        List<JsonObject> out = new ArrayList<>();
        if ("class_slots".equals(table)) {
            out.addAll(req.store.rows("class_slots", r -> Store.intOf(r, "class_id", 0) == parentId));
        } else {
            JsonObject c = req.store.find("contents", parentId);
            if (c != null && c.has("section_list")) {
                for (JsonElement sec : c.getAsJsonArray("section_list")) {
                    for (JsonElement e : sec.getAsJsonObject().getAsJsonArray("slot_list")) out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /**
     * One slot's material with this account's progress, and the slot that comes next in the
     * course or class (slot_id -1 at the end); 404 when the course or class has no such slot.
     */
    static Reply slotDetail(Req req, String table, int parentId) {
        int slotId = req.qInt("slot_id", -1);
        List<JsonObject> rows = slotRows(req, table, parentId);
        for (int i = 0; i < rows.size(); i++) {
            if (Store.intOf(rows.get(i), "id", 0) != slotId) continue;
            JsonObject content = slotContent(req, table, parentId, rows.get(i));
            if (content == null) return Reply.notFound();
            JsonObject next = new JsonObject();
            next.addProperty("slot_id", i + 1 < rows.size() ? Store.intOf(rows.get(i + 1), "id", -1) : -1);
            next.add("section_id", JsonNull.INSTANCE);
            content.add("next", next);
            return Reply.ok(content);
        }
        return Reply.notFound();
    }

    /** A slot's material as a learning material (the document viewer reads it so), with this account's progress. */
    static Reply slotDetail2(Req req, String table, int parentId) {
        int slotId = req.qInt("slot_id", -1);
        for (JsonObject row : slotRows(req, table, parentId)) {
            if (Store.intOf(row, "id", 0) != slotId) continue;
            JsonObject m = slotContent(req, table, parentId, row);
            if (m == null) break;
            m.add("name_content", m.get("name"));
            m.addProperty("capacity", 0);
            m.addProperty("enrollment_required", false);
            m.addProperty("is_added_playlist", false);
            m.addProperty("is_requested", false);
            m.addProperty("is_recommended", false);
            m.addProperty("is_allow_download", true);
            return Reply.ok(m);
        }
        return Reply.notFound();
    }

    /**
     * A material's file, made from the stored material: a PDF of its pages for a document, a
     * page for a SCORM module; 404 for others (the stand-in has no audio or video streams).
     */
    static Reply materialFile(Req req) {
        String file = req.params.get("file");
        JsonObject m = req.store.first("materials", r -> String.valueOf(Store.str(r, "url")).endsWith("/media/material/" + file));
        if (m == null) return Reply.notFound();
        String code = Store.str(m.getAsJsonObject("content_type"), "code");
        if ("material.pdf".equals(code)) return Reply.bytes("application/pdf", pdf(Store.str(m, "name"), Math.max(1, Store.intOf(m, "page", 1))));
        if ("scorm.scorm".equals(code)) {
            String html = "<html><head><title>" + Store.str(m, "name") + "</title></head><body><h1>" + Store.str(m, "name")
                    + "</h1></body></html>";
            return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return Reply.notFound();
    }

    /**
     * A check-in QR image (media/qr/…png, as api/activity-checklist-qrcode names it): the code of
     * an enrolled account's checklist item that is checked by check-in, drawn as a QR code.
     */
    static Reply qrImage(Req req) {
        Matcher m = Pattern.compile("activity-(\\d+)-checklist-(\\d+)-account-(\\d+)\\.png").matcher(req.params.get("file"));
        if (!m.matches()) return Reply.notFound();
        int activityId = Integer.parseInt(m.group(1));
        int checklistId = Integer.parseInt(m.group(2));
        int account = Integer.parseInt(m.group(3));
        JsonObject item = checklistItem(activity(req, activityId), checklistId);
        if (item == null || !Store.bool(item, "is_check_by_check_in") || req.store.first("enrolments",
                e -> Store.intOf(e, "account_id", 0) == account && Store.intOf(e, "content_id", 0) == activityId) == null) {
            return Reply.notFound();
        }
        try {
            com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter().encode(
                    req.params.get("file").replace(".png", ""), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            return Reply.bytes("image/png", png(img));
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            return Reply.error(500, e.toString());
        }
    }

    static byte[] png(java.awt.image.BufferedImage img) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * The SCORM page of a course slot (course/{id}/playlist/{slot}/, as the SCORM screen opens it
     * from api_url): the slot's module for an account enrolled in the course; opening it stamps the
     * slot as any material's first stamp does. 404 when the course has no such SCORM slot.
     */
    static Reply scormPage(Req req) {
        int course = req.intParam("id");
        int slotId = req.intParam("slot");
        if (GenericHandlers.enrolment(req, course) == null) return Reply.notFound();
        for (JsonObject row : slotRows(req, "course_sections", course)) {
            if (Store.intOf(row, "id", 0) != slotId) continue;
            JsonObject m = slotContent(req, "course_sections", course, row);
            if (m == null || !"scorm.scorm".equals(Store.str(m.getAsJsonObject("content_type"), "code"))) break;
            req.query.put("course_id", String.valueOf(course));
            req.query.put("slot_id", String.valueOf(slotId));
            courseSlotStamp(req);
            String html = "<html><head><title>" + Store.str(m, "name") + "</title></head><body><h1>" + Store.str(m, "name")
                    + "</h1><iframe src=\"" + Store.str(m, "url") + "\" width=\"100%\" height=\"90%\"></iframe></body></html>";
            return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return Reply.notFound();
    }

    /**
     * A progress stamp on an article this account is enrolled in: read, it is completed (an
     * untimed material is, at its first stamp). The article is the one article_id names. One read
     * outside a course or path (path_id and course_id 0) by an account not enrolled in it (its
     * creator's preview) is kept as the article's own progress for this account. 404 when it names
     * no article.
     */
    static Reply articleStamp(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("article_id", -1));
        if (c == null || !"material.article".equals(Store.str(c.getAsJsonObject("content_type"), "code"))) return Reply.notFound();
        int id = c.get("id").getAsInt();
        if (GenericHandlers.enrolment(req, id) == null && req.qInt("path_id", 0) == 0 && req.qInt("course_id", 0) == 0) {
            int user = req.userId();
            JsonObject row = new JsonObject();
            row.addProperty("account_id", user);
            row.addProperty("content_id", id);
            row.addProperty("status", 30);
            row.addProperty("status_label", "completed");
            row.addProperty("percent", 100.0);
            row.addProperty("current_page", req.qInt("current_page", 0));
            row.addProperty("datetime_update", LibraryHandlers.now());
            java.util.function.Predicate<JsonObject> mine = r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "content_id", 0) == id;
            if (req.store.update("material_progress", mine, row) == 0) req.store.insert("material_progress", row);
            return Reply.ok(ownProgress(req, id));
        }
        return materialStamp(req, id, 100.0, req.qInt("current_page", 0));
    }

    /** This account's own progress in a material it is not enrolled in (a read kept by its stamp), or null. */
    static JsonObject ownProgress(Req req, int id) {
        int user = req.userId();
        return req.store.first("material_progress", r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "content_id", 0) == id);
    }

    /**
     * A progress stamp on a flash card (id) this account is enrolled in: the card it shows
     * (current_page) of all its cards makes its percent, completed at the last card or when the
     * stamp says so (is_completed=1). 404 when not enrolled.
     */
    static Reply flashCardStamp(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("id", -1));
        if (c == null || !"flashcard.flashcard".equals(Store.str(c.getAsJsonObject("content_type"), "code"))) return Reply.notFound();
        int cards = Math.max(1, c.has("card_list") ? c.getAsJsonArray("card_list").size() : 1);
        int page = Math.min(cards, req.qInt("current_page", 0));
        double percent = req.qInt("is_completed", 0) == 1 ? 100.0 : 100.0 * page / cards;
        return materialStamp(req, c.get("id").getAsInt(), percent, page);
    }

    /** Keeps a material's progress in this account's enrolment at its highest (percent and page); 404 when not enrolled. */
    static Reply materialStamp(Req req, int id, double percent, int page) {
        JsonObject e = GenericHandlers.enrolment(req, id);
        if (e == null) return Reply.notFound();
        double kept = Math.min(100.0, Math.max(percent, e.get("percent").getAsDouble()));
        JsonObject fields = new JsonObject();
        fields.addProperty("percent", kept);
        fields.addProperty("current_page", Math.max(page, Store.intOf(e, "current_page", 0)));
        fields.addProperty("status", kept >= 100 ? 30 : 21);
        fields.addProperty("status_label", kept >= 100 ? "completed" : "in_progress");
        if (kept >= 100 && Store.intOf(e, "status", 0) != 30) fields.addProperty("datetime_end", LibraryHandlers.now());
        req.store.update("enrolments", r -> Store.intOf(r, "id", 0) == e.get("id").getAsInt(), fields);
        return Reply.ok(req.store.find("enrolments", e.get("id").getAsInt()));
    }

    /** A plain PDF with one page per page number, each showing the title and the page number. */
    static byte[] pdf(String title, int pages) {
        return pdf(title, pages, new ArrayList<>());
    }

    /** A plain PDF as above, whose first page also lists the given lines under the title. */
    static byte[] pdf(String title, int pages, List<String> lines) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + " - page " + (i + 1) + ") Tj");
            if (i == 0) for (String line : lines) text.append(" /F1 11 Tf 0 -22 Td (").append(line.replaceAll("[()\\\\]", "")).append(") Tj");
            text.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The slots of a class, all in its one "all sessions" group, with the count of each material type. */
    static Reply classSlots(Req req) {
        int cls = req.qInt("class_id", -1);
        if (req.store.find("contents", cls) == null) return Reply.notFound();
        JsonArray slots = new JsonArray();
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject row : slotRows(req, "class_slots", cls)) {
            JsonObject slot = slotOf(req, "class_slots", cls, row);
            if (slot == null) continue;
            slots.add(slot);
            counts.merge(Store.str(slot.getAsJsonObject("content").getAsJsonObject("content_type"), "code"), 1, Integer::sum);
        }
        JsonObject all = new JsonObject();
        all.addProperty("id", cls);
        all.addProperty("name", "all_sessions");
        JsonObject allType = new JsonObject();
        allType.addProperty("code", "event.eventallsession");
        all.add("content_type", allType);
        all.add("slot_list", slots);
        JsonArray sessionAll = new JsonArray();
        if (slots.size() > 0) sessionAll.add(all);
        JsonObject data = new JsonObject();
        data.add("session_all", sessionAll);
        data.add("session_list", new JsonArray());
        JsonArray countList = new JsonArray();
        for (java.util.Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("code", c.getKey());
            row.addProperty("count", c.getValue());
            countList.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("material_data2", data);
        out.add("material_count_list", countList);
        return Reply.ok(out);
    }

    /**
     * A progress stamp on a course slot (enrolled accounts only, else 404): the watched duration
     * (seconds) and page are kept at their highest; a timed material is completed once watched to
     * its duration, another at its first stamp. The course's enrolment then counts its completed
     * slots (percent, completed when all are).
     */
    static Reply courseSlotStamp(Req req) {
        int course = req.qInt("course_id", -1);
        int slotId = req.qInt("slot_id", -1);
        JsonObject e = GenericHandlers.enrolment(req, course);
        if (e == null) return Reply.notFound();
        JsonObject slot = null;
        for (JsonObject r : slotRows(req, "course_sections", course)) if (Store.intOf(r, "id", 0) == slotId) slot = r;
        if (slot == null) return Reply.notFound();
        JsonObject material = slotContent(req, "course_sections", course, slot);
        keepStamp(req, "course_sections", course, slotId, material);
        List<JsonObject> rows = slotRows(req, "course_sections", course);
        int done = 0;
        for (JsonObject r : rows) {
            if (Store.intOf(slotProgress(req, "course_sections", course, Store.intOf(r, "id", 0), null), "status", 0) == 30) done++;
        }
        double percent = rows.isEmpty() ? 0 : 100.0 * done / rows.size();
        JsonObject fields = new JsonObject();
        fields.addProperty("percent", percent);
        fields.addProperty("count_material", rows.size());
        fields.addProperty("count_material_complete", done);
        fields.addProperty("status_label", done == rows.size() ? "completed" : "in_progress");
        fields.addProperty("status", done == rows.size() ? 30 : 21);
        int id = e.get("id").getAsInt();
        req.store.update("enrolments", r -> Store.intOf(r, "id", 0) == id, fields);
        return Reply.ok(slotProgress(req, "course_sections", course, slotId, material));
    }

    /** Keeps this account's stamp on a slot: the highest duration and page, completed when due. */
    static void keepStamp(Req req, String table, int parentId, int slotId, JsonObject material) {
        int user = req.userId();
        int duration = req.qInt("duration", 0);
        int page = req.qInt("current_page", 0);
        JsonObject old = req.store.first("slot_progress", r -> Store.intOf(r, "account_id", 0) == user
                && table.equals(Store.str(r, "table")) && Store.intOf(r, "parent_id", 0) == parentId
                && Store.intOf(r, "slot_id", 0) == slotId);
        int kept = Math.max(duration, old == null ? 0 : Store.intOf(old, "duration", 0));
        int length = material == null ? 0 : Store.intOf(material, "duration", 0);
        boolean complete = length <= 0 || kept >= length;
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        row.addProperty("table", table);
        row.addProperty("parent_id", parentId);
        row.addProperty("slot_id", slotId);
        row.addProperty("duration", kept);
        row.addProperty("duration_max", Math.max(req.qInt("duration_max", 0), old == null ? 0 : Store.intOf(old, "duration_max", 0)));
        row.addProperty("current_page", Math.max(page, old == null ? 0 : Store.intOf(old, "current_page", 0)));
        row.addProperty("percent", length <= 0 ? 100.0 : Math.min(100.0, 100.0 * kept / length));
        row.addProperty("status", complete ? 30 : 20);
        if (old == null) req.store.insert("slot_progress", row);
        else req.store.update("slot_progress", r -> Store.intOf(r, "id", 0) == old.get("id").getAsInt(), row);
    }

    /**
     * A slot of a course (section_id names the course, as the app's identification presenter
     * calls it) with this account's identification status for the slot, null when the slot asks
     * for none; 404 when the course has no such slot.
     */
    static Reply slotIdentify(Req req) {
        int slotId = req.qInt("slot_id", -1);
        for (JsonObject slot : slotRows(req, "course_sections", req.qInt("section_id", -1))) {
            if (Store.intOf(slot, "id", 0) != slotId) continue;
            JsonObject out = new JsonObject();
            out.addProperty("id", slotId);
            out.add("identification", slot.has("identification") ? identifyStatus(req, slot.getAsJsonObject("identification")) : JsonNull.INSTANCE);
            return Reply.ok(out);
        }
        return Reply.notFound();
    }

    // ------------------------------------------------------------------ identification (one-time codes) in courses

    /** A stored identification of a course section or slot, found by its id or by one of its checkpoints' ids; or null. */
    static JsonObject identification(Req req, int id, int checkpointId) {
        for (JsonObject c : req.store.rows("contents", r -> r.has("section_list"))) {
            for (JsonElement sec : c.getAsJsonArray("section_list")) {
                List<JsonObject> owners = new ArrayList<>();
                owners.add(sec.getAsJsonObject());
                for (JsonElement slot : sec.getAsJsonObject().getAsJsonArray("slot_list")) owners.add(slot.getAsJsonObject());
                for (JsonObject owner : owners) {
                    if (!owner.has("identification")) continue;
                    JsonObject idf = owner.getAsJsonObject("identification");
                    if (Store.intOf(idf, "id", 0) == id) return idf;
                    for (JsonElement cp : idf.getAsJsonArray("checkpoint_list")) {
                        if (Store.intOf(cp.getAsJsonObject(), "id", 0) == checkpointId) return idf;
                    }
                }
            }
        }
        return null;
    }

    static JsonObject checkpointOf(JsonObject idf, int checkpointId) {
        for (JsonElement cp : idf.getAsJsonArray("checkpoint_list")) {
            if (Store.intOf(cp.getAsJsonObject(), "id", 0) == checkpointId) return cp.getAsJsonObject();
        }
        return null;
    }

    /** This account's state of a checkpoint (status, attempts, the code sent), made on first use not started. */
    static JsonObject checkpointState(Req req, int checkpointId) {
        int user = req.userId();
        JsonObject row = req.store.first("identify_progress", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "checkpoint_id", 0) == checkpointId);
        if (row != null) return row;
        row = new JsonObject();
        row.addProperty("account_id", user);
        row.addProperty("checkpoint_id", checkpointId);
        row.addProperty("status", 0);
        row.addProperty("attempt_count", 0);
        row.addProperty("is_active_otp", false);
        row.add("datetime_resend_otp", JsonNull.INSTANCE);
        row.add("otp", JsonNull.INSTANCE);
        return req.store.insert("identify_progress", row);
    }

    static JsonObject saveState(Req req, JsonObject state, JsonObject fields) {
        int id = state.get("id").getAsInt();
        req.store.update("identify_progress", r -> Store.intOf(r, "id", 0) == id, fields);
        return req.store.find("identify_progress", id);
    }

    /** Sends a new code for the checkpoint (kept as the data file's settings.otp_code) and when another may be asked for. */
    static JsonObject sendCode(Req req, JsonObject state) {
        JsonObject fields = new JsonObject();
        fields.addProperty("otp", Store.str(req.store.object("settings"), "otp_code"));
        fields.addProperty("is_active_otp", true);
        fields.addProperty("datetime_resend_otp", java.time.LocalDateTime.now().plusSeconds(60)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        if (Store.intOf(state, "status", 0) == 0) fields.addProperty("status", 21);
        return saveState(req, state, fields);
    }

    static String checkpointLabel(int status) {
        return status == 30 ? "pass" : status == 21 ? "in_progress" : status == -5 ? "failed" : "not_start";
    }

    /** A checkpoint as the app reads it, with this account's status, attempts and code state. */
    static JsonObject checkpointView(Req req, JsonObject checkpoint) {
        JsonObject state = checkpointState(req, Store.intOf(checkpoint, "id", 0));
        JsonObject out = checkpoint.deepCopy();
        int status = Store.intOf(state, "status", 0);
        out.addProperty("status", status);
        out.addProperty("status_label", checkpointLabel(status));
        out.add("attempt_count", state.get("attempt_count"));
        out.add("is_active_otp", state.get("is_active_otp"));
        out.add("datetime_resend_otp", state.get("datetime_resend_otp"));
        out.addProperty("is_reset", false);
        return out;
    }

    /** This account's identification status: 30 once every checkpoint passed, locked once one has failed its attempts. */
    static JsonObject identifyStatus(Req req, JsonObject idf) {
        JsonArray list = new JsonArray();
        boolean passed = true;
        boolean locked = false;
        for (JsonElement e : idf.getAsJsonArray("checkpoint_list")) {
            JsonObject cp = checkpointView(req, e.getAsJsonObject());
            passed &= Store.intOf(cp, "status", 0) == 30;
            locked |= Store.intOf(cp, "status", 0) == -5;
            list.add(cp);
        }
        JsonObject out = new JsonObject();
        out.add("id", idf.get("id"));
        out.addProperty("status", passed ? 30 : 0);
        out.addProperty("status_label", passed ? "pass" : "waiting");
        out.addProperty("is_locked", locked);
        out.add("datetime_unlock", JsonNull.INSTANCE);
        out.addProperty("is_active_otp", list.size() > 0 && Store.bool(list.get(0).getAsJsonObject(), "is_active_otp"));
        out.addProperty("is_auto_logout", false);
        out.addProperty("is_reset", false);
        out.add("checkpoint_list", list);
        return out;
    }

    /** api/course-identify-status: this account's status of the identification course_group names. */
    static Reply courseIdentifyStatus(Req req) {
        JsonObject idf = identification(req, req.qInt("course_group", -1), -1);
        return idf == null ? Reply.notFound() : Reply.ok(identifyStatus(req, idf));
    }

    /** api/check-point for a course checkpoint: starts it (a code is sent) and answers it; null when there is none. */
    static JsonObject courseCheckpoint(Req req, int checkpointId) {
        JsonObject idf = identification(req, -1, checkpointId);
        if (idf == null) return null;
        JsonObject state = checkpointState(req, checkpointId);
        if (Store.intOf(state, "status", 0) == 0) sendCode(req, state);
        return checkpointView(req, checkpointOf(idf, checkpointId));
    }

    /** api/course-identification-send-otp: a new code for checkpoint cp_index of identification course_group. */
    static Reply sendCourseOtp(Req req) {
        JsonObject idf = identification(req, req.qInt("course_group", -1), -1);
        if (idf == null || checkpointOf(idf, req.qInt("cp_index", -1)) == null) return Reply.notFound();
        JsonObject state = sendCode(req, checkpointState(req, req.qInt("cp_index", -1)));
        JsonObject out = new JsonObject();
        out.add("is_active_otp", state.get("is_active_otp"));
        out.add("datetime_resend_otp", state.get("datetime_resend_otp"));
        return Reply.ok(out);
    }

    /**
     * api/check-point-validate-otp: the code typed for checkpoint check_point_index, checked against
     * the one sent: the checkpoint passes (30), or takes one attempt and fails (-5) once they are used up.
     */
    static Reply validateCourseOtp(Req req) {
        int checkpointId = req.qInt("check_point_index", -1);
        JsonObject idf = identification(req, -1, checkpointId);
        if (idf == null) return Reply.notFound();
        JsonObject checkpoint = checkpointOf(idf, checkpointId);
        JsonObject state = checkpointState(req, checkpointId);
        int status = Store.intOf(state, "status", 0);
        if (status != 30 && status != -5) {
            String sent = Store.str(state, "otp");
            JsonObject fields = new JsonObject();
            if (sent != null && sent.equals(req.str("token"))) {
                fields.addProperty("status", 30);
            } else {
                int made = Store.intOf(state, "attempt_count", 0) + 1;
                fields.addProperty("attempt_count", made);
                fields.addProperty("status", made >= Store.intOf(checkpoint, "attempt", 3) ? -5 : 21);
            }
            saveState(req, state, fields);
        }
        return Reply.ok(identifyStatus(req, idf));
    }

    // ------------------------------------------------------------------ activities and checklists

    /** A stored activity content, or null. */
    static JsonObject activity(Req req, int id) {
        JsonObject c = req.store.find("contents", id);
        return c != null && "activity.activity".equals(Store.str(c.getAsJsonObject("content_type"), "code")) ? c : null;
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

    /** The checklist of an activity in a section of an onboard programme; 404 when the onboard does not hold it. */
    static Reply onboardChecklists(Req req) {
        if (!ContentHandlers.inSection(req.store.find("contents", req.qInt("onboard_id", -1)),
                req.qInt("section_id", -1), req.qInt("activity_id", -1))) {
            return Reply.notFound();
        }
        return checklists(req);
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
