/*
 * Stand-in for the app's backend: the learning-material and flash-card, public-learning, public
 * request and approval, playlist and messenger endpoints of the stand-in API server. Materials
 * are stored contents with their material type codes; requests, playlists, collaborators,
 * comments and messages are rows of the store that the writes change, and every answer is
 * computed from them and the signed-in account.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

final class LibraryHandlers {

    private LibraryHandlers() {
    }

    static void register(StubServer s) {
        s.on("POST", "api/messenger-message-comment", LibraryHandlers::sendMessage);
        s.on("GET", "api/messenger-instructor", LibraryHandlers::roomInstructors);
        s.on("GET", "api/messenger-instructor-room", LibraryHandlers::instructorRoom);

        s.on("GET", "api/learning-playlist-group-list", req -> withPlaylist(req, "id", p -> ContentHandlers.list(groups(req, p))));
        s.on("GET", "api/learning-playlist-progress", LibraryHandlers::playlistProgress);
        s.on("GET", "api/playlist-content-list", req -> withPlaylist(req, "playlist_id", p -> StubServer.page(req, settings(req, p))));
        s.on("POST", "api/create-learning-playlist", LibraryHandlers::createPlaylist);
        s.on("POST", "api/create-learning-playlist-by-duplicate", LibraryHandlers::duplicatePlaylist);
        s.on("POST", "api/update-learning-play-list", LibraryHandlers::updatePlaylist);
        s.on("POST", "api/update-playlist-setting", req -> changePlaylist(req, "id", "is_followable", "is_duplicable"));
        s.on("POST", "api/change-playlist-public-type", req -> changePlaylist(req, "id", "playlist_type", "is_followable"));
        s.on("DELETE", "api/delete-learning-play-list", LibraryHandlers::deletePlaylist);
        s.on("POST", "api/follow-playlist", req -> follow(req, true));
        s.on("POST", "api/un-follow-playlist", req -> follow(req, false));
        s.on("POST", "api/playlist-list-to-add-content", req -> StubServer.page(req, views(req, editable(req))));
        s.on("POST", "api/add-single-content-to-multiple-playlist", LibraryHandlers::addToPlaylists);
        s.on("DELETE", "api/playlist-content-remove", LibraryHandlers::removeContent);
        s.on("POST", "api/playlist-content-removable", LibraryHandlers::contentRemovable);
        s.on("POST", "api/playlist-content-move", LibraryHandlers::moveContent);
        s.on("GET", "api/playlist-collaborator-list", req -> withPlaylist(req, "playlist_id", p -> ContentHandlers.list(collaboratorGroups(req, p))));
        s.on("POST", "api/playlist-collaborate-update", LibraryHandlers::updateCollaborators);
        s.on("DELETE", "api/playlist-collaborate-delete", LibraryHandlers::deleteCollaborators);
        s.on("GET", "api/playlist-account-list", req -> StubServer.page(req, accounts(req, req.q("search", ""))));
        s.on("GET", "api/playlist-team-account-list", req -> withPlaylist(req, "playlist_id", p -> ContentHandlers.list(team(req))));
        s.on("POST", "api/playlist-publish-account-list", LibraryHandlers::shareToLearn);
        s.on("GET", "api/playlist-publish-account-list-result", req -> withPlaylist(req, "playlist_id", p -> ContentHandlers.list(learners(req, p))));
        s.on("GET", "api/playlist-class-program-class-list", LibraryHandlers::programClasses);
        s.on("POST", "api/playlist-change-class", LibraryHandlers::chooseClass);
        s.on("POST", "api/playlist-add-class", LibraryHandlers::chooseClass);
        s.on("GET", "api/playlist-search-content", LibraryHandlers::searchContents);
        s.on("GET", "api/playlist-template-list", req -> StubServer.page(req, views(req, req.store.rows("playlists", p -> Store.bool(p, "is_duplicable")))));
    }

    static String now() {
        return OffsetDateTime.now().withNano(0).toString();
    }

    static boolean has(String text, String search) {
        return search.isEmpty() || (text != null && text.toLowerCase().contains(search));
    }

    // ------------------------------------------------------------------ playlists

    interface PlaylistReply {
        Reply with(JsonObject playlist);
    }

    /** Answers for the playlist the query names (404 when there is none). */
    static Reply withPlaylist(Req req, String key, PlaylistReply then) {
        JsonObject p = req.store.find("playlists", req.qInt(key, -1));
        return p == null ? Reply.notFound() : then.with(p);
    }

    static int ownerOf(JsonObject p) {
        return Store.intOf(p.getAsJsonObject("owner"), "id", 0);
    }

    static List<Integer> ids(JsonObject row, String field) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = row.get(field);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    static JsonArray array(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int i : ids) a.add(i);
        return a;
    }

    /** An account as the playlist screens read it (PlaylistAccount). */
    static JsonObject person(Req req, int id) {
        JsonObject a = req.store.find("accounts", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        if (a == null) return o;
        o.add("first_name", a.get("first_name"));
        o.addProperty("middle_name", "");
        o.add("last_name", a.get("last_name"));
        o.add("image", a.get("image"));
        JsonObject position = req.store.find("positions", Store.intOf(a, "position_id", 0));
        o.addProperty("position", position == null ? "" : Store.str(position, "name"));
        return o;
    }

    /** This account's roles in a playlist: owner, and its collaborator groups. */
    static List<JsonObject> groups(Req req, JsonObject p) {
        int user = req.userId();
        List<JsonObject> out = new ArrayList<>();
        if (ownerOf(p) == user) {
            for (String code : new String[]{"owner", "admin"}) {
                JsonObject g = new JsonObject();
                g.addProperty("id", out.size() + 1);
                g.addProperty("code", code);
                out.add(g);
            }
        }
        JsonElement list = p.get("collaborators");
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (Store.intOf(c, "account_id", 0) != user) continue;
                JsonObject g = new JsonObject();
                g.addProperty("id", out.size() + 1);
                g.add("code", c.get("group"));
                out.add(g);
            }
        }
        return out;
    }

    /** Whether this account may change the playlist's contents (its owner or a collaborator). */
    static boolean canEdit(Req req, JsonObject p) {
        return !groups(req, p).isEmpty();
    }

    /** The playlists this account owns or collaborates on. */
    static List<JsonObject> editable(Req req) {
        return req.store.rows("playlists", p -> canEdit(req, p));
    }

    /** The app's code of a stored content type code (course becomes course.course …). */
    static String appCode(String code) {
        if (code == null || code.contains(".")) return code;
        switch (code) {
            case "learning_path": return "learning_path.learningpath";
            case "event_program": return "event_program.eventprogram";
            default: return code + "." + code;
        }
    }

    /** A playlist as its screens read it, with its counts and this account's follow state. */
    static JsonObject playlistView(Req req, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("total_content", ids(p, "content_id_list").size() + ids(p, "program_id_list").size());
        List<Integer> followers = ids(p, "follower_ids");
        o.addProperty("count_follower", followers.size());
        o.addProperty("follow_type", ownerOf(p) == req.userId() ? 2 : followers.contains(req.userId()) ? 1 : 0);
        if (!o.has("is_already_added")) o.addProperty("is_already_added", false);
        JsonArray collaborate = new JsonArray();
        JsonElement list = p.get("collaborators");
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", c.get("id"));
                row.add("account", person(req, Store.intOf(c, "account_id", 0)));
                row.add("group", c.get("group"));
                collaborate.add(row);
            }
        }
        o.add("collaborate_list", collaborate);
        JsonArray groupList = new JsonArray();
        for (JsonElement c : collaborate) {
            JsonObject a = c.getAsJsonObject().getAsJsonObject("account");
            JsonObject g = new JsonObject();
            g.add("id", a.get("id"));
            g.addProperty("name", Store.str(a, "first_name") + " " + Store.str(a, "last_name"));
            g.add("image", a.get("image"));
            groupList.add(g);
        }
        o.add("collaborate_group_list", groupList);
        return o;
    }

    static List<JsonObject> views(Req req, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) out.add(playlistView(req, p));
        return out;
    }

    /**
     * This account's playlists (owned, collaborated on, shared with it or followed), or with
     * playlist_for_others those it made for someone else; filtered by the query text.
     */
    static Reply playlists(Req req) {
        int user = req.userId();
        boolean forOthers = "true".equals(req.q("playlist_for_others", ""));
        String query = req.q("query", req.q("search", "")).toLowerCase();
        List<JsonObject> rows = req.store.rows("playlists", p -> {
            if (!has(Store.str(p, "name"), query)) return false;
            int creator = Store.intOf(p.getAsJsonObject("created_by"), "id", 0);
            if (forOthers) return creator == user && ownerOf(p) != user;
            return canEdit(req, p) || ids(p, "learner_ids").contains(user) || ids(p, "follower_ids").contains(user);
        });
        return StubServer.page(req, views(req, rows));
    }

    /** The public playlists (type 1), filtered by the query text. */
    static Reply explorePlaylists(Req req) {
        String query = req.q("query", req.q("search", "")).toLowerCase();
        return StubServer.page(req, views(req, req.store.rows("playlists",
                p -> Store.intOf(p, "playlist_type", 0) == 1 && has(Store.str(p, "name"), query))));
    }

    static Reply playlistDetail(Req req) {
        return withPlaylist(req, "id", p -> Reply.ok(playlistView(req, p)));
    }

    /** The playlist's items as settings (content or class program), with the account's progress. */
    static List<JsonObject> settings(Req req, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> fixed = ids(p, "unremovable_ids");
        boolean owner = ownerOf(p) == req.userId();
        int sort = 0;
        for (int id : ids(p, "content_id_list")) {
            JsonObject c = req.store.find("contents", id);
            if (c == null) continue;
            c = ContentHandlers.withTransaction(req, c);
            JsonObject type = c.getAsJsonObject("content_type").deepCopy();
            type.addProperty("code", appCode(Store.str(type, "code")));
            c.add("content_type", type);
            if (!c.has("type")) c.addProperty("type", 1);
            if (!c.has("learning_path_type")) c.addProperty("learning_path_type", Store.intOf(c, "type_learning_path", 0));
            if (!c.has("duration_expire")) c.addProperty("duration_expire", 0);
            out.add(setting(id, !fixed.contains(id), owner, false, ++sort, c));
        }
        for (int id : ids(p, "program_id_list")) {
            JsonObject program = req.store.find("event_programs", id);
            if (program == null) continue;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.add("name", program.get("name"));
            c.add("image", program.get("img"));
            c.addProperty("type", 1);
            c.addProperty("learning_path_type", 0);
            c.addProperty("duration_expire", 0);
            JsonObject type = new JsonObject();
            type.addProperty("id", 10);
            type.addProperty("code", "event_program.eventprogram");
            type.addProperty("name", "Class program");
            c.add("content_type", type);
            out.add(setting(1000 + id, !fixed.contains(1000 + id), owner, true, ++sort, c));
        }
        return out;
    }

    static JsonObject setting(int id, boolean removable, boolean permission, boolean program, int sort, JsonObject content) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("is_display", true);
        s.addProperty("is_permission", permission);
        s.addProperty("is_removable", removable);
        s.addProperty("is_event_program", program);
        s.addProperty("sort", sort);
        s.add("content", content);
        return s;
    }

    /** A learner's progress through a playlist's items (this account unless account_id names one). */
    static Reply playlistProgress(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            List<JsonObject> items = settings(req, p);
            int done = 0;
            for (JsonObject s : items) {
                JsonElement t = s.getAsJsonObject("content").get("transaction");
                if (t != null && t.isJsonObject() && "completed".equals(Store.str(t.getAsJsonObject(), "status_label"))) done++;
            }
            JsonObject out = StubServer.pageOf(req, items);
            out.addProperty("percent", items.isEmpty() ? 0 : done * 100 / items.size());
            out.addProperty("count_content", items.size());
            out.addProperty("count_content_complete", done);
            return Reply.ok(out);
        });
    }

    /** Whether the owner already has a playlist with this name (other than the one being changed). */
    static boolean nameTaken(Req req, int owner, String name, int except) {
        return req.store.first("playlists", p -> ownerOf(p) == owner && Store.intOf(p, "id", 0) != except
                && name.trim().equalsIgnoreCase(String.valueOf(Store.str(p, "name")).trim())) != null;
    }

    /** A new playlist row owned by the given account (this account when none is named). */
    static Reply newPlaylist(Req req, String name, String desc, int ownerId, int type, JsonArray tags, JsonArray contents) {
        if (name == null || name.trim().isEmpty()) return Reply.badRequest("name is required.");
        if (nameTaken(req, ownerId, name, -1)) return Reply.badRequest("duplicate_playlist");
        JsonObject row = new JsonObject();
        row.addProperty("name", name.trim());
        row.addProperty("desc", desc == null ? "" : desc);
        row.addProperty("image", "");
        row.addProperty("playlist_type", type);
        JsonArray tagList = new JsonArray();
        for (JsonElement t : tags) {
            JsonObject tag = new JsonObject();
            tag.add("id", t);
            tag.addProperty("name", "");
            tagList.add(tag);
        }
        row.add("tag_list", tagList);
        row.add("created_by", person(req, req.userId()));
        row.add("owner", person(req, ownerId));
        row.add("collaborate_group_list", new JsonArray());
        row.addProperty("total_notification", 0);
        row.addProperty("count_duplicator", 0);
        row.addProperty("datetime_last_update", now());
        row.addProperty("is_followable", true);
        row.addProperty("is_duplicable", true);
        row.addProperty("is_mixed_image", false);
        row.add("content_id_list", contents);
        row.add("collaborators", new JsonArray());
        row.add("learner_ids", new JsonArray());
        row.add("follower_ids", new JsonArray());
        JsonObject period = new JsonObject();
        period.addProperty("type_publish", 1);
        row.add("content_period_publish", period);
        return Reply.ok(playlistView(req, req.store.insert("playlists", row)));
    }

    static Reply createPlaylist(Req req) {
        JsonObject b = req.body();
        int owner = b.has("owner") && !b.get("owner").isJsonNull() ? b.get("owner").getAsInt() : req.userId();
        JsonArray tags = b.has("tag_list") && b.get("tag_list").isJsonArray() ? b.getAsJsonArray("tag_list") : new JsonArray();
        return newPlaylist(req, Store.str(b, "name"), Store.str(b, "desc"), owner, Store.intOf(b, "type", 0), tags, new JsonArray());
    }

    /** A copy of a template playlist (one that may be duplicated) under a new name. */
    static Reply duplicatePlaylist(Req req) {
        JsonObject b = req.body();
        JsonObject template = req.store.find("playlists", Store.intOf(b, "template_playlist_id", -1));
        if (template == null || !Store.bool(template, "is_duplicable")) return Reply.notFound();
        int owner = b.has("owner") && !b.get("owner").isJsonNull() ? b.get("owner").getAsInt() : req.userId();
        Reply r = newPlaylist(req, Store.str(b, "name"), Store.str(b, "desc"), owner, Store.intOf(b, "playlist_type", 0),
                new JsonArray(), template.getAsJsonArray("content_id_list").deepCopy());
        if (r.status == 200) {
            JsonObject count = new JsonObject();
            count.addProperty("count_duplicator", Store.intOf(template, "count_duplicator", 0) + 1);
            req.store.update("playlists", p -> Store.intOf(p, "id", 0) == template.get("id").getAsInt(), count);
        }
        return r;
    }

    /** Renames or re-describes a playlist this account may edit (name kept unique per owner). */
    static Reply updatePlaylist(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            JsonObject b = req.body();
            JsonObject fields = new JsonObject();
            String name = Store.str(b, "name");
            if (name != null) {
                if (name.trim().isEmpty()) return Reply.badRequest("name is required.");
                if (nameTaken(req, ownerOf(p), name, p.get("id").getAsInt())) return Reply.badRequest("duplicate_playlist");
                fields.addProperty("name", name.trim());
            }
            if (b.has("desc") && !b.get("desc").isJsonNull()) fields.add("desc", b.get("desc"));
            if (b.has("is_mixed_image") && !b.get("is_mixed_image").isJsonNull()) fields.add("is_mixed_image", b.get("is_mixed_image"));
            if (b.has("tag_list") && b.get("tag_list").isJsonArray()) {
                JsonArray tagList = new JsonArray();
                for (JsonElement t : b.getAsJsonArray("tag_list")) {
                    JsonObject tag = new JsonObject();
                    tag.add("id", t);
                    tag.addProperty("name", "");
                    tagList.add(tag);
                }
                fields.add("tag_list", tagList);
            }
            fields.addProperty("datetime_last_update", now());
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(playlistView(req, req.store.find("playlists", p.get("id").getAsInt())));
        });
    }

    /** Sets the named body fields of a playlist its owner changes. */
    static Reply changePlaylist(Req req, String key, String... names) {
        return withPlaylist(req, key, p -> {
            if (ownerOf(p) != req.userId()) return Reply.error(403, "You do not have permission to perform this action.");
            JsonObject fields = new JsonObject();
            for (String n : names) if (req.body().has(n)) fields.add(n, req.body().get(n));
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(playlistView(req, req.store.find("playlists", p.get("id").getAsInt())));
        });
    }

    static Reply deletePlaylist(Req req) {
        return withPlaylist(req, "id", p -> {
            if (ownerOf(p) != req.userId()) return Reply.error(403, "You do not have permission to perform this action.");
            req.store.delete("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt());
            return Reply.ok(new JsonObject());
        });
    }

    static Reply follow(Req req, boolean on) {
        return withPlaylist(req, "playlist_id", p -> {
            if (on && !Store.bool(p, "is_followable") && p.has("is_followable")) return Reply.badRequest("not followable");
            List<Integer> followers = ids(p, "follower_ids");
            followers.remove(Integer.valueOf(req.userId()));
            if (on) followers.add(req.userId());
            JsonObject fields = new JsonObject();
            fields.add("follower_ids", array(followers));
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(new JsonObject());
        });
    }

    /** Adds a content to each named playlist this account may edit (once); 404 for an unknown content. */
    static Reply addToPlaylists(Req req) {
        JsonObject b = req.body();
        int content = Store.intOf(b, "content_id", -1);
        JsonObject c = req.store.find("contents", content);
        if (c == null) return Reply.notFound();
        List<Integer> targets = ids(b, "playlist_list");
        if (targets.isEmpty()) return Reply.badRequest("playlist_list is required.");
        for (int id : targets) {
            JsonObject p = req.store.find("playlists", id);
            if (p == null) return Reply.notFound();
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
        }
        for (int id : targets) {
            JsonObject p = req.store.find("playlists", id);
            List<Integer> items = ids(p, "content_id_list");
            if (!items.contains(content)) items.add(content);
            JsonObject fields = new JsonObject();
            fields.add("content_id_list", array(items));
            fields.addProperty("datetime_last_update", now());
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == id, fields);
        }
        return Reply.ok(setting(content, true, true, false, 0, c));
    }

    static Reply removeContent(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            int item = req.qInt("content_setting_id", -1);
            if (ids(p, "unremovable_ids").contains(item)) return Reply.badRequest("This content cannot be removed.");
            List<Integer> contents = ids(p, "content_id_list");
            List<Integer> programs = ids(p, "program_id_list");
            if (!contents.remove(Integer.valueOf(item)) && !programs.remove(Integer.valueOf(item - 1000))) return Reply.notFound();
            JsonObject fields = new JsonObject();
            fields.add("content_id_list", array(contents));
            fields.add("program_id_list", array(programs));
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(new JsonObject());
        });
    }

    static Reply contentRemovable(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (ownerOf(p) != req.userId()) return Reply.error(403, "You do not have permission to perform this action.");
            int item = req.qInt("content_setting_id", -1);
            List<Integer> fixed = ids(p, "unremovable_ids");
            fixed.remove(Integer.valueOf(item));
            if (!"true".equals(req.q("is_removable", "true"))) fixed.add(item);
            JsonObject fields = new JsonObject();
            fields.add("unremovable_ids", array(fixed));
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            for (JsonObject s : settings(req, req.store.find("playlists", p.get("id").getAsInt()))) {
                if (Store.intOf(s, "id", 0) == item) return Reply.ok(s);
            }
            return Reply.notFound();
        });
    }

    /** Moves a playlist's content from one position to another (1-based). */
    static Reply moveContent(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            List<Integer> contents = ids(p, "content_id_list");
            int from = req.qInt("from_position", 0) - 1;
            int to = req.qInt("to_position", 0) - 1;
            if (from < 0 || to < 0 || from >= contents.size() || to >= contents.size()) return Reply.badRequest("position out of range.");
            contents.add(to, contents.remove(from));
            JsonObject fields = new JsonObject();
            fields.add("content_id_list", array(contents));
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(new JsonObject());
        });
    }

    /** The playlist's owner and collaborators, grouped by role. */
    static List<JsonObject> collaboratorGroups(Req req, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject owner = new JsonObject();
        owner.addProperty("code", "owner");
        JsonArray ownerList = new JsonArray();
        ownerList.add(person(req, ownerOf(p)));
        owner.add("account_list", ownerList);
        out.add(owner);
        JsonElement list = p.get("collaborators");
        if (list == null) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String code = Store.str(c, "group");
            JsonObject group = null;
            for (JsonObject g : out) if (Store.str(g, "code").equals(code)) group = g;
            if (group == null) {
                group = new JsonObject();
                group.addProperty("code", code);
                group.add("account_list", new JsonArray());
                out.add(group);
            }
            group.getAsJsonArray("account_list").add(person(req, Store.intOf(c, "account_id", 0)));
        }
        return out;
    }

    /** Sets the collaborators the owner sends (account and group each); 400 for an unknown account. */
    static Reply updateCollaborators(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (ownerOf(p) != req.userId()) return Reply.error(403, "You do not have permission to perform this action.");
            JsonElement sent = req.body().get("collaborate_list");
            if (sent == null || !sent.isJsonArray()) return Reply.badRequest("collaborate_list is required.");
            JsonArray collaborators = p.has("collaborators") ? p.getAsJsonArray("collaborators") : new JsonArray();
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                int account = Store.intOf(c, "account", -1);
                if (req.store.find("accounts", account) == null) return Reply.badRequest("Unknown account.");
                String group = Store.str(c, "group_list");
                JsonObject kept = null;
                for (JsonElement k : collaborators) if (Store.intOf(k.getAsJsonObject(), "account_id", 0) == account) kept = k.getAsJsonObject();
                if (kept == null) {
                    kept = new JsonObject();
                    kept.addProperty("id", account);
                    kept.addProperty("account_id", account);
                    collaborators.add(kept);
                }
                kept.addProperty("group", group == null || group.isEmpty() ? "content manager" : group);
            }
            JsonObject fields = new JsonObject();
            fields.add("collaborators", collaborators);
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(new JsonObject());
        });
    }

    static Reply deleteCollaborators(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (ownerOf(p) != req.userId()) return Reply.error(403, "You do not have permission to perform this action.");
            List<Integer> gone = ids(req.body(), "id_list");
            JsonArray kept = new JsonArray();
            if (p.has("collaborators")) {
                for (JsonElement e : p.getAsJsonArray("collaborators")) {
                    if (!gone.contains(Store.intOf(e.getAsJsonObject(), "id", 0))) kept.add(e);
                }
            }
            JsonObject fields = new JsonObject();
            fields.add("collaborators", kept);
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(new JsonObject());
        });
    }

    /** The other accounts, filtered by name or username. */
    static List<JsonObject> accounts(Req req, String search) {
        String q = search.toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : req.store.rows("accounts", a -> Store.intOf(a, "id", 0) != req.userId())) {
            String name = Store.str(a, "first_name") + " " + Store.str(a, "last_name") + " " + Store.str(a, "username");
            if (has(name, q)) out.add(person(req, a.get("id").getAsInt()));
        }
        return out;
    }

    /** This account's team: the other accounts of its department. */
    static List<JsonObject> team(Req req) {
        int department = Store.intOf(req.account(), "department_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : req.store.rows("accounts", a -> Store.intOf(a, "department_id", 0) == department
                && Store.intOf(a, "id", 0) != req.userId())) {
            out.add(person(req, a.get("id").getAsInt()));
        }
        return out;
    }

    static List<JsonObject> learners(Req req, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids(p, "learner_ids")) out.add(person(req, id));
        return out;
    }

    /**
     * Shares a playlist with learners to learn it: the ids sent (share_type 1), or everyone the
     * query finds (share_type 2); answers the accounts it is shared with.
     */
    static Reply shareToLearn(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            List<Integer> learners = ids(p, "learner_ids");
            List<Integer> chosen = new ArrayList<>();
            com.google.gson.JsonElement sent = com.google.gson.JsonParser.parseString(
                    new String(req.raw, java.nio.charset.StandardCharsets.UTF_8).trim().isEmpty() ? "[]"
                            : new String(req.raw, java.nio.charset.StandardCharsets.UTF_8));
            if (sent.isJsonArray()) for (JsonElement e : sent.getAsJsonArray()) chosen.add(e.getAsInt());
            if (req.qInt("share_type", 1) == 2) {
                for (JsonObject a : accounts(req, req.q("query", ""))) chosen.add(a.get("id").getAsInt());
            }
            if (chosen.isEmpty()) return Reply.badRequest("Choose at least one learner.");
            for (int id : chosen) {
                if (req.store.find("accounts", id) == null) return Reply.badRequest("Unknown account.");
                if (!learners.contains(id)) learners.add(id);
            }
            JsonObject fields = new JsonObject();
            fields.add("learner_ids", array(learners));
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return StubServer.page(req, learners(req, req.store.find("playlists", p.get("id").getAsInt())));
        });
    }

    /** The classes of a class program in a playlist, the one this account chose marked. */
    static Reply programClasses(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            int programId = req.qInt("class_program_id", -1);
            JsonObject program = req.store.find("event_programs", programId);
            if (program == null || !ids(p, "program_id_list").contains(programId)) return Reply.notFound();
            JsonObject chosen = chosenClass(req, p.get("id").getAsInt(), programId);
            List<JsonObject> out = new ArrayList<>();
            for (int id : ids(program, "content_id_list")) {
                JsonObject c = req.store.find("contents", id);
                if (c == null) continue;
                c = ContentHandlers.withTransaction(req, c);
                c.addProperty("is_selected", chosen != null && Store.intOf(chosen, "class_id", 0) == id);
                out.add(c);
            }
            return StubServer.page(req, out);
        });
    }

    static JsonObject chosenClass(Req req, int playlist, int program) {
        int user = req.userId();
        return req.store.first("playlist_classes", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "playlist_id", 0) == playlist && Store.intOf(r, "class_program_id", 0) == program);
    }

    /** Keeps the class this account picks in a playlist's class program (one of the program's classes). */
    static Reply chooseClass(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            int programId = req.qInt("class_program_id", -1);
            int classId = req.qInt("class_id", -1);
            JsonObject program = req.store.find("event_programs", programId);
            if (program == null || !ids(p, "program_id_list").contains(programId)) return Reply.notFound();
            if (!ids(program, "content_id_list").contains(classId)) return Reply.badRequest("The class is not in the class program.");
            int playlist = p.get("id").getAsInt();
            int user = req.userId();
            req.store.delete("playlist_classes", r -> Store.intOf(r, "account_id", 0) == user
                    && Store.intOf(r, "playlist_id", 0) == playlist && Store.intOf(r, "class_program_id", 0) == programId);
            JsonObject row = new JsonObject();
            row.addProperty("account_id", user);
            row.addProperty("playlist_id", playlist);
            row.addProperty("class_program_id", programId);
            row.addProperty("class_id", classId);
            return Reply.ok(req.store.insert("playlist_classes", row));
        });
    }

    /** Contents to add to a playlist, by name (key_words), with their app type codes. */
    static Reply searchContents(Req req) {
        String words = req.q("key_words", "").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> has(Store.str(c, "name"), words))) {
            c = ContentHandlers.withTransaction(req, c);
            JsonObject type = c.getAsJsonObject("content_type").deepCopy();
            type.addProperty("code", appCode(Store.str(type, "code")));
            c.add("content_type", type);
            out.add(c);
        }
        return StubServer.page(req, out);
    }

    // ------------------------------------------------------------------ messenger

    /** This account's rooms, filtered by the search text (room name or last message) and the filter, page_size at most. */
    static List<JsonObject> messengers(Req req) {
        int user = req.userId();
        String search = req.q("search", "").toLowerCase();
        String code = req.q("content_type_code", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : req.store.rows("messengers", r -> Store.intOf(r, "account_id", 0) == user)) {
            if (!has(Store.str(m.getAsJsonObject("room"), "name"), search) && !has(Store.str(m, "message"), search)) continue;
            if (!code.isEmpty() && !code.equals(Store.str(m, "content_type_code"))) continue;
            out.add(m);
        }
        int size = req.qInt("page_size", out.size());
        return out.subList(0, Math.min(size, out.size()));
    }

    /** This account's own room (by room id), or null. */
    static JsonObject room(Req req, int roomId) {
        int user = req.userId();
        return req.store.first("messengers", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r.getAsJsonObject("room"), "id", 0) == roomId);
    }

    /** Messages with is_owner set for the signed-in account. */
    static List<JsonObject> ownMessages(Req req, List<JsonObject> rows) {
        int user = req.userId();
        for (JsonObject m : rows) m.addProperty("is_owner", Store.intOf(m.getAsJsonObject("account"), "id", 0) == user);
        return rows;
    }

    /**
     * A message this account writes in one of its rooms (chat_url): kept in the room's messages,
     * where the reload reads it, and as the room's latest message. 404 for another's room, 400
     * without text.
     */
    static Reply sendMessage(Req req) {
        int roomId = req.qInt("chat_url", -1);
        JsonObject room = room(req, roomId);
        // A chat_url that is no room of this account names a class session's live (LiveActivity).
        if (room == null) return MaterialHandlers.sessionComment(req);
        String text = req.str("content");
        if (text == null || text.trim().isEmpty()) return Reply.badRequest("content is required.");
        JsonObject me = req.account();
        JsonObject account = new JsonObject();
        for (String f : new String[]{"id", "first_name", "last_name", "email", "image"}) account.add(f, me.get(f));
        JsonObject row = new JsonObject();
        row.addProperty("room_id", roomId);
        row.addProperty("message", text);
        row.addProperty("datetime_create", now());
        row.add("account", account);
        row.add("group", room.get("room"));
        JsonObject stored = req.store.insert("messenger_messages", row);
        JsonObject latest = new JsonObject();
        latest.addProperty("message", text);
        latest.addProperty("datetime_create", stored.get("datetime_create").getAsString());
        req.store.update("messengers", r -> Store.intOf(r, "id", 0) == room.get("id").getAsInt(), latest);
        stored.addProperty("is_owner", true);
        return Reply.ok(stored);
    }

    /** The instructors this account may message from one of its rooms (the room's instructor_ids). */
    static Reply roomInstructors(Req req) {
        JsonObject room = room(req, req.qInt("id", -1));
        if (room == null) return Reply.notFound();
        List<Integer> ids = new ArrayList<>();
        JsonElement list = room.get("instructor_ids");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) ids.add(e.getAsInt());
        return ContentHandlers.list(req.store.rows("instructors", i -> ids.contains(Store.intOf(i, "id", 0))));
    }

    /**
     * This account's room with an instructor of one of its rooms: the one kept, or a new room
     * named after the instructor. 404 when the instructor is not one of the room's.
     */
    static Reply instructorRoom(Req req) {
        JsonObject from = room(req, req.qInt("room_id", -1));
        int instructor = req.qInt("instructor_id", -1);
        boolean allowed = false;
        if (from != null && from.get("instructor_ids") != null) {
            for (JsonElement e : from.getAsJsonArray("instructor_ids")) allowed |= e.getAsInt() == instructor;
        }
        JsonObject person = req.store.find("instructors", instructor);
        if (!allowed || person == null) return Reply.notFound();
        int user = req.userId();
        JsonObject kept = req.store.first("messengers", r -> Store.intOf(r, "account_id", 0) == user
                && Store.intOf(r, "instructor_id", 0) == instructor);
        if (kept != null) return Reply.ok(kept);
        int roomId = 0;
        for (JsonObject r : req.store.rows("messengers")) roomId = Math.max(roomId, Store.intOf(r.getAsJsonObject("room"), "id", 0));
        JsonObject room = new JsonObject();
        room.addProperty("id", roomId + 1);
        room.add("name", person.get("name"));
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        row.add("room", room);
        row.addProperty("message", "");
        row.addProperty("datetime_create", now());
        row.addProperty("count_unread", 0);
        row.addProperty("content_type_code", "instructor.instructor");
        row.addProperty("content_id", instructor);
        row.addProperty("is_read", true);
        row.addProperty("instructor_id", instructor);
        return Reply.ok(req.store.insert("messengers", row));
    }
}
