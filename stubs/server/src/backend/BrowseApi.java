// Part of the backend stand-in: the browse endpoints (best works, release days, the catalogue filter and
// search, the user's lists, reading history, notifications, and the review of works waiting for approval).
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.PHP;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class BrowseApi {
    /** Rows per page of the androidV8 lists, which send no limit. */
    static final int PHP_PAGE = 18;
    /** Status codes by the labels the review chips send (FunctionsFirst.convertStatus). */
    static final Map<String, Integer> STATUS_LABELS = Map.of("مستمر", 0, "منتهي", 1, "متوقف", 2);
    /** Type codes by the labels the review chips send. */
    static final Map<String, String> TYPE_LABELS = Map.of("مانجا", "manga", "مانهوا", "manhwa", "مانها", "manhua");
    static final String NOTHING_TO_REVIEW = "لا يوجد اعمال لرفضها";

    private final BackendServer server;
    private final Store store;

    BrowseApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(PHP + "getBestRatingWorks.php", request -> phpPage(request,
                Comparator.comparingDouble((JsonObject w) -> w.get("rating").getAsDouble()).reversed()));
        server.route(PHP + "getBestByViews.php", request -> phpPage(request,
                Comparator.comparingInt(this::views).reversed()));
        server.route(PHP + "projects/getReleaseDays.php", this::releaseDays);
        server.route(API + "series/list/filter", this::filter);
        server.route(API + "series/list/mine", this::mine);
        server.route(API + "series/last-views", this::lastViews);
        server.route(API + "series/notifications/get", this::notifications);
        server.route(API + "series/notifications/notify", this::notify);
        server.route(PHP + "teams/getReviewWorks.php", this::reviewWorks);
        server.route(PHP + "teams/searchForReview.php", this::searchForReview);
        server.route(PHP + "teams/updateWorkAvailability.php", this::updateAvailability);
    }

    /** Works waiting for review carry "available": false; the others are public. */
    static boolean available(JsonObject work) {
        return !work.has("available") || work.get("available").getAsBoolean();
    }

    int views(JsonObject work) {
        return store.chaptersOf(work.get("id").getAsInt()).stream().mapToInt(c -> c.get("views").getAsInt()).sum();
    }

    JsonObject lastChapter(JsonObject work) {
        return store.chaptersOf(work.get("id").getAsInt()).stream()
                .max(Comparator.comparing(c -> str(c, "postTime"))).orElse(null);
    }

    static List<String> genres(JsonObject work) {
        List<String> list = new ArrayList<>();
        if (work.has("genre")) for (JsonElement g : work.getAsJsonArray("genre")) list.add(g.getAsString());
        return list;
    }

    /** A comma list as a set of trimmed values, empty for null or blank. */
    static Set<String> csv(String value) {
        if (value == null || value.isBlank()) return Set.of();
        return Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
    }

    static String year(JsonObject work) {
        String date = str(work, "releaseDate");
        return date == null || date.length() < 4 ? "" : date.substring(0, 4);
    }

    static int page(String value) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    static int intOf(JsonObject body, String key, int fallback) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : fallback;
    }

    /** The works that match, in the order given. */
    List<JsonObject> works(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        synchronized (store) {
            return store.works.stream().filter(filter).sorted(order).collect(Collectors.toList());
        }
    }

    static <T> List<T> slice(List<T> all, int page, int limit) {
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    static boolean last(int total, int page, int limit) {
        return page * limit >= total;
    }

    /** A work as the androidV8 list scripts send it (ListMangaModel). */
    Map<String, Object> workRow(JsonObject work) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", work.get("id").getAsInt());
        row.put("workName", str(work, "name"));
        row.put("workImage", str(work, "cover"));
        row.put("rating", work.get("rating").getAsDouble());
        row.put("status", work.get("status").getAsInt());
        row.put("type", str(work, "type"));
        row.put("genre", work.get("genre"));
        JsonObject last = lastChapter(work);
        row.put("chapterNumber", last == null ? 0 : last.get("chapter").getAsInt());
        return row;
    }

    /** A work as the JSON lists send it (ReleaseItem), with its newest chapter. */
    Map<String, Object> releaseItem(JsonObject work) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", work.get("id").getAsInt());
        item.put("name", str(work, "name"));
        item.put("img", str(work, "cover"));
        item.put("rating", work.get("rating").getAsFloat());
        JsonObject last = lastChapter(work);
        item.put("postTime", last == null ? null : str(last, "postTime"));
        item.put("type", str(work, "type"));
        item.put("status", work.get("status").getAsInt());
        item.put("chNumber", last == null ? 0f : last.get("chapter").getAsFloat());
        item.put("genre", work.get("genre"));
        return item;
    }

    Response phpEnvelope(List<JsonObject> all, int page, Function<JsonObject, Map<String, Object>> row) {
        List<Map<String, Object>> data = slice(all, page, PHP_PAGE).stream().map(row).collect(Collectors.toList());
        return Response.json(Map.of("success", true, "data", data, "isLastPage", last(all.size(), page, PHP_PAGE)));
    }

    /** The public works in the given order, PHP_PAGE a page. */
    Response phpPage(Request request, Comparator<JsonObject> order) {
        int page = page(request.form().get("page"));
        synchronized (store) {
            return phpEnvelope(works(BrowseApi::available, order.thenComparingInt(w -> w.get("id").getAsInt())), page, this::workRow);
        }
    }

    /** The public works released on a weekday ("mon".."sun", as in the work's releaseDays). */
    Response releaseDays(Request request) {
        Map<String, String> form = request.form();
        String day = form.getOrDefault("day", "");
        synchronized (store) {
            List<JsonObject> all = works(w -> available(w) && csv(str(w, "releaseDays")).contains(day),
                    Comparator.comparing(w -> str(w, "name")));
            return phpEnvelope(all, page(form.get("page")), this::workRow);
        }
    }

    /**
     * The catalogue: a name search when value is given, else the filters (genres all present, any of the
     * years, statuses and types), and at least contentSize chapters in both modes. Newest works first.
     */
    Response filter(Request request) {
        JsonObject body = request.json();
        String value = body.has("value") ? body.get("value").getAsString().trim().toLowerCase() : "";
        Set<String> genre = csv(body.has("genre") ? body.get("genre").getAsString() : null);
        Set<String> years = csv(body.has("year") ? body.get("year").getAsString() : null);
        Set<String> status = csv(body.has("status") ? body.get("status").getAsString() : null);
        Set<String> type = csv(body.has("type") ? body.get("type").getAsString() : null);
        int contentSize = intOf(body, "contentSize", 0);
        int page = Math.max(1, intOf(body, "page", 1));
        int limit = intOf(body, "limit", 50);
        synchronized (store) {
            List<JsonObject> all = works(w -> available(w)
                    && (value.isEmpty() || str(w, "name").toLowerCase().contains(value))
                    && genres(w).containsAll(genre)
                    && (years.isEmpty() || years.contains(year(w)))
                    && (status.isEmpty() || status.contains(String.valueOf(w.get("status").getAsInt())))
                    && (type.isEmpty() || type.contains(str(w, "type")))
                    && store.chaptersOf(w.get("id").getAsInt()).size() >= contentSize,
                    Comparator.comparingInt((JsonObject w) -> w.get("id").getAsInt()).reversed());
            List<Map<String, Object>> works = slice(all, page, limit).stream().map(this::releaseItem).collect(Collectors.toList());
            return Response.json(Map.of("works", works, "isLastPage", last(all.size(), page, limit)));
        }
    }

    /** The signed-in user's works in one list ("0".."4"), last added first. */
    Response mine(Request request) {
        JsonObject user = server.api.signedIn(request);
        if (user == null) return Response.status(401, "sign in first");
        JsonObject body = request.json();
        String list = body.has("list") ? body.get("list").getAsString() : "";
        int page = Math.max(1, intOf(body, "page", 1));
        int limit = intOf(body, "limit", 30);
        synchronized (store) {
            List<Integer> ids = new ArrayList<>();
            List<JsonObject> rows = store.table("lists");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i);
                int work = row.get("work").getAsInt();
                if (str(user, "id").equals(str(row, "user")) && list.equals(str(row, "list"))
                        && !ids.contains(work)) ids.add(work);
            }
            List<Map<String, Object>> works = new ArrayList<>();
            for (int id : slice(ids, page, limit)) {
                store.works.stream().filter(w -> w.get("id").getAsInt() == id).findFirst()
                        .ifPresent(w -> works.add(releaseItem(w)));
            }
            return Response.json(Map.of("works", works, "isLastPage", last(ids.size(), page, limit)));
        }
    }

    /** The works the signed-in user read, newest read first, each with the chapter last read and when. */
    Response lastViews(Request request) {
        JsonObject user = server.api.signedIn(request);
        if (user == null) return Response.status(401, "sign in first");
        JsonObject body = request.json();
        int page = Math.max(1, intOf(body, "page", 1));
        int limit = intOf(body, "limit", 50);
        synchronized (store) {
            Map<Integer, JsonObject> latest = new LinkedHashMap<>();
            store.table("views").stream().filter(v -> str(user, "id").equals(str(v, "user")))
                    .sorted(Comparator.comparing((JsonObject v) -> str(v, "time")).reversed())
                    .forEach(v -> latest.putIfAbsent(v.get("work").getAsInt(), v));
            List<JsonObject> reads = new ArrayList<>(latest.values());
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject view : slice(reads, page, limit)) {
                int workId = view.get("work").getAsInt();
                JsonObject work = store.works.stream().filter(w -> w.get("id").getAsInt() == workId).findFirst().orElse(null);
                if (work == null) continue;
                Map<String, Object> item = releaseItem(work);
                item.put("postTime", str(view, "time"));
                store.chaptersOf(workId).stream().filter(c -> c.get("id").getAsInt() == view.get("chapter").getAsInt())
                        .findFirst().ifPresent(c -> item.put("chNumber", c.get("chapter").getAsFloat()));
                items.add(item);
            }
            return Response.json(Map.of("chapters", items, "isLastPage", last(reads.size(), page, limit)));
        }
    }

    /** The signed-in user's notifications, newest first. */
    Response notifications(Request request) {
        JsonObject user = server.api.signedIn(request);
        if (user == null) return Response.status(401, "sign in first");
        JsonObject body = request.json();
        int page = Math.max(1, intOf(body, "page", 1));
        int limit = intOf(body, "limit", 20);
        synchronized (store) {
            List<JsonObject> mine = store.notifications.stream().filter(n -> str(user, "id").equals(str(n, "user")))
                    .sorted(Comparator.comparing((JsonObject n) -> str(n, "time")).reversed()).collect(Collectors.toList());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject n : slice(mine, page, limit)) {
                JsonObject item = n.deepCopy();
                item.remove("user");
                items.add(item);
            }
            return Response.json(Map.of("success", true, "message", "success", "notifications", items));
        }
    }

    /** Marks one of the signed-in user's notifications seen (SEE) or deletes it (DELETE). */
    Response notify(Request request) {
        JsonObject user = server.api.signedIn(request);
        if (user == null) return Response.status(401, "sign in first");
        JsonObject body = request.json();
        int id = intOf(body, "notifyId", -1);
        String op = body.has("op") ? body.get("op").getAsString() : "";
        synchronized (store) {
            JsonObject n = store.notifications.stream()
                    .filter(x -> x.get("id").getAsInt() == id && str(user, "id").equals(str(x, "user"))).findFirst().orElse(null);
            if (n == null) return Response.json(Map.of("success", false, "message", "الإشعار غير موجود", "data", ""));
            if (op.equals("SEE")) {
                n.addProperty("seen", true);
            } else if (op.equals("DELETE")) {
                store.notifications.remove(n);
            } else {
                return Response.json(Map.of("success", false, "message", "عملية غير معروفة", "data", ""));
            }
            return Response.json(Map.of("success", true, "message", "success", "data", op));
        }
    }

    /** The reviewer the form names (apiKeyGen = provider id, user = wId), or null when not admin or reviewer. */
    JsonObject reviewer(Map<String, String> form) {
        JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
        if (user == null) return null;
        Set<String> roles = csv(str(user, "roles"));
        return roles.contains("admin") || roles.contains("reviewer") ? user : null;
    }

    /** A work waiting for review, with its team and the user who posted it. */
    Map<String, Object> reviewRow(JsonObject work) {
        Map<String, Object> row = workRow(work);
        String teamId = str(work, "team");
        row.put("teamId", teamId);
        row.put("name", store.table("teams").stream().filter(t -> teamId != null && teamId.equals(str(t, "id")))
                .map(t -> str(t, "name")).findFirst().orElse(null));
        row.put("postTime", str(work, "postTime"));
        row.put("userIdentification", str(work, "userIdentification"));
        return row;
    }

    /** Works waiting for review, oldest posted first. */
    Response reviewPage(Map<String, String> form, Predicate<JsonObject> filter) {
        synchronized (store) {
            if (reviewer(form) == null) return Response.json(Map.of("success", false, "message", "غير مسموح"));
            List<JsonObject> all = works(w -> !available(w) && filter.test(w), Comparator.comparing(w -> str(w, "postTime")));
            return phpEnvelope(all, page(form.get("page")), this::reviewRow);
        }
    }

    /** Filters by genres (all present), years, status labels and types (any of each); an empty field keeps all. */
    Response reviewWorks(Request request) {
        Map<String, String> form = request.form();
        Set<String> genre = csv(form.get("genre"));
        Set<String> years = csv(form.get("years"));
        Set<Integer> status = csv(form.get("status")).stream().filter(STATUS_LABELS::containsKey)
                .map(STATUS_LABELS::get).collect(Collectors.toSet());
        Set<String> type = csv(form.get("type")).stream().filter(TYPE_LABELS::containsKey)
                .map(TYPE_LABELS::get).collect(Collectors.toSet());
        return reviewPage(form, w -> genres(w).containsAll(genre)
                && (years.isEmpty() || years.contains(year(w)))
                && (status.isEmpty() || status.contains(w.get("status").getAsInt()))
                && (type.isEmpty() || type.contains(str(w, "type"))));
    }

    Response searchForReview(Request request) {
        Map<String, String> form = request.form();
        String search = form.getOrDefault("search", "").trim().toLowerCase();
        return reviewPage(form, w -> str(w, "name").toLowerCase().contains(search));
    }

    /** approve makes the team's waiting work public; decline drops it. Refused (403) for anyone but a reviewer. */
    Response updateAvailability(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            if (reviewer(form) == null) return Response.status(403, "غير مسموح");
            String operation = form.getOrDefault("operation", "");
            JsonObject work = store.works.stream().filter(w -> !available(w)
                    && String.valueOf(str(w, "team")).equals(form.get("teamId"))
                    && String.valueOf(str(w, "name")).equals(form.get("workTitle"))).findFirst().orElse(null);
            if (work == null || !(operation.equals("approve") || operation.equals("decline"))) {
                return Response.text(NOTHING_TO_REVIEW);
            }
            if (operation.equals("approve")) {
                work.addProperty("available", true);
                return Response.text("تم قبول العمل");
            }
            store.works.remove(work);
            return Response.text("تم رفض العمل");
        }
    }
}
