/*
 * Stand-in for the app's backend: the learning-content endpoints of the stand-in API server (home
 * sections, news, informative pages, team dashboard, and the enrol/cancel/progress writes). Each
 * content item is answered with the signed-in account's own transaction, computed from the
 * stored enrolments.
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

final class ContentHandlers {

    private ContentHandlers() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/new-home", ContentHandlers::home);
        s.on("GET", "api/news-update-pin", req -> newsPage(req, true));
        s.on("GET", "api/news-update-list", req -> newsPage(req, false));
        s.on("GET", "api/news-update-detail", ContentHandlers::newsDetail);
        s.on("GET", "api/home-informative", req -> list(req.store.rows("informatives")));
        s.on("GET", "api/course-detail", req -> detail(req, "course.course", req.qInt("course_id", -1)));
        s.on("GET", "api/classes-detail", req -> detail(req, "event.event", req.qInt("classes_id", -1)));
        s.on("GET", "api/learning-path-detail", req -> detail(req, "learning_path.learningpath", req.qInt("learning_path_id", -1)));
        s.on("GET", "api/learning-path-schedule-detail", req -> detail(req, "learning_path.learningpath", req.qInt("learning_path_id", -1)));
        // The learning paths' ONLINE page lists the paths of type 0, its SCHEDULE page the scheduled ones (any other type).
        s.on("GET", "api/learning-path-list", req -> StubServer.page(req, pathsOfType(req, true)));
        s.on("GET", "api/learning-path-schedule-list", req -> StubServer.page(req, pathsOfType(req, false)));
        s.on("GET", "api/learning-path-section-course-detail", ContentHandlers::pathCourseDetail);
        s.on("GET", "api/learning-path-schedule-section-course-detail", ContentHandlers::pathCourseDetail);
        s.on("GET", "api/onboard-section-course-detail", ContentHandlers::onboardCourseDetail);
        s.on("GET", "api/course-review-list", ContentHandlers::reviews);
        for (String t : new String[] {"article", "audio", "document", "external-video", "video"}) s.on("GET", "api/" + t + "-review", ContentHandlers::reviews);
        s.on("GET", "api/classes-session-detail", ContentHandlers::sessionDetail);
        s.on("GET", "api/classes-schedule-list", ContentHandlers::scheduleList);
        s.on("GET", "api/classes-inbox", ContentHandlers::classInbox);
        s.on("GET", "api/course-survey-list", req -> Reply.ok(LearningHandlers.surveyList(req, req.qInt("course_id", -1))));
        s.on("GET", "api/classes-survey-list", req -> Reply.ok(LearningHandlers.surveyList(req, req.qInt("id", -1))));
        s.on("GET", "api/classes-curriculum-list", ContentHandlers::curriculum);
        s.on("GET", "api/classes-obsaren", req -> classObsaren(req, req.qInt("course_id", -1)));
        s.on("GET", "api/course-obsaren", req -> classObsaren(req, req.qInt("course_id", -1)));
        // A course's certificate inside an onboarding's or a learning path's section (the onboarding or path, its section, the course).
        for (String p : new String[] {"api/onboard-section-", "api/learning-path-section-"}) {
            s.on("GET", p + "course-obsaren", req -> inPath(req, "section_id", "sub_section_id", "course_id", r -> classObsaren(r, r.qInt("course_id", -1))));
        }
        s.on("GET", "api/learning-path-schedule-section-course-obsaren", req -> inPath(req, "segmented_id", "section_id", "course_id", r -> classObsaren(r, r.qInt("course_id", -1))));
        // A class a learning path's section opens (online paths and scheduled ones alike; its sessions by the scheduled call).
        s.on("GET", "api/learning-path-schedule-section-classes-curriculum-list", req -> inPath(req, "events_id", "schedule_course_id", "class_id", ContentHandlers::curriculum));
        for (String p : new String[] {"api/learning-path-section-", "api/learning-path-schedule-section-"}) {
            s.on("GET", p + "event-detail", req -> inPath(req, "event_program_id", "section_id", "event_id", r -> detail(r, "event.event", r.qInt("event_id", -1))));
            s.on("GET", p + "event-survey-list", req -> inPath(req, "slug", "section_id", "activity_id",
                    r -> Reply.ok(LearningHandlers.surveyList(r, r.qInt("activity_id", -1)))));
            s.on("GET", p + "event-obsaren", req -> inPath(req, "slug", "section_id", "activity_id", r -> classObsaren(r, r.qInt("activity_id", -1))));
        }
        s.on("GET", "api/course-related-content", req -> Reply.ok(new JsonArray()));
        s.on("GET", "api/classes-program-list", req -> StubServer.page(req, programs(req, named(req, req.store.rows("event_programs")))));
        s.on("GET", "api/new-search-category", ContentHandlers::searchCategories);
        s.on("GET", "api/new-search-instructor", req -> StubServer.page(req, named(req, req.store.rows("instructors"))));
        s.on("GET", "api/instructor-list", req -> StubServer.page(req, req.store.rows("instructors")));
        s.on("GET", "api/solvo-fen-content-source-list", req -> StubServer.page(req, req.store.rows("public_learning_sources")));
        s.on("GET", "api/team-dashboard-learning-playlist-list", ContentHandlers::teamPlaylists);
        s.on("GET", "api/playlist-learner-progress", ContentHandlers::learnerProgress);
        s.on("GET", "api/playlist-publish-status", ContentHandlers::publishStatus);
        s.on("GET", "api/content-request-status", ContentHandlers::requestStatus);
        s.on("GET", "api/identification-login-management-progress", req -> Reply.ok(MiscHandlers.progress(req)));
        s.on("GET", "api/team-dash-board-account-list", ContentHandlers::teamAccounts);
        s.on("GET", "api/filter-team-dash-board-position", req -> list(req.store.rows("positions")));
        s.on("GET", "api/filter-team-dash-board-department", req -> list(req.store.rows("departments")));
        s.on("GET", "api/new-explore", req -> list(req.store.rows("explore")));
        s.on("GET", "api/messenger-list", req -> list(LibraryHandlers.messengers(req)));
        s.on("GET", "api/messenger-filter", req -> list(req.store.rows("messenger_filters")));
        s.on("GET", "api/messenger-message", req -> list(LibraryHandlers.ownMessages(req, req.store.rows("messenger_messages",
                r -> Store.intOf(r, "room_id", 0) == req.qInt("id", -1)
                        && Store.intOf(r, "id", 0) < req.qInt("from_id", Integer.MAX_VALUE)
                        && Store.intOf(r, "id", 0) > req.qInt("to_id", 0)))));
    }

    static Reply list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return Reply.ok(out);
    }

    /**
     * The Home tab: each stored section with its result, the contents of its content type as
     * this account sees them (or the highlights, this account's progress summary, or the rows of the table the section names as its source).
     */
    static Reply home(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject section : req.store.rows("home_sections")) {
            JsonArray result = new JsonArray();
            String source = Store.str(section, "source");
            String type = Store.str(section, "content_type");
            if ("highlights".equals(source)) {
                for (JsonObject h : MainHandlers.highlights(req, h -> true)) result.add(h);
            } else if ("continue_learning".equals(source)) {
                for (JsonObject c : continueLearning(req)) result.add(c);
            } else if (type != null) {
                // A content that belongs to another (a course's or class's survey) is listed with it, not here.
                for (JsonObject c : contentsOfType(req, type)) if (Store.intOf(c, "parent_id", 0) == 0) result.add(c);
            } else if ("categories".equals(source)) {
                for (JsonObject r : categories(req, req.store.rows(source))) result.add(r);
            } else if ("event_programs".equals(source)) {
                for (JsonObject r : programs(req, req.store.rows(source))) result.add(r);
            } else if (source != null) {
                for (JsonObject r : req.store.rows(source)) result.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("code", section.get("code"));
            o.add("title", section.get("title"));
            o.add("filter", section.get("filter"));
            o.add("result", result);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** A class's sessions by date and start time; 404 when there is no such class. */
    static Reply curriculum(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("class_id", -1));
        if (c == null) return Reply.notFound();
        return Reply.ok(LearningHandlers.curriculumOf(req, c));
    }

    /** The e-certificate of a class or course: its id and name, approved and downloadable once this account completed it; 404 when there is no such content. */
    static Reply classObsaren(Req req, int id) {
        JsonObject c = req.store.find("contents", id);
        if (c == null) return Reply.notFound();
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("name", c.get("name"));
        o.addProperty("desc", "");
        o.addProperty("url_thumbnail", "http://127.0.0.1:" + req.server.port + "/media/" + ClassExtrasHandlers.certificateImage(c));
        o.addProperty("download_duration", 0);
        JsonObject e = GenericHandlers.enrolment(req, c.get("id").getAsInt());
        boolean done = e != null && Store.intOf(e, "status", 0) == 30;
        o.addProperty("is_approve", done);
        JsonObject period = new JsonObject();
        period.addProperty("type_expire", 0);
        period.add("datetime_start", JsonNull.INSTANCE);
        period.add("datetime_end", JsonNull.INSTANCE);
        period.addProperty("is_active", done);
        o.add("content_period_download", period);
        return Reply.ok(o);
    }

    /** One content of a type code, as this account sees it; 404 when there is none. */
    static Reply detail(Req req, String type, int id) {
        JsonObject c = req.store.find("contents", id);
        if (c == null || !type.equals(Store.str(c.getAsJsonObject("content_type"), "code"))) {
            return Reply.notFound();
        }
        c.add("review", reviewScore(req, id));
        c.addProperty("is_review_submit", c.getAsJsonObject("review").get("is_review").getAsBoolean());
        LearningHandlers.decorate(req, c);
        return Reply.ok(withTransaction(req, c));
    }

    /**
     * Whether a stored path (learning path or onboard) holds the content in that section, or in
     * any of its sections when the section sent is 0 (a path's schedule opens its contents so).
     */
    static boolean inSection(JsonObject path, int sectionId, int contentId) {
        if (path == null || !path.has("section_list")) return false;
        for (JsonElement section : path.getAsJsonArray("section_list")) {
            JsonObject sec = section.getAsJsonObject();
            if (sectionId != 0 && Store.intOf(sec, "id", 0) != sectionId) continue;
            for (JsonElement item : sec.getAsJsonArray("content_id_list")) {
                if (item.getAsInt() == contentId) return true;
            }
        }
        return false;
    }

    /**
     * An answer about a content in a section of a learning path (the path, section and content
     * named by these query keys); 404 when that section does not hold it.
     */
    static Reply inPath(Req req, String pathKey, String sectionKey, String contentKey, StubServer.Handler answer) {
        if (!inSection(req.store.find("contents", req.qInt(pathKey, -1)), req.qInt(sectionKey, -1), req.qInt(contentKey, -1))) {
            return Reply.notFound();
        }
        return answer.handle(req);
    }

    /** A course inside a section of a learning path; 404 when the path does not hold it. */
    static Reply pathCourseDetail(Req req) {
        int course = req.qInt("course_id", -1);
        if (!inSection(req.store.find("contents", req.qInt("learning_path_id", -1)),
                req.qInt("section_id", -1), course)) {
            return Reply.notFound();
        }
        return detail(req, "course.course", course);
    }

    /** A course inside a section of an onboard programme; 404 when the onboard does not hold it. */
    static Reply onboardCourseDetail(Req req) {
        int course = req.qInt("course_id", -1);
        if (!inSection(req.store.find("contents", req.qInt("onboard_id", -1)),
                req.qInt("section_id", -1), course)) {
            return Reply.notFound();
        }
        return detail(req, "course.course", course);
    }

    /**
     * The reviews of a course (or a learning material, by id), newest first, paged, with the score
     * they make (review) and this account's own review (user_review); 404 for an unknown content.
     */
    static Reply reviews(Req req) {
        int course = req.qInt("course_id", req.qInt("id", -1));
        if (req.store.find("contents", course) == null) return Reply.notFound();
        List<JsonObject> out = req.store.rows("reviews", r -> Store.intOf(r, "content_id", 0) == course);
        out.sort((a, b) -> String.valueOf(Store.str(b, "datetime_create"))
                .compareTo(String.valueOf(Store.str(a, "datetime_create"))));
        JsonObject mine = null;
        for (JsonObject r : out) {
            r.add("datetime_update", r.get("datetime_create"));
            if (Store.intOf(r.getAsJsonObject("account"), "id", 0) == req.userId()) mine = r;
        }
        JsonObject page = StubServer.pageOf(req, out);
        page.add("review", reviewScore(req, course));
        page.add("user_review", mine == null ? JsonNull.INSTANCE : mine);
        return Reply.ok(page);
    }

    /** The review score of a content from its stored reviews: mean, count, count per star, and whether this account reviewed it. */
    static JsonObject reviewScore(Req req, int content) {
        List<JsonObject> all = req.store.rows("reviews", r -> Store.intOf(r, "content_id", 0) == content);
        int[] per = new int[6];
        double sum = 0;
        boolean mine = false;
        for (JsonObject r : all) {
            int score = Math.max(1, Math.min(5, Store.intOf(r, "score", 0)));
            per[score]++;
            sum += score;
            mine |= Store.intOf(r.getAsJsonObject("account"), "id", 0) == req.userId();
        }
        JsonObject o = new JsonObject();
        o.addProperty("score", all.isEmpty() ? 0.0 : sum / all.size());
        o.addProperty("count", all.size());
        for (int i = 1; i <= 5; i++) o.addProperty("count_" + i, per[i]);
        o.addProperty("is_review", mine);
        return o;
    }

    /** A session with its reservation count and whether this account reserved it. */
    static JsonObject session(Req req, JsonObject s) {
        int user = req.userId();
        int id = s.get("id").getAsInt();
        List<JsonObject> reserved = req.store.rows("reservations", r -> Store.intOf(r, "session_id", 0) == id);
        s.addProperty("count_reserved", reserved.size());
        s.addProperty("is_reserved", reserved.stream().anyMatch(r -> Store.intOf(r, "account_id", 0) == user));
        s.addProperty("is_check_in", ClassExtrasHandlers.checkedIn(req, id));
        if (s.has("live") && s.get("live").isJsonObject()) {
            // Its live counts the reactions sent to it, and says whether this account sent one.
            List<JsonObject> loves = req.store.rows("session_reactions", r -> Store.intOf(r, "session_id", 0) == id);
            JsonObject live = s.getAsJsonObject("live");
            live.addProperty("count_reaction", Store.intOf(live, "count_reaction", 0) + loves.size());
            live.addProperty("is_reaction", loves.stream().anyMatch(r -> Store.intOf(r, "account_id", 0) == user));
        }
        s.remove("class_id");
        if (!s.has("material_data2") || s.get("material_data2").isJsonNull()) {
            JsonObject materials = new JsonObject();
            materials.add("session_all", new JsonArray());
            materials.add("session_list", new JsonArray());
            s.add("material_data2", materials);
        }
        return s;
    }

    /** One session of a class; 404 when the class has no such session. */
    static Reply sessionDetail(Req req) {
        int cls = req.qInt("classes_id", -1);
        int id = req.qInt("session_id", -1);
        JsonObject s = req.store.first("sessions",
                r -> Store.intOf(r, "class_id", 0) == cls && Store.intOf(r, "id", 0) == id);
        return s == null ? Reply.notFound() : Reply.ok(session(req, s));
    }

    /** A class's sessions grouped by day, with the first start and last end time. */
    static Reply scheduleList(Req req) {
        int cls = req.qInt("classes_id", -1);
        if (req.store.find("contents", cls) == null) return Reply.notFound();
        List<JsonObject> sessions = req.store.rows("sessions", r -> Store.intOf(r, "class_id", 0) == cls);
        sessions.sort((a, b) -> Store.str(a, "datetime_start").compareTo(Store.str(b, "datetime_start")));
        java.util.Map<String, JsonArray> days = new java.util.LinkedHashMap<>();
        for (JsonObject s : sessions) {
            days.computeIfAbsent(Store.str(s, "datetime_start").substring(0, 10), d -> new JsonArray())
                    .add(session(req, s));
        }
        JsonArray dates = new JsonArray();
        int n = 0;
        for (java.util.Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("id", ++n);
            d.addProperty("event", cls);
            d.addProperty("date", day.getKey());
            d.addProperty("name", "day " + n);
            d.add("session_list", day.getValue());
            dates.add(d);
        }
        JsonObject out = new JsonObject();
        out.addProperty("time_start", sessions.isEmpty() ? null : Store.str(sessions.get(0), "datetime_start").substring(11, 16));
        out.addProperty("time_end", sessions.isEmpty() ? null
                : Store.str(sessions.get(sessions.size() - 1), "datetime_end").substring(11, 16));
        out.add("date_list", dates);
        return Reply.ok(out);
    }

    /** The messages of a class, newest first, paged. */
    static Reply classInbox(Req req) {
        int cls = req.qInt("classes_id", -1);
        if (req.store.find("contents", cls) == null) return Reply.notFound();
        List<JsonObject> out = req.store.rows("class_messages", r -> Store.intOf(r, "class_id", 0) == cls);
        out.sort((a, b) -> String.valueOf(Store.str(b, "datetime_create"))
                .compareTo(String.valueOf(Store.str(a, "datetime_create"))));
        return StubServer.page(req, out);
    }

    /** Rows whose name holds the keyword (all rows without one). */
    static List<JsonObject> named(Req req, List<JsonObject> rows) {
        String keyword = req.q("keyword", "").toLowerCase();
        rows.removeIf(r -> !String.valueOf(Store.str(r, "name")).toLowerCase().contains(keyword));
        return rows;
    }

    /** The categories matching the keyword, each with the number of contents it holds. */
    static Reply searchCategories(Req req) {
        return StubServer.page(req, categories(req, named(req, req.store.rows("categories"))));
    }

    /** Categories, each with the number of contents it holds. */
    static List<JsonObject> categories(Req req, List<JsonObject> cats) {
        for (JsonObject c : cats) {
            int id = c.get("id").getAsInt();
            c.addProperty("count", req.store.rows("contents",
                    r -> Store.intOf(r.getAsJsonObject("category"), "id", 0) == id).size());
        }
        return cats;
    }

    /** Class programs, each with its counts of classes. */
    static List<JsonObject> programs(Req req, List<JsonObject> rows) {
        for (JsonObject p : rows) LearningHandlers.program(req, p);
        return rows;
    }

    /** The team's learning playlists (team dashboard accounts only, else 403), paged. */
    static Reply teamPlaylists(Req req) {
        if (!Store.bool(req.account(), "is_team_dashboard")) {
            return Reply.error(403, "You do not have permission to perform this action.");
        }
        return StubServer.page(req, req.store.rows("playlists"));
    }

    /**
     * The progress of a playlist's learners (the accounts it is shared with), paged: how many of
     * its contents each completed, from the stored enrolments; 404 for an unknown playlist.
     */
    static Reply learnerProgress(Req req) {
        JsonObject playlist = req.store.find("playlists", req.qInt("playlist_id", -1));
        if (playlist == null) return Reply.notFound();
        JsonArray items = playlist.getAsJsonArray("content_id_list");
        List<JsonObject> out = new ArrayList<>();
        JsonArray learners = playlist.has("learner_ids") ? playlist.getAsJsonArray("learner_ids") : new JsonArray();
        for (JsonElement id : learners) {
            JsonObject learner = req.store.find("accounts", id.getAsInt());
            if (learner == null) continue;
            int learnerId = learner.get("id").getAsInt();
            int done = 0;
            for (JsonElement item : items) {
                int content = item.getAsInt();
                if (req.store.first("enrolments", e -> Store.intOf(e, "account_id", 0) == learnerId
                        && Store.intOf(e, "content_id", 0) == content
                        && "completed".equals(Store.str(e, "status_label"))) != null) {
                    done++;
                }
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", learnerId);
            account.add("first_name", learner.get("first_name"));
            account.add("last_name", learner.get("last_name"));
            account.add("image", learner.get("image"));
            JsonObject row = new JsonObject();
            row.addProperty("id", learnerId);
            row.add("account", account);
            row.addProperty("count_material", items.size());
            row.addProperty("count_material_complete", done);
            row.addProperty("percent", items.size() == 0 ? 0 : done * 100 / items.size());
            out.add(row);
        }
        JsonObject page = StubServer.pageOf(req, out);
        page.addProperty("total", out.size());
        return Reply.ok(page);
    }

    /** A playlist's publishing period and whom it is shared with to learn. */
    static Reply publishStatus(Req req) {
        JsonObject p = req.store.find("playlists", req.qInt("playlist_id", -1));
        if (p == null) return Reply.notFound();
        JsonObject out = new JsonObject();
        out.add("id", p.get("id"));
        out.add("content_period_publish", p.get("content_period_publish"));
        // Shared with chosen accounts (is_permission) or with everyone; the chosen are its learners.
        out.addProperty("is_permission", Store.bool(p, "is_permission"));
        out.add("permission_account_list", p.has("learner_ids") ? p.get("learner_ids") : new JsonArray());
        return Reply.ok(out);
    }

    /** How many content requests wait for this account's approval (its inquiries). */
    static Reply requestStatus(Req req) {
        JsonObject out = new JsonObject();
        out.addProperty("count_inquiry", req.store.rows("content_requests",
                r -> LibraryHandlers.approvableStep(req, r) != null).size());
        return Reply.ok(out);
    }

    /** The contents of one type code, each with this account's transaction and label. */
    static List<JsonObject> contentsOfType(Req req, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents",
                c -> type.equals(Store.str(c.getAsJsonObject("content_type"), "code")))) {
            out.add(withTransaction(req, c));
        }
        return out;
    }

    /** The learning paths learnt online (type_learning_path 0), or the scheduled ones. */
    static List<JsonObject> pathsOfType(Req req, boolean online) {
        List<JsonObject> out = contentsOfType(req, "learning_path.learningpath");
        out.removeIf(c -> (Store.intOf(c, "type_learning_path", 0) == 0) != online);
        return out;
    }

    /**
     * Sets the content's transaction (and enrolled label) from this account's enrolment, and its
     * enrolled counts from every account's (those waiting for approval counted apart).
     */
    static JsonObject withTransaction(Req req, JsonObject content) {
        int user = req.userId();
        int id = content.get("id").getAsInt();
        List<JsonObject> enrolled = req.store.rows("enrolments", r -> Store.intOf(r, "content_id", 0) == id);
        long waiting = enrolled.stream().filter(r -> Store.intOf(r, "status", 0) == 1).count();
        content.addProperty("count_transaction", enrolled.size() - waiting);
        JsonObject counts = content.getAsJsonObject("enroll_condition");
        if (counts != null) {
            counts.addProperty("count_success_transaction", enrolled.size() - waiting);
            counts.addProperty("count_waiting_approve_transaction", waiting);
        }
        if (content.has("section_list") && "learning_path.learningpath".equals(Store.str(content.getAsJsonObject("content_type"), "code"))) {
            // A learning path holds the contents of its sections: its section row counts them before enrolment too.
            int items = 0;
            for (JsonElement section : content.getAsJsonArray("section_list")) {
                JsonArray ids = section.getAsJsonObject().getAsJsonArray("content_id_list");
                items += ids == null ? 0 : ids.size();
            }
            content.addProperty("count_item", items);
        }
        JsonObject e = req.store.first("enrolments",
                r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "content_id", 0) == id);
        if (e == null) {
            content.add("transaction", JsonNull.INSTANCE);
            return content;
        }
        JsonObject progress = new JsonObject();
        progress.add("id", e.get("id"));
        progress.add("status", e.get("status"));
        progress.add("status_label", e.get("status_label"));
        progress.add("percent", e.get("percent"));
        progress.add("count_material", e.get("count_material"));
        progress.add("count_material_complete", e.get("count_material_complete"));
        if (content.has("section_list")) {
            // A learning path or onboard programme counts the contents of its sections and those this account completed.
            int all = 0;
            int done = 0;
            for (JsonElement section : content.getAsJsonArray("section_list")) {
                JsonArray ids = section.getAsJsonObject().getAsJsonArray("content_id_list");
                for (JsonElement c : ids == null ? new JsonArray() : ids) {
                    all++;
                    if (LearningHandlers.completed(req, c.getAsInt())) done++;
                }
            }
            if (all > 0) {
                progress.addProperty("count_material", all);
                progress.addProperty("count_material_complete", done);
            }
        }
        if ("course.course".equals(Store.str(content.getAsJsonObject("content_type"), "code"))) {
            // A course counts its materials (its sections' slots) and those this account completed.
            List<JsonObject> slots = MaterialHandlers.slotRows(req, "course_sections", id);
            int done = 0;
            for (JsonObject slot : slots) {
                if (Store.intOf(MaterialHandlers.slotProgress(req, "course_sections", id, Store.intOf(slot, "id", 0), null), "status", 0) == 30) done++;
            }
            progress.addProperty("count_material", slots.size());
            progress.addProperty("count_material_complete", done);
            // The time this account spent on it: the seconds kept on its slots.
            progress.addProperty("duration", req.store.rows("slot_progress", r -> Store.intOf(r, "account_id", 0) == user
                    && "course_sections".equals(Store.str(r, "table")) && Store.intOf(r, "parent_id", 0) == id)
                    .stream().mapToInt(r -> Store.intOf(r, "duration", 0)).sum());
        }
        if ("event.event".equals(Store.str(content.getAsJsonObject("content_type"), "code"))) {
            // A class counts the sessions this account reserved and those it checked in to.
            List<JsonObject> reserved = req.store.rows("reservations", r -> Store.intOf(r, "account_id", 0) == user
                    && Store.intOf(r, "class_id", 0) == id);
            progress.addProperty("count_check_in", reserved.size());
            progress.addProperty("user_check_in", reserved.stream()
                    .filter(r -> ClassExtrasHandlers.checkedIn(req, Store.intOf(r, "session_id", 0))).count());
        }
        JsonObject t = new JsonObject();
        t.add("id", e.get("id"));
        // The transaction's status is the enrolment's own state, as the app reads it: 1 waiting for
        // approval, 3 waiting for its form, else 0 enrolled; how far the learning got is its progress's.
        int status = Store.intOf(e, "status", 0);
        t.addProperty("status", status == 1 || status == 3 ? status : 0);
        t.add("status_label", e.get("status_label"));
        t.add("datetime_start", e.get("datetime_start"));
        t.add("datetime_end", e.get("datetime_end"));
        if ("learning_path.learningpath".equals(Store.str(content.getAsJsonObject("content_type"), "code"))
                && Store.intOf(content, "type_learning_path", 0) == 0 && Store.str(e, "datetime_end") == null) {
            // A (not scheduled) path's enrolment expires duration_expire days after it began, or with the path's own window (0).
            int days = Store.intOf(content, "duration_expire", 0);
            t.addProperty("datetime_end", days > 0
                    ? java.time.OffsetDateTime.parse(Store.str(e, "datetime_start")).plusDays(days).toString()
                    : Store.str(content, "datetime_end"));
        }
        t.addProperty("is_allow_start", true);
        t.add("progress", progress);
        if (e.has("form_id")) {
            JsonObject form = new JsonObject();
            form.add("id", e.get("form_id"));
            t.add("form", form);
        }
        content.add("transaction", t);
        if (content.has("progress")) content.add("progress", progress);
        content.addProperty("label", "enrolled");
        JsonObject condition = content.getAsJsonObject("enroll_condition");
        if (condition != null) condition.addProperty("code", "enrolled");
        if (condition != null && Store.intOf(e, "status", 0) == 1) {
            condition.addProperty("code", "waiting_approve");
            condition.addProperty("is_clickable", false);
        } else if (condition != null && content.has("section_list")) {
            // An enrolled course starts (or continues) at its first material.
            for (JsonElement section : content.getAsJsonArray("section_list")) {
                JsonArray slots = section.getAsJsonObject().getAsJsonArray("slot_list");
                if (slots == null || slots.size() == 0) continue;
                condition.addProperty("code", Store.intOf(e, "percent", 0) > 0 ? "continue_learning" : "start_learning");
                condition.add("section_id", section.getAsJsonObject().get("id"));
                condition.add("slot_id", slots.get(0).getAsJsonObject().get("id"));
                break;
            }
        }
        return content;
    }

    /** This account's contents in progress (enrolled, not finished), as "continue learning" rows. */
    static List<JsonObject> continueLearning(Req req) {
        int user = req.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : req.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == user
                && "in_progress".equals(Store.str(r, "status_label")))) {
            JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
            if (c == null) continue;
            c = withTransaction(req, c);
            JsonObject lite = new JsonObject();
            for (String f : new String[]{"id", "name", "image", "code", "content_type"}) lite.add(f, c.get(f));
            lite.addProperty("type_learning_path", Store.intOf(c, "type_learning_path", 0));
            JsonObject row = new JsonObject();
            row.add("content", lite);
            row.add("content_type", c.get("content_type"));
            row.add("progress", c.getAsJsonObject("transaction").get("progress"));
            row.add("type_learning_path", c.get("type_learning_path"));
            out.add(row);
        }
        return out;
    }

    /**
     * A page of news, newest first, with this account's read marks: the pinned news (pin) or the
     * others (list) as results, the pinned ones again in pin_list, and the unread count.
     */
    static Reply newsPage(Req req, boolean pinned) {
        List<JsonObject> all = news(req);
        List<JsonObject> pins = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        int unread = 0;
        for (JsonObject n : all) {
            (Store.bool(n, "is_pin") ? pins : others).add(n);
            if (!Store.bool(n, "is_read")) unread++;
        }
        JsonObject out = StubServer.pageOf(req, pinned ? pins : others);
        JsonArray pinList = new JsonArray();
        for (JsonObject n : pins) pinList.add(n);
        out.add("pin_list", pinList);
        out.addProperty("count_unread", unread);
        return Reply.ok(out);
    }

    /** One news item, which is now read by this account; 404 when there is none. */
    static Reply newsDetail(Req req) {
        int id = req.qInt("id", -1);
        if (req.store.find("news_updates", id) == null) return Reply.notFound();
        int user = req.userId();
        if (req.store.first("news_reads", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "news_id", 0) == id) == null) {
            JsonObject read = new JsonObject();
            read.addProperty("account_id", user);
            read.addProperty("news_id", id);
            req.store.insert("news_reads", read);
        }
        for (JsonObject n : news(req)) {
            if (n.get("id").getAsInt() == id) return Reply.ok(n);
        }
        return Reply.notFound();
    }

    /** Every news item, newest first, with this account's read mark. */
    static List<JsonObject> news(Req req) {
        int user = req.userId();
        List<JsonObject> out = req.store.rows("news_updates");
        out.sort((a, b) -> String.valueOf(Store.str(b, "datetime_update"))
                .compareTo(String.valueOf(Store.str(a, "datetime_update"))));
        for (JsonObject n : out) {
            int id = n.get("id").getAsInt();
            n.addProperty("is_read", req.store.first("news_reads",
                    r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "news_id", 0) == id) != null);
        }
        return out;
    }

    /**
     * The team dashboard's accounts (superusers and team managers only, else 403), filtered by
     * keyword, department and position, paged; each row is the account with its enrolment counts.
     */
    static Reply teamAccounts(Req req) {
        if (!Store.bool(req.account(), "is_team_dashboard")) {
            return Reply.error(403, "You do not have permission to perform this action.");
        }
        String keyword = req.q("keyword", "").toLowerCase();
        String department = req.q("department", null);
        String position = req.q("position", null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : req.store.rows("accounts")) {
            String name = (Store.str(a, "first_name") + " " + Store.str(a, "last_name") + " "
                    + Store.str(a, "username")).toLowerCase();
            if (!keyword.isEmpty() && !name.contains(keyword)) continue;
            if (department != null && !department.equals(String.valueOf(Store.intOf(a, "department_id", 0)))) continue;
            if (position != null && !position.equals(String.valueOf(Store.intOf(a, "position_id", 0)))) continue;
            List<JsonObject> enrolled = req.store.rows("enrolments",
                    e -> Store.intOf(e, "account_id", 0) == Store.intOf(a, "id", 0));
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.intOf(a, "id", 0));
            row.add("account", AccountHandlers.profile(a));
            row.addProperty("learning_hour", "0");
            row.addProperty("learner_in_progress", enrolled.stream().filter(e -> "in_progress".equals(Store.str(e, "status_label"))).count());
            row.addProperty("learner_done", enrolled.stream().filter(e -> "completed".equals(Store.str(e, "status_label"))).count());
            row.addProperty("total_notification", 0);
            out.add(row);
        }
        return StubServer.page(req, out);
    }
}
