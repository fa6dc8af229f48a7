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
        s.on("GET", "api/identification-login-management-progress", req -> Reply.ok(MiscHandlers.progress(req)));
        s.on("GET", "api/team-dash-board-account-list", ContentHandlers::teamAccounts);
        s.on("GET", "api/filter-team-dash-board-position", req -> filter("position", req.store.rows("positions")));
        s.on("GET", "api/filter-team-dash-board-department", req -> list(req.store.rows("departments")));
    }

    static Reply list(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return Reply.ok(out);
    }

    /**
     * The Home tab: each stored section with its result, the contents of its content type as
     * this account sees them (or the highlights, or this account's progress summary).
     */
    static Reply home(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject section : req.store.rows("home_sections")) {
            JsonArray result = new JsonArray();
            String source = Store.str(section, "source");
            String type = Store.str(section, "content_type");
            if ("highlights".equals(source)) {
                for (JsonObject h : req.store.rows("highlights")) result.add(h);
            } else if ("continue_learning".equals(source)) {
                for (JsonObject c : continueLearning(req)) result.add(c);
            } else if (type != null) {
                for (JsonObject c : contentsOfType(req, type)) result.add(c);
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

    /** The contents of one type code, each with this account's transaction and label. */
    static List<JsonObject> contentsOfType(Req req, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents",
                c -> type.equals(Store.str(c.getAsJsonObject("content_type"), "code")))) {
            out.add(withTransaction(req, c));
        }
        return out;
    }

    /** Sets the content's transaction (and enrolled label) from this account's enrolment. */
    static JsonObject withTransaction(Req req, JsonObject content) {
        int user = req.userId();
        int id = content.get("id").getAsInt();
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
        JsonObject t = new JsonObject();
        t.add("id", e.get("id"));
        t.add("status", e.get("status"));
        t.add("status_label", e.get("status_label"));
        t.add("datetime_start", e.get("datetime_start"));
        t.add("datetime_end", e.get("datetime_end"));
        t.addProperty("is_allow_start", true);
        t.add("progress", progress);
        content.add("transaction", t);
        if (content.has("progress")) content.add("progress", progress);
        content.addProperty("label", "enrolled");
        JsonObject condition = content.getAsJsonObject("enroll_condition");
        if (condition != null) condition.addProperty("code", "enrolled");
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

    /** A filter with its options, as the filter screens read it. */
    static Reply filter(String code, List<JsonObject> options) {
        JsonObject f = new JsonObject();
        f.addProperty("code", code);
        f.addProperty("name", code);
        JsonArray list = new JsonArray();
        for (JsonObject o : options) list.add(o);
        f.add("option_list", list);
        JsonArray out = new JsonArray();
        out.add(f);
        return Reply.ok(out);
    }

    /**
     * The team dashboard's accounts (superusers and team managers only, else 403), filtered by
     * keyword, department and position, paged.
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
            JsonElement dep = a.getAsJsonObject("department").get("id");
            if (department != null && !department.equals(dep.getAsString())) continue;
            if (position != null && !position.equals(String.valueOf(Store.intOf(a, "position_id", 0)))) continue;
            JsonObject row = AccountHandlers.profile(a);
            row.addProperty("count_enrolled", req.store.rows("enrolments",
                    e -> Store.intOf(e, "account_id", 0) == Store.intOf(a, "id", 0)).size());
            out.add(row);
        }
        return StubServer.page(req, out);
    }
}
