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
        s.open("GET", "media/certificate/{id}", LibraryHandlers::certificateFile);
        s.open("GET", "media/upload/{id}", LibraryHandlers::uploadFile);
        s.open("GET", "media/frame/{file}", LibraryHandlers::frameFile);
        s.open("GET", "media/{file}", LibraryHandlers::namedMedia);

        s.on("GET", "api/learning-playlist-group-list", req -> withPlaylist(req, "id", p -> ContentHandlers.list(groups(req, p))));
        s.on("GET", "api/learning-playlist-progress", LibraryHandlers::playlistProgress);
        s.on("GET", "api/playlist-content-list", req -> withPlaylist(req, "playlist_id", p -> StubServer.page(req, settings(req, p))));
        s.on("POST", "api/create-learning-playlist", LibraryHandlers::createPlaylist);
        s.on("POST", "api/create-learning-playlist-by-duplicate", LibraryHandlers::duplicatePlaylist);
        s.on("POST", "api/update-learning-play-list", LibraryHandlers::updatePlaylist);
        s.on("POST", "api/update-playlist-image", LibraryHandlers::playlistImage);
        s.on("POST", "api/update-playlist-setting", req -> changePlaylist(req, "id", "is_followable", "is_duplicable"));
        s.on("POST", "api/change-playlist-public-type", req -> changePlaylist(req, "id", "playlist_type", "is_followable"));
        s.on("DELETE", "api/delete-learning-play-list", LibraryHandlers::deletePlaylist);
        s.on("POST", "api/follow-playlist", req -> follow(req, true));
        s.on("POST", "api/un-follow-playlist", req -> follow(req, false));
        s.on("POST", "api/playlist-list-to-add-content", LibraryHandlers::playlistsToAddTo);
        s.on("POST", "api/add-single-content-to-multiple-playlist", LibraryHandlers::addToPlaylists);
        s.on("POST", "api/add-single-content-to-single-playlist", LibraryHandlers::addToPlaylists);
        s.on("POST", "api/playlist-request-content", LibraryHandlers::requestContent);
        s.on("GET", "api/playlist-request-list", req -> withPlaylist(req, "playlist_id", p -> StubServer.page(req, requests(req, p))));
        s.on("DELETE", "api/playlist-delete-request-content", LibraryHandlers::deleteRequest);
        s.on("POST", "api/playlist-approve-reject-request-content", req -> decide(req, false));
        s.on("POST", "api/playlist-approve-all-request", req -> decide(req, true));
        s.on("DELETE", "api/playlist-content-remove", LibraryHandlers::removeContent);
        s.on("POST", "api/playlist-content-removable", LibraryHandlers::contentRemovable);
        s.on("POST", "api/playlist-content-move", LibraryHandlers::moveContent);
        s.on("GET", "api/playlist-collaborator-list", req -> withPlaylist(req, "playlist_id", p -> ContentHandlers.list(collaboratorGroups(req, p))));
        s.on("POST", "api/playlist-collaborate-update", LibraryHandlers::updateCollaborators);
        s.on("DELETE", "api/playlist-collaborate-delete", LibraryHandlers::deleteCollaborators);
        s.on("GET", "api/playlist-account-list", req -> StubServer.page(req, accounts(req, req.q("search", ""))));
        s.on("GET", "api/playlist-team-account-list", req -> withPlaylist(req, "playlist_id", p -> ContentHandlers.list(team(req))));
        s.on("POST", "api/playlist-publish-account-list", LibraryHandlers::shareSuggestions);
        s.on("POST", "api/update-playlist-publish-status", LibraryHandlers::publishPlaylist);
        s.on("GET", "api/playlist-publish-account-list-result", req -> withPlaylist(req, "playlist_id", p -> ContentHandlers.list(learners(req, p))));
        s.on("GET", "api/playlist-class-program-class-list", LibraryHandlers::programClasses);
        s.on("POST", "api/playlist-change-class", LibraryHandlers::chooseClass);
        s.on("POST", "api/playlist-add-class", LibraryHandlers::chooseClass);
        s.on("GET", "api/playlist-search-content", LibraryHandlers::searchContents);
        s.on("GET", "api/playlist-search-suggestion", MainHandlers::suggestions);
        s.on("GET", "api/obvi-lin-list", LibraryHandlers::materials);
        s.on("GET", "api/video-detail", req -> materialDetail(req, "i_id", "video.video"));
        s.on("GET", "api/external-video-detail", req -> materialDetail(req, "i_id", "video.video"));
        s.on("GET", "api/audio-detail", req -> materialDetail(req, "i_id", "audio.audio"));
        s.on("GET", "api/document-detail", req -> materialDetail(req, "i_id", "material.pdf"));
        s.on("GET", "api/flash-card-detail", req -> materialDetail(req, "i_id", "flashcard.flashcard"));
        s.on("GET", "api/article-detail", req -> materialDetail(req, "article_id", "material.article"));
        for (String kind : new String[]{"video", "external-video", "audio", "document", "flash-card", "article"}) {
            s.on("GET", "api/" + kind + "-gamification-point", LibraryHandlers::noPoints);
        }
        s.on("GET", "api/filter-subcategory", req -> ContentHandlers.list(subCategories(req)));
        s.on("GET", "api/material-type-tag-list", req -> StubServer.page(req, req.store.rows("material_tags")));
        s.on("GET", "api/learning-content-cover", req -> ContentHandlers.list(req.store.rows("learning_content_covers")));
        s.on("GET", "api/material-discussion-list", LibraryHandlers::comments);
        s.on("POST", "api/material-discussion-post", LibraryHandlers::postComment);
        s.on("POST", "api/material-discussion-like", LibraryHandlers::likeComment);
        s.on("GET", "api/material-discussion-reply-list", req -> ContentHandlers.list(commentReplies(req, req.qInt("discussion_id", -1))));
        s.on("PATCH", "api/material-discussion-edit", LibraryHandlers::editComment);
        s.on("DELETE", "api/material-discussion-delete", LibraryHandlers::deleteComment);
        s.on("GET", "api/flash-card-ugc", req -> ugcOf(req, req.qInt("id", -1), "flashcard.flashcard"));
        s.on("GET", "api/video-ugc", req -> ugcOf(req, req.qInt("id", -1), "video.video"));
        s.on("GET", "api/audio-ugc", req -> ugcOf(req, req.qInt("id", -1), "audio.audio"));
        s.on("POST", "api/create-card-id", req -> createUgc(req, "flashcard.flashcard"));
        s.on("POST", "api/video-card-id", req -> createUgc(req, "video.video"));
        s.on("POST", "api/create-audio-card-id", req -> createUgc(req, "audio.audio"));
        s.on("POST", "api/video4-resumable", req -> uploadChunk(req, "video.video"));
        s.on("POST", "api/audio-resumable", req -> uploadChunk(req, "audio.audio"));
        s.on("POST", "api/card-list", LibraryHandlers::cards);
        s.on("POST", "api/flash-card-component", LibraryHandlers::cardComponent);
        s.on("POST", "api/create-card-card-id", LibraryHandlers::addCard);
        s.on("POST", "api/update-component", LibraryHandlers::updateCard);
        s.on("DELETE", "api/card-delete", req -> changeCards(req, false));
        s.on("POST", "api/card-duplicate", req -> changeCards(req, true));
        s.on("POST", "api/update-flash-card", req -> updateUgc(req, "flashcard.flashcard"));
        s.on("PATCH", "api/update-video-ugc", req -> updateUgc(req, "video.video"));
        s.on("PATCH", "api/update-audio-ugc", req -> updateUgc(req, "audio.audio"));
        s.on("POST", "api/update-image-upload", req -> uploadCover(req, "video.video"));
        s.on("POST", "api/update-image-upload-audio", req -> uploadCover(req, "audio.audio"));
        s.on("POST", "api/update-image-select", req -> selectImage(req, "video.video", "image_video_id"));
        s.on("POST", "api/update-image-select-audio", req -> selectImage(req, "audio.audio", "image_audio_id"));
        for (String[] k : new String[][]{{"flash-card", "flashcard.flashcard"}, {"video", "video.video"}, {"audio", "audio.audio"}}) {
            s.on("POST", "api/" + k[0] + "-request-approval", req -> requestApproval(req, k[1]));
            s.on("POST", "api/" + k[0] + "-request-cancel", req -> cancelApproval(req, k[1]));
        }
        s.on("GET", "api/solvo-fen-list", LibraryHandlers::publicLearnings);
        s.on("GET", "api/solvo-fen-detail", req -> found(publicLearning(req, req.qInt("id", -1))));

        s.on("GET", "api/filter-request-form-location", LibraryHandlers::locations);
        s.on("GET", "api/muti-request-form-list", req -> ContentHandlers.list(forms(req)));
        s.on("GET", "api/request-form-section-information", req -> found(form(req, req.qInt("form_id", -1))));
        s.on("GET", "api/content-request-request-form-section-information", req -> found(form(req, req.qInt("form_id", -1))));
        s.on("POST", "api/request-form-section-submit", LibraryHandlers::submitSection);
        s.on("POST", "api/content-request-request-form-section-submit", LibraryHandlers::submitSection);
        s.on("GET", "api/request-form-learner", LibraryHandlers::formLearners);
        s.on("GET", "api/request-form-summary", LibraryHandlers::summary);
        s.on("GET", "api/content-request-request-form-summary", LibraryHandlers::summary);
        s.on("POST", "api/request-form-submit", LibraryHandlers::submitRequest);
        s.on("POST", "api/content-request-request-form-submit", LibraryHandlers::submitRequest);
        s.on("GET", "api/content-request-request-list", req -> StubServer.page(req, requestViews(req,
                req.store.rows("content_requests", r -> Store.intOf(r, "account_id", 0) == req.userId()))));
        s.on("GET", "api/content-request-inquiry-list", req -> StubServer.page(req, requestViews(req,
                req.store.rows("content_requests", r -> approvableStep(req, r) != null))));
        s.on("GET", "api/content-request-detail", LibraryHandlers::requestDetail);
        s.on("GET", "api/content-request-progress-step-account", LibraryHandlers::stepApprovers);
        s.on("POST", "api/content-request-step-action", LibraryHandlers::stepAction);
        s.on("POST", "api/content-request-cancel", LibraryHandlers::cancelRequest);
        s.on("GET", "api/playlist-template-list", req -> StubServer.page(req, views(req, req.store.rows("playlists", p -> Store.bool(p, "is_duplicable")))));
    }

    /** Now, to the second, its seconds always written (toString leaves out ":00"), so that the lists order stamps as text. */
    static String now() {
        return OffsetDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static boolean has(String text, String search) {
        return search.isEmpty() || (text != null && text.toLowerCase().contains(search));
    }

    static Reply found(JsonObject o) {
        return o == null ? Reply.notFound() : Reply.ok(o);
    }

    // ------------------------------------------------------------------ learning materials

    static final List<String> MATERIAL_CODES = java.util.Arrays.asList("video.video", "audio.audio", "material.pdf",
            "material.article", "flashcard.flashcard");

    static String codeOf(JsonObject c) {
        return Store.str(c.getAsJsonObject("content_type"), "code");
    }

    /** A material as the app reads it (ObviLin), with this account's transaction (else its own progress, if any). */
    static JsonObject material(Req req, JsonObject c) {
        JsonObject o = ContentHandlers.withTransaction(req, c.deepCopy());
        o.remove("card_list");
        JsonObject t = o.get("transaction").isJsonObject() ? o.getAsJsonObject("transaction") : null;
        JsonObject own = t == null ? MaterialHandlers.ownProgress(req, Store.intOf(c, "id", 0)) : null;
        o.add("progress", t != null ? t.get("progress") : own != null ? own : JsonNull.INSTANCE);
        return o;
    }

    /** Whether this account may see the material: published, or its own. */
    static boolean visible(Req req, JsonObject c) {
        return !Store.bool(c, "is_ugc") || Store.intOf(c.getAsJsonObject("created_by"), "id", 0) == req.userId()
                || Store.intOf(c, "approval_status", 0) == 30;
    }

    /**
     * The published learning materials (and this account's own), filtered by content type codes,
     * category, provider, who made them (created_from) and coniclex; ordered latest or popular; paged.
     */
    static Reply materials(Req req) {
        String types = req.q("content-type", "");
        String category = req.q("category", "");
        String provider = req.q("provider", "");
        String createdFrom = req.q("created_from", "");
        boolean coniclex = "true".equals(req.q("is_coniclex", ""));
        String search = req.q("search", "").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        java.util.Map<String, JsonObject> typesSeen = new java.util.LinkedHashMap<>();
        for (JsonObject c : req.store.rows("contents", c -> MATERIAL_CODES.contains(codeOf(c)))) {
            if (!visible(req, c)) continue;
            typesSeen.putIfAbsent(codeOf(c), c.getAsJsonObject("content_type"));
            if (!types.isEmpty() && !java.util.Arrays.asList(types.split(",\\s*")).contains(codeOf(c))) continue;
            if (!category.isEmpty() && !category.equals(String.valueOf(Store.intOf(c.getAsJsonObject("category"), "id", 0)))) continue;
            if (!provider.isEmpty() && !java.util.Arrays.asList(provider.split(",\\s*"))
                    .contains(String.valueOf(Store.intOf(c.getAsJsonObject("provider"), "id", 0)))) continue;
            if (!createdFrom.isEmpty() && !createdFrom.equals(String.valueOf(Store.intOf(c, "created_from", 0)))) continue;
            if (coniclex && !Store.bool(c, "is_coniclex")) continue;
            if (!has(Store.str(c, "name"), search)) continue;
            out.add(material(req, c));
        }
        if ("popular".equals(req.q("ordering", ""))) {
            out.sort((a, b) -> Integer.compare(Store.intOf(b, "count_view", 0), Store.intOf(a, "count_view", 0)));
        } else {
            out.sort((a, b) -> String.valueOf(Store.str(b, "datetime_create")).compareTo(String.valueOf(Store.str(a, "datetime_create"))));
        }
        JsonObject page = StubServer.pageOf(req, out);
        JsonArray typeList = new JsonArray();
        for (JsonObject t : typesSeen.values()) typeList.add(t);
        page.add("content_type_results", typeList);
        return Reply.ok(page);
    }

    /** One material of a type code, counted as viewed; 404 when there is none this account may see. */
    static Reply materialDetail(Req req, String key, String code) {
        int id = req.qInt(key, -1);
        JsonObject c = req.store.find("contents", id);
        if (c == null || !code.equals(codeOf(c)) || !visible(req, c)) return Reply.notFound();
        JsonObject views = new JsonObject();
        views.addProperty("count_view", Store.intOf(c, "count_view", 0) + 1);
        req.store.update("contents", r -> Store.intOf(r, "id", 0) == id, views);
        return Reply.ok(material(req, req.store.find("contents", id)));
    }

    static Reply noPoints(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("count", 0);
        o.add("next", JsonNull.INSTANCE);
        o.addProperty("current_point", 0.0);
        o.addProperty("total_point", 0.0);
        o.add("results", new JsonArray());
        return Reply.ok(o);
    }

    /** The categories with their number of materials. */
    static List<JsonObject> subCategories(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("categories")) {
            int id = c.get("id").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("name", c.get("name"));
            o.addProperty("count", req.store.rows("contents", r -> MATERIAL_CODES.contains(codeOf(r))
                    && Store.intOf(r.getAsJsonObject("category"), "id", 0) == id).size());
            o.add("child_list", new JsonArray());
            out.add(o);
        }
        return out;
    }

    // comments on a material

    static JsonObject comment(Req req, JsonObject d) {
        int id = d.get("id").getAsInt();
        int user = req.userId();
        List<JsonObject> likes = ids(d, "like_ids").stream().map(x -> new JsonObject()).collect(java.util.stream.Collectors.toList());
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
        o.addProperty("is_liked", ids(d, "like_ids").contains(user));
        boolean mine = Store.intOf(d, "account_id", 0) == user;
        o.addProperty("is_editable", mine);
        o.addProperty("is_deletable", mine);
        List<JsonObject> replies = commentReplies(req, id);
        o.addProperty("count_replies", replies.size());
        o.add("reply_list", LearningHandlers.lastTwo(replies));
        return o;
    }

    static List<JsonObject> commentReplies(Req req, int parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store.rows("material_discussions", x -> Store.intOf(x, "parent_id", 0) == parent)) out.add(comment(req, r));
        return out;
    }

    static JsonObject commentedMaterial(Req req) {
        JsonObject c = req.store.find("contents", req.qInt("id", -1));
        return c != null && MATERIAL_CODES.contains(codeOf(c)) && visible(req, c) ? c : null;
    }

    /** A material's comments (not replies), newest first unless ordering asks oldest first, paged. */
    static Reply comments(Req req) {
        JsonObject c = commentedMaterial(req);
        if (c == null) return Reply.notFound();
        int id = c.get("id").getAsInt();
        List<JsonObject> rows = req.store.rows("material_discussions", r -> Store.intOf(r, "content_id", 0) == id && Store.intOf(r, "parent_id", 0) == 0);
        boolean oldest = req.q("ordering", "").contains("datetime_create") && !req.q("ordering", "").startsWith("-");
        rows.sort((a, b) -> (oldest ? 1 : -1) * Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(comment(req, r));
        return StubServer.page(req, out);
    }

    /** Comments on a material (type 1) or replies to a comment (type 2 with its parent); 400 for an empty body. */
    static Reply postComment(Req req) {
        JsonObject c = commentedMaterial(req);
        if (c == null) return Reply.notFound();
        String body = req.str("body");
        if (body == null || body.replaceAll("<[^>]*>", "").trim().isEmpty()) return Reply.badRequest("please_fill_in");
        int parent = Store.intOf(req.body(), "type", 1) == 2 ? Store.intOf(req.body(), "parent", 0) : 0;
        if (parent != 0 && req.store.find("material_discussions", parent) == null) return Reply.notFound();
        JsonObject row = new JsonObject();
        row.add("content_id", c.get("id"));
        row.addProperty("account_id", req.userId());
        row.addProperty("parent_id", parent);
        row.addProperty("body", body);
        row.addProperty("datetime_create", now());
        row.add("like_ids", new JsonArray());
        return Reply.ok(comment(req, req.store.insert("material_discussions", row)));
    }

    static Reply likeComment(Req req) {
        int id = req.qInt("discussion_id", -1);
        JsonObject d = req.store.find("material_discussions", id);
        if (d == null) return Reply.notFound();
        List<Integer> likes = ids(d, "like_ids");
        if (!likes.remove(Integer.valueOf(req.userId()))) likes.add(req.userId());
        JsonObject fields = new JsonObject();
        fields.add("like_ids", array(likes));
        req.store.update("material_discussions", r -> Store.intOf(r, "id", 0) == id, fields);
        return Reply.ok(comment(req, req.store.find("material_discussions", id)));
    }

    static Reply editComment(Req req) {
        int id = req.qInt("discussion_id", -1);
        JsonObject d = req.store.find("material_discussions", id);
        if (d == null || Store.intOf(d, "account_id", 0) != req.userId()) return Reply.notFound();
        String body = req.str("body");
        if (body == null || body.trim().isEmpty()) return Reply.badRequest("please_fill_in");
        JsonObject fields = new JsonObject();
        fields.addProperty("body", body);
        req.store.update("material_discussions", r -> Store.intOf(r, "id", 0) == id, fields);
        return Reply.ok(comment(req, req.store.find("material_discussions", id)));
    }

    static Reply deleteComment(Req req) {
        int id = req.qInt("discussion_id", -1);
        int n = req.store.delete("material_discussions", r -> Store.intOf(r, "id", 0) == id && Store.intOf(r, "account_id", 0) == req.userId());
        if (n == 0) return Reply.notFound();
        req.store.delete("material_discussions", r -> Store.intOf(r, "parent_id", 0) == id);
        return Reply.ok(new JsonObject());
    }

    // materials this account makes (user-generated), their cards and their approval

    interface MaterialReply {
        Reply with(JsonObject material);
    }

    /** Answers for this account's own material the query names (404 otherwise). */
    static Reply withOwnMaterial(Req req, String key, MaterialReply then) {
        JsonObject c = req.store.find("contents", req.qInt(key, -1));
        if (c == null || !Store.bool(c, "is_ugc") || Store.intOf(c.getAsJsonObject("created_by"), "id", 0) != req.userId()) {
            return Reply.notFound();
        }
        return then.with(c);
    }

    /** A material as its maker's screens read it (UgcMainResponse). */
    static JsonObject ugc(Req req, JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "code", "name", "name_content", "desc", "image", "url", "duration", "count_view",
                "datetime_update", "category", "provider", "content_type", "created_by", "instructor_list", "tag_list"}) {
            o.add(f, c.has(f) ? c.get(f) : JsonNull.INSTANCE);
        }
        o.addProperty("default_image", "");
        o.addProperty("file_size", Store.intOf(c, "file_size", 0));
        o.add("image_video_list", frames(req, c));
        o.addProperty("is_display", true);
        o.addProperty("upload_status", Store.intOf(c, "upload_status", 2));
        JsonObject r = req.store.first("content_requests", x -> Store.intOf(x, "content_id", -1) == c.get("id").getAsInt()
                && Store.intOf(x, "status", 0) != -1);
        if (r == null) {
            o.add("content_request", JsonNull.INSTANCE);
        } else {
            JsonObject cr = new JsonObject();
            cr.add("id", r.get("id"));
            cr.add("status", r.get("status"));
            cr.add("status_label", r.get("status_label"));
            o.add("content_request", cr);
        }
        return o;
    }

    /** The images made of a video or audio material once its file is uploaded (upload_status 3), each at its address on this server. */
    static JsonArray frames(Req req, JsonObject c) {
        JsonArray out = new JsonArray();
        if (Store.intOf(c, "upload_status", 2) != 3 || !("video.video".equals(codeOf(c)) || "audio.audio".equals(codeOf(c)))) return out;
        for (int n = 1; n <= 3; n++) {
            JsonObject f = new JsonObject();
            f.addProperty("id", n);
            f.addProperty("image", req.origin() + "/media/frame/ugc-" + c.get("id").getAsInt() + "-" + n + ".png");
            out.add(f);
        }
        return out;
    }

    static Reply ugcOf(Req req, int id, String code) {
        JsonObject c = req.store.find("contents", id);
        if (c == null || !code.equals(codeOf(c)) || !visible(req, c)) return Reply.notFound();
        return Reply.ok(ugc(req, c));
    }

    /** A new material's enrol condition: open, as the data's materials give theirs (a request sent makes it wait). */
    static final JsonObject OPEN_CONDITION = com.google.gson.JsonParser.parseString("{\"case\": 10, \"code\": \"open_to_enroll\", \"color\": \"#37853C\", "
            + "\"is_clickable\": true, \"is_dependency\": false, \"is_schedule\": false, \"schedule\": null, \"section_period\": null, \"section_id\": null, "
            + "\"slot_id\": null, \"checklist_id\": null, \"content_request_id\": null, \"count_success_transaction\": 0, "
            + "\"count_waiting_approve_transaction\": 0, \"waiting_no\": null}").getAsJsonObject();

    /** A new, untitled material of this account (a draft until approved). */
    static Reply createUgc(Req req, String code) {
        JsonObject type = null;
        for (JsonObject c : req.store.rows("contents", c -> code.equals(codeOf(c)))) type = c.getAsJsonObject("content_type");
        if (type == null) {
            type = new JsonObject();
            type.addProperty("code", code);
        }
        JsonObject me = req.account();
        JsonObject by = new JsonObject();
        by.addProperty("id", req.userId());
        by.addProperty("name", Store.str(me, "first_name") + " " + Store.str(me, "last_name"));
        by.add("image", me.get("image"));
        String name = req.str("name_content");
        JsonObject row = new JsonObject();
        row.addProperty("name", name == null ? "Untitled" : name);
        row.addProperty("name_content", name == null ? "Untitled" : name);
        row.addProperty("desc", String.valueOf(req.str("desc") == null ? "" : req.str("desc")));
        row.addProperty("image", "");
        row.addProperty("label", "");
        row.add("content_type", type);
        row.add("created_by", by);
        row.addProperty("created_from", 1);
        row.addProperty("is_ugc", true);
        row.addProperty("type", 1);
        row.addProperty("duration", 0);
        row.addProperty("capacity", 0);
        row.addProperty("count_view", 0);
        row.addProperty("enrollment_required", false);
        row.addProperty("is_discussion", true);
        row.addProperty("is_added_playlist", false);
        row.addProperty("is_requested", false);
        row.addProperty("is_recommended", false);
        // No category or provider yet: empty objects, as the stored contents' readers expect objects.
        row.add("category", new JsonObject());
        row.add("provider", new JsonObject());
        row.add("tag_list", new JsonArray());
        row.add("instructor_list", new JsonArray());
        row.add("card_list", new JsonArray());
        row.add("enroll_condition", OPEN_CONDITION.deepCopy());
        row.addProperty("datetime_create", now());
        row.addProperty("datetime_update", now());
        row.add("transaction", JsonNull.INSTANCE);
        JsonObject stored = req.store.insert("contents", row);
        JsonObject fields = new JsonObject();
        fields.addProperty("code", String.format("UGC-%03d", stored.get("id").getAsInt()));
        fields.addProperty("uuid", "ugc-" + stored.get("id").getAsInt());
        req.store.update("contents", r -> Store.intOf(r, "id", 0) == stored.get("id").getAsInt(), fields);
        return Reply.ok(ugc(req, req.store.find("contents", stored.get("id").getAsInt())));
    }

    /** The parts of a multipart form body, by name (as ISO-8859-1 text, so a file part's length is its byte count). */
    static java.util.Map<String, String> formParts(Req req) {
        java.util.Map<String, String> out = new java.util.LinkedHashMap<>();
        String body = new String(req.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) return out;
        String boundary = "\r\n" + body.substring(0, eol);
        for (String part : ("\r\n" + body).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) continue;
            out.put(name.group(1), part.substring(split + 4));
        }
        return out;
    }

    /**
     * One chunk of a video or audio file this account uploads to its own material (resumable
     * form): the bytes received are counted, and once they reach the file's total size the upload
     * is done (upload_status 3) and the material's url names the file. Answers the material.
     */
    static Reply uploadChunk(Req req, String code) {
        return withOwnMaterial(req, "id", m -> {
            if (!code.equals(codeOf(m))) return Reply.notFound();
            java.util.Map<String, String> parts = formParts(req);
            String file = parts.get("file");
            if (file == null) return Reply.badRequest("file is required.");
            long total = Long.parseLong(parts.getOrDefault("resumableTotalSize", "0").trim());
            long received = Store.intOf(m, "upload_received", 0) + file.length();
            JsonObject fields = new JsonObject();
            fields.addProperty("upload_received", received);
            fields.addProperty("file_size", total);
            fields.addProperty("upload_status", received >= total ? 3 : 2);
            if (received >= total) {
                String name = parts.getOrDefault("resumableFilename", "upload").trim();
                fields.addProperty("url", "http://127.0.0.1:" + req.server.port + "/media/material/ugc-" + m.get("id").getAsInt()
                        + name.substring(Math.max(0, name.lastIndexOf('.'))));
            }
            fields.addProperty("datetime_update", now());
            req.store.update("contents", r -> Store.intOf(r, "id", 0) == m.get("id").getAsInt(), fields);
            return Reply.ok(ugc(req, req.store.find("contents", m.get("id").getAsInt())));
        });
    }

    /** The cards of a flash card this account may see (its maker edits them, a learner views them); 404 otherwise. */
    static Reply cards(Req req) {
        JsonObject m = req.store.find("contents", req.qInt("card_id", -1));
        if (m == null || !"flashcard.flashcard".equals(codeOf(m)) || !visible(req, m)) return Reply.notFound();
        return Reply.ok(cardList(m));
    }

    static JsonObject cardList(JsonObject m) {
        JsonArray results = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("card_list")) {
            JsonObject card = new JsonObject();
            card.add("id", e.getAsJsonObject().get("id"));
            card.addProperty("image", String.valueOf(Store.str(e.getAsJsonObject(), "image") == null ? "" : Store.str(e.getAsJsonObject(), "image")));
            results.add(card);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", results.size());
        o.add("next", JsonNull.INSTANCE);
        o.addProperty("total", results.size());
        o.add("results", results);
        return o;
    }

    static JsonObject findCard(JsonObject m, int cardId) {
        if (!m.has("card_list")) return null;
        for (JsonElement e : m.getAsJsonArray("card_list")) {
            if (Store.intOf(e.getAsJsonObject(), "id", 0) == cardId) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject cardData(JsonObject card) {
        JsonObject data = card.has("data") ? card.getAsJsonObject("data") : card.has("front") ? card.getAsJsonObject("front") : null;
        if (data != null) return data;
        data = new JsonObject();
        data.add("component", new JsonArray());
        JsonObject bg = new JsonObject();
        bg.addProperty("code", "#FFFFFF");
        bg.addProperty("cl_code", "#FFFFFF");
        data.add("bg_color", bg);
        return data;
    }

    /** One card of a flash card (component_id names the card) with its components. */
    static Reply cardComponent(Req req) {
        JsonObject m = req.store.find("contents", req.qInt("card_id", -1));
        if (m == null || !"flashcard.flashcard".equals(codeOf(m)) || !visible(req, m)) return Reply.notFound();
        JsonObject card = findCard(m, req.qInt("component_id", -1));
        if (card == null) return Reply.notFound();
        JsonObject o = new JsonObject();
        o.add("id", card.get("id"));
        o.add("data", cardData(card));
        return Reply.ok(o);
    }

    static void saveCards(Req req, JsonObject m, JsonArray cards) {
        JsonObject fields = new JsonObject();
        fields.add("card_list", cards);
        fields.addProperty("datetime_update", now());
        req.store.update("contents", r -> Store.intOf(r, "id", 0) == m.get("id").getAsInt(), fields);
    }

    static int nextCardId(Req req) {
        int max = 0;
        for (JsonObject c : req.store.rows("contents", c -> c.has("card_list"))) {
            for (JsonElement e : c.getAsJsonArray("card_list")) max = Math.max(max, Store.intOf(e.getAsJsonObject(), "id", 0));
        }
        return Math.max(max, 1000) + 1;
    }

    /** Adds a card to this account's flash card at the position sent (24 at most). */
    static Reply addCard(Req req) {
        return withOwnMaterial(req, "card_id", m -> {
            JsonArray cards = m.getAsJsonArray("card_list");
            if (cards.size() >= 24) return Reply.badRequest("warning_maximum_card");
            int position = Math.max(0, Math.min(cards.size(), Store.intOf(req.body(), "position", cards.size() + 1) - 1));
            JsonObject card = new JsonObject();
            card.addProperty("id", nextCardId(req));
            card.addProperty("image", "");
            JsonElement front = req.body().get("front");
            card.add("data", front != null && front.isJsonObject() ? front : cardData(new JsonObject()));
            JsonArray out = new JsonArray();
            for (int i = 0; i < cards.size(); i++) {
                if (i == position) out.add(card);
                out.add(cards.get(i));
            }
            if (position >= cards.size()) out.add(card);
            saveCards(req, m, out);
            JsonObject o = new JsonObject();
            o.add("id", card.get("id"));
            o.add("name_content", m.get("name_content"));
            return Reply.ok(o);
        });
    }

    /** Saves a card's components (the front sent) in this account's flash card. */
    static Reply updateCard(Req req) {
        return withOwnMaterial(req, "card_id", m -> {
            int cardId = req.qInt("component_id", -1);
            JsonArray cards = m.getAsJsonArray("card_list");
            JsonObject card = null;
            for (JsonElement e : cards) if (Store.intOf(e.getAsJsonObject(), "id", 0) == cardId) card = e.getAsJsonObject();
            if (card == null) return Reply.notFound();
            JsonElement front = req.body().get("front");
            if (front == null || !front.isJsonObject()) return Reply.badRequest("front is required.");
            card.add("data", front);
            saveCards(req, m, cards);
            JsonObject o = new JsonObject();
            o.addProperty("id", cardId);
            o.add("data", front);
            return Reply.ok(o);
        });
    }

    /** Deletes (a flash card keeps one card at least) or duplicates the cards named in card_id_list. */
    static Reply changeCards(Req req, boolean duplicate) {
        return withOwnMaterial(req, "card_id", m -> {
            List<Integer> named = ids(req.body(), "card_id_list");
            JsonArray cards = m.getAsJsonArray("card_list");
            JsonArray out = new JsonArray();
            int next = nextCardId(req);
            for (JsonElement e : cards) {
                boolean hit = named.contains(Store.intOf(e.getAsJsonObject(), "id", 0));
                if (!hit || duplicate) out.add(e);
                if (hit && duplicate) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    copy.addProperty("id", next++);
                    out.add(copy);
                }
            }
            if (out.size() == 0) return Reply.badRequest("A flash card keeps one card at least.");
            if (duplicate && out.size() > 24) return Reply.badRequest("warning_maximum_card");
            saveCards(req, m, out);
            return Reply.ok(cardList(req.store.find("contents", m.get("id").getAsInt())));
        });
    }

    /** Sets the name, description, category, tags (and cover image) of this account's material. */
    static Reply updateUgc(Req req, String code) {
        return withOwnMaterial(req, "id", m -> {
            if (!code.equals(codeOf(m))) return Reply.notFound();
            JsonObject b = req.body();
            String name = Store.str(b, "name_content");
            if (name == null || name.trim().isEmpty()) return Reply.badRequest("name_content is required.");
            JsonObject fields = new JsonObject();
            fields.addProperty("name", name.trim());
            fields.addProperty("name_content", name.trim());
            if (b.has("desc") && !b.get("desc").isJsonNull()) fields.add("desc", b.get("desc"));
            if (b.has("image") && !b.get("image").isJsonNull()) fields.add("image", b.get("image"));
            if (b.has("duration") && !b.get("duration").isJsonNull()) fields.add("duration", b.get("duration"));
            JsonObject category = req.store.find("categories", Store.intOf(b, "category", -1));
            if (category != null) fields.add("category", category);
            fields.add("tag_list", tags(req, b));
            fields.addProperty("datetime_update", now());
            req.store.update("contents", r -> Store.intOf(r, "id", 0) == m.get("id").getAsInt(), fields);
            return Reply.ok(ugc(req, req.store.find("contents", m.get("id").getAsInt())));
        });
    }

    /** An image this account uploads (base64), kept as an upload whose address serves it. */
    static String keepImage(Req req, String data) {
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("endpoint", req.path.substring(req.path.indexOf('/') + 1));
        row.addProperty("data", data);
        return "http://127.0.0.1:" + req.server.port + "/media/upload/" + req.store.insert("uploads", row).get("id").getAsInt();
    }

    /** A cover this account uploads for its own video or audio material: kept, it becomes the material's image. */
    static Reply uploadCover(Req req, String code) {
        return withOwnMaterial(req, "id", m -> {
            if (!code.equals(codeOf(m))) return Reply.notFound();
            String image = Store.str(req.body(), "image");
            if (image == null || image.isEmpty()) return Reply.badRequest("image is required.");
            JsonObject fields = new JsonObject();
            fields.addProperty("image", keepImage(req, image));
            fields.addProperty("datetime_update", now());
            req.store.update("contents", r -> Store.intOf(r, "id", 0) == m.get("id").getAsInt(), fields);
            return Reply.ok(ugc(req, req.store.find("contents", m.get("id").getAsInt())));
        });
    }

    /** One of the images made of this account's video or audio material (0: its default image) becomes its image. */
    static Reply selectImage(Req req, String code, String key) {
        return withOwnMaterial(req, "id", m -> {
            if (!code.equals(codeOf(m))) return Reply.notFound();
            int id = Store.intOf(req.body(), key, -1);
            String image = id == 0 ? "" : null;
            for (JsonElement f : frames(req, m)) if (Store.intOf(f.getAsJsonObject(), "id", 0) == id) image = Store.str(f.getAsJsonObject(), "image");
            if (image == null) return Reply.badRequest(key + " is not one of the material's images.");
            JsonObject fields = new JsonObject();
            fields.addProperty("image", image);
            fields.addProperty("datetime_update", now());
            req.store.update("contents", r -> Store.intOf(r, "id", 0) == m.get("id").getAsInt(), fields);
            return Reply.ok(ugc(req, req.store.find("contents", m.get("id").getAsInt())));
        });
    }

    /**
     * Sends this account's material for approval: a content request waiting for the admin; 400
     * while it has no category (or a flash card no card), or while a request waits.
     */
    static Reply requestApproval(Req req, String code) {
        return withOwnMaterial(req, "id", m -> {
            if (!code.equals(codeOf(m))) return Reply.notFound();
            if (!m.has("category") || !m.get("category").isJsonObject() || Store.intOf(m.getAsJsonObject("category"), "id", 0) == 0) {
                return Reply.badRequest("A category is required.");
            }
            if ("flashcard.flashcard".equals(code) && m.getAsJsonArray("card_list").size() == 0) return Reply.badRequest("Add a card first.");
            int id = m.get("id").getAsInt();
            if (req.store.first("content_requests", r -> Store.intOf(r, "content_id", -1) == id && Store.intOf(r, "status", 0) == 21) != null) {
                return Reply.badRequest("The material is waiting for approval already.");
            }
            int count = req.store.rows("content_requests").size();
            JsonObject row = new JsonObject();
            row.addProperty("account_id", req.userId());
            row.addProperty("code", String.format("REQ-%03d", count + 1));
            row.addProperty("content_id", id);
            row.add("name", m.get("name"));
            row.add("answers", new JsonObject());
            row.addProperty("status", 21);
            row.addProperty("status_label", "waiting_for_approve");
            row.addProperty("datetime_create", now());
            JsonObject stored = req.store.insert("content_requests", row);
            JsonArray steps = new JsonArray();
            JsonObject step = new JsonObject();
            step.addProperty("id", stored.get("id").getAsInt() * 100 + 1);
            step.addProperty("approver_id", 2);
            step.addProperty("status", 21);
            step.addProperty("message", "");
            steps.add(step);
            JsonObject fields = new JsonObject();
            fields.add("steps", steps);
            req.store.update("content_requests", r -> Store.intOf(r, "id", 0) == stored.get("id").getAsInt(), fields);
            // The material waits for it, as the data's waiting material does: its status row opens the request's approval flow.
            JsonObject condition = OPEN_CONDITION.deepCopy();
            condition.addProperty("case", 3);
            condition.addProperty("code", "waiting_approve");
            condition.addProperty("color", "#BD5800");
            condition.add("content_request_id", stored.get("id"));
            JsonObject material = new JsonObject();
            material.addProperty("approval_status", 21);
            material.add("enroll_condition", condition);
            req.store.update("contents", c -> Store.intOf(c, "id", 0) == id, material);
            return Reply.ok(requestView(req, req.store.find("content_requests", stored.get("id").getAsInt())));
        });
    }

    static Reply cancelApproval(Req req, String code) {
        return withOwnMaterial(req, "id", m -> {
            int id = m.get("id").getAsInt();
            JsonObject r = req.store.first("content_requests", x -> Store.intOf(x, "content_id", -1) == id && Store.intOf(x, "status", 0) == 21);
            if (r == null) return Reply.badRequest("The material is not waiting for approval.");
            cancel(req, r);
            return Reply.ok(new JsonObject());
        });
    }

    /**
     * Cancels a waiting request: it and its waiting steps -1 ("canceled"); its material, if any, no
     * longer waits either (its status row says canceled).
     */
    static void cancel(Req req, JsonObject r) {
        for (JsonElement e : r.getAsJsonArray("steps")) {
            if (Store.intOf(e.getAsJsonObject(), "status", 0) == 21) e.getAsJsonObject().addProperty("status", -1);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("status", -1);
        fields.addProperty("status_label", "canceled");
        fields.addProperty("is_closed", true);
        fields.add("steps", r.get("steps"));
        req.store.update("content_requests", x -> Store.intOf(x, "id", 0) == r.get("id").getAsInt(), fields);
        settle(req, r, -1);
    }

    /** Its material, if any, no longer waits: its approval status and status row read how the request ended. */
    static void settle(Req req, JsonObject r, int status) {
        JsonObject m = r.has("content_id") ? req.store.find("contents", Store.intOf(r, "content_id", 0)) : null;
        if (m == null) return;
        JsonObject material = new JsonObject();
        material.addProperty("approval_status", status);
        JsonObject condition = m.has("enroll_condition") && m.get("enroll_condition").isJsonObject() ? m.getAsJsonObject("enroll_condition") : null;
        if (condition != null) {
            condition.addProperty("code", stepLabel(status));
            condition.addProperty("is_clickable", false);
            material.add("enroll_condition", condition);
        }
        req.store.update("contents", c -> Store.intOf(c, "id", 0) == m.get("id").getAsInt(), material);
    }

    // ------------------------------------------------------------------ public learning

    /**
     * A public learning as its screens read it (its enrol condition a link to follow), with this
     * account's transaction in it (pending 0, cancelled -2, …), or none.
     */
    static JsonObject publicLearning(Req req, int id) {
        JsonObject o = req.store.find("public_learnings", id);
        if (o == null) return null;
        JsonObject source = req.store.find("public_learning_sources", Store.intOf(o, "content_source_id", 0));
        o.addProperty("source", source == null ? "" : Store.str(source, "name"));
        JsonObject t = req.store.first("public_learning_transactions", r -> Store.intOf(r, "account_id", 0) == req.userId()
                && Store.intOf(r, "public_learning_id", 0) == id);
        if (t != null) {
            t.remove("account_id");
            t.remove("public_learning_id");
            t.addProperty("is_allow_start", false);
            o.add("transaction", t);
        }
        return o;
    }

    /** The public learnings of a source (all for 0), filtered by category and search text, paged. */
    static Reply publicLearnings(Req req) {
        int source = req.qInt("content_source_id", 0);
        String search = req.q("search", "").toLowerCase();
        String category = req.q("category", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store.rows("public_learnings", r -> source == 0 || Store.intOf(r, "content_source_id", 0) == source)) {
            if (!has(Store.str(r, "name"), search)) continue;
            if (!category.isEmpty() && !category.equals(String.valueOf(Store.intOf(r.getAsJsonObject("category"), "id", 0)))) continue;
            out.add(publicLearning(req, r.get("id").getAsInt()));
        }
        return StubServer.page(req, out);
    }

    // ------------------------------------------------------------------ request forms and content requests

    /** The form locations: 1 domestic provinces, 2 countries abroad. */
    static Reply locations(Req req) {
        String kind = req.qInt("filter", 1) == 2 ? "overseas" : "domestic";
        return ContentHandlers.list(req.store.rows("request_locations", r -> kind.equals(Store.str(r, "kind"))));
    }

    /** The request forms (id, first section id, name). */
    static List<JsonObject> forms(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : req.store.rows("request_forms")) {
            JsonObject o = new JsonObject();
            o.add("id", f.get("id"));
            o.add("section_id", f.getAsJsonArray("section_list").get(0).getAsJsonObject().get("id"));
            o.add("name", f.get("name"));
            out.add(o);
        }
        return out;
    }

    static JsonObject form(Req req, int id) {
        return req.store.find("request_forms", id);
    }

    /** This account's unsent answers to a form. */
    static JsonObject draft(Req req, int form) {
        int user = req.userId();
        JsonObject d = req.store.first("request_drafts", r -> Store.intOf(r, "account_id", 0) == user && Store.intOf(r, "form_id", 0) == form);
        if (d != null) return d;
        JsonObject row = new JsonObject();
        row.addProperty("account_id", user);
        row.addProperty("form_id", form);
        row.add("answers", new JsonObject());
        return req.store.insert("request_drafts", row);
    }

    /** The answer sent for a question: under its id (as the app keys answers) or its key. */
    static JsonElement answerOf(JsonObject sent, JsonObject question) {
        JsonElement byId = sent.get(question.get("id").getAsString());
        return byId != null ? byId : sent.get(Store.str(question, "key"));
    }

    static boolean blank(JsonElement e) {
        return e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().trim().isEmpty())
                || (e.isJsonArray() && e.getAsJsonArray().size() == 0);
    }

    /**
     * Keeps the answers of one section (by question key), once every required question of that
     * section is answered (else 400 naming the first one missing).
     */
    static Reply submitSection(Req req) {
        JsonObject form = form(req, req.qInt("form_id", -1));
        if (form == null) return Reply.notFound();
        int sectionId = req.qInt("section_id", -1);
        JsonObject section = null;
        for (JsonElement e : form.getAsJsonArray("section_list")) {
            if (Store.intOf(e.getAsJsonObject(), "id", 0) == sectionId) section = e.getAsJsonObject();
        }
        if (section == null) return Reply.notFound();
        JsonObject sent = req.body();
        for (JsonElement q : section.getAsJsonArray("question_list")) {
            JsonObject question = q.getAsJsonObject();
            if (!Store.bool(question, "is_optional") && blank(answerOf(sent, question))) {
                return Reply.badRequest(Store.str(question, "name") + " is required.");
            }
        }
        JsonObject d = draft(req, form.get("id").getAsInt());
        JsonObject answers = d.getAsJsonObject("answers");
        for (JsonElement q : section.getAsJsonArray("question_list")) {
            JsonElement answer = answerOf(sent, q.getAsJsonObject());
            if (answer != null) answers.add(Store.str(q.getAsJsonObject(), "key"), answer);
        }
        JsonObject fields = new JsonObject();
        fields.add("answers", answers);
        req.store.update("request_drafts", r -> Store.intOf(r, "id", 0) == d.get("id").getAsInt(), fields);
        return Reply.ok(answers);
    }

    /** The accounts that can be named as learners, by name or code (page_number, page_size). */
    static Reply formLearners(Req req) {
        String search = req.q("search", "").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : req.store.rows("accounts")) {
            String name = Store.str(a, "first_name") + " " + Store.str(a, "last_name") + " " + Store.str(a, "username");
            if (!has(name, search)) continue;
            JsonObject l = new JsonObject();
            l.add("id", a.get("id"));
            l.add("code", a.get("username"));
            l.add("first_name", a.get("first_name"));
            l.add("last_name", a.get("last_name"));
            l.add("email", a.get("email"));
            l.add("image", a.get("image"));
            JsonObject dep = req.store.find("departments", Store.intOf(a, "department_id", 0));
            l.addProperty("department", dep == null ? "" : Store.str(dep, "name"));
            out.add(l);
        }
        java.util.Map<String, String> q = new java.util.LinkedHashMap<>(req.query);
        req.query.put("page", req.q("page_number", "1"));
        JsonObject page = StubServer.pageOf(req, out);
        req.query.clear();
        req.query.putAll(q);
        return Reply.ok(page);
    }

    /** The summary of this account's answers: the course name, its dates and its costs. */
    static Reply summary(Req req) {
        JsonObject form = form(req, req.qInt("form_id", -1));
        if (form == null) return Reply.notFound();
        JsonObject answers = draft(req, form.get("id").getAsInt()).getAsJsonObject("answers");
        JsonObject out = new JsonObject();
        out.addProperty("name", blank(answers.get("name")) ? "" : answers.get("name").getAsString());
        out.add("date_list", learningDays(answers));
        JsonArray expenses = new JsonArray();
        for (JsonElement q : allQuestions(form)) {
            JsonObject question = q.getAsJsonObject();
            if (Store.intOf(question, "type", 0) != 6) continue;
            JsonObject e = new JsonObject();
            e.add("key", question.get("name"));
            JsonElement v = answers.get(Store.str(question, "key"));
            e.add("value", blank(v) ? new com.google.gson.JsonPrimitive(0) : v);
            expenses.add(e);
        }
        out.add("expense_list", expenses);
        return Reply.ok(out);
    }

    /**
     * The learning dates come as the app's date picker sends them (comma-joined date-times); the
     * summary and the request list their days (yyyy-MM-dd) in order.
     */
    static JsonArray learningDays(JsonObject answers) {
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        if (!blank(answers.get("learning_date"))) {
            for (String d : answers.get("learning_date").getAsString().split(",")) if (d.trim().length() >= 10) days.add(d.trim().substring(0, 10));
        }
        JsonArray dates = new JsonArray();
        for (String d : days) dates.add(d);
        return dates;
    }

    static JsonArray allQuestions(JsonObject form) {
        JsonArray out = new JsonArray();
        for (JsonElement s : form.getAsJsonArray("section_list")) out.addAll(s.getAsJsonObject().getAsJsonArray("question_list"));
        return out;
    }

    /**
     * Sends this account's answers as a content request waiting for one of the form's approvers:
     * 400 while a required question is unanswered; the draft is cleared.
     */
    static Reply submitRequest(Req req) {
        JsonObject form = form(req, req.qInt("form_id", -1));
        if (form == null) return Reply.notFound();
        JsonObject d = draft(req, form.get("id").getAsInt());
        JsonObject answers = d.getAsJsonObject("answers");
        for (JsonElement q : allQuestions(form)) {
            JsonObject question = q.getAsJsonObject();
            if (!Store.bool(question, "is_optional") && blank(answers.get(Store.str(question, "key")))) {
                return Reply.badRequest(Store.str(question, "name") + " is required.");
            }
        }
        int count = req.store.rows("content_requests").size();
        JsonObject row = new JsonObject();
        row.addProperty("account_id", req.userId());
        row.addProperty("code", String.format("REQ-%03d", count + 1));
        row.addProperty("form_id", form.get("id").getAsInt());
        row.add("name", answers.get("name"));
        row.add("answers", answers);
        row.addProperty("status", 21);
        row.addProperty("status_label", "waiting_for_approve");
        row.addProperty("datetime_create", now());
        JsonArray steps = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("id", 1);
        step.add("approver_ids", form.get("approver_ids").deepCopy());
        step.addProperty("status", 21);
        step.addProperty("message", "");
        steps.add(step);
        row.add("steps", steps);
        JsonObject stored = req.store.insert("content_requests", row);
        // Step ids are unique across requests: request id * 100 + step number.
        for (JsonElement e : steps) {
            JsonObject st = e.getAsJsonObject();
            st.addProperty("id", stored.get("id").getAsInt() * 100 + st.get("id").getAsInt());
        }
        JsonObject fields = new JsonObject();
        fields.add("steps", steps);
        req.store.update("content_requests", r -> Store.intOf(r, "id", 0) == stored.get("id").getAsInt(), fields);
        req.store.delete("request_drafts", r -> Store.intOf(r, "id", 0) == d.get("id").getAsInt());
        return Reply.ok(requestView(req, req.store.find("content_requests", stored.get("id").getAsInt())));
    }

    static String stepLabel(int status) {
        return status == 30 ? "approved" : status == -3 ? "rejected" : status == -1 ? "canceled" : "waiting_for_approve";
    }

    /** The waiting step of a request this account approves, or null. */
    static JsonObject approvableStep(Req req, JsonObject r) {
        if (Store.intOf(r, "status", 0) != 21 || !r.has("steps")) return null;
        for (JsonElement e : r.getAsJsonArray("steps")) {
            JsonObject st = e.getAsJsonObject();
            if (Store.intOf(st, "status", 0) == 21) return approvers(st).contains(req.userId()) ? st : null;
        }
        return null;
    }

    /** Who may decide a step: its approver_ids, else its one approver_id (who decided it, once decided). */
    static List<Integer> approvers(JsonObject st) {
        List<Integer> out = new ArrayList<>();
        if (st.has("approver_ids")) for (JsonElement e : st.getAsJsonArray("approver_ids")) out.add(e.getAsInt());
        else out.add(Store.intOf(st, "approver_id", 0));
        return out;
    }

    static JsonObject accountLite(Req req, int id) {
        JsonObject a = req.store.find("accounts", id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        if (a == null) return o;
        o.add("code", a.get("username"));
        o.add("first_name", a.get("first_name"));
        o.add("last_name", a.get("last_name"));
        o.add("image", a.get("image"));
        return o;
    }

    /** A content request as the app reads it (PublicRequest), with its approval steps. */
    static JsonObject requestView(Req req, JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.add("code", r.get("code"));
        o.add("status", r.get("status"));
        o.add("status_label", r.get("status_label"));
        o.add("last_status", r.get("status"));
        o.add("datetime_create", r.get("datetime_create"));
        JsonObject answers = r.has("answers") ? r.getAsJsonObject("answers") : new JsonObject();
        o.add("date_list", learningDays(answers));
        JsonObject type = new JsonObject();
        type.addProperty("id", 30);
        type.addProperty("code", "content_request.contentrequest");
        type.addProperty("name", "Content request");
        JsonObject content = r.has("content_id") ? req.store.find("contents", Store.intOf(r, "content_id", 0)) : null;
        if (content != null) {
            JsonObject lite = new JsonObject();
            for (String f : new String[]{"id", "name", "name_content", "code", "image", "url", "content_type"}) lite.add(f, content.get(f));
            o.add("content", lite);
            o.add("content_type", content.get("content_type"));
        } else {
            JsonObject lite = new JsonObject();
            lite.add("id", r.get("id"));
            lite.add("name", r.get("name"));
            lite.add("code", r.get("code"));
            lite.addProperty("image", "");
            lite.add("content_type", type);
            o.add("content", lite);
            o.add("content_type", type);
        }
        o.add("account", accountLite(req, Store.intOf(r, "account_id", 0)));
        JsonObject form = req.store.find("request_forms", Store.intOf(r, "form_id", 0));
        if (form != null) {
            JsonObject f = new JsonObject();
            f.add("id", form.get("id"));
            f.add("section_id", form.getAsJsonArray("section_list").get(0).getAsJsonObject().get("id"));
            f.add("name", form.get("name"));
            o.add("request_form", f);
        }
        // The total expense: the costs (the form's type 6 questions, as the summary lists them) answered.
        double price = 0;
        for (JsonElement q : form == null ? new JsonArray() : allQuestions(form)) {
            JsonElement v = answers.get(Store.str(q.getAsJsonObject(), "key"));
            if (Store.intOf(q.getAsJsonObject(), "type", 0) == 6 && !blank(v)) price += v.getAsDouble();
        }
        o.addProperty("price", price);
        JsonArray steps = new JsonArray();
        JsonObject current = null;
        if (r.has("steps")) {
            for (JsonElement e : r.getAsJsonArray("steps")) {
                JsonObject st = e.getAsJsonObject();
                int status = Store.intOf(st, "status", 0);
                JsonObject v = new JsonObject();
                v.add("id", st.get("id"));
                v.addProperty("status", status);
                v.addProperty("status_label", stepLabel(status));
                v.add("message", st.get("message"));
                v.addProperty("count_approver", approvers(st).size());
                v.add("datetime_end", JsonNull.INSTANCE);
                v.add("datetime_complete", st.has("datetime_complete") ? st.get("datetime_complete") : JsonNull.INSTANCE);
                v.addProperty("is_approvable", status == 21 && Store.intOf(r, "status", 0) == 21
                        && approvers(st).contains(req.userId()));
                v.addProperty("is_auto", false);
                v.add("account_approve", st.has("approver_id") ? accountLite(req, Store.intOf(st, "approver_id", 0)) : JsonNull.INSTANCE);
                steps.add(v);
                if (current == null && status == 21) current = v;
            }
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("count_step", steps.size());
        progress.add("progress_step_list", steps);
        o.add("progress", progress);
        o.add("progress_step", current == null ? JsonNull.INSTANCE : current);
        boolean learner = false;
        JsonElement named = answers.get("learner");
        if (named != null && named.isJsonArray()) {
            for (JsonElement e : named.getAsJsonArray()) {
                JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("id") : e;
                learner |= id != null && id.isJsonPrimitive() && (int) id.getAsDouble() == req.userId();
            }
        }
        o.addProperty("is_learner", learner);
        o.addProperty("is_cancelable", Store.intOf(r, "account_id", 0) == req.userId() && Store.intOf(r, "status", 0) == 21);
        return o;
    }

    static List<JsonObject> requestViews(Req req, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(requestView(req, rows.get(i)));
        return out;
    }

    /** A request its maker or its approver may see; 404 otherwise. */
    static JsonObject visibleRequest(Req req, int id) {
        JsonObject r = req.store.find("content_requests", id);
        if (r == null) return null;
        boolean approver = false;
        if (r.has("steps")) for (JsonElement e : r.getAsJsonArray("steps")) approver |= approvers(e.getAsJsonObject()).contains(req.userId());
        return Store.intOf(r, "account_id", 0) == req.userId() || approver ? r : null;
    }

    static Reply requestDetail(Req req) {
        JsonObject r = visibleRequest(req, req.qInt("id", -1));
        return r == null ? Reply.notFound() : Reply.ok(requestView(req, r));
    }

    /** The approvers of a request's step (step_id), as profiles, paged. */
    static Reply stepApprovers(Req req) {
        JsonObject r = visibleRequest(req, req.qInt("content_id", -1));
        if (r == null) return Reply.notFound();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("steps")) {
            if (Store.intOf(e.getAsJsonObject(), "id", 0) != req.qInt("step_id", -1)) continue;
            for (int id : approvers(e.getAsJsonObject())) {
                JsonObject a = req.store.find("accounts", id);
                if (a != null) out.add(AccountHandlers.profile(a));
            }
        }
        return StubServer.page(req, out);
    }

    /**
     * The approver acts on the waiting step of a request (content_id names the request, as the
     * app's approval list and result send it): 30 approves, -3 rejects (with its message); the
     * request is approved once no step waits, rejected at once.
     */
    static Reply stepAction(Req req) {
        int requestId = req.qInt("content_id", -1);
        int action = Store.intOf(req.body(), "step", 0);
        if (action != 30 && action != -3) return Reply.badRequest("step must be 30 or -3.");
        for (JsonObject r : req.store.rows("content_requests")) {
            JsonObject st = approvableStep(req, r);
            if (st == null || Store.intOf(r, "id", 0) != requestId) continue;
            int stepId = Store.intOf(st, "id", 0);
            boolean waiting = false;
            for (JsonElement e : r.getAsJsonArray("steps")) {
                JsonObject s = e.getAsJsonObject();
                if (Store.intOf(s, "id", 0) == stepId) {
                    s.addProperty("status", action);
                    s.addProperty("approver_id", req.userId());
                    s.addProperty("message", String.valueOf(Store.str(req.body(), "message")));
                    s.addProperty("datetime_complete", now());
                } else if (Store.intOf(s, "status", 0) == 21) {
                    waiting = true;
                }
            }
            int status = action == -3 ? -3 : waiting ? 21 : 30;
            JsonObject fields = new JsonObject();
            fields.add("steps", r.get("steps"));
            fields.addProperty("status", status);
            fields.addProperty("status_label", stepLabel(status));
            req.store.update("content_requests", x -> Store.intOf(x, "id", 0) == r.get("id").getAsInt(), fields);
            // An approved material is published; a rejected one stays its maker's draft.
            if (status != 21) settle(req, r, status);
            return Reply.ok(requestView(req, req.store.find("content_requests", r.get("id").getAsInt())));
        }
        return Reply.notFound();
    }

    /** Its maker cancels a waiting request; 400 once it is decided, 404 for another's. */
    static Reply cancelRequest(Req req) {
        JsonObject r = req.store.find("content_requests", req.qInt("content_id", -1));
        if (r == null || Store.intOf(r, "account_id", 0) != req.userId()) return Reply.notFound();
        if (Store.intOf(r, "status", 0) != 21) return Reply.badRequest("Only a waiting request can be canceled.");
        cancel(req, r);
        return Reply.ok(requestView(req, req.store.find("content_requests", r.get("id").getAsInt())));
    }

    /** The image of an e-certificate added as a file (its stored base64 data), as media is served. */
    static Reply certificateFile(Req req) {
        JsonObject c = req.store.find("certificates", req.intParam("id"));
        if (c == null || Store.intOf(c, "external_upload_type", 0) != 1) return Reply.notFound();
        return jpeg(String.valueOf(Store.str(c, "data")));
    }

    /** A JPEG image sent as base64 data (after its data: prefix, if any). */
    static Reply jpeg(String data) {
        return Reply.bytes("image/jpeg", java.util.Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
    }

    /** An uploaded image (its kept base64 data), as media is served. */
    static Reply uploadFile(Req req) {
        JsonObject u = req.store.find("uploads", req.intParam("id"));
        String data = u == null ? null : Store.str(u, "data");
        return data == null ? Reply.notFound() : jpeg(data);
    }

    /**
     * A media file the store names by its address (an avatar, an uploaded profile image, a
     * certificate or a document): a picture kept beside the data file (media/, the banners'
     * placeholder) as it is, another image drawn as PNG (a solid disc in a colour of its own on a
     * light ground), a document made as PDF; 404 for any name the store does not hold.
     */
    static Reply namedMedia(Req req) {
        String file = req.params.get("file");
        if (!req.store.names("/media/" + file)) return Reply.notFound();
        String lower = file.toLowerCase();
        if (lower.endsWith(".pdf")) return Reply.bytes("application/pdf", MaterialHandlers.pdf(file, 1));
        if (!lower.endsWith(".png") && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) return Reply.notFound();
        try (java.io.InputStream kept = LibraryHandlers.class.getResourceAsStream("/stubserver/media/" + file)) {
            if (kept != null) return Reply.bytes(lower.endsWith(".png") ? "image/png" : "image/jpeg", kept.readAllBytes());
        } catch (java.io.IOException e) {
            return Reply.error(500, e.toString());
        }
        return disc(file);
    }

    /** An image made of an uploaded video or audio material (its frames), drawn as the other images are; 404 for another name. */
    static Reply frameFile(Req req) {
        java.util.regex.Matcher f = java.util.regex.Pattern.compile("ugc-(\\d+)-(\\d+)\\.png").matcher(req.params.get("file"));
        if (!f.matches()) return Reply.notFound();
        JsonObject c = req.store.find("contents", Integer.parseInt(f.group(1)));
        for (JsonElement x : c == null ? new JsonArray() : frames(req, c)) {
            if (Store.intOf(x.getAsJsonObject(), "id", 0) == Integer.parseInt(f.group(2))) return disc(req.params.get("file"));
        }
        return Reply.notFound();
    }

    /** An image drawn as PNG: a solid disc in a colour of its own (by its name) on a light ground. */
    static Reply disc(String file) {
        int[] colours = {0x1565C0, 0x388E3C, 0xF57C00, 0x6A1B9A, 0xC62828, 0x00838F};
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xEEEEEE));
        g.fillRect(0, 0, 160, 160);
        g.setColor(new java.awt.Color(colours[Math.floorMod(file.hashCode(), colours.length)]));
        g.fillOval(16, 16, 128, 128);
        g.dispose();
        try {
            return Reply.bytes("image/png", MaterialHandlers.png(img));
        } catch (java.io.IOException e) {
            return Reply.error(500, e.toString());
        }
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

    /** The tags a body's tag_list names by id, as the tag table holds them; a set, so a tag sent again is kept once. */
    static JsonArray tags(Req req, JsonObject b) {
        JsonArray tags = new JsonArray();
        for (int id : ids(b, "tag_list")) {
            JsonObject tag = req.store.find("material_tags", id);
            if (tag != null && !tags.contains(tag)) tags.add(tag);
        }
        return tags;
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
            // An owner is its playlist's admin too where it made the playlist itself, not where another made it for it.
            boolean made = Store.intOf(p.getAsJsonObject("created_by"), "id", 0) == user;
            for (String code : made ? new String[]{"owner", "admin"} : new String[]{"owner"}) {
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

    /** A playlist as its screens read it, with its counts and this account's follow state. */
    static JsonObject playlistView(Req req, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("total_content", ids(p, "content_id_list").size() + ids(p, "program_id_list").size());
        List<Integer> followers = ids(p, "follower_ids");
        o.addProperty("count_follower", followers.size());
        o.addProperty("follow_type", ownerOf(p) == req.userId() ? 2 : followers.contains(req.userId()) ? 1 : 0);
        if (!o.has("is_already_added")) o.addProperty("is_already_added", false);
        JsonArray collaborate = new JsonArray();
        // The owner heads the collaborators as the playlist's admin.
        JsonObject head = new JsonObject();
        head.add("id", JsonNull.INSTANCE);
        head.add("account", person(req, ownerOf(p)));
        head.addProperty("group", "admin");
        collaborate.add(head);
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
            if (c.getAsJsonObject().get("id").isJsonNull()) continue;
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

    /**
     * The playlist's items as settings (content or class program), with the account's progress; each item's
     * is_permission says whether this account may open it (a content it may see, any class program).
     */
    static List<JsonObject> settings(Req req, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> fixed = ids(p, "unremovable_ids");
        int sort = 0;
        for (int id : ids(p, "content_id_list")) {
            JsonObject c = req.store.find("contents", id);
            if (c == null) continue;
            out.add(setting(id, !fixed.contains(id), visible(req, c), false, ++sort, card(req, c)));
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
            out.add(setting(1000 + id, !fixed.contains(1000 + id), true, true, ++sort, c));
        }
        return out;
    }

    /** A content as a playlist's items carry it, with the account's progress. */
    static JsonObject card(Req req, JsonObject content) {
        JsonObject c = ContentHandlers.withTransaction(req, content);
        if (!c.has("type")) c.addProperty("type", 1);
        if (!c.has("learning_path_type")) c.addProperty("learning_path_type", Store.intOf(c, "type_learning_path", 0));
        if (!c.has("duration_expire")) c.addProperty("duration_expire", 0);
        return c;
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
        row.add("tag_list", tags);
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
        return newPlaylist(req, Store.str(b, "name"), Store.str(b, "desc"), owner, Store.intOf(b, "type", 0), tags(req, b), new JsonArray());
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
            if (b.has("tag_list") && b.get("tag_list").isJsonArray()) fields.add("tag_list", tags(req, b));
            fields.addProperty("datetime_last_update", now());
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(playlistView(req, req.store.find("playlists", p.get("id").getAsInt())));
        });
    }

    /**
     * A playlist's cover, set by one who may edit it: an uploaded image (base64) is kept and becomes
     * its image, an empty one removes it; is_mixed_image as sent.
     */
    static Reply playlistImage(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            JsonObject b = req.body();
            String image = Store.str(b, "image");
            JsonObject fields = new JsonObject();
            if (image != null) fields.addProperty("image", image.isEmpty() ? "" : keepImage(req, image));
            fields.addProperty("is_mixed_image", Store.bool(b, "is_mixed_image"));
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

    /** The playlists this account may add to, marked when they hold the content (the app sends its id as sort_by). */
    static Reply playlistsToAddTo(Req req) {
        int content = req.qInt("sort_by", -1);
        List<JsonObject> out = views(req, editable(req));
        for (JsonObject p : out) p.addProperty("is_already_added", ids(p, "content_id_list").contains(content));
        req.query.put("page", String.valueOf(Math.max(1, req.qInt("page", 1))));
        return StubServer.page(req, out);
    }

    /** Adds a content to each named playlist this account may edit (once); 404 for an unknown content. */
    static Reply addToPlaylists(Req req) {
        JsonObject b = req.body();
        int content = Store.intOf(b, "content_id", -1);
        JsonObject c = req.store.find("contents", content);
        if (c == null) return Reply.notFound();
        // One playlist (playlist_id) from a playlist's own search, else the body's playlist_list.
        List<Integer> targets = req.query.containsKey("playlist_id") ? List.of(req.qInt("playlist_id", -1)) : ids(b, "playlist_list");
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
                if (account == ownerOf(p)) continue;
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
     * The accounts to pick from when sharing a playlist to learn: those the query finds, without
     * the ones already picked (the ids sent) and this account; the app sends the page as share_type.
     */
    static Reply shareSuggestions(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            List<Integer> picked = new ArrayList<>();
            String raw = new String(req.raw, java.nio.charset.StandardCharsets.UTF_8).trim();
            JsonElement sent = raw.isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(raw);
            if (sent.isJsonArray()) for (JsonElement e : sent.getAsJsonArray()) if (!e.isJsonNull()) picked.add(e.getAsInt());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : accounts(req, req.q("query", ""))) if (!picked.contains(a.get("id").getAsInt())) out.add(a);
            req.query.put("page", String.valueOf(req.qInt("share_type", 1)));
            return StubServer.page(req, out);
        });
    }

    /**
     * Publishes a playlist for learning (type 0) to everyone or to the accounts sent
     * (is_permission), or unpublishes it (-1); its owner or collaborators only, 400 when the
     * chosen accounts are empty or unknown.
     */
    static Reply publishPlaylist(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            JsonObject b = req.body();
            JsonObject period = b.getAsJsonObject("content_period_publish");
            if (period == null) return Reply.badRequest("content_period_publish is required.");
            JsonObject fields = new JsonObject();
            fields.add("content_period_publish", period);
            boolean selected = Store.bool(b, "is_permission");
            fields.addProperty("is_permission", selected);
            if (selected) {
                List<Integer> learners = ids(b, "permission_account_list");
                if (learners.isEmpty()) return Reply.badRequest("Choose at least one learner.");
                for (int id : learners) if (req.store.find("accounts", id) == null) return Reply.badRequest("Unknown account.");
                fields.add("learner_ids", array(learners));
            }
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == p.get("id").getAsInt(), fields);
            return Reply.ok(playlistView(req, req.store.find("playlists", p.get("id").getAsInt())));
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

    /**
     * Contents to add to a playlist, by name (key_words), each marked when the playlist holds it or
     * has it asked for or recommended, pending.
     */
    static Reply searchContents(Req req) {
        String words = req.q("key_words", "").toLowerCase();
        JsonObject p = req.store.find("playlists", req.qInt("playlist_id", -1));
        List<Integer> held = p == null ? List.of() : ids(p, "content_id_list");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.store.rows("contents", c -> has(Store.str(c, "name"), words))) {
            int id = c.get("id").getAsInt();
            c = ContentHandlers.withTransaction(req, c);
            c.addProperty("is_added_playlist", held.contains(id));
            c.addProperty("is_requested", p != null && pending(req, p, 1, id));
            c.addProperty("is_recommended", p != null && pending(req, p, 2, id));
            out.add(c);
        }
        return StubServer.page(req, out);
    }

    /** Whether the playlist has the content asked for (type 1) or recommended (2), pending. */
    static boolean pending(Req req, JsonObject p, int type, int content) {
        return req.store.first("playlist_requests", r -> Store.intOf(r, "playlist_id", 0) == p.get("id").getAsInt()
                && Store.intOf(r, "request_type", 0) == type && Store.intOf(r, "content_id", 0) == content && Store.intOf(r, "status", 0) == 0) != null;
    }

    // ------------------------------------------------------------------ playlist content requests

    /**
     * A content asked to be added to a playlist (request_type 1, by its owner) or recommended for it
     * (2, by a collaborator), kept pending (status 0) until it is approved (30) or rejected (-3);
     * answers the request as the playlist screens read it. 404 for an unknown content.
     */
    static Reply requestContent(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            JsonObject b = req.body();
            int type = Store.intOf(b, "request_type", 0);
            if (type != 1 && type != 2) return Reply.badRequest("request_type must be 1 or 2.");
            if (req.store.find("contents", Store.intOf(b, "content_id", -1)) == null) return Reply.notFound();
            JsonObject row = new JsonObject();
            row.add("playlist_id", p.get("id"));
            row.addProperty("request_type", type);
            row.addProperty("status", 0);
            row.addProperty("account_id", req.userId());
            row.add("content_id", b.get("content_id"));
            row.addProperty("datetime_create", now());
            row.add("datetime_complete", JsonNull.INSTANCE);
            return Reply.ok(askView(req, req.store.insert("playlist_requests", row)));
        });
    }

    /** A playlist's requests of the type asked for (1 asked to add, 2 recommended), and of the status asked for where one is. */
    static List<JsonObject> requests(Req req, JsonObject p) {
        int type = req.qInt("type", 1);
        String status = req.q("status", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store.rows("playlist_requests", r -> Store.intOf(r, "playlist_id", 0) == p.get("id").getAsInt()
                && Store.intOf(r, "request_type", 0) == type && (status.isEmpty() || status.equals(Store.str(r, "status"))))) {
            out.add(askView(req, r));
        }
        return out;
    }

    /** A request with its content and the account that made it, also read as a content setting (the curriculum's second list). */
    static JsonObject askView(Req req, JsonObject r) {
        JsonObject o = setting(r.get("id").getAsInt(), true, true, false, 0, card(req, req.store.find("contents", Store.intOf(r, "content_id", 0))));
        for (String f : new String[]{"request_type", "status", "datetime_create", "datetime_complete"}) o.add(f, r.get(f));
        o.add("account", person(req, Store.intOf(r, "account_id", 0)));
        o.add("datetime_start", JsonNull.INSTANCE);
        o.add("datetime_end", JsonNull.INSTANCE);
        return o;
    }

    /** Takes back a playlist's request (an ask or a recommendation); 404 when the playlist has no such request. */
    static Reply deleteRequest(Req req) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            int id = req.qInt("request_id", -1);
            int n = req.store.delete("playlist_requests", r -> Store.intOf(r, "id", 0) == id && Store.intOf(r, "playlist_id", 0) == p.get("id").getAsInt());
            return n == 0 ? Reply.notFound() : Reply.ok(new JsonObject());
        });
    }

    /**
     * Decides a playlist's pending requests: the one named (request_id) approved (30) or rejected
     * (-3) as the body's status says, or all of the body's request_type approved. An approved
     * content joins the playlist's contents. 404 when the named request is not pending there.
     */
    static Reply decide(Req req, boolean all) {
        return withPlaylist(req, "playlist_id", p -> {
            if (!canEdit(req, p)) return Reply.error(403, "You do not have permission to perform this action.");
            int playlist = p.get("id").getAsInt();
            int status = all ? 30 : Store.intOf(req.body(), "status", 0);
            if (status != 30 && status != -3) return Reply.badRequest("status must be 30 or -3.");
            int id = req.qInt("request_id", -1);
            int type = Store.intOf(req.body(), "request_type", 0);
            java.util.function.Predicate<JsonObject> pending = r -> Store.intOf(r, "playlist_id", 0) == playlist && Store.intOf(r, "status", 0) == 0
                    && (all ? Store.intOf(r, "request_type", 0) == type : Store.intOf(r, "id", 0) == id);
            List<JsonObject> decided = req.store.rows("playlist_requests", pending);
            if (!all && decided.isEmpty()) return Reply.notFound();
            List<Integer> items = ids(p, "content_id_list");
            for (JsonObject r : decided) if (status == 30 && !items.contains(Store.intOf(r, "content_id", 0))) items.add(Store.intOf(r, "content_id", 0));
            JsonObject done = new JsonObject();
            done.addProperty("status", status);
            done.addProperty("datetime_complete", now());
            req.store.update("playlist_requests", pending, done);
            JsonObject fields = new JsonObject();
            fields.add("content_id_list", array(items));
            fields.addProperty("datetime_last_update", now());
            req.store.update("playlists", r -> Store.intOf(r, "id", 0) == playlist, fields);
            return Reply.ok(new JsonObject());
        });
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
