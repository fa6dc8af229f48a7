/*
 * Stand-in for the app's backend: the course, class, exam and survey endpoints of the stand-in API
 * server (enrol forms, discussions, session reservations and schedule conflicts, class programs
 * and sync progress, exam sections scored against the stored key, survey sections and answers).
 * Every answer is computed from the stored contents and this account's rows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LearningHandlers {

    private LearningHandlers() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/content-dependency-list", LearningHandlers::dependencies);
        s.on("GET", "api/course-sync-progress", LearningHandlers::syncProgress);
        s.on("GET", "api/course-discussion-list", LearningHandlers::discussions);
        s.on("POST", "api/course-discussion-post", LearningHandlers::discussionPost);
        s.on("POST", "api/course-discussion-like", LearningHandlers::discussionLike);
        s.on("GET", "api/course-discussion-reply-list", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : replies(req, req.qInt("discussion_id", -1))) out.add(r);
            return Reply.ok(out);
        });
        s.on("PATCH", "api/course-discussion-edit", LearningHandlers::discussionEdit);
        s.on("DELETE", "api/course-discussion-delete", LearningHandlers::discussionDelete);
        s.on("GET", "api/form-course-list", LearningHandlers::courseForm);
        s.on("POST", "api/form-course-submit", LearningHandlers::courseFormSubmit);
        s.on("GET", "api/form-course-status", LearningHandlers::courseFormStatus);
        s.on("GET", "api/classes-list", req -> StubServer.page(req, ContentHandlers.named(req,
                ContentHandlers.contentsOfType(req, "event.event"))));
        s.on("POST", "api/classes-reserve-list", LearningHandlers::reserveList);
        s.on("GET", "api/classes-program-detail", LearningHandlers::programDetail);
        s.on("GET", "api/classes-program-class-list", req -> StubServer.page(req,
                programClasses(req, req.qInt("program_id", -1), req.qInt("type", 0))));
        s.on("POST", "api/classes-reserve", LearningHandlers::reserve);
        s.on("GET", "api/classes-schedule-conflict-validation", LearningHandlers::conflicts);
        s.on("GET", "api/exam-detail", LearningHandlers::examDetail);
        s.on("POST", "api/exam-start", LearningHandlers::examStart);
        s.on("GET", "api/exam-section-detail", req -> examSection(req, false));
        s.on("GET", "api/exam-section-answer-detail", req -> examSection(req, true));
        s.on("POST", "api/exam-check", LearningHandlers::examCheck);
        s.on("POST", "api/exam-finish", LearningHandlers::examFinish);
        s.on("GET", "api/pass-score-status", LearningHandlers::passScoreStatus);
        s.on("GET", "api/survey-detail", LearningHandlers::surveyDetail);
        s.on("GET", "api/survey-standalone-list", req -> StubServer.page(req, surveysOf(req, 0)));
        // A standalone survey names itself by id (its status by section_id), a course's survey by
        // survey_id and a class's by semester_id (its detail by slot_id).
        s.on("GET", "api/survey-section", req -> surveySections(req, req.qInt("id", -1)));
        s.on("POST", "api/survey-submit", req -> surveySubmit(req, req.qInt("id", -1)));
        s.on("GET", "api/survey-status", req -> surveyStatus(req, req.qInt("section_id", -1)));
        s.on("GET", "api/course-survey-detail", req -> surveyDetailOf(req, req.qInt("survey_id", -1)));
        s.on("GET", "api/classes-slot-survey-detail", req -> surveyDetailOf(req, req.qInt("slot_id", -1)));
        s.on("GET", "api/course-survey-section", req -> surveySections(req, req.qInt("survey_id", -1)));
        s.on("POST", "api/course-survey-submit", req -> surveySubmit(req, req.qInt("survey_id", -1)));
        s.on("GET", "api/course-survey-status", req -> surveyStatus(req, req.qInt("survey_id", -1)));
        s.on("GET", "api/classes-slot-survey-section", req -> surveySections(req, req.qInt("semester_id", -1)));
        s.on("POST", "api/classes-slot-survey-submit", req -> surveySubmit(req, req.qInt("semester_id", -1)));
        s.on("GET", "api/classes-slot-survey-status", req -> surveyStatus(req, req.qInt("semester_id", -1)));
        // An exam or survey a learning path's section opens (online paths and scheduled ones alike).
        for (String p : new String[] {"api/learning-path-section-", "api/learning-path-schedule-section-"}) {
            s.on("GET", p + "exam-detail", req -> ContentHandlers.inPath(req, "learning_path_id", "clazz_id", "id",
                    r -> withSlot(r, "learning_path_id", "clazz_id", "module_id", examDetail(r))));
            s.on("GET", p + "survey-detail", req -> ContentHandlers.inPath(req, "schedule_id", "schedule_section_id", "survey_id",
                    r -> withSlot(r, "schedule_id", "schedule_section_id", "course_section_id", surveyDetailOf(r, r.qInt("survey_id", -1)))));
        }
    }

    /** A content's detail with the slot that holds it in a learning path's section (path, section and slot named by these query keys). */
    static Reply withSlot(Req req, String pathKey, String sectionKey, String slotKey, Reply detail) {
        if (detail.status != 200) return detail;
        JsonObject c = com.google.gson.JsonParser.parseString(detail.body).getAsJsonObject();
        for (JsonElement sec : req.store.find("contents", req.qInt(pathKey, -1)).getAsJsonArray("section_list")) {
            if (Store.intOf(sec.getAsJsonObject(), "id", 0) != req.qInt(sectionKey, -1)) continue;
            for (JsonElement slot : MaterialHandlers.pathSection(req, sec.getAsJsonObject(), 0).getAsJsonArray("slot_list")) {
                if (Store.intOf(slot.getAsJsonObject(), "id", 0) == req.qInt(slotKey, -1)) c.add("slot", slot);
            }
        }
        return Reply.ok(c);
    }

    // ------------------------------------------------------------------ sync progress

    /**
     * A course's progress in each place this account learns it: the learning paths and onboard
     * programmes it is enrolled in that hold the course (with that enrolment's progress), and
     * this account's own transaction in the course; 404 for an unknown course.
     */
    static Reply syncProgress(Req req) {
        int courseId = req.qInt("course_id", -1);
        JsonObject course = req.store.find("contents", courseId);
        if (course == null || !"course.course".equals(Store.str(course.getAsJsonObject("content_type"), "code"))) return Reply.notFound();
        JsonArray list = new JsonArray();
        // The course learnt on its own (no parent content) comes first when this account is enrolled in it.
        JsonObject own = GenericHandlers.enrolment(req, courseId);
        if (own != null) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"status", "status_label", "percent"}) row.add(f, own.get(f));
            row.add("parent_content", JsonNull.INSTANCE);
            list.add(row);
        }
        List<JsonObject> parents = req.store.rows("contents", r -> r.has("section_list"));
        parents.addAll(req.store.rows("onboards", r -> r.has("section_list")));
        for (JsonObject parent : parents) {
            JsonObject e = GenericHandlers.enrolment(req, parent.get("id").getAsInt());
            if (e == null) continue;
            for (JsonElement sec : parent.getAsJsonArray("section_list")) {
                JsonObject section = sec.getAsJsonObject();
                if (!section.has("content_id_list") || !ContentHandlers.inSection(parent, section.get("id").getAsInt(), courseId)) continue;
                JsonObject p = new JsonObject();
                p.add("id", parent.get("id"));
                p.add("name", parent.get("name"));
                p.add("section_id", section.get("id"));
                p.add("content_type", parent.get("content_type"));
                JsonObject row = new JsonObject();
                row.add("status", e.get("status"));
                row.add("status_label", e.get("status_label"));
                row.add("percent", e.get("percent"));
                row.add("parent_content", p);
                list.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("id", course.get("id"));
        out.add("name", course.get("name"));
        out.add("content_type", course.get("content_type"));
        out.add("progress_list", list);
        out.add("transaction", ContentHandlers.withTransaction(req, course).get("transaction"));
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ prerequisites

    /** Whether this account has completed the content (its enrolment or exam attempt says so). */
    static boolean completed(Req req, int content) {
        JsonObject e = GenericHandlers.enrolment(req, content);
        return e != null && Store.intOf(e, "status", 0) == 30;
    }

    /** The prerequisites of a content, each with this account's progress in it. */
    static Reply dependencies(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("content_id", -1));
        if (c == null) return Reply.notFound();
        JsonArray out = new JsonArray();
        if (c.has("dependency_id_list")) {
            for (JsonElement d : c.getAsJsonArray("dependency_id_list")) {
                JsonObject dep = req.store.find("contents", d.getAsInt());
                if (dep == null) continue;
                JsonObject content = new JsonObject();
                for (String f : new String[]{"id", "name", "code", "content_type"}) content.add(f, dep.get(f));
                content.addProperty("is_display", true);
                JsonObject e = GenericHandlers.enrolment(req, dep.get("id").getAsInt());
                JsonObject progress = new JsonObject();
                progress.addProperty("status", e == null ? 0 : Store.intOf(e, "status", 0));
                progress.addProperty("status_label", e == null ? "not_start" : Store.str(e, "status_label"));
                progress.addProperty("percent", e == null ? 0.0 : e.get("percent").getAsDouble());
                JsonObject row = new JsonObject();
                row.add("content", content);
                row.add("content_type", dep.get("content_type"));
                row.add("progress", progress);
                row.add("content_list", new JsonArray());
                out.add(row);
            }
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ discussions

    /** A stored discussion post as the app reads it, with its likes and replies as this account sees them. */
    static JsonObject post(Req req, JsonObject d) {
        int id = d.get("id").getAsInt();
        int user = req.userId();
        List<JsonObject> likes = req.store.rows("discussion_likes", l -> Store.intOf(l, "discussion_id", 0) == id);
        JsonObject author = req.store.find("accounts", Store.intOf(d, "account_id", 0));
        JsonObject a = new JsonObject();
        a.add("id", d.get("account_id"));
        a.addProperty("name", author == null ? "" : Store.str(author, "first_name") + " " + Store.str(author, "last_name"));
        a.add("image", author == null ? JsonNull.INSTANCE : author.get("image"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("body", d.get("body"));
        o.addProperty("author_role", "learner");
        o.add("datetime_create", d.get("datetime_create"));
        o.add("author", a);
        o.addProperty("count_likes", likes.size());
        o.addProperty("is_liked", likes.stream().anyMatch(l -> Store.intOf(l, "account_id", 0) == user));
        boolean mine = Store.intOf(d, "account_id", 0) == user;
        o.addProperty("is_editable", mine);
        o.addProperty("is_deletable", mine);
        List<JsonObject> replies = replies(req, id);
        o.addProperty("count_replies", replies.size());
        o.add("reply_list", lastTwo(replies));
        return o;
    }

    /** The last two of a post's replies, oldest first: the ones its row shows before "see previous replies". */
    static JsonArray lastTwo(List<JsonObject> replies) {
        JsonArray out = new JsonArray();
        for (JsonObject r : replies.subList(Math.max(0, replies.size() - 2), replies.size())) out.add(r);
        return out;
    }

    static List<JsonObject> replies(Req req, int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store.rows("discussions", x -> Store.intOf(x, "parent_id", 0) == parent)) out.add(post(req, r));
        return out;
    }

    /** A course's discussion posts (not replies), newest first unless ordering asks oldest first, paged. */
    static Reply discussions(Req req) {
        int course = req.qInt("course_id", -1);
        if (req.store.find("contents", course) == null) return Reply.notFound();
        List<JsonObject> rows = req.store.rows("discussions",
                r -> Store.intOf(r, "course_id", 0) == course && Store.intOf(r, "parent_id", 0) == 0);
        boolean oldest = req.q("ordering", "").equals("datetime_create");
        rows.sort((a, b) -> (oldest ? 1 : -1) * Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(post(req, r));
        return StubServer.page(req, out);
    }

    /** Posts to a course's discussion (type 1) or replies to a post (type 2 with its parent); 400 for an empty body. */
    static Reply discussionPost(Req req) {
        int course = req.qInt("course_id", -1);
        if (req.store.find("contents", course) == null) return Reply.notFound();
        String body = req.str("body");
        if (body == null || body.trim().isEmpty()) return Reply.badRequest("please_fill_in");
        int parent = Store.intOf(req.body(), "type", 1) == 2 ? Store.intOf(req.body(), "parent", 0) : 0;
        JsonObject row = new JsonObject();
        row.addProperty("course_id", course);
        row.addProperty("account_id", req.userId());
        row.addProperty("parent_id", parent);
        row.addProperty("body", body);
        row.addProperty("datetime_create", LibraryHandlers.now());
        return Reply.ok(post(req, req.store.insert("discussions", row)));
    }

    /** Likes a post for this account, or takes the like back. */
    static Reply discussionLike(Req req) {
        int id = req.qInt("discussion_id", -1);
        JsonObject d = req.store.find("discussions", id);
        if (d == null) return Reply.notFound();
        int user = req.userId();
        if (req.store.delete("discussion_likes", l -> Store.intOf(l, "discussion_id", 0) == id
                && Store.intOf(l, "account_id", 0) == user) == 0) {
            JsonObject like = new JsonObject();
            like.addProperty("discussion_id", id);
            like.addProperty("account_id", user);
            req.store.insert("discussion_likes", like);
        }
        return Reply.ok(post(req, d));
    }

    /** Changes the body of this account's own post or reply in the course; 400 for an empty body. */
    static Reply discussionEdit(Req req) {
        int id = req.qInt("discussion_id", -1);
        JsonObject d = req.store.find("discussions", id);
        if (d == null || Store.intOf(d, "course_id", 0) != req.qInt("course_id", -1)
                || Store.intOf(d, "account_id", 0) != req.userId()) return Reply.notFound();
        String body = req.str("body");
        if (body == null || body.trim().isEmpty()) return Reply.badRequest("please_fill_in");
        JsonObject fields = new JsonObject();
        fields.addProperty("body", body);
        req.store.update("discussions", r -> Store.intOf(r, "id", 0) == id, fields);
        return Reply.ok(post(req, req.store.find("discussions", id)));
    }

    /** Deletes this account's own post or reply in the course, with the replies under it. */
    static Reply discussionDelete(Req req) {
        int id = req.qInt("discussion_id", -1);
        int course = req.qInt("course_id", -1);
        int n = req.store.delete("discussions", r -> Store.intOf(r, "id", 0) == id
                && Store.intOf(r, "course_id", 0) == course && Store.intOf(r, "account_id", 0) == req.userId());
        if (n == 0) return Reply.notFound();
        req.store.delete("discussions", r -> Store.intOf(r, "parent_id", 0) == id);
        return Reply.ok(new JsonObject());
    }

    // ------------------------------------------------------------------ enrol forms

    /** The enrol form of a course; 404 unless the course has that form. */
    static Reply courseForm(Req req) {
        int formId = req.qInt("form_id", -1);
        JsonObject course = req.store.find("contents", req.qInt("course_id", -1));
        JsonObject form = req.store.find("forms", formId);
        if (course == null || form == null || Store.intOf(course, "form_id", 0) != formId) return Reply.notFound();
        return Reply.ok(form);
    }

    /**
     * Keeps this account's answers to a course's enrol form when every required question has
     * one (else 400 naming the first one left empty); its enrolment then no longer waits for the
     * form (not started, 0).
     */
    static Reply courseFormSubmit(Req req) {
        int courseId = req.qInt("course_id", -1);
        int formId = req.qInt("form_id", -1);
        JsonObject form = req.store.find("forms", formId);
        JsonObject e = GenericHandlers.enrolment(req, courseId);
        if (form == null || e == null || Store.intOf(e, "form_id", 0) != formId) return Reply.notFound();
        for (JsonElement section : form.getAsJsonArray("section_list")) {
            for (JsonElement q : section.getAsJsonObject().getAsJsonArray("question_list")) {
                JsonObject question = q.getAsJsonObject();
                if (!Store.bool(question, "is_optional") && !answered(req.body().get(question.get("id").getAsString()))) {
                    return Reply.badRequest("please_answer_xx:" + Store.str(question, "name"));
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("content_id", courseId);
        row.addProperty("form_id", formId);
        row.add("answers", req.body());
        req.store.insert("form_answers", row);
        JsonObject fields = new JsonObject();
        fields.addProperty("status", 0);
        fields.addProperty("status_label", "not_start");
        req.store.update("enrolments", r -> Store.intOf(r, "id", 0) == e.get("id").getAsInt(), fields);
        return Reply.ok(row);
    }

    /** 200 once this account's answers to the form are kept, else 202. */
    static Reply courseFormStatus(Req req) {
        int user = req.userId();
        int courseId = req.qInt("course_id", -1);
        int formId = req.qInt("form_id", -1);
        return req.store.first("form_answers", a -> Store.intOf(a, "account_id", 0) == user
                && Store.intOf(a, "content_id", 0) == courseId && Store.intOf(a, "form_id", 0) == formId) != null
                ? Reply.ok(new JsonObject()) : new Reply(202, "{}");
    }

    // ------------------------------------------------------------------ classes

    /** The classes of a program that have not ended (type 0) or have (type 1), as this account sees them. */
    static List<JsonObject> programClasses(Req req, int program, int type) {
        java.time.OffsetDateTime now = java.time.OffsetDateTime.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ContentHandlers.contentsOfType(req, "event.event")) {
            if (Store.intOf(c, "program_id", 0) != program) continue;
            boolean ended = java.time.OffsetDateTime.parse(Store.str(c, "datetime_end")).isBefore(now);
            if (ended == (type == 1)) out.add(c);
        }
        return out;
    }

    /** A class program with how many of its classes are still to come and how many have ended; 404 when there is none. */
    static Reply programDetail(Req req) {
        JsonObject p = req.store.find("event_programs", req.qInt("program_id", -1));
        return p == null ? Reply.notFound() : Reply.ok(program(req, p));
    }

    /** A stored class program with its counts of classes (all, to come, ended) and the category and provider of its first. */
    static JsonObject program(Req req, JsonObject p) {
        int id = p.get("id").getAsInt();
        p.add("image", p.get("img"));
        p.addProperty("count_upcoming", programClasses(req, id, 0).size());
        p.addProperty("count_past", programClasses(req, id, 1).size());
        List<JsonObject> all = programClasses(req, id, 0);
        all.addAll(programClasses(req, id, 1));
        p.addProperty("count_content", all.size());
        if (!all.isEmpty()) {
            p.add("category", all.get(0).get("category"));
            p.add("provider", all.get(0).get("provider"));
        }
        return p;
    }

    /** The sessions of a class to reserve, by date and time; 404 for an unknown class. */
    static Reply reserveList(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("material_id", -1));
        if (c == null) return Reply.notFound();
        return Reply.ok(curriculumOf(req, c));
    }

    /**
     * Reserves the sent sessions of a class for this account (in place of its earlier ones) and
     * enrols it in the class: 400 when they are fewer than the class's minimum or not its
     * sessions, 406 naming the sessions that are full.
     */
    static Reply reserve(Req req) {
        int cls = req.qInt("material_id", -1);
        JsonObject c = req.store.find("contents", cls);
        if (c == null) return Reply.notFound();
        JsonElement sent = req.body().get("session_list");
        List<Integer> ids = sent == null ? new ArrayList<>() : GenericHandlers.choices(sent);
        if (ids.isEmpty() || ids.size() < Store.intOf(c, "minimum_session_enrollment", 0)) {
            return Reply.badRequest("please_select_session");
        }
        int user = req.userId();
        JsonArray full = new JsonArray();
        for (int id : ids) {
            JsonObject session = req.store.first("sessions", r -> Store.intOf(r, "id", 0) == id && Store.intOf(r, "class_id", 0) == cls);
            if (session == null) return Reply.badRequest("session_not_found");
            long others = req.store.rows("reservations", r -> Store.intOf(r, "session_id", 0) == id
                    && Store.intOf(r, "account_id", 0) != user).size();
            if (others >= Store.intOf(session, "capacity", Integer.MAX_VALUE)) {
                JsonObject f = new JsonObject();
                f.addProperty("id", id);
                f.add("name", session.get("name"));
                full.add(f);
            }
        }
        if (full.size() > 0) {
            JsonObject out = new JsonObject();
            out.addProperty("detail", "session_fully_reserved");
            out.add("session_fully_reserved_list", full);
            return new Reply(406, StubServer.GSON.toJson(out));
        }
        req.store.delete("reservations", r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "class_id", 0) == cls);
        for (int id : ids) {
            JsonObject row = new JsonObject();
            row.addProperty("account_id", user);
            row.addProperty("class_id", cls);
            row.addProperty("session_id", id);
            req.store.insert("reservations", row);
        }
        return GenericHandlers.enroll(req, "classes-enroll");
    }

    /** Whether two stored sessions overlap in time. */
    static boolean overlap(JsonObject a, JsonObject b) {
        java.time.OffsetDateTime as = java.time.OffsetDateTime.parse(Store.str(a, "datetime_start"));
        java.time.OffsetDateTime ae = java.time.OffsetDateTime.parse(Store.str(a, "datetime_end"));
        java.time.OffsetDateTime bs = java.time.OffsetDateTime.parse(Store.str(b, "datetime_start"));
        java.time.OffsetDateTime be = java.time.OffsetDateTime.parse(Store.str(b, "datetime_end"));
        return as.isBefore(be) && bs.isBefore(ae);
    }

    /**
     * The other classes whose sessions this account reserved and that overlap a session of this
     * class: the content, the clashing ones (results) and whether they can be cancelled.
     */
    static Reply conflicts(Req req) {
        int cls = req.qInt("material_id", -1);
        JsonObject c = req.store.find("contents", cls);
        if (c == null) return Reply.notFound();
        int user = req.userId();
        List<JsonObject> mine = req.store.rows("sessions", r -> Store.intOf(r, "class_id", 0) == cls);
        JsonArray results = new JsonArray();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (JsonObject r : req.store.rows("reservations", x -> Store.intOf(x, "account_id", 0) == user
                && Store.intOf(x, "class_id", 0) != cls)) {
            JsonObject other = req.store.find("sessions", Store.intOf(r, "session_id", 0));
            if (other == null || mine.stream().noneMatch(m -> overlap(m, other))) continue;
            int otherClass = Store.intOf(other, "class_id", 0);
            if (!seen.add(otherClass)) continue;
            JsonObject content = conflictOf(req, req.store.find("contents", otherClass));
            content.add("datetime_start", other.get("datetime_start"));
            content.add("datetime_end", other.get("datetime_end"));
            results.add(content);
        }
        JsonObject out = new JsonObject();
        out.add("content", conflictOf(req, c));
        out.add("results", results);
        out.addProperty("total", results.size());
        out.addProperty("is_override", false);
        out.addProperty("is_cancelable", true);
        return Reply.ok(out);
    }

    /** A content as a schedule conflict names it (with this account's enrolment in it). */
    static JsonObject conflictOf(Req req, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "code", "image", "datetime_start", "datetime_end", "content_type"}) o.add(f, c.get(f));
        JsonObject e = GenericHandlers.enrolment(req, c.get("id").getAsInt());
        o.add("status_label", e == null ? JsonNull.INSTANCE : e.get("status_label"));
        o.add("transaction_id", e == null ? JsonNull.INSTANCE : e.get("id"));
        return o;
    }

    // ------------------------------------------------------------------ surveys

    /** Whether this account has answered the survey. */
    static boolean submitted(Req req, int survey) {
        int user = req.userId();
        return req.store.first("survey_answers", a -> Store.intOf(a, "account_id", 0) == user
                && Store.intOf(a, "content_id", 0) == survey) != null;
    }

    /** A survey as this account sees it: whether it answered it (then it cannot take it again) and its sections. */
    static JsonObject survey(Req req, JsonObject c) {
        int id = c.get("id").getAsInt();
        boolean done = submitted(req, id);
        c.addProperty("is_submit", done);
        c.addProperty("count_submit", req.store.rows("survey_answers", a -> Store.intOf(a, "content_id", 0) == id).size());
        c.addProperty("is_allow_take", !done);
        JsonArray sections = new JsonArray();
        for (JsonObject section : req.store.rows("survey_sections", r -> Store.intOf(r, "survey_id", 0) == id)) {
            section.remove("survey_id");
            section.addProperty("question_count", section.getAsJsonArray("question_list").size());
            sections.add(section);
        }
        c.add("section_list", sections);
        return c;
    }

    /** The surveys attached to a content (0: the standalone ones), as this account sees them. */
    static List<JsonObject> surveysOf(Req req, int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : ContentHandlers.contentsOfType(req, "survey.survey")) {
            if (Store.intOf(c, "parent_id", 0) == parent) out.add(survey(req, c));
        }
        return out;
    }

    /** The surveys of a course or class as its survey list (each as a slot holding the survey). */
    static JsonObject surveyList(Req req, int parent) {
        JsonArray list = new JsonArray();
        for (JsonObject c : surveysOf(req, parent)) {
            JsonObject slot = new JsonObject();
            slot.add("id", c.get("id"));
            slot.add("name", c.get("name"));
            JsonObject content = new JsonObject();
            for (String f : new String[]{"id", "name", "image", "code", "content_type", "is_submit"}) content.add(f, c.get(f));
            slot.add("content", content);
            slot.addProperty("section_content_id", parent);
            slot.add("content_period_doing", c.get("content_period_doing"));
            JsonObject progress = new JsonObject();
            boolean done = Store.bool(c, "is_submit");
            progress.addProperty("status", done ? 30 : 0);
            progress.addProperty("status_label", done ? "completed" : "not_start");
            progress.addProperty("percent", done ? 100.0 : 0.0);
            slot.add("progress", progress);
            slot.addProperty("is_required", Store.bool(c, "is_required"));
            list.add(slot);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count_survey", list.size());
        o.add("survey_list", list);
        return o;
    }

    static Reply surveyDetail(Req req) {
        return surveyDetailOf(req, req.qInt("survey_id", -1));
    }

    static Reply surveyDetailOf(Req req, int id) {
        Reply r = ContentHandlers.detail(req, "survey.survey", id);
        if (r.status != 200) return r;
        return Reply.ok(survey(req, com.google.gson.JsonParser.parseString(r.body).getAsJsonObject()));
    }

    /** The sections of a survey with their questions; 404 for an unknown survey. */
    static Reply surveySections(Req req, int id) {
        JsonObject c = req.store.find("contents", id);
        if (c == null || !"survey.survey".equals(Store.str(c.getAsJsonObject("content_type"), "code"))) return Reply.notFound();
        return Reply.ok(survey(req, c).get("section_list"));
    }

    /**
     * Keeps this account's answers (question id to answer) when every required question has one:
     * else 400 naming the first unanswered one; 400 too when the survey was answered already.
     */
    static Reply surveySubmit(Req req, int id) {
        JsonObject c = req.store.find("contents", id);
        if (c == null) return Reply.notFound();
        if (submitted(req, id)) return Reply.badRequest("survey_completed");
        for (JsonObject section : req.store.rows("survey_sections", r -> Store.intOf(r, "survey_id", 0) == id)) {
            for (JsonElement q : section.getAsJsonArray("question_list")) {
                JsonObject question = q.getAsJsonObject();
                if (Store.bool(question, "is_optional")) continue;
                if (!answered(req.body().get(question.get("id").getAsString()))) {
                    return Reply.badRequest("please_answer_xx:" + Store.str(question, "name"));
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("content_id", id);
        row.add("answers", req.body());
        JsonObject stored = req.store.insert("survey_answers", row);
        JsonObject done = new JsonObject();
        done.addProperty("percent", 100.0);
        done.addProperty("status", 30);
        done.addProperty("status_label", "completed");
        int user = req.userId();
        req.store.update("enrolments", e -> Store.intOf(e, "account_id", 0) == user
                && Store.intOf(e, "content_id", 0) == id, done);
        return Reply.ok(stored);
    }

    /** 200 once this account's answers to the survey are kept, else 202 (still to come). */
    static Reply surveyStatus(Req req, int id) {
        return submitted(req, id) ? Reply.ok(new JsonObject()) : new Reply(202, "{}");
    }

    // ------------------------------------------------------------------ exams

    /** This account's finished attempts at an exam, oldest first. */
    static List<JsonObject> finishedAttempts(Req req, int exam) {
        int user = req.userId();
        return req.store.rows("attempts", a -> Store.intOf(a, "account_id", 0) == user
                && Store.intOf(a, "exam_id", 0) == exam && Store.bool(a, "is_finished"));
    }

    /**
     * An exam as this account sees it: its progress from the finished attempts (count and last
     * score; passed 30, failed -5 once no retest is left, else 0 and allowed to test while
     * attempts remain).
     */
    static Reply examDetail(Req req) {
        Reply r = ContentHandlers.detail(req, "exam.exam", req.qInt("id", -1));
        if (r.status != 200) return r;
        JsonObject exam = com.google.gson.JsonParser.parseString(r.body).getAsJsonObject();
        int id = exam.get("id").getAsInt();
        List<JsonObject> done = finishedAttempts(req, id);
        JsonObject condition = exam.getAsJsonObject("condition");
        int max = condition == null ? 1 : Store.intOf(condition, "retest", 1);
        JsonObject last = done.isEmpty() ? null : done.get(done.size() - 1);
        boolean passed = last != null && Store.bool(last, "is_pass");
        int status = passed ? 30 : last != null && done.size() >= max ? -5 : 0;
        JsonObject progress = exam.has("progress") && exam.get("progress").isJsonObject()
                ? exam.getAsJsonObject("progress") : new JsonObject();
        progress.addProperty("status", status);
        progress.addProperty("status_label", status == 30 ? "completed" : status == -5 ? "failed" : "start_testing");
        progress.addProperty("count_submit", done.size());
        progress.addProperty("max_submit", max);
        progress.addProperty("is_allow_test", status == 0 && done.size() < max);
        // The enrolment may start a test only while one is allowed (passed, or no attempt left: no more).
        if (exam.get("transaction").isJsonObject()) exam.getAsJsonObject("transaction").addProperty("is_allow_start", status == 0 && done.size() < max);
        progress.addProperty("percent", last == null ? 0.0 : 100.0);
        JsonArray submits = new JsonArray();
        for (int i = 0; i < done.size(); i++) {
            JsonObject a = done.get(i);
            JsonObject sub = new JsonObject();
            sub.add("id", a.get("id"));
            sub.addProperty("status", Store.bool(a, "is_pass") ? 30 : -5);
            sub.addProperty("number_submit", i + 1);
            sub.add("datetime_submit", a.get("datetime_submit"));
            sub.addProperty("is_regrade", false);
            sub.addProperty("section_id", 1);
            // The exam's score announcement: its result shows once the date comes, or at once without one.
            JsonObject announce = exam.has("content_period_announcement") && exam.get("content_period_announcement").isJsonObject()
                    ? exam.getAsJsonObject("content_period_announcement").deepCopy() : new JsonObject();
            String at = Store.str(announce, "datetime_active");
            announce.addProperty("is_active", at != null && !java.time.OffsetDateTime.parse(at).isAfter(java.time.OffsetDateTime.now()));
            sub.add("content_period_announcement", announce);
            submits.add(sub);
        }
        progress.add("submit_list", submits);
        JsonArray sections = new JsonArray();
        JsonObject section = new JsonObject();
        section.addProperty("id", 1);
        section.addProperty("name", "Section 1");
        section.add("pass_score", exam.get("pass_score"));
        section.add("count_question", exam.get("count_question"));
        sections.add(section);
        progress.add("section_list", sections);
        exam.add("section_list", sections.deepCopy());
        progress.add("pass_score", condition == null ? JsonNull.INSTANCE : condition.get("pass_score"));
        // The last score (0 before a finished attempt) out of the exam's total, its questions' points.
        double full = 0;
        for (JsonObject q : req.store.rows("questions", q2 -> Store.intOf(q2, "exam_id", 0) == id)) full += q.get("score").getAsDouble();
        progress.addProperty("user_score", last == null ? 0.0 : last.get("score").getAsDouble());
        progress.addProperty("full_score", String.valueOf(full));
        if (last != null) {
            progress.addProperty("condition_status_label", passed ? "pass" : "failed");
        }
        exam.add("progress", progress);
        return Reply.ok(exam);
    }

    /**
     * Starts an attempt (enrolling this account) while the exam still allows one, stamping when
     * it began; 403 once every attempt is used.
     */
    static Reply examStart(Req req) {
        int examId = req.qInt("e", -1);
        JsonObject exam = req.store.find("contents", examId);
        if (exam == null) return Reply.notFound();
        int max = Store.intOf(exam.getAsJsonObject("condition"), "retest", 1);
        List<JsonObject> done = finishedAttempts(req, examId);
        if (done.size() >= max || (!done.isEmpty() && Store.bool(done.get(done.size() - 1), "is_pass"))) {
            return Reply.error(403, "No attempt is left.");
        }
        Reply r = GenericHandlers.examStart(req, "exam-start");
        JsonObject open = GenericHandlers.openAttempt(req, examId);
        if (r.status == 200 && open != null) {
            JsonObject start = new JsonObject();
            start.addProperty("datetime_start", LibraryHandlers.now());
            req.store.update("attempts", a -> Store.intOf(a, "id", 0) == open.get("id").getAsInt(), start);
        }
        return r;
    }

    /**
     * One section of an exam with its questions (without their key), each with the answer this
     * account's open attempt holds; the time left is the exam's test time less the time since
     * the attempt began. With answers, the key and whether each answer is right come along.
     */
    static Reply examSection(Req req, boolean withKey) {
        int examId = req.qInt("e", -1);
        int sectionId = req.qInt("h", -1);
        JsonObject exam = req.store.find("contents", examId);
        if (exam == null) return Reply.notFound();
        List<JsonObject> questions = req.store.rows("questions",
                q -> Store.intOf(q, "exam_id", 0) == examId && Store.intOf(q, "section_id", 0) == sectionId);
        if (questions.isEmpty()) return Reply.notFound();
        questions.sort((a, b) -> Store.intOf(a, "number", 0) - Store.intOf(b, "number", 0));
        JsonObject attempt = GenericHandlers.openAttempt(req, examId);
        if (attempt == null && withKey) {
            List<JsonObject> done = finishedAttempts(req, examId);
            attempt = done.isEmpty() ? null : done.get(done.size() - 1);
        }
        JsonObject answers = attempt == null ? new JsonObject() : attempt.getAsJsonObject("answers");
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            JsonElement key = q.remove("answer_key");
            q.remove("exam_id");
            q.remove("section_id");
            JsonElement answer = answers.get(q.get("id").getAsString());
            q.add("answer", answer == null ? JsonNull.INSTANCE : answer);
            if (!q.has("material_list")) q.add("material_list", new JsonArray());
            if (!q.has("choice_list")) q.add("choice_list", new JsonArray());
            JsonObject noHint = new JsonObject();
            noHint.addProperty("type", "text");
            noHint.addProperty("text", "");
            if (!q.has("hint")) q.add("hint", noHint);
            if (withKey) {
                q.add("answer_list", key == null || key.isJsonNull() ? new JsonArray() : asList(key));
                q.addProperty("is_correct", isRight(q, key, answer));
            }
            list.add(q);
        }
        // The time to answer is the exam's test time (seconds; type 0 is unlimited), which its detail shows.
        JsonObject testTime = exam.getAsJsonObject("condition").getAsJsonObject("test_time");
        int seconds = Store.intOf(testTime, "type", 0) == 0 ? 0 : Store.intOf(testTime, "duration", 0);
        if (attempt != null && attempt.has("datetime_start")) {
            long spent = java.time.Duration.between(java.time.OffsetDateTime.parse(Store.str(attempt, "datetime_start")),
                    java.time.OffsetDateTime.now()).getSeconds();
            seconds = (int) Math.max(0, seconds - spent);
        }
        JsonObject timer = new JsonObject();
        timer.addProperty("type_expire", seconds > 0 ? 2 : 0);
        timer.addProperty("duration", Math.min(60, seconds));
        JsonObject out = new JsonObject();
        out.addProperty("id", sectionId);
        out.addProperty("name", "Section 1");
        out.addProperty("desc", Store.str(exam, "instruction"));
        out.add("exam_name", exam.get("name"));
        out.addProperty("number", 1);
        out.add("pass_score", exam.get("pass_score"));
        out.addProperty("count_question", questions.size());
        out.addProperty("duration", seconds);
        out.add("content_period_timer", timer);
        // One section: there is none before or after it (-1 finishes the exam).
        JsonObject none = new JsonObject();
        none.addProperty("section_id", -1);
        out.add("next", none);
        out.add("previous", none);
        out.add("question_list", list);
        return Reply.ok(out);
    }

    static JsonArray asList(JsonElement e) {
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * Whether an answer matches a question's key: the chosen choice (choice questions), every
     * pair (matching), the same number (number questions) or the same words, case aside
     * (fill-in). A question without a key is never right.
     */
    static boolean isRight(JsonObject q, JsonElement key, JsonElement answer) {
        if (key == null || key.isJsonNull() || answer == null || answer.isJsonNull()) return false;
        int type = Store.intOf(q, "type", 0);
        if (type == 2) {
            if (!answer.isJsonObject() || !key.isJsonObject()) return false;
            JsonObject a = answer.getAsJsonObject();
            JsonObject k = key.getAsJsonObject();
            if (a.size() != k.size()) return false;
            for (java.util.Map.Entry<String, JsonElement> pair : k.entrySet()) {
                JsonElement given = a.get(pair.getKey());
                if (given == null || GenericHandlers.choices(given).isEmpty()
                        || !GenericHandlers.choices(given).equals(GenericHandlers.choices(pair.getValue()))) {
                    return false;
                }
            }
            return true;
        }
        if (type == 1) return GenericHandlers.choices(answer).equals(GenericHandlers.choices(key));
        if (!answer.isJsonPrimitive()) return false;
        String given = answer.getAsString().trim();
        if (type == 3) {
            try {
                return Double.parseDouble(given) == Double.parseDouble(key.getAsString());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return given.equalsIgnoreCase(key.getAsString().trim());
    }

    static boolean answered(JsonElement answer) {
        if (answer == null || answer.isJsonNull()) return false;
        if (answer.isJsonObject()) return answer.getAsJsonObject().size() > 0;
        if (answer.isJsonArray()) return answer.getAsJsonArray().size() > 0;
        return !answer.getAsString().trim().isEmpty();
    }

    /**
     * Checks the open attempt before it is finished: 423 with the unanswered questions (by section
     * number, their numbers), else 200.
     */
    static Reply examCheck(Req req) {
        int examId = req.qInt("e", -1);
        JsonObject attempt = GenericHandlers.openAttempt(req, examId);
        if (attempt == null) return Reply.notFound();
        JsonObject answers = attempt.getAsJsonObject("answers");
        JsonArray missing = new JsonArray();
        for (JsonObject q : req.store.rows("questions", q -> Store.intOf(q, "exam_id", 0) == examId)) {
            if (!answered(answers.get(q.get("id").getAsString()))) missing.add(String.valueOf(Store.intOf(q, "number", 0)));
        }
        if (missing.size() == 0) return Reply.ok(new JsonObject());
        JsonObject bySection = new JsonObject();
        bySection.add("1", missing);
        JsonObject out = new JsonObject();
        out.add("results", bySection);
        return new Reply(423, StubServer.GSON.toJson(out));
    }

    /**
     * Finishes this account's open attempt: each question scores its points when its answer
     * matches the stored key; passed at the exam's pass score. The enrolment ends completed or,
     * with no retest left, failed.
     */
    static Reply examFinish(Req req) {
        JsonObject attempt = GenericHandlers.openAttempt(req, -1);
        if (attempt == null) return Reply.notFound();
        int examId = Store.intOf(attempt, "exam_id", 0);
        JsonObject answers = attempt.getAsJsonObject("answers");
        double score = 0;
        double full = 0;
        for (JsonObject q : req.store.rows("questions", r -> Store.intOf(r, "exam_id", 0) == examId)) {
            double points = q.get("score").getAsDouble();
            full += points;
            if (isRight(q, q.get("answer_key"), answers.get(q.get("id").getAsString()))) score += points;
        }
        JsonObject exam = req.store.find("contents", examId);
        boolean passed = score >= (exam.has("pass_score") ? exam.get("pass_score").getAsDouble() : full);
        JsonObject fields = new JsonObject();
        fields.addProperty("is_finished", true);
        fields.addProperty("score", score);
        fields.addProperty("full_score", full);
        fields.addProperty("is_pass", passed);
        fields.addProperty("datetime_submit", LibraryHandlers.now());
        int id = attempt.get("id").getAsInt();
        req.store.update("attempts", a -> Store.intOf(a, "id", 0) == id, fields);
        int max = Store.intOf(exam.getAsJsonObject("condition"), "retest", 1);
        boolean last = finishedAttempts(req, examId).size() >= max;
        JsonObject progress = new JsonObject();
        progress.addProperty("percent", 100.0);
        progress.addProperty("status", passed ? 30 : last ? -5 : 21);
        progress.addProperty("status_label", passed ? "completed" : last ? "failed" : "in_progress");
        int user = req.userId();
        req.store.update("enrolments", e -> Store.intOf(e, "account_id", 0) == user
                && Store.intOf(e, "content_id", 0) == examId, progress);
        JsonObject out = req.store.find("attempts", id);
        out.remove("answers");
        return Reply.ok(out);
    }

    /**
     * The result of one of this account's finished attempts at an exam (the app sends the exam as
     * class_id and the attempt, its submit, as course_id): its score out of the full score, passed
     * 30 or failed -5, and its one section's the same; 404 for an attempt it has not finished.
     */
    static Reply passScoreStatus(Req req) {
        int attemptId = req.qInt("course_id", -1);
        JsonObject attempt = null;
        for (JsonObject a : finishedAttempts(req, req.qInt("class_id", -1))) if (Store.intOf(a, "id", 0) == attemptId) attempt = a;
        if (attempt == null) return Reply.notFound();
        JsonObject section = new JsonObject();
        section.addProperty("status", Store.bool(attempt, "is_pass") ? 30 : -5);
        section.addProperty("is_regrade", false);
        section.add("full_score", attempt.get("full_score"));
        section.add("user_score", attempt.get("score"));
        section.add("old_score", JsonNull.INSTANCE);
        JsonObject out = section.deepCopy();
        JsonArray sections = new JsonArray();
        sections.add(section);
        out.add("progress_section_list", sections);
        return Reply.ok(out);
    }

    /**
     * A class's sessions grouped by date (date_list) and start time (time_list), each with its
     * reservation count and whether this account reserved it, and the class's minimum number of
     * sessions to reserve.
     */
    static JsonObject curriculumOf(Req req, JsonObject c) {
        int cls = c.get("id").getAsInt();
        List<JsonObject> sessions = req.store.rows("sessions", r -> Store.intOf(r, "class_id", 0) == cls);
        sessions.sort((a, b) -> Store.str(a, "datetime_start").compareTo(Store.str(b, "datetime_start")));
        JsonArray dates = new JsonArray();
        JsonObject day = null;
        JsonObject time = null;
        for (JsonObject session : sessions) {
            String start = Store.str(session, "datetime_start");
            if (day == null || !start.startsWith(Store.str(day, "date"))) {
                day = new JsonObject();
                day.addProperty("id", dates.size() + 1);
                day.addProperty("date", start.substring(0, 10));
                day.add("time_list", new JsonArray());
                dates.add(day);
                time = null;
            }
            if (time == null || !start.substring(11, 16).equals(Store.str(time, "time"))) {
                time = new JsonObject();
                time.addProperty("time", start.substring(11, 16));
                time.add("session_list", new JsonArray());
                day.getAsJsonArray("time_list").add(time);
            }
            time.getAsJsonArray("session_list").add(ContentHandlers.session(req, session));
        }
        JsonObject o = new JsonObject();
        o.addProperty("minimum_session_enrollment", Store.intOf(c, "minimum_session_enrollment", 0));
        o.addProperty("is_display_qr_code", Store.bool(c, "is_allow_check_in"));
        o.add("date_list", dates);
        return o;
    }

    /**
     * Adds the counts a content detail shows from the store: its materials and sections (from
     * its section_list), its discussions and its surveys.
     */
    static void decorate(Req req, JsonObject c) {
        int id = c.get("id").getAsInt();
        if (c.has("section_list")) {
            int materials = 0;
            for (JsonElement section : c.getAsJsonArray("section_list")) {
                JsonArray slots = section.getAsJsonObject().getAsJsonArray("slot_list");
                materials += slots == null ? 0 : slots.size();
            }
            c.addProperty("count_material", materials);
            c.addProperty("count_section", c.getAsJsonArray("section_list").size());
        }
        if (!c.has("duration_expire")) c.addProperty("duration_expire", 0);
        c.addProperty("is_review_submit", req.store.first("reviews", r -> Store.intOf(r, "content_id", 0) == id
                && Store.intOf(r.getAsJsonObject("account"), "id", 0) == req.userId()) != null);
        JsonObject condition = c.getAsJsonObject("enroll_condition");
        if (condition != null && c.has("dependency_id_list")) {
            // Blocked by its prerequisites until this account has completed each of them.
            boolean open = false;
            for (JsonElement d : c.getAsJsonArray("dependency_id_list")) open |= !completed(req, d.getAsInt());
            condition.addProperty("is_dependency", open);
        }
        if ("event.event".equals(Store.str(c.getAsJsonObject("content_type"), "code"))) {
            // A class: the kinds of its sessions, and its materials (its slots).
            java.util.TreeSet<String> types = new java.util.TreeSet<>();
            for (JsonObject session : req.store.rows("sessions", r -> Store.intOf(r, "class_id", 0) == id)) {
                types.add(String.valueOf(Store.intOf(session, "type", 0)));
            }
            JsonArray list = new JsonArray();
            for (String t : types) list.add(t);
            c.add("session_type_list", list);
            if (!c.has("count_material")) c.addProperty("count_material", MaterialHandlers.slotRows(req, "class_slots", id).size());
        }
        c.addProperty("count_discussions", req.store.rows("discussions",
                r -> Store.intOf(r, "course_id", 0) == id && Store.intOf(r, "parent_id", 0) == 0).size());
        c.addProperty("count_survey", req.store.rows("contents", r -> Store.intOf(r, "parent_id", 0) == id).size());
    }
}
