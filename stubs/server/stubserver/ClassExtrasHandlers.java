/*
 * Stand-in for the app's backend: the class and course extras of the stand-in API server (a
 * course's sync progress and surveys inside a learning path or onboard programme, a class's or
 * course's e-certificate image, QR check-in to a class's reserved sessions). Every answer is computed
 * from the stored contents and this account's rows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class ClassExtrasHandlers {

    private ClassExtrasHandlers() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/learning-path-section-course-sync-progress", req -> syncIn(req, "learning_path_id"));
        s.on("GET", "api/learning-path-schedule-section-course-sync-progress", req -> syncIn(req, "learning_path_id"));
        s.on("GET", "api/onboard-section-course-sync-progress", req -> syncIn(req, "onboard_id"));
        // The course detail a sync choice opens inside a learning path or onboard programme lists its surveys.
        s.on("GET", "api/learning-path-section-course-survey-list", req -> surveysIn(req, "segmented_id"));
        s.on("GET", "api/learning-path-schedule-section-course-survey-list", req -> surveysIn(req, "segmented_id"));
        s.on("GET", "api/onboard-section-course-survey-list", req -> surveysIn(req, "onboard_id"));
        s.on("GET", "api/classes-obsaren-image", ClassExtrasHandlers::classCertificateImage);
        s.on("GET", "api/course-obsaren-image", ClassExtrasHandlers::classCertificateImage);
        s.on("POST", "api/check-in", ClassExtrasHandlers::checkIn);
    }

    // ------------------------------------------------------------------ sync progress

    /**
     * A course's sync progress opened from a section of a learning path or onboard programme (the
     * parent named by this query id); 404 when that section does not hold the course.
     */
    static Reply syncIn(Req req, String parentId) {
        if (!ContentHandlers.inSection(req.store.find("contents", req.qInt(parentId, -1)),
                req.qInt("section_id", -1), req.qInt("course_id", -1))) {
            return Reply.notFound();
        }
        return LearningHandlers.syncProgress(req);
    }

    /** The surveys of a course inside a section of a learning path or onboard programme; 404 when the section does not hold it. */
    static Reply surveysIn(Req req, String parentId) {
        int course = req.qInt("course_id", -1);
        if (!ContentHandlers.inSection(req.store.find("contents", req.qInt(parentId, -1)), req.qInt("section_id", -1), course)) {
            return Reply.notFound();
        }
        return Reply.ok(LearningHandlers.surveyList(req, course));
    }

    // ------------------------------------------------------------------ e-certificate

    /** The file name of a class's or course's certificate image (its e-certificate's url_thumbnail ends with it). */
    static String certificateImage(JsonObject c) {
        return "certificate-" + c.get("id").getAsInt() + ".png";
    }

    /**
     * A class's or course's certificate image as PNG bytes (a white sheet framed in the config's primary
     * colour); 404 unless the content gives certificates and the name is its certificate's image.
     */
    static Reply classCertificateImage(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("course_id", -1));
        if (c == null || !Store.bool(c, "is_certificate") || !certificateImage(c).equals(req.q("image_name", ""))) {
            return Reply.notFound();
        }
        BufferedImage img = new BufferedImage(480, 340, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.decode(Store.str(req.store.object("config").getAsJsonObject("config_dict")
                .getAsJsonObject("config_list"), "primary_color")));
        for (int i = 0; i < 12; i++) g.drawRect(i, i, img.getWidth() - 1 - 2 * i, img.getHeight() - 1 - 2 * i);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return Reply.error(500, e.toString());
        }
        return Reply.bytes("image/png", out.toByteArray());
    }

    // ------------------------------------------------------------------ check-in

    /**
     * A scanned QR code checks this account in to the reserved sessions of the class whose
     * check-in code it is (400 invalid_qr_code for any other code, or a class other than the one
     * sent): the sessions sent (session_ids), else the one session not yet checked in; with more
     * than one open, their list to choose from. Once every reserved session is checked in, the
     * class is completed.
     */
    static Reply checkIn(Req req) {
        String code = req.str("qrcode");
        int sentClass = Store.intOf(req.body(), "class_id", 0);
        JsonObject c = req.store.first("contents", r -> code != null && code.equals(Store.str(r, "check_in_code")));
        if (c == null || (sentClass != 0 && sentClass != c.get("id").getAsInt())) return Reply.badRequest("invalid_qr_code");
        int cls = c.get("id").getAsInt();
        int user = req.userId();
        JsonObject e = GenericHandlers.enrolment(req, cls);
        List<JsonObject> reserved = req.store.rows("reservations",
                r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "class_id", 0) == cls);
        if (e == null || reserved.isEmpty()) return Reply.badRequest("not_reserved_session");
        List<Integer> open = new ArrayList<>();
        for (JsonObject r : reserved) {
            int session = Store.intOf(r, "session_id", 0);
            if (!checkedIn(req, session)) open.add(session);
        }
        JsonObject out = new JsonObject();
        out.add("check_in_list", new JsonArray());
        List<Integer> chosen = GenericHandlers.choices(req.body().get("session_ids"));
        if (chosen.isEmpty() && open.size() > 1) {
            for (int id : open) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.add("session_name", req.store.find("sessions", id).get("name"));
                out.getAsJsonArray("check_in_list").add(row);
            }
            return Reply.ok(out);
        }
        if (chosen.isEmpty()) chosen = open;
        if (!open.containsAll(chosen)) return Reply.badRequest("invalid_qr_code");
        if (chosen.isEmpty()) {
            out.addProperty("popup_text", "already_check_in");
            return Reply.ok(out);
        }
        String now = LibraryHandlers.now();
        for (int id : chosen) {
            JsonObject row = new JsonObject();
            row.addProperty("account_id", user);
            row.addProperty("class_id", cls);
            row.addProperty("session_id", id);
            row.addProperty("datetime_checkin", now);
            req.store.insert("check_ins", row);
        }
        if (open.size() == chosen.size()) {
            JsonObject done = new JsonObject();
            done.addProperty("status", 30);
            done.addProperty("status_label", "completed");
            done.addProperty("percent", 100.0);
            req.store.update("enrolments", r -> Store.intOf(r, "id", 0) == e.get("id").getAsInt(), done);
        }
        out.addProperty("popup_text", "check_in_complete");
        out.addProperty("datetime_checkin", now);
        out.addProperty("datetime_update", now);
        return Reply.ok(out);
    }

    /** Whether this account has checked in to the session. */
    static boolean checkedIn(Req req, int session) {
        int user = req.userId();
        return req.store.first("check_ins", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "session_id", 0) == session) != null;
    }
}
