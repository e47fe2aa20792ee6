// Part of the backend stand-in: comments of works and chapters, their replies and likes, and the
// user search behind @mentions, over the shared `comments` table (a reply is a row with a parent).
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.appTime;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class CommentsApi {
    static final int FOUND_USERS = 10;

    private final BackendServer server;
    private final Store store;

    CommentsApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(API + "series/comments/get", this::comments);
        server.route(API + "series/comments/comment", this::comment);
        server.route(API + "series/comments/toggleLike", this::toggleLike);
        server.route(API + "series/replies/get", this::replies);
        server.route(API + "series/replies/reply", this::reply);
        server.route(API + "user/users/find", this::findUsers);
    }

    /** One page of the top-level comments of a chapter, or of the work itself when no chapter is named. */
    Response comments(Request request) {
        JsonObject body = request.json();
        Integer work = integer(body, "workId");
        Integer chapter = chapterOf(body);
        int limit = Math.max(1, integer(body, "limit") == null ? 30 : integer(body, "limit"));
        int page = Math.max(1, integer(body, "page") == null ? 1 : integer(body, "page"));
        JsonObject viewer = server.api.signedIn(request);
        synchronized (store) {
            return Response.json(Map.of("success", true, "message", "success",
                    "comments", commentsPage(viewer, work, chapter, page, limit)));
        }
    }

    /** ADD, EDIT or DELETE a comment: signed in, and only its author or an admin changes one. */
    Response comment(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        String op = body.has("op") ? body.get("op").getAsString() : "";
        if (user == null) return refused("يرجى تسجيل الدخول أولا");
        synchronized (store) {
            if (op.equals("ADD")) {
                Integer chapter = chapterOf(body);
                JsonObject chapterRow = chapter == null ? null : store.byId("chapters", chapter);
                Integer work = chapterRow != null ? Integer.valueOf(chapterRow.get("work").getAsInt()) : integer(body, "workId");
                String value = text(body);
                if (work == null || store.byId("works", work) == null || (chapter != null && chapterRow == null)) {
                    return refused("العمل غير موجود");
                }
                if (value.isEmpty()) return refused("التعليق فارغ");
                JsonObject row = newRow(user, value);
                row.addProperty("work", work);
                row.addProperty("chapter", chapter);
                row.addProperty("spoiler", body.has("spoiled") && body.get("spoiled").getAsBoolean());
                row.add("parent", null);
                store.table("comments").add(row);
                notifyMentioned(body, user, row.get("id").getAsInt());
                return Response.json(Map.of("success", true, "message", "تم اضافة التعليق", "comment", commentView(row, user)));
            }
            JsonObject row = topLevel(integer(body, "commentId"));
            if (row == null) return refused("التعليق غير موجود");
            if (!mayChange(user, row)) return refused("لا يمكنك تعديل هذا التعليق");
            if (op.equals("EDIT")) {
                String value = text(body);
                if (value.isEmpty()) return refused("التعليق فارغ");
                row.addProperty("text", value);
                row.addProperty("spoiler", body.has("spoiled") && body.get("spoiled").getAsBoolean());
                return done("تم تعديل التعليق");
            }
            if (op.equals("DELETE")) {
                int id = row.get("id").getAsInt();
                store.table("comments").removeIf(c -> c == row || Objects.equals(integer(c, "parent"), id));
                return done("تم حذف التعليق");
            }
        }
        return refused("عملية غير معروفة");
    }

    /** Sets whether the signed-in user likes a comment (the state the app sends, so a repeat changes nothing). */
    Response toggleLike(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        if (user == null) return refused("يرجى تسجيل الدخول أولا");
        synchronized (store) {
            JsonObject row = topLevel(integer(body, "commentId"));
            if (row == null) return refused("التعليق غير موجود");
            JsonArray likes = row.getAsJsonArray("likes");
            likes.remove(new JsonPrimitive(str(user, "id")));
            if (body.has("isReacted") && body.get("isReacted").getAsBoolean()) likes.add(str(user, "id"));
            return Response.json(Map.of("success", true, "message", "success", "data", likes.size()));
        }
    }

    /** A comment with one page of its replies (newest first) and the work it belongs to. */
    Response replies(Request request) {
        JsonObject body = request.json();
        int limit = Math.max(1, integer(body, "limit") == null ? 50 : integer(body, "limit"));
        int page = Math.max(1, integer(body, "page") == null ? 1 : integer(body, "page"));
        JsonObject viewer = server.api.signedIn(request);
        synchronized (store) {
            JsonObject row = topLevel(integer(body, "commentId"));
            if (row == null) return refused("التعليق غير موجود");
            int id = row.get("id").getAsInt();
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : store.table("comments")) {
                if (Objects.equals(integer(c, "parent"), id)) replies.add(c);
            }
            replies.sort(newestFirst());
            int from = Math.min(replies.size(), (page - 1) * limit);
            int to = Math.min(replies.size(), from + limit);
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject reply : replies.subList(from, to)) items.add(replyView(reply, viewer));
            JsonObject work = store.byId("works", row.get("work").getAsInt());
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("success", true);
            res.put("comment", commentView(row, viewer));
            res.put("replies", items);
            res.put("isLastPage", to >= replies.size());
            res.put("work", Map.of("id", work.get("id").getAsInt(), "name", str(work, "name"), "cover", str(work, "cover")));
            return Response.json(res);
        }
    }

    /** ADD a reply to a comment, or EDIT or DELETE one (`replieId`): signed in, its author or an admin. */
    Response reply(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        String op = body.has("op") ? body.get("op").getAsString() : "";
        if (user == null) return refused("يرجى تسجيل الدخول أولا");
        synchronized (store) {
            if (op.equals("ADD")) {
                JsonObject parent = topLevel(integer(body, "commentId"));
                String value = text(body);
                if (parent == null) return refused("التعليق غير موجود");
                if (value.isEmpty()) return refused("الرد فارغ");
                JsonObject row = newRow(user, value);
                row.add("work", parent.get("work"));
                row.add("chapter", parent.get("chapter"));
                row.addProperty("spoiler", false);
                row.add("parent", parent.get("id"));
                store.table("comments").add(row);
                notifyMentioned(body, user, parent.get("id").getAsInt());
                return Response.json(Map.of("success", true, "message", "تم اضافة الرد", "reply", replyView(row, user)));
            }
            Integer id = integer(body, "replieId");
            JsonObject row = null;
            for (JsonObject c : store.table("comments")) {
                if (integer(c, "parent") != null && Objects.equals(integer(c, "id"), id)) row = c;
            }
            if (row == null) return refused("الرد غير موجود");
            if (!mayChange(user, row)) return refused("لا يمكنك تعديل هذا الرد");
            if (op.equals("EDIT")) {
                String value = text(body);
                if (value.isEmpty()) return refused("الرد فارغ");
                row.addProperty("text", value);
                return done("تم تعديل الرد");
            }
            if (op.equals("DELETE")) {
                store.table("comments").remove(row);
                return done("تم حذف الرد");
            }
        }
        return refused("عملية غير معروفة");
    }

    /** Users whose user name or name holds the key (all when it is empty), for the mention list. */
    Response findUsers(Request request) {
        JsonObject body = request.json();
        String key = body.has("key") ? body.get("key").getAsString().toLowerCase() : "";
        List<Map<String, Object>> users = new ArrayList<>();
        synchronized (store) {
            for (JsonObject u : store.users) {
                if (users.size() == FOUND_USERS) break;
                if (str(u, "userName").toLowerCase().contains(key) || str(u, "name").toLowerCase().contains(key)) {
                    users.add(Map.of("name", str(u, "name"), "userName", str(u, "userName"), "avatar", str(u, "avatar")));
                }
            }
        }
        return Response.json(Map.of("users", users));
    }

    // -- rows and views

    private List<Map<String, Object>> commentsPage(JsonObject viewer, Integer work, Integer chapter, int page, int limit) {
        List<JsonObject> rows = topLevelOf(work, chapter);
        rows.sort(Comparator.comparing((JsonObject c) -> !bool(c, "pinned")).thenComparing(newestFirst()));
        int from = Math.min(rows.size(), (page - 1) * limit);
        int to = Math.min(rows.size(), from + limit);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject row : rows.subList(from, to)) items.add(commentView(row, viewer));
        return items;
    }

    /** Top-level comments of a chapter, or of the work alone (no chapter) when chapter is null. */
    private List<JsonObject> topLevelOf(Integer work, Integer chapter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("comments")) {
            if (integer(c, "parent") != null) continue;
            if (work != null && c.get("work").getAsInt() != work) continue;
            if (!Objects.equals(integer(c, "chapter"), chapter)) continue;
            rows.add(c);
        }
        return rows;
    }

    private JsonObject topLevel(Integer id) {
        for (JsonObject c : store.table("comments")) {
            if (integer(c, "parent") == null && Objects.equals(integer(c, "id"), id)) return c;
        }
        return null;
    }

    private JsonObject newRow(JsonObject user, String value) {
        int id = 0;
        for (JsonObject c : store.table("comments")) id = Math.max(id, c.get("id").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("id", id + 1);
        row.addProperty("user", str(user, "id"));
        row.addProperty("text", value);
        row.addProperty("postTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        row.add("likes", new JsonArray());
        return row;
    }

    private Map<String, Object> commentView(JsonObject row, JsonObject viewer) {
        Map<String, Object> view = authorView(row, viewer);
        int id = row.get("id").getAsInt();
        int replies = 0;
        for (JsonObject c : store.table("comments")) {
            if (Objects.equals(integer(c, "parent"), id)) replies++;
        }
        view.put("spoiler", bool(row, "spoiler"));
        view.put("pinned", bool(row, "pinned"));
        view.put("repliesSize", replies);
        view.put("reactsSize", row.getAsJsonArray("likes").size());
        return view;
    }

    private Map<String, Object> replyView(JsonObject row, JsonObject viewer) {
        return authorView(row, viewer);
    }

    /** The fields comments and replies share: the text, the author, and the viewer's part in it. */
    private Map<String, Object> authorView(JsonObject row, JsonObject viewer) {
        JsonObject author = null;
        for (JsonObject u : store.users) {
            if (str(u, "id").equals(str(row, "user"))) author = u;
        }
        String viewerId = viewer == null ? null : str(viewer, "id");
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", row.get("id").getAsInt());
        view.put("postDate", appTime(str(row, "postTime")));
        view.put("value", str(row, "text"));
        view.put("isMine", str(row, "user").equals(viewerId));
        view.put("avatar", author == null ? "" : str(author, "avatar"));
        view.put("name", author == null ? "" : str(author, "name"));
        view.put("userName", author == null ? "" : str(author, "userName"));
        view.put("roleType", author != null && str(author, "roles").contains("admin") ? 1 : 0);
        view.put("level", author == null ? 0 : author.get("level").getAsInt());
        view.put("isReacted", viewerId != null && row.has("likes") && row.getAsJsonArray("likes").contains(new JsonPrimitive(viewerId)));
        return view;
    }

    private boolean mayChange(JsonObject user, JsonObject row) {
        return str(user, "id").equals(str(row, "user")) || str(user, "roles").contains("admin");
    }

    /** A notification (type 1: a comment, opened as its replies) for each user named in mentionedUsers. */
    private void notifyMentioned(JsonObject body, JsonObject author, int commentId) {
        if (!body.has("mentionedUsers")) return;
        JsonElement names = JsonParser.parseString(body.get("mentionedUsers").getAsString());
        if (!names.isJsonArray()) return;
        for (JsonElement name : names.getAsJsonArray()) {
            for (JsonObject u : store.users) {
                if (!str(u, "userName").equals(name.getAsString()) || u == author) continue;
                int id = 0;
                for (JsonObject n : store.notifications) id = Math.max(id, n.get("id").getAsInt());
                JsonObject n = new JsonObject();
                n.addProperty("id", id + 1);
                n.addProperty("user", str(u, "id"));
                n.addProperty("type", 1);
                n.addProperty("ref", commentId);
                n.addProperty("message", str(author, "name") + " أشار إليك في تعليق");
                n.addProperty("img", str(author, "avatar"));
                n.addProperty("time", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
                n.addProperty("seen", false);
                store.notifications.add(n);
            }
        }
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject c) -> Instant.parse(str(c, "postTime")))
                .thenComparing(c -> c.get("id").getAsInt()).reversed();
    }

    /** The chapter named by chapterId; -1 (what the work page sends) and none mean the work itself. */
    private static Integer chapterOf(JsonObject body) {
        Integer chapter = integer(body, "chapterId");
        return chapter == null || chapter < 0 ? null : chapter;
    }

    private static String text(JsonObject body) {
        return body.has("value") ? body.get("value").getAsString().trim() : "";
    }

    static Integer integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : Integer.valueOf(e.getAsInt());
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static Response refused(String message) {
        return Response.json(Map.of("success", false, "message", message));
    }

    private static Response done(String message) {
        return Response.json(Map.of("success", true, "message", message, "data", message));
    }
}
