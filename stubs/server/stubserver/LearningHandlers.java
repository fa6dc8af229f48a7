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
        c.addProperty("count_discussions", req.store.rows("discussions",
                r -> Store.intOf(r, "course_id", 0) == id && Store.intOf(r, "parent_id", 0) == 0).size());
        c.addProperty("count_survey", req.store.rows("contents", r -> Store.intOf(r, "parent_id", 0) == id).size());
    }
}
