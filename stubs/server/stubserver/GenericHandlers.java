/*
 * Stand-in for the app's backend: the endpoints of the app's Services interface that have no
 * handler of their own. The routes are read from the interface itself (its Retrofit method
 * annotations), so only declared endpoints exist; each is answered by the kind of call its name
 * and return type show: content details, enrol, cancel, progress stamps, exam start/submit/finish
 * (answers scored against the stored key), survey answers, reviews, uploads (kept), profile
 * edits, notifications read, lists from the store; other writes are kept as sent.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class GenericHandlers {

    private GenericHandlers() {
    }

    /** Name parts that name a content type, the query key of its id (key_id), and its content-type code. */
    private static final String[][] TYPES = {
            {"learning-path", "learning_path", "learning_path.learningpath"}, {"course", "course", "course.course"},
            {"classes", "event", "event.event"}, {"class", "event", "event.event"}, {"event", "event", "event.event"},
            {"exam", "exam", "exam.exam"}, {"survey", "survey", "survey.survey"}, {"activity", "activity", "activity.activity"},
            {"live", "live", "live.live"}, {"onboard", "onboard", "onboard.onboard"}, {"article", "article", "material.article"},
            {"audio", "audio", "audio.audio"}, {"external-video", "external_video", "video.video"}, {"video", "video", "video.video"},
            {"document", "document", "material.pdf"}, {"flash-card", "flash_card", "flashcard.flashcard"}};

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "PATCH"};

    static void register(StubServer s) {
        Class<?> services;
        try {
            services = Class.forName("com.talsazo.hrd.data.remote.Services");
        } catch (ClassNotFoundException e) {
            return;
        }
        Method[] methods;
        try {
            methods = services.getMethods();
        } catch (LinkageError e) {
            return;
        }
        for (Method m : methods) {
            for (Annotation a : m.getAnnotations()) {
                String verb = a.annotationType().getSimpleName();
                if (!a.annotationType().getName().startsWith("retrofit2.http.")
                        || !List.of(METHODS).contains(verb)) {
                    continue;
                }
                String path = value(a);
                if (path != null && !s.has(verb, path)) {
                    String kind = kindOf(m);
                    String name = path.replaceFirst("^api/", "");
                    s.on(verb, path, req -> handle(req, verb, name, kind));
                }
            }
        }
    }

    private static String value(Annotation a) {
        try {
            return (String) a.annotationType().getMethod("value").invoke(a);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String kindOf(Method m) {
        try {
            return kind(m.getGenericReturnType());
        } catch (LinkageError | RuntimeException e) {
            return "object";
        }
    }

    /** "page" (BaseResponseList), "list", "none" (Unit, Void, Any) or "object", from Single<Response<T>>. */
    static String kind(Type type) {
        Type t = type;
        for (int i = 0; i < 2 && t instanceof ParameterizedType; i++) {
            t = ((ParameterizedType) t).getActualTypeArguments()[0];
        }
        Type raw = t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t;
        String name = raw instanceof Class ? ((Class<?>) raw).getName() : raw.getTypeName();
        if (name.endsWith(".BaseResponseList")) return "page";
        if (name.equals("java.util.List") || name.equals("java.util.ArrayList")) return "list";
        if (name.equals("kotlin.Unit") || name.equals("java.lang.Void") || name.equals("java.lang.Object")
                || name.startsWith("?")) {
            return "none";
        }
        return "object";
    }

    static Reply handle(Req req, String verb, String name, String kind) {
        if ("DELETE".equals(verb)) return delete(req);
        if ("GET".equals(verb)) {
            Reply stored = storedRead(req, name);
            if (stored != null) return stored;
            if (name.endsWith("-detail") && type(name) != null) {
                return ContentHandlers.detail(req, type(name), contentId(req, name));
            }
            return read(req, name, kind);
        }
        if (name.startsWith("notification-read")) return readNotifications(req);
        if (name.equals("edit-profile") || name.equals("upload-profile-image")) return editProfile(req);
        if (name.equals("force-reset-password")) return forceResetPassword(req);
        if (name.endsWith("-enroll")) return enroll(req, name);
        if (name.contains("cancel-content")) return cancel(req, name);
        if (name.endsWith("stamp") || name.endsWith("resumable")) return stamp(req, name);
        if (name.endsWith("exam-start")) return examStart(req, name);
        if (name.endsWith("exam-section-submit") || name.equals("exam-submit")) return examSubmit(req, name);
        if (name.endsWith("exam-finish")) return examFinish(req);
        if (name.endsWith("exam-check")) return examCheck(req, name);
        if (name.contains("survey") && name.endsWith("submit")) return surveySubmit(req, name);
        if (name.contains("review") && name.endsWith("post")) return review(req, name);
        if (name.contains("upload") || name.contains("image")) return upload(req, name);
        return record(req, name);
    }

    /** The content type the name is about: the last type named in it, as its TYPES row (null when none is). */
    static String[] typeRow(String name) {
        int best = -1;
        String[] type = null;
        for (String[] t : TYPES) {
            Matcher m = Pattern.compile("(^|-)" + t[0] + "(-|$)").matcher(name);
            while (m.find()) {
                if (m.start() > best) {
                    best = m.start();
                    type = t;
                }
            }
        }
        return type;
    }

    /** The content-type code the name is about (null when it names none). */
    static String type(String name) {
        String[] t = typeRow(name);
        return t == null ? null : t[2];
    }

    /** The content id a call names: <type>_id, else id, else the first number among its parameters. */
    static int contentId(Req req, String name) {
        String[] type = typeRow(name);
        String[] keys = {type == null ? "" : type[1] + "_id", "classes_id", "id"};
        for (String key : keys) {
            String v = req.query.containsKey(key) ? req.query.get(key) : req.str(key);
            if (v != null && v.matches("-?\\d+")) return Integer.parseInt(v);
        }
        for (String v : req.query.values()) {
            if (v.matches("\\d+")) return Integer.parseInt(v);
        }
        return -1;
    }

    /** This account's enrolment in a content, or null. */
    static JsonObject enrolment(Req req, int content) {
        int user = req.userId();
        return req.store.first("enrolments",
                e -> Store.intOf(e, "account_id", 0) == user && Store.intOf(e, "content_id", 0) == content);
    }

    /** Reads the store holds data for by name (lists of this account's rows, playlists, categories …). */
    static Reply storedRead(Req req, String name) {
        int user = req.userId();
        switch (name) {
            case "notification-list":
                return StubServer.page(req, req.store.rows("notifications", n -> Store.intOf(n, "account_id", 0) == user));
            case "learning-playlist-list":
                return LibraryHandlers.playlists(req);
            case "learning-playlist-explore-list":
                return LibraryHandlers.explorePlaylists(req);
            case "learning-playlist-detail":
                return LibraryHandlers.playlistDetail(req);
            case "sub-category-list": {
                List<JsonObject> cats = ContentHandlers.categories(req, ContentHandlers.named(req, req.store.rows("categories")));
                // Sorted as asked: by name ("name", "-name") or by how many contents ("popular").
                String ordering = req.q("ordering", "");
                if (ordering.endsWith("name")) {
                    cats.sort((a, b) -> String.valueOf(Store.str(a, "name")).compareToIgnoreCase(String.valueOf(Store.str(b, "name"))));
                    if (ordering.startsWith("-")) java.util.Collections.reverse(cats);
                } else if (ordering.equals("popular")) {
                    cats.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
                }
                return StubServer.page(req, cats);
            }
            case "category-detail": {
                JsonObject c = req.store.find("categories", req.qInt("category_id", req.qInt("value", -1)));
                if (c == null) return Reply.notFound();
                int id = c.get("id").getAsInt();
                c.addProperty("count", req.store.rows("contents",
                        r -> Store.intOf(r.getAsJsonObject("category"), "id", 0) == id).size());
                return Reply.ok(c);
            }
            case "identification-login-management":
                return Reply.ok(req.store.object("identification"));
            case "account-continue-learning":
                return StubServer.page(req, ContentHandlers.continueLearning(req));
            case "my-content":
            case "account-transaction": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : req.store.rows("enrolments", r -> Store.intOf(r, "account_id", 0) == user)) {
                    JsonObject c = req.store.find("contents", Store.intOf(e, "content_id", 0));
                    if (c == null) continue;
                    c = ContentHandlers.withTransaction(req, c);
                    if (name.equals("my-content")) {
                        out.add(c);
                    } else {
                        JsonObject t = c.getAsJsonObject("transaction");
                        c.remove("transaction");
                        t.add("content", c);
                        out.add(t);
                    }
                }
                return StubServer.page(req, out);
            }
            default:
                return null;
        }
    }

    /**
     * Changes this account's own profile fields that the body names (not its id, username,
     * password or roles) and answers the profile.
     */
    static Reply editProfile(Req req) {
        int user = req.userId();
        JsonObject account = req.account();
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> f : req.body().entrySet()) {
            if (account.has(f.getKey()) && !List.of("id", "username", "password", "is_superuser", "is_creator",
                    "is_team_dashboard", "is_locked", "is_password_expired", "login_token").contains(f.getKey())) {
                fields.add(f.getKey(), f.getValue());
            }
        }
        req.store.update("accounts", a -> Store.intOf(a, "id", 0) == user, fields);
        return Reply.ok(AccountHandlers.profile(req.store.find("accounts", user)));
    }

    /** Sets a new password for the signed-in account (both entries equal and within the rules). */
    static Reply forceResetPassword(Req req) {
        String password = req.str("new_password");
        if (password == null || !password.equals(req.str("confirm_password"))) {
            return Reply.badRequest("password_not_match");
        }
        if (!AccountHandlers.passwordMeetsRules(req, password)) {
            return Reply.badRequest("your_password_must_contains");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("password", password);
        fields.addProperty("is_password_expired", false);
        int user = req.userId();
        req.store.update("accounts", a -> Store.intOf(a, "id", 0) == user, fields);
        return Reply.ok(new JsonObject());
    }

    /** Marks this account's notifications read: those in id_list, or all of them. */
    static Reply readNotifications(Req req) {
        int user = req.userId();
        JsonElement ids = req.body().get("id_list");
        List<String> only = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) only.add(id.getAsString());
        }
        JsonObject read = new JsonObject();
        read.addProperty("is_read", true);
        int n = req.store.update("notifications", r -> Store.intOf(r, "account_id", 0) == user
                && (only.isEmpty() || only.contains(r.get("id").getAsString())), read);
        JsonObject out = new JsonObject();
        out.addProperty("count_read", n);
        return Reply.ok(out);
    }

    /**
     * A read with no handler of its own: "<type>-list" pages the stored contents of that type;
     * other pages and lists are empty, and other objects are 404 (nothing to show).
     */
    static Reply read(Req req, String name, String kind) {
        String[] type = typeRow(name);
        switch (kind) {
            case "page":
                return StubServer.page(req, type != null && name.equals(type[0] + "-list")
                        ? ContentHandlers.contentsOfType(req, type[2]) : new ArrayList<>());
            case "list":
                return Reply.ok(new JsonArray());
            case "none":
                return Reply.ok(new JsonObject());
            default:
                return Reply.error(404, "Nothing to show.");
        }
    }

    /**
     * Enrols this account (once) in the content: 404 when there is none; answers the transaction.
     * The enrolment starts not started (0), waiting for its form (3, with the form) where the
     * content has an enrol form, or waiting for approval (1) where it needs one.
     */
    static Reply enroll(Req req, String name) {
        int id = contentId(req, name);
        JsonObject content = req.store.find("contents", id);
        if (content == null) return Reply.notFound();
        if (enrolment(req, id) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("account_id", req.userId());
            row.addProperty("content_id", id);
            int status = content.has("form_id") ? 3 : Store.bool(content, "is_approval") ? 1 : 0;
            row.addProperty("status", status);
            row.addProperty("status_label", status == 3 ? "waiting_form" : status == 1 ? "waiting_approve" : "not_start");
            if (status == 3) row.add("form_id", content.get("form_id"));
            String code = Store.str(content.getAsJsonObject("content_type"), "code");
            if ("course.course".equals(code) || "event.event".equals(code)) {
                // A course or class counts its materials from the start, none completed yet.
                row.addProperty("count_material", MaterialHandlers.slotRows(req,
                        "course.course".equals(code) ? "course_sections" : "class_slots", id).size());
                row.addProperty("count_material_complete", 0);
            }
            row.addProperty("percent", 0.0);
            row.addProperty("datetime_start", LibraryHandlers.now());
            row.add("datetime_end", com.google.gson.JsonNull.INSTANCE);
            req.store.insert("enrolments", row);
        }
        return Reply.ok(ContentHandlers.withTransaction(req, content).get("transaction"));
    }

    /** Cancels this account's enrolment in the content (with its reason kept); 404 when not enrolled. */
    static Reply cancel(Req req, String name) {
        int id = req.body().has("content_id") ? Store.intOf(req.body(), "content_id", -1) : contentId(req, name);
        JsonObject e = enrolment(req, id);
        if (e == null) return Reply.notFound();
        req.store.delete("enrolments", r -> Store.intOf(r, "id", 0) == e.get("id").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("content_id", id);
        row.addProperty("message", Store.str(req.body(), "message"));
        return Reply.ok(req.store.insert("cancellations", row));
    }

    /**
     * A progress stamp on an enrolled content: the sent percent (or duration against the
     * content's) becomes its progress, completed at 100; 404 when not enrolled.
     */
    static Reply stamp(Req req, String name) {
        int id = contentId(req, name);
        JsonObject e = enrolment(req, id);
        if (e == null) return Reply.notFound();
        double percent = Store.intOf(e, "percent", 0);
        String sent = req.query.getOrDefault("percent", req.str("percent"));
        String duration = req.query.getOrDefault("duration", req.str("duration"));
        JsonObject content = req.store.find("contents", id);
        if (sent != null && sent.matches("[0-9.]+")) {
            percent = Double.parseDouble(sent);
        } else if (duration != null && duration.matches("[0-9.]+") && content != null) {
            percent = 100.0 * Double.parseDouble(duration) / Math.max(1, Store.intOf(content, "duration", 1) * 60);
        }
        percent = Math.min(100.0, Math.max(Store.intOf(e, "percent", 0), percent));
        JsonObject fields = new JsonObject();
        fields.addProperty("percent", percent);
        fields.addProperty("status", percent >= 100 ? 30 : 21);
        fields.addProperty("status_label", percent >= 100 ? "completed" : "in_progress");
        req.store.update("enrolments", r -> Store.intOf(r, "id", 0) == e.get("id").getAsInt(), fields);
        return Reply.ok(req.store.find("enrolments", e.get("id").getAsInt()));
    }

    /** Starts an attempt at an exam (enrolling this account): answers its id and first section. */
    static Reply examStart(Req req, String name) {
        int exam = contentId(req, name);
        JsonObject content = req.store.find("contents", exam);
        if (content == null || !"exam.exam".equals(Store.str(content.getAsJsonObject("content_type"), "code"))) {
            return Reply.notFound();
        }
        enroll(req, "exam-enroll");
        int user = req.userId();
        req.store.delete("attempts", a -> Store.intOf(a, "account_id", 0) == user
                && Store.intOf(a, "exam_id", 0) == exam && !Store.bool(a, "is_finished"));
        JsonObject attempt = new JsonObject();
        attempt.addProperty("account_id", user);
        attempt.addProperty("exam_id", exam);
        attempt.add("answers", new JsonObject());
        attempt.addProperty("is_finished", false);
        JsonObject stored = req.store.insert("attempts", attempt);
        JsonObject out = new JsonObject();
        out.add("id", stored.get("id"));
        out.addProperty("section", 1);
        out.addProperty("exam", exam);
        return Reply.ok(out);
    }

    /** This account's open attempt (at the named exam, or its latest one). */
    static JsonObject openAttempt(Req req, int exam) {
        int user = req.userId();
        List<JsonObject> open = req.store.rows("attempts", a -> Store.intOf(a, "account_id", 0) == user
                && !Store.bool(a, "is_finished") && (exam < 0 || Store.intOf(a, "exam_id", 0) == exam));
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    /** Keeps the answers sent (question id to choice id or ids) in the open attempt; 404 without one. */
    static Reply examSubmit(Req req, String name) {
        JsonObject attempt = openAttempt(req, contentId(req, name));
        if (attempt == null) attempt = openAttempt(req, -1);
        if (attempt == null) return Reply.notFound();
        JsonElement sent = req.body().get("answer");
        JsonObject answers = attempt.getAsJsonObject("answers");
        if (sent != null && sent.isJsonObject()) {
            for (Map.Entry<String, JsonElement> a : sent.getAsJsonObject().entrySet()) {
                answers.add(a.getKey(), a.getValue());
            }
        }
        JsonObject fields = new JsonObject();
        fields.add("answers", answers);
        int id = attempt.get("id").getAsInt();
        req.store.update("attempts", a -> Store.intOf(a, "id", 0) == id, fields);
        return Reply.ok(req.store.find("attempts", id));
    }

    /** The choice ids an answer names (a number, a numeric string or a list of them). */
    static List<Integer> choices(JsonElement answer) {
        List<Integer> out = new ArrayList<>();
        if (answer == null || answer.isJsonNull()) return out;
        if (answer.isJsonArray()) {
            for (JsonElement e : answer.getAsJsonArray()) out.addAll(choices(e));
        } else if (answer.isJsonPrimitive() && answer.getAsString().matches("\\d+(\\.0)?")) {
            out.add((int) Double.parseDouble(answer.getAsString()));
        }
        out.sort(null);
        return out;
    }

    /**
     * Finishes the open attempt: each question scores when the answer's choices equal the stored
     * key; the exam is passed at its pass score, and the enrolment ends completed or failed.
     */
    static Reply examFinish(Req req) {
        JsonObject attempt = openAttempt(req, -1);
        if (attempt == null) return Reply.notFound();
        int exam = Store.intOf(attempt, "exam_id", 0);
        JsonObject answers = attempt.getAsJsonObject("answers");
        double score = 0;
        double full = 0;
        for (JsonObject q : req.store.rows("questions", r -> Store.intOf(r, "exam_id", 0) == exam)) {
            double points = q.get("score").getAsDouble();
            full += points;
            if (choices(answers.get(q.get("id").getAsString())).equals(choices(q.get("answer_key")))) {
                score += points;
            }
        }
        JsonObject content = req.store.find("contents", exam);
        boolean passed = score >= (content == null || !content.has("pass_score") ? full : content.get("pass_score").getAsDouble());
        JsonObject fields = new JsonObject();
        fields.addProperty("is_finished", true);
        fields.addProperty("score", score);
        fields.addProperty("full_score", full);
        fields.addProperty("is_pass", passed);
        int id = attempt.get("id").getAsInt();
        req.store.update("attempts", a -> Store.intOf(a, "id", 0) == id, fields);
        JsonObject progress = new JsonObject();
        progress.addProperty("percent", 100.0);
        progress.addProperty("status", passed ? 30 : -5);
        progress.addProperty("status_label", passed ? "completed" : "failed");
        int user = req.userId();
        req.store.update("enrolments", e -> Store.intOf(e, "account_id", 0) == user
                && Store.intOf(e, "content_id", 0) == exam, progress);
        JsonObject out = req.store.find("attempts", id);
        out.remove("answers");
        return Reply.ok(out);
    }

    /** The result of this account's latest finished attempt at the exam; 404 when there is none. */
    static Reply examCheck(Req req, String name) {
        int exam = contentId(req, name);
        int user = req.userId();
        List<JsonObject> done = req.store.rows("attempts", a -> Store.intOf(a, "account_id", 0) == user
                && Store.intOf(a, "exam_id", 0) == exam && Store.bool(a, "is_finished"));
        if (done.isEmpty()) return Reply.notFound();
        JsonObject out = done.get(done.size() - 1);
        out.remove("answers");
        return Reply.ok(out);
    }

    /** Keeps this account's survey answers and marks the survey completed for it. */
    static Reply surveySubmit(Req req, String name) {
        int id = contentId(req, name);
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("content_id", id);
        row.add("answers", req.body());
        JsonObject stored = req.store.insert("survey_answers", row);
        if (enrolment(req, id) != null) {
            JsonObject done = new JsonObject();
            done.addProperty("percent", 100.0);
            done.addProperty("status", 30);
            done.addProperty("status_label", "completed");
            int user = req.userId();
            req.store.update("enrolments", e -> Store.intOf(e, "account_id", 0) == user
                    && Store.intOf(e, "content_id", 0) == id, done);
        }
        return Reply.ok(stored);
    }

    /** Adds (or, for an edit, replaces) this account's review of a content. */
    static Reply review(Req req, String name) {
        int id = contentId(req, name);
        if (req.store.find("contents", id) == null) return Reply.notFound();
        int user = req.userId();
        req.store.delete("reviews", r -> Store.intOf(r, "content_id", 0) == id
                && Store.intOf(r.getAsJsonObject("account"), "id", 0) == user);
        JsonObject account = new JsonObject();
        JsonObject me = req.account();
        account.addProperty("id", user);
        account.add("first_name", me.get("first_name"));
        account.add("last_name", me.get("last_name"));
        account.add("image", me.get("image"));
        JsonObject row = req.body().deepCopy();
        row.addProperty("content_id", id);
        row.add("account", account);
        row.addProperty("datetime_create", LibraryHandlers.now());
        return Reply.ok(req.store.insert("reviews", row));
    }

    /** Keeps an upload (its file names and size, or its JSON body) and answers the stored record. */
    static Reply upload(Req req, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("endpoint", name);
        String text = new String(req.raw, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
        if (m.find()) {
            row.addProperty("name", m.group(1));
            row.addProperty("file", m.group(1));
            row.addProperty("size", req.raw.length);
        } else {
            row.add("data", req.body());
        }
        return Reply.ok(req.store.insert("uploads", row));
    }

    /** Deletes one of this account's uploads by id; 404 when it has none with that id. */
    static Reply delete(Req req) {
        int id = req.qInt("id", -1);
        int user = req.userId();
        int n = req.store.delete("uploads", u -> Store.intOf(u, "id", 0) == id && Store.intOf(u, "account_id", 0) == user);
        return n == 0 ? Reply.notFound() : Reply.ok(new JsonObject());
    }

    /** Any other write: kept as sent (with its query) and answered with the stored record. */
    static Reply record(Req req, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("endpoint", name);
        JsonObject query = new JsonObject();
        for (Map.Entry<String, String> q : req.query.entrySet()) query.addProperty(q.getKey(), q.getValue());
        row.add("query", query);
        row.add("body", req.body());
        return Reply.ok(req.store.insert("actions", row));
    }
}
