// Part of the backend stand-in: the work page's endpoints (work info, follow, library lists, rating,
// chapters and characters pages, read marks), over the tables works, chapters, characters, follows,
// lists, ratings and views.
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.appTime;
import static backend.BackendServer.PHP;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the work page's endpoints by reading each request's JSON body (or, for the chapter-list
 * form, its form fields), looking up the signed-in user, and doing every read and change of the
 * store's tables while holding the store's lock. Follows, lists, ratings and read marks are rows
 * keyed by user and work, each found through one shared lookup. Chapter lists are sorted by number
 * and sliced into 1-based pages. Read marks are replaced per chapter rather than duplicated. Every
 * rating recomputes the work's mean. Failures answer with success false and a message.
 */
class WorkApi {
    static final String SIGN_IN_FIRST = "سجل الدخول أولا!";
    static final String NO_WORK = "العمل غير موجود";

    private final BackendServer server;
    private final Store store;

    WorkApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(API + "series/work-info", this::workInfo);
        server.route(API + "series/notify", this::notify);
        server.route(API + "series/listing", this::listing);
        server.route(API + "series/rate", this::rate);
        server.route(API + "series/chapters/get", this::chaptersPage);
        server.route(API + "series/characters/get", this::charactersPage);
        server.route(API + "series/save-view", this::saveView);
        server.route(PHP + "saveChaptersInsert.php", this::saveChaptersInsert);
    }

    /** The work, its first pages of chapters, characters and comments, and the signed-in user's state for it. */
    Response workInfo(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        Map<String, Object> res = new LinkedHashMap<>();
        synchronized (store) {
            JsonObject work = work(intOf(body, "WORK_ID"));
            if (work == null) return failure(NO_WORK);
            int id = work.get("id").getAsInt();
            res.put("success", true);
            res.put("message", "success");
            res.put("info", info(work));
            res.put("user", user == null ? null : userState(str(user, "id"), id));
            res.put("chapters", page(chapters(id, user), 1, limitOf(body, "CHAPTERS_LIMIT", 100)));
            res.put("characters", page(characters(id), 1, limitOf(body, "CHARACTERS_LIMIT", 20)));
            res.put("comments", page(comments(id, user), 1, limitOf(body, "COMMENTS_LIMIT", 30)));
        }
        return Response.json(res);
    }

    /** Another page of a work's chapters, in the order of work-info. */
    Response chaptersPage(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        synchronized (store) {
            JsonObject work = work(intOf(body, "workId"));
            if (work == null) return failure(NO_WORK);
            List<Map<String, Object>> page = page(chapters(work.get("id").getAsInt(), user),
                    pageOf(body), limitOf(body, "limit", 100));
            return Response.json(Map.of("success", true, "message", "success", "chapters", page));
        }
    }

    /** Another page of a work's characters. */
    Response charactersPage(Request request) {
        JsonObject body = request.json();
        synchronized (store) {
            JsonObject work = work(intOf(body, "workId"));
            if (work == null) return failure(NO_WORK);
            List<Map<String, Object>> page = page(characters(work.get("id").getAsInt()), pageOf(body), limitOf(body, "limit", 20));
            return Response.json(Map.of("success", true, "message", "success", "characters", page));
        }
    }

    /** Follows or unfollows the work's new chapters; "NON" only reports the current state. */
    Response notify(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        if (user == null) return failure(SIGN_IN_FIRST);
        String op = body.has("op") ? body.get("op").getAsString() : "NON";
        synchronized (store) {
            JsonObject work = work(intOf(body, "workId"));
            if (work == null) return failure(NO_WORK);
            String userId = str(user, "id");
            int id = work.get("id").getAsInt();
            List<JsonObject> follows = store.table("follows");
            JsonObject row = row(follows, userId, id);
            if (op.equals("FOLLOW") && row == null) {
                JsonObject follow = new JsonObject();
                follow.addProperty("user", userId);
                follow.addProperty("work", id);
                follows.add(follow);
            } else if (op.equals("UNFOLLOW") && row != null) {
                follows.remove(row);
            }
            boolean following = row(follows, userId, id) != null;
            return Response.json(Map.of("success", true, "message", following ? "تمت المتابعة" : "تم الغاء المتابعة",
                    "notify", following));
        }
    }

    /** Files the work in one of the user's five lists ("0".."4"), or takes it out of them ("-1"). */
    Response listing(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        if (user == null) return failure(SIGN_IN_FIRST);
        Integer list = intOf(body, "list");
        if (list == null || list < -1 || list > 4) return failure("قائمة غير صالحة");
        synchronized (store) {
            JsonObject work = work(intOf(body, "workId"));
            if (work == null) return failure(NO_WORK);
            String userId = str(user, "id");
            int id = work.get("id").getAsInt();
            List<JsonObject> lists = store.table("lists");
            JsonObject row = row(lists, userId, id);
            if (row != null) lists.remove(row);
            if (list >= 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("user", userId);
                entry.addProperty("work", id);
                entry.addProperty("list", String.valueOf(list));
                lists.add(entry);
            }
            return Response.json(Map.of("success", true, "message", list >= 0 ? "تمت الاضافة" : "تمت الازالة", "list", list));
        }
    }

    /** The user's rating of the work (0-10, one per user), with optional feedback; the work's rating is their mean. */
    Response rate(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        if (user == null) return failure(SIGN_IN_FIRST);
        Integer rating = intOf(body, "rating");
        if (rating == null || rating < 0 || rating > 10) return failure("تقييم غير صالح");
        synchronized (store) {
            JsonObject work = work(intOf(body, "workId"));
            if (work == null) return failure(NO_WORK);
            String userId = str(user, "id");
            int id = work.get("id").getAsInt();
            List<JsonObject> ratings = store.table("ratings");
            JsonObject row = row(ratings, userId, id);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user", userId);
                row.addProperty("work", id);
                ratings.add(row);
            }
            row.addProperty("rating", rating);
            if (body.has("feedback")) row.addProperty("feedback", body.get("feedback").getAsString());
            double total = ratings.stream().filter(r -> r.get("work").getAsInt() == id)
                    .mapToInt(r -> r.get("rating").getAsInt()).average().orElse(0);
            work.addProperty("rating", total);
            return Response.json(Map.of("success", true, "message", "تم حفظ التقييم", "rating", (double) rating, "total", total));
        }
    }

    /** Marks chapters (by number, as a JSON array text) read ("SAVE") or unread ("REMOVE") for the user. */
    Response saveView(Request request) {
        JsonObject body = request.json();
        JsonObject user = server.api.signedIn(request);
        if (user == null) return failure(SIGN_IN_FIRST);
        String op = body.has("op") ? body.get("op").getAsString() : "";
        if (!op.equals("SAVE") && !op.equals("REMOVE")) return failure("عملية غير صالحة");
        List<Float> numbers = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(body.get("chapters").getAsString()).getAsJsonArray()) {
            numbers.add(e.getAsFloat());
        }
        synchronized (store) {
            JsonObject work = work(intOf(body, "workId"));
            if (work == null) return failure(NO_WORK);
            String userId = str(user, "id");
            int id = work.get("id").getAsInt();
            mark(userId, id, numbers, op.equals("SAVE"));
            List<Float> viewed = viewedNumbers(userId, id);
            return Response.json(Map.of("success", true, "message", "success", "chapters", viewed));
        }
    }

    /** The reader's list of read chapters ("a|b|c") of a work named by its name, for the user of the form. */
    Response saveChaptersInsert(Request request) {
        Map<String, String> form = request.form();
        JsonObject user = store.userByForm(form.get("userSave"), form.get("apiKeyGen"));
        List<String> saved = new ArrayList<>();
        synchronized (store) {
            JsonObject work = null;
            for (JsonObject w : store.works) {
                if (str(w, "name").equals(form.get("workName"))) work = w;
            }
            if (user != null && work != null) {
                List<Float> numbers = new ArrayList<>();
                for (String number : form.getOrDefault("chapters", "").split("\\|")) {
                    if (!number.isBlank()) numbers.add(Float.parseFloat(number.trim()));
                }
                mark(str(user, "id"), work.get("id").getAsInt(), numbers, true);
                for (Float number : viewedNumbers(str(user, "id"), work.get("id").getAsInt())) saved.add(numeric(number));
            }
        }
        return Response.json(Map.of("chapters", saved));
    }

    private void mark(String userId, int workId, List<Float> numbers, boolean read) {
        List<JsonObject> views = store.table("views");
        for (JsonObject chapter : store.chaptersOf(workId)) {
            if (!numbers.contains(chapter.get("chapter").getAsFloat())) continue;
            int chapterId = chapter.get("id").getAsInt();
            views.removeIf(v -> userId.equals(str(v, "user")) && v.get("chapter").getAsInt() == chapterId);
            if (read) {
                JsonObject view = new JsonObject();
                view.addProperty("user", userId);
                view.addProperty("work", workId);
                view.addProperty("chapter", chapterId);
                view.addProperty("time", Instant.now().toString());
                views.add(view);
            }
        }
    }

    private List<Float> viewedNumbers(String userId, int workId) {
        List<Float> numbers = new ArrayList<>();
        for (JsonObject chapter : sortedChapters(workId)) {
            if (viewed(userId, chapter.get("id").getAsInt())) numbers.add(chapter.get("chapter").getAsFloat());
        }
        return numbers;
    }

    private boolean viewed(String userId, int chapterId) {
        for (JsonObject v : store.table("views")) {
            if (userId.equals(str(v, "user")) && v.get("chapter").getAsInt() == chapterId) return true;
        }
        return false;
    }

    private Map<String, Object> info(JsonObject work) {
        int id = work.get("id").getAsInt();
        Map<String, Object> info = new LinkedHashMap<>();
        for (String field : new String[]{"name", "cover", "story", "type", "releaseDate", "releaseDays", "relatedNames",
                "artist", "author", "raw"}) {
            String value = str(work, field);
            info.put(field, value == null ? "" : value);
        }
        info.put("id", id);
        info.put("team", work.has("team") ? work.get("team").getAsInt() : 0);
        info.put("status", work.has("status") ? work.get("status").getAsInt() : -1);
        info.put("genre", work.get("genre"));
        info.put("rating", work.has("rating") ? work.get("rating").getAsDouble() : 0.0);
        info.put("ratingSize", count(store.table("ratings"), id));
        info.put("inListSize", count(store.table("lists"), id));
        info.put("followSize", count(store.table("follows"), id));
        info.put("chaptersSize", store.chaptersOf(id).size());
        info.put("commentsSize", workComments(id).size());
        info.put("charactersSize", characters(id).size());
        info.put("isAdult", work.has("isAdult") && work.get("isAdult").getAsBoolean());
        JsonObject team = null;
        for (JsonObject t : store.table("teams")) {
            if (work.has("team") && t.get("id").getAsString().equals(work.get("team").getAsString())) team = t;
        }
        info.put("teamName", team == null || str(team, "name") == null ? "" : str(team, "name"));
        info.put("teamAvatar", team == null || str(team, "avatar") == null ? "" : str(team, "avatar"));
        info.put("postId", work.has("postId") ? work.get("postId").getAsLong() : id);
        return info;
    }

    /** The list (-1 none), the rating (0 none), the follow, and the chapter to read next: after the last one read, else the first. */
    private Map<String, Object> userState(String userId, int workId) {
        JsonObject listRow = row(store.table("lists"), userId, workId);
        JsonObject ratingRow = row(store.table("ratings"), userId, workId);
        JsonObject last = store.table("views").stream()
                .filter(v -> userId.equals(str(v, "user")) && v.get("work").getAsInt() == workId)
                .max(Comparator.comparing(v -> str(v, "time"))).orElse(null);
        List<JsonObject> chapters = sortedChapters(workId);
        JsonObject next = chapters.isEmpty() ? null : chapters.get(0);
        String message = next == null ? "لا توجد فصول" : "ابدأ القراءة: الفصل " + numeric(next.get("chapter").getAsFloat());
        if (last != null) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).get("id").getAsInt() == last.get("chapter").getAsInt()) {
                    next = chapters.get(Math.min(i + 1, chapters.size() - 1));
                    message = "تابع القراءة: الفصل " + numeric(next.get("chapter").getAsFloat());
                }
            }
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("list", listRow == null ? -1 : Integer.parseInt(str(listRow, "list")));
        state.put("rating", ratingRow == null ? 0 : ratingRow.get("rating").getAsInt());
        state.put("notify", row(store.table("follows"), userId, workId) != null);
        state.put("reading", Map.of("next", next == null ? -1 : next.get("id").getAsInt(), "message", message));
        return state;
    }

    /** The work's chapters as the app's Chapter reads them, newest number first. */
    private List<Map<String, Object>> chapters(int workId, JsonObject user) {
        List<JsonObject> sorted = sortedChapters(workId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            JsonObject c = sorted.get(i);
            JsonArray pages = c.has("pages") ? c.getAsJsonArray("pages") : new JsonArray();
            long bytes = 0;
            for (JsonElement p : pages) {
                byte[] file = store.file(p.getAsString());
                bytes += file == null ? 0 : file.length;
            }
            int coins = c.has("coins") ? c.get("coins").getAsInt() : 0;
            Map<String, Object> chapter = new LinkedHashMap<>();
            chapter.put("id", c.get("id").getAsInt());
            chapter.put("chapter", c.get("chapter").getAsFloat());
            chapter.put("cover", c.has("cover") ? str(c, "cover") : pages.isEmpty() ? "" : pages.get(0).getAsString());
            chapter.put("coins", coins);
            chapter.put("views", c.has("views") ? c.get("views").getAsInt() : 0);
            chapter.put("title", str(c, "title") == null ? "" : str(c, "title"));
            chapter.put("size", (int) (bytes / 1024));
            chapter.put("multi", c.has("multi") && c.get("multi").getAsBoolean());
            chapter.put("isPayed", coins > 0);
            chapter.put("lockTime", c.has("lockTime") ? c.get("lockTime").getAsInt() : 0);
            chapter.put("postTime", appTime(str(c, "postTime")));
            chapter.put("isViewed", user != null && viewed(str(user, "id"), c.get("id").getAsInt()));
            list.add(chapter);
        }
        return list;
    }

    private List<Map<String, Object>> characters(int workId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : store.table("characters")) {
            if (c.get("work").getAsInt() != workId) continue;
            list.add(Map.of("id", c.get("id").getAsInt(), "name", str(c, "name"), "image", str(c, "image"),
                    "type", c.get("type").getAsInt()));
        }
        return list;
    }

    /** The work's own comments (not a chapter's, not replies), pinned first, then newest, as the app's Comment reads them. */
    private List<Map<String, Object>> comments(int workId, JsonObject viewer) {
        List<JsonObject> rows = workComments(workId);
        rows.sort(Comparator.comparing((JsonObject c) -> !(c.has("pinned") && c.get("pinned").getAsBoolean()))
                .thenComparing(Comparator.comparing((JsonObject c) -> str(c, "postTime")).reversed()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject author = null;
            for (JsonObject u : store.users) {
                if (u.get("id").getAsString().equals(str(c, "user"))) author = u;
            }
            int id = c.get("id").getAsInt();
            JsonArray likes = c.has("likes") ? c.getAsJsonArray("likes") : new JsonArray();
            long replies = store.table("comments").stream()
                    .filter(r -> r.has("parent") && !r.get("parent").isJsonNull() && r.get("parent").getAsInt() == id).count();
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", id);
            comment.put("postDate", appTime(str(c, "postTime")));
            comment.put("value", str(c, "text"));
            comment.put("spoiler", c.has("spoiler") && c.get("spoiler").getAsBoolean());
            comment.put("pinned", c.has("pinned") && c.get("pinned").getAsBoolean());
            comment.put("isMine", viewer != null && str(viewer, "id").equals(str(c, "user")));
            comment.put("avatar", author == null ? "" : str(author, "avatar"));
            comment.put("name", author == null ? "" : str(author, "name"));
            comment.put("userName", author == null ? "" : str(author, "userName"));
            comment.put("repliesSize", (int) replies);
            comment.put("reactsSize", likes.size());
            comment.put("roleType", author != null && str(author, "roles").contains("admin") ? 1 : 0);
            comment.put("level", author == null ? 0 : author.get("level").getAsInt());
            comment.put("isReacted", viewer != null && likes.contains(viewer.get("id")));
            list.add(comment);
        }
        return list;
    }

    private List<JsonObject> workComments(int workId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("comments")) {
            if (c.get("work").getAsInt() == workId && isNull(c, "chapter") && isNull(c, "parent")) rows.add(c);
        }
        return rows;
    }

    private List<JsonObject> sortedChapters(int workId) {
        List<JsonObject> list = store.chaptersOf(workId);
        list.sort(Comparator.comparing(c -> c.get("chapter").getAsFloat()));
        return list;
    }

    private JsonObject work(Integer id) {
        return store.byId("works", id);
    }

    /** The row of one user for one work in a table keyed by both. */
    private static JsonObject row(List<JsonObject> table, String userId, int workId) {
        for (JsonObject r : table) {
            if (userId.equals(str(r, "user")) && r.get("work").getAsInt() == workId) return r;
        }
        return null;
    }

    private static int count(List<JsonObject> table, int workId) {
        return (int) table.stream().filter(r -> r.get("work").getAsInt() == workId).count();
    }

    private static <T> List<T> page(List<T> items, int page, int limit) {
        int from = Math.min(items.size(), Math.max(0, (page - 1) * limit));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    /** An id sent as a number or as a numeric string; null when absent or not a number. */
    static Integer intOf(JsonObject body, String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return null;
        try {
            return Integer.parseInt(e.getAsString());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static int pageOf(JsonObject body) {
        Integer page = intOf(body, "page");
        return page == null ? 1 : Math.max(1, page);
    }

    private static int limitOf(JsonObject body, String key, int otherwise) {
        Integer limit = intOf(body, key);
        return limit == null || limit < 1 ? otherwise : limit;
    }

    private static boolean isNull(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull();
    }

    /** A chapter number as the app writes it: 3.0 as "3", 3.5 as "3.5". */
    static String numeric(float number) {
        return number % 1 == 0 ? String.valueOf((int) number) : String.valueOf(number);
    }

    private static Response failure(String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", false);
        res.put("message", message);
        return Response.json(res);
    }
}
