/*
 * Stand-in for the app's backend: the endpoints of Home's see-more lists, the calendar, Explore's
 * details, My Library, the team dashboard's member, the profile's avatars and the search, each
 * computed from the store with the request's keyword, filters and paging applied.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class MainHandlers {

    private MainHandlers() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/sub-category-detail-content", MainHandlers::categoryContents);
        s.on("GET", "api/instructor-profile", MainHandlers::instructorProfile);
        s.on("GET", "api/content-provider-detail", req -> found(req.store.find("providers", req.qInt("id", -1))));
        s.on("GET", "api/content-provider-list", req -> StubServer.page(req, ContentHandlers.named(req, req.store.rows("providers"))));
        s.on("GET", "api/new-search-provider", req -> StubServer.page(req, ContentHandlers.named(req, req.store.rows("providers"))));
        s.on("GET", "api/content-provider-content-type-list", req -> list(typeCounts(ofProvider(req, req.qInt("id", -1)))));
        s.on("GET", "api/content-provider-content-type", req -> StubServer.page(req,
                ofType(ofProvider(req, req.qInt("id_content_provider", -1)), req.qInt("id_content_type", -1))));
        s.on("GET", "api/content-provider-highlight", MainHandlers::providerHighlights);
        s.on("GET", "api/content-provider-instructor", MainHandlers::providerInstructors);
        s.on("GET", "api/instructor-content-type-list", req -> list(typeCounts(ofInstructor(req, req.qInt("id", -1)))));
        s.on("GET", "api/instructor-content-type", req -> StubServer.page(req,
                ofType(ofInstructor(req, req.qInt("course_id", -1)), req.qInt("view_type_id", -1))));
        s.on("GET", "api/calendar-my-day", req -> calendarDay(req, true));
        s.on("GET", "api/calendar-all-day", req -> calendarDay(req, false));
        s.on("GET", "api/calendar-my-month", req -> calendarMonth(req, true));
        s.on("GET", "api/calendar-all-month", req -> calendarMonth(req, false));
        s.on("GET", "api/transaction-content-type-list", MainHandlers::libraryTypes);
        s.on("GET", "api/account-transaction-content", MainHandlers::libraryContents);
        s.on("GET", "api/learning-history-list", MainHandlers::history);
        s.on("POST", "api/generate-learning-history-report", MainHandlers::generateReport);
        s.on("GET", "api/learning-history-report-status", MainHandlers::reportFile);
        s.on("GET", "api/account-content-duration", req -> Reply.ok(duration(req, req.userId())));
        s.on("GET", "api/team-dash-board-account-content-duration", req -> team(req, () -> Reply.ok(duration(req, req.qInt("team_id", -1)))));
        s.on("GET", "api/team-dash-board-account-profile", req -> team(req, () -> {
            JsonObject a = req.store.find("accounts", req.qInt("account_id", -1));
            return a == null ? Reply.notFound() : Reply.ok(AccountHandlers.profile(a));
        }));
        s.on("GET", "api/team-dash-board-account-transaction", req -> team(req, () ->
                StubServer.page(req, enrolled(req, req.qInt("team_id", -1), e -> true))));
        s.on("GET", "api/avatar", MainHandlers::avatars);
        s.on("POST", "api/edit-profile", MainHandlers::editProfile);
        s.on("GET", "api/search-suggestion", MainHandlers::suggestions);
        s.on("GET", "api/new-search-content", MainHandlers::searchContents);
        s.on("GET", "api/content-program-list", req -> StubServer.page(req, ContentHandlers.named(req, req.store.rows("content_programs"))));
        s.on("GET", "api/new-search-drabe-vex", req -> StubServer.page(req, req.store.rows("content_programs",
                r -> String.valueOf(Store.str(r, "name")).toLowerCase().contains(req.q("key_word", "").toLowerCase()))));
        s.on("GET", "api/content-program-detail", req -> found(req.store.find("content_programs", req.qInt("program_id", -1))));
        s.on("GET", "api/content-program-content-type-list", MainHandlers::programTypes);
        s.on("GET", "api/content-program-content-type-detail", MainHandlers::programContents);
        s.on("GET", "api/content-program-about", MainHandlers::programAbout);
    }

    /** The contents of a learning program (content program), as the app's lists read them. */
    static List<JsonObject> programContentsOf(Req req, JsonObject program) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : program.getAsJsonArray("content_id_list")) ids.add(e.getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> ids.contains(Store.intOf(c, "id", 0)))) {
            out.add(ContentHandlers.withTransaction(req, c));
        }
        return out;
    }

    /** A learning program's content types, each with how many of its contents it holds. */
    static Reply programTypes(Req req) {
        JsonObject p = req.store.find("content_programs", req.qInt("program_id", -1));
        if (p == null) return Reply.notFound();
        Map<Integer, JsonObject> types = new java.util.TreeMap<>();
        for (JsonObject c : programContentsOf(req, p)) {
            JsonObject t = c.getAsJsonObject("content_type").deepCopy();
            JsonObject known = types.computeIfAbsent(t.get("id").getAsInt(), k -> { t.addProperty("count", 0); return t; });
            known.addProperty("count", known.get("count").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : types.values()) out.add(t);
        return Reply.ok(out);
    }

    /** A learning program's about page (the app sends its id as content_provider_id): its name and description. */
    static Reply programAbout(Req req) {
        JsonObject p = req.store.find("content_programs", req.qInt("content_provider_id", -1));
        if (p == null) return Reply.notFound();
        JsonObject about = new JsonObject();
        about.addProperty("body", "<h3>" + LoginHandlers.escape(String.valueOf(Store.str(p, "name"))) + "</h3><p>"
                + LoginHandlers.escape(String.valueOf(Store.str(p, "desc"))) + "</p>");
        return Reply.ok(about);
    }

    /** A learning program's contents of one content type (view_type_id), paged. */
    static Reply programContents(Req req) {
        JsonObject p = req.store.find("content_programs", req.qInt("course_id", -1));
        if (p == null) return Reply.notFound();
        int type = req.qInt("view_type_id", -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : programContentsOf(req, p)) {
            if (Store.intOf(c.getAsJsonObject("content_type"), "id", 0) == type) out.add(c);
        }
        return StubServer.page(req, out);
    }

    static Reply list(List<JsonObject> rows) {
        return ContentHandlers.list(rows);
    }

    /** The type the provider and instructor pages group the learning materials under. */
    static final JsonObject LEARNING_CONTENT = com.google.gson.JsonParser.parseString(
            "{\"id\": 16, \"code\": \"learning_content.learningcontent\", \"name\": \"Learning content\"}").getAsJsonObject();

    /** A content's type as those pages show it: a learning material's is the learning content group. */
    static JsonObject groupType(JsonObject c) {
        return LibraryHandlers.MATERIAL_CODES.contains(typeOf(c)) ? LEARNING_CONTENT.deepCopy() : c.getAsJsonObject("content_type").deepCopy();
    }

    /** The content types of these contents (materials grouped), each with how many it holds, by type id. */
    static List<JsonObject> typeCounts(List<JsonObject> contents) {
        Map<Integer, JsonObject> types = new java.util.TreeMap<>();
        for (JsonObject c : contents) {
            JsonObject t = groupType(c);
            JsonObject known = types.computeIfAbsent(t.get("id").getAsInt(), k -> { t.addProperty("count", 0); return t; });
            known.addProperty("count", known.get("count").getAsInt() + 1);
        }
        return new ArrayList<>(types.values());
    }

    /** Those of these contents whose type (materials grouped) has this id. */
    static List<JsonObject> ofType(List<JsonObject> contents, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents) if (groupType(c).get("id").getAsInt() == type) out.add(c);
        return out;
    }

    /** The published contents of a provider, as this account sees them. */
    static List<JsonObject> ofProvider(Req req, int provider) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> c.has("provider") && c.get("provider").isJsonObject()
                && Store.intOf(c.getAsJsonObject("provider"), "id", 0) == provider && LibraryHandlers.visible(req, c))) {
            out.add(ContentHandlers.withTransaction(req, c));
        }
        return out;
    }

    /** The contents an instructor teaches (that name them in their instructor_list), as this account sees them. */
    static List<JsonObject> ofInstructor(Req req, int instructor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> c.has("instructor_list") && c.get("instructor_list").isJsonArray())) {
            for (JsonElement e : c.getAsJsonArray("instructor_list")) {
                if (e.isJsonObject() && Store.intOf(e.getAsJsonObject(), "id", 0) == instructor) {
                    out.add(ContentHandlers.withTransaction(req, c));
                    break;
                }
            }
        }
        return out;
    }

    /** The highlights of a provider's contents; 404 for an unknown provider. */
    static Reply providerHighlights(Req req) {
        int provider = req.qInt("id_content_provider", -1);
        if (req.store.find("providers", provider) == null) return Reply.notFound();
        List<Integer> ids = new ArrayList<>();
        for (JsonObject c : ofProvider(req, provider)) ids.add(c.get("id").getAsInt());
        return list(highlights(req, h -> ids.contains(Store.intOf(h, "content_id", 0))));
    }

    /** The stored highlights that match, each picture at its address on this server as the request reached it. */
    static List<JsonObject> highlights(Req req, Predicate<JsonObject> filter) {
        List<JsonObject> out = req.store.rows("highlights", filter);
        for (JsonObject h : out) {
            String image = Store.str(h, "image");
            if (image != null && image.startsWith("/")) h.addProperty("image", req.origin() + image);
        }
        return out;
    }

    /** The instructors who teach a provider's contents, paged; 404 for an unknown provider. */
    static Reply providerInstructors(Req req) {
        int provider = req.qInt("id_content_provider", -1);
        if (req.store.find("providers", provider) == null) return Reply.notFound();
        List<Integer> ids = new ArrayList<>();
        for (JsonObject c : ofProvider(req, provider)) {
            if (!c.has("instructor_list") || !c.get("instructor_list").isJsonArray()) continue;
            for (JsonElement e : c.getAsJsonArray("instructor_list")) {
                if (e.isJsonObject() && !ids.contains(Store.intOf(e.getAsJsonObject(), "id", 0))) ids.add(Store.intOf(e.getAsJsonObject(), "id", 0));
            }
        }
        return StubServer.page(req, req.store.rows("instructors", i -> ids.contains(Store.intOf(i, "id", 0))));
    }

    /**
     * Makes a report of this account's learning history over a period (date_start to date_end,
     * yyyy-MM-dd): its enrolments that overlap it, only the completed ones when id is 30 (the
     * status the export's "completed" choice sends). Answers the report's id and its row counts;
     * 400 for a date that is not one.
     */
    static Reply generateReport(Req req) {
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(String.valueOf(req.str("date_start")));
            end = LocalDate.parse(String.valueOf(req.str("date_end")));
        } catch (java.time.DateTimeException e) {
            return Reply.badRequest("date_start and date_end must be dates (yyyy-MM-dd).");
        }
        boolean completedOnly = Store.intOf(req.body(), "id", 0) == 30;
        JsonArray rows = new JsonArray();
        for (JsonObject e : req.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == req.userId())) {
            JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
            LocalDate from = dateOf(Store.str(e, "datetime_start"));
            LocalDate to = Store.str(e, "datetime_end") == null ? LocalDate.now() : dateOf(Store.str(e, "datetime_end"));
            if (c == null || from == null || from.isAfter(end) || to.isBefore(start)) continue;
            if (completedOnly && Store.intOf(e, "status", 0) != 30) continue;
            rows.add(String.format("%s (%s): %s, %d%%, %s to %s", Store.str(c, "name"), Store.str(c.getAsJsonObject("content_type"), "name"),
                    Store.str(e, "status_label"), (int) e.get("percent").getAsDouble(), from, Store.str(e, "datetime_end") == null ? "-" : to));
        }
        JsonObject report = new JsonObject();
        report.addProperty("account_id", req.userId());
        report.addProperty("date_start", start.toString());
        report.addProperty("date_end", end.toString());
        report.add("rows", rows);
        JsonObject stored = req.store.insert("history_reports", report);
        JsonObject out = new JsonObject();
        out.add("id", stored.get("id"));
        out.addProperty("status", 30);
        out.addProperty("count_row", rows.size());
        out.addProperty("count_row_complete", rows.size());
        return Reply.ok(out);
    }

    /** The file of one of this account's learning-history reports, as a PDF of its rows; 404 for another's. */
    static Reply reportFile(Req req) {
        JsonObject r = req.store.find("history_reports", req.qInt("report_id", -1));
        if (r == null || Store.intOf(r, "account_id", 0) != req.userId()) return Reply.notFound();
        List<String> lines = new ArrayList<>();
        JsonObject me = req.account();
        lines.add(Store.str(me, "first_name") + " " + Store.str(me, "last_name") + ", " + Store.str(r, "date_start") + " to " + Store.str(r, "date_end"));
        for (JsonElement row : r.getAsJsonArray("rows")) lines.add(row.getAsString());
        if (lines.size() == 1) lines.add("No learning in this period.");
        return Reply.bytes("application/pdf", MaterialHandlers.pdf("Learning history", 1, lines));
    }

    static Reply found(JsonObject row) {
        return row == null ? Reply.notFound() : Reply.ok(row);
    }

    /** Answers only for team dashboard accounts (superusers and team managers), else 403. */
    static Reply team(Req req, java.util.function.Supplier<Reply> reply) {
        if (!Store.bool(req.account(), "is_team_dashboard")) {
            return Reply.error(403, "You do not have permission to perform this action.");
        }
        return reply.get();
    }

    static String typeOf(JsonObject c) {
        return Store.str(c.getAsJsonObject("content_type"), "code");
    }

    /** Whether the value the app sent (one id, or a list "[1, 2]" / "1,2") names this id. */
    static boolean names(String sent, int id) {
        for (String part : sent.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (part.equals(String.valueOf(id))) return true;
        }
        return false;
    }

    /** Whether a content matches the request's keyword and its category / provider / type filters. */
    static boolean matches(Req req, JsonObject c) {
        String keyword = req.q("keyword", req.q("key_words", req.q("key_word", req.q("search", "")))).toLowerCase();
        if (!String.valueOf(Store.str(c, "name")).toLowerCase().contains(keyword)
                && !String.valueOf(Store.str(c, "desc")).toLowerCase().contains(keyword)) {
            return false;
        }
        String category = req.q("category", req.q("category_id", null));
        if (category != null && !names(category, Store.intOf(c.getAsJsonObject("category"), "id", 0))) return false;
        String provider = req.q("provider", null);
        if (provider != null && !names(provider, Store.intOf(c.getAsJsonObject("provider"), "id", 0))) return false;
        String type = req.q("category-content-type", req.q("content_type_id", null));
        return type == null || names(type, Store.intOf(c.getAsJsonObject("content_type"), "id", 0))
                || type.contains(String.valueOf(typeOf(c)));
    }

    /** The contents of a type (all types when null) that match the request, sorted as asked. */
    static List<JsonObject> filtered(Req req, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> (type == null || type.equals(typeOf(c))) && matches(req, c))) {
            out.add(ContentHandlers.withTransaction(req, c));
        }
        String sort = req.q("sort", req.q("ordering", ""));
        if (sort.endsWith("name")) {
            out.sort((a, b) -> String.valueOf(Store.str(a, "name")).compareToIgnoreCase(String.valueOf(Store.str(b, "name"))));
            if (sort.startsWith("-")) java.util.Collections.reverse(out);
        }
        return out;
    }

    /** A category's contents (with the filters applied), paged. */
    static Reply categoryContents(Req req) {
        int category = req.qInt("category_id", -1);
        if (req.store.find("categories", category) == null) return Reply.notFound();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : filtered(req, null)) {
            if (Store.intOf(c.getAsJsonObject("category"), "id", 0) == category) out.add(c);
        }
        return StubServer.page(req, out);
    }

    /** An instructor with the contents that name them (their overview lists them). */
    static Reply instructorProfile(Req req) {
        JsonObject i = req.store.find("instructors", req.qInt("id", -1));
        if (i == null) return Reply.notFound();
        int id = i.get("id").getAsInt();
        List<String> taught = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> c.has("instructor_list") && c.get("instructor_list").isJsonArray())) {
            for (JsonElement e : c.getAsJsonArray("instructor_list")) {
                if (e.isJsonObject() && Store.intOf(e.getAsJsonObject(), "id", 0) == id) taught.add(Store.str(c, "name"));
            }
        }
        if (!i.has("overview")) i.addProperty("overview", String.join(", ", taught));
        return Reply.ok(i);
    }

    // ------------------------------------------------------------------ calendar

    static LocalDate dateOf(String datetime) {
        return datetime == null ? null : OffsetDateTime.parse(datetime).toLocalDate();
    }

    /**
     * The calendar entries of one day: the sessions of classes and the contents that start that
     * day; "my" keeps those of this account (enrolled, or a session it reserved).
     */
    static List<JsonObject> events(Req req, LocalDate day, boolean mine) {
        int user = req.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : req.store.rows("sessions", s -> day.equals(dateOf(Store.str(s, "datetime_start"))))) {
            int cls = Store.intOf(s, "class_id", 0);
            int id = s.get("id").getAsInt();
            boolean own = GenericHandlers.enrolment(req, cls) != null || req.store.first("reservations",
                    r -> Store.intOf(r, "session_id", 0) == id && Store.intOf(r, "account_id", 0) == user) != null;
            JsonObject c = req.store.find("contents", cls);
            if (c == null || (mine && !own)) continue;
            out.add(event(req, c, s));
        }
        for (JsonObject c : req.store.rows("contents", c -> !"event.event".equals(typeOf(c))
                && day.equals(dateOf(Store.str(c, "datetime_start"))))) {
            if (mine && GenericHandlers.enrolment(req, c.get("id").getAsInt()) == null) continue;
            out.add(event(req, c, c));
        }
        return out;
    }

    /** One calendar entry: a content at the time of its session (or its own dates), with the class program holding it. */
    static JsonObject event(Req req, JsonObject c, JsonObject when) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.addProperty("code", typeOf(c));
        o.add("name", c.get("name"));
        o.addProperty("color", "#388E3C");
        o.add("room", when.get("room"));
        o.add("location", when.get("location"));
        o.add("datetime_start", when.get("datetime_start"));
        o.add("datetime_end", when.get("datetime_end"));
        int id = c.get("id").getAsInt();
        JsonObject program = req.store.first("event_programs", p -> p.has("content_id_list")
                && p.getAsJsonArray("content_id_list").contains(new com.google.gson.JsonPrimitive(id)));
        if (program == null) {
            program = new JsonObject();
            program.add("name", c.get("name"));
            program.add("content_type", c.get("content_type"));
        }
        program.remove("content_id_list");
        o.add("event_program", program);
        o.add("learning_path_id", com.google.gson.JsonNull.INSTANCE);
        o.add("learning_path_section_id", com.google.gson.JsonNull.INSTANCE);
        o.add("content_request_id", com.google.gson.JsonNull.INSTANCE);
        o.addProperty("is_schedule", false);
        return o;
    }

    static Reply calendarDay(Req req, boolean mine) {
        LocalDate day;
        try {
            day = LocalDate.of(req.qInt("year", 0), req.qInt("month", 0), req.qInt("day", 0));
        } catch (java.time.DateTimeException e) {
            return Reply.badRequest("invalid date");
        }
        JsonArray out = new JsonArray();
        for (JsonObject e : events(req, day, mine)) out.add(e);
        return Reply.ok(out);
    }

    /** Every day of the month, marked where it has entries. */
    static Reply calendarMonth(Req req, boolean mine) {
        LocalDate first;
        try {
            first = LocalDate.of(req.qInt("year", 0), req.qInt("month", 0), 1);
        } catch (java.time.DateTimeException e) {
            return Reply.badRequest("invalid date");
        }
        JsonArray out = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("is_calendar", !events(req, d, mine).isEmpty());
            out.add(o);
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ library

    /** An account's enrolled contents that match, as the app's lists read them. */
    static List<JsonObject> enrolled(Req req, int account, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : req.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == account && which.test(r))) {
            JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
            if (c != null) out.add(account == req.userId() ? ContentHandlers.withTransaction(req, c) : c);
        }
        return out;
    }

    /**
     * The learning history: each content this account completed, latest start first, as the app's
     * rows read it (its name, its provider's name, its hours, the enrolment's dates and status).
     */
    static Reply history(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : req.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == req.userId()
                && "completed".equals(Store.str(r, "status_label")))) {
            JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
            if (c == null) continue;
            JsonObject row = new JsonObject();
            row.add("code", c.get("code"));
            row.add("content_name", c.get("name"));
            JsonObject provider = c.has("provider") && c.get("provider").isJsonObject() ? c.getAsJsonObject("provider") : new JsonObject();
            row.addProperty("provider", Store.str(provider, "name"));
            row.addProperty("duration", Store.intOf(c, "duration", 0) / 60);
            row.add("datetime_start", e.get("datetime_start"));
            row.add("datetime_end", e.get("datetime_end"));
            row.add("content_type", c.get("content_type"));
            JsonObject status = new JsonObject();
            status.add("status", e.get("status"));
            status.add("status_label", e.get("status_label"));
            row.add("status", status);
            rows.add(row);
        }
        rows.sort((a, b) -> String.valueOf(Store.str(b, "datetime_start")).compareTo(String.valueOf(Store.str(a, "datetime_start"))));
        return StubServer.page(req, rows);
    }

    /** My Library's tabs: each content type this account is enrolled in, with its count, and the learning history. */
    static Reply libraryTypes(Req req) {
        Map<Integer, JsonObject> types = new java.util.TreeMap<>();
        List<JsonObject> mine = enrolled(req, req.userId(), e -> true);
        for (JsonObject c : mine) {
            JsonObject t = c.getAsJsonObject("content_type").deepCopy();
            JsonObject known = types.computeIfAbsent(t.get("id").getAsInt(), k -> { t.addProperty("count", 0); return t; });
            known.addProperty("count", known.get("count").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : types.values()) out.add(t);
        JsonObject history = new JsonObject();
        history.addProperty("id", 0);
        history.addProperty("code", "learning_history.learninghistory");
        history.addProperty("name", "Learning history");
        history.addProperty("count", mine.size());
        out.add(history);
        return Reply.ok(out);
    }

    /** The enrolled contents of one content type (by id), by progress ("in_progress", "completed" or all). */
    static Reply libraryContents(Req req) {
        int type = req.qInt("content_type", -1);
        List<String> progress = List.of(req.q("progress_type", "").split(","));
        Predicate<JsonObject> ofType = e -> {
            JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
            return c != null && Store.intOf(c.getAsJsonObject("content_type"), "id", 0) == type;
        };
        // Each row is the account's transaction with its content.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : enrolled(req, req.userId(), e -> ofType.test(e)
                && (progress.stream().allMatch(String::isEmpty) || progress.contains(progressGroup(e))))) {
            JsonObject t = c.getAsJsonObject("transaction").deepCopy();
            t.add("content", c);
            rows.add(t);
        }
        JsonObject out = StubServer.pageOf(req, rows);
        // The overview's counts by progress group (to do, doing, done) of this type.
        JsonObject groups = new JsonObject();
        List<JsonObject> all = req.store.rows("enrolments", e -> Store.intOf(e, "account_id", 0) == req.userId() && ofType.test(e));
        groups.addProperty("total", all.size());
        for (String g : List.of("to_do", "doing", "done")) {
            groups.addProperty(g, all.stream().filter(e -> g.equals(progressGroup(e))).count());
        }
        out.add("progress_group", groups);
        return Reply.ok(out);
    }

    /** An enrolment's progress group: done once completed, doing while in progress, else to do. */
    static String progressGroup(JsonObject e) {
        String status = Store.str(e, "status_label");
        return "completed".equals(status) ? "done" : "in_progress".equals(status) ? "doing" : "to_do";
    }

    /** Seconds learnt (each enrolled content's duration, in minutes, by its progress), of completed contents, and of all enrolled. */
    static JsonObject duration(Req req, int account) {
        double learnt = 0;
        double done = 0;
        double total = 0;
        for (JsonObject e : req.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == account)) {
            JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
            if (c == null) continue;
            double seconds = Store.intOf(c, "duration", 0) * 60.0;
            double percent = e.has("percent") && !e.get("percent").isJsonNull() ? e.get("percent").getAsDouble() : 0;
            learnt += seconds * percent / 100;
            total += seconds;
            if ("completed".equals(Store.str(e, "status_label"))) done += seconds;
        }
        JsonObject o = new JsonObject();
        o.addProperty("duration", learnt);
        o.addProperty("duration_content", done);
        o.addProperty("duration_content_total", total);
        return o;
    }

    /**
     * The avatars to choose from, the account's own image marked selected, and last the entry
     * without an id that stands for the account's own upload (its image, or none yet), which the
     * app's dialog fills with a cropped photo.
     */
    static Reply avatars(Req req) {
        String mine = String.valueOf(Store.str(req.account(), "image"));
        JsonArray list = new JsonArray();
        boolean preset = false;
        for (JsonObject a : req.store.rows("avatars")) {
            a.addProperty("is_selected", mine.equals(Store.str(a, "image")));
            preset |= mine.equals(Store.str(a, "image"));
            list.add(a);
        }
        JsonObject upload = new JsonObject();
        upload.add("id", null);
        boolean uploaded = !preset && mine.contains("/media/upload-");
        upload.addProperty("image", uploaded ? mine : null);
        upload.addProperty("is_selected", uploaded);
        list.add(upload);
        JsonObject o = new JsonObject();
        o.add("image_list", list);
        return Reply.ok(o);
    }

    /**
     * Edits this account's profile: a required profile field sent empty is refused (400); a chosen
     * avatar becomes its image, an uploaded one (base64) is kept as an upload whose address
     * becomes its image; the other fields are changed as sent.
     */
    static Reply editProfile(Req req) {
        JsonObject body = req.body();
        for (JsonObject f : req.store.rows("profile_fields", f -> !Store.bool(f, "is_optional"))) {
            String key = Store.str(f, "key");
            if (body.has(key) && (body.get(key).isJsonNull()
                    || body.get(key).isJsonPrimitive() && body.get(key).getAsString().trim().isEmpty())) {
                return Reply.badRequest(key + " is required.");
            }
        }
        int user = req.userId();
        String image = null;
        if (Store.bool(body, "is_upload_avatar") && Store.str(body, "image") != null) {
            JsonObject upload = new JsonObject();
            upload.addProperty("account_id", user);
            upload.addProperty("endpoint", "edit-profile");
            upload.addProperty("size", Store.str(body, "image").length());
            int id = req.store.insert("uploads", upload).get("id").getAsInt();
            image = "http://127.0.0.1:" + req.server.port + "/media/upload-" + id + ".png";
        } else if (body.has("avatar") && !body.get("avatar").isJsonNull()) {
            JsonObject avatar = req.store.find("avatars", body.get("avatar").getAsInt());
            if (avatar == null) return Reply.badRequest("Unknown avatar.");
            image = Store.str(avatar, "image");
        }
        body.remove("image");
        if (image != null) body.addProperty("image", image);
        return GenericHandlers.editProfile(req);
    }

    // ------------------------------------------------------------------ search

    static JsonObject phrase(String text, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("phrase", text);
        o.addProperty("image", image);
        return o;
    }

    /** The names of contents, categories and instructors holding the keyword, and the providers that do. */
    static Reply suggestions(Req req) {
        String keyword = req.q("keyword", "").toLowerCase();
        JsonArray results = new JsonArray();
        for (String table : new String[]{"contents", "categories", "instructors"}) {
            for (JsonObject r : req.store.rows(table, r -> String.valueOf(Store.str(r, "name")).toLowerCase().contains(keyword))) {
                results.add(phrase(Store.str(r, "name"), null));
            }
        }
        JsonArray providers = new JsonArray();
        for (JsonObject p : req.store.rows("providers", r -> String.valueOf(Store.str(r, "name")).toLowerCase().contains(keyword))) {
            providers.add(phrase(Store.str(p, "name"), Store.str(p, "image")));
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.add("provider_results", providers);
        return Reply.ok(o);
    }

    /**
     * The contents that hold the keyword (with the filters applied), paged, and their count by content type;
     * the content types ticked in the filter ("content-type", their ids joined by commas) narrow the list, not the counts.
     */
    static Reply searchContents(Req req) {
        List<JsonObject> found = filtered(req, null);
        // An onboarding programme is assigned to its learner, not searched for: the search lists no such row.
        found.removeIf(c -> "onboard.onboard".equals(typeOf(c)));
        Map<Integer, JsonObject> types = new java.util.TreeMap<>();
        for (JsonObject c : found) {
            JsonObject t = c.getAsJsonObject("content_type").deepCopy();
            JsonObject known = types.computeIfAbsent(t.get("id").getAsInt(), k -> { t.addProperty("count", 0); return t; });
            known.addProperty("count", known.get("count").getAsInt() + 1);
        }
        String ticked = req.q("content-type", "");
        if (!ticked.isEmpty()) found.removeIf(c -> !names(ticked, Store.intOf(c.getAsJsonObject("content_type"), "id", 0)));
        JsonObject page = StubServer.pageOf(req, found);
        JsonArray counts = new JsonArray();
        for (JsonObject t : types.values()) counts.add(t);
        page.add("content_type_results", counts);
        page.add("filter_list", new JsonArray());
        return Reply.ok(page);
    }
}
