// Part of the backend stand-in: the reader's endpoints (a chapter with its pages and neighbours, locked
// chapters bought with coins or unlocked by a verified rewarded ad, ad views), over the Store.
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.APP_TIME;
import static backend.BackendServer.PHP;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReaderApi {
    /** Times as the app reads them (FunctionsFirst.getDateFormated): UTC, "yyyy-MM-dd HH:mm:ss". */

    private final BackendServer server;
    private final Store store;

    ReaderApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(API + "series/chapters/chapter/details", this::chapterDetails);
        server.route(PHP + "payement/buyChapter.php", this::buyChapter);
        server.route(PHP + "requestAdsView.php", this::requestAdsView);
        server.route(API + "ads/reward-verify", this::rewardVerify);
    }

    /** A chapter as the reader asks for it: its pages when the caller may read it, and its neighbours. */
    Response chapterDetails(Request request) {
        JsonObject body = request.json();
        int id = body.has("chapterId") ? (int) body.get("chapterId").getAsDouble() : -1;
        JsonObject user = server.api.signedIn(request);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("ip", request.ip);
        synchronized (store) {
            JsonObject chapter = chapter(id);
            if (chapter == null) {
                res.put("success", false);
                res.put("message", "الفصل غير موجود");
                return Response.json(res);
            }
            List<JsonObject> siblings = store.chaptersOf(chapter.get("work").getAsInt());
            siblings.sort(Comparator.comparingDouble(c -> c.get("chapter").getAsDouble()));
            int at = siblings.indexOf(chapter);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("currentChapter", chapterItem(chapter, user, request.ip, true));
            data.put("nextChapter", at + 1 < siblings.size() ? ref(siblings.get(at + 1)) : null);
            data.put("prevChapter", at > 0 ? ref(siblings.get(at - 1)) : null);
            res.put("success", true);
            res.put("message", "success");
            res.put("data", data);
        }
        return Response.json(res);
    }

    /** Buys a locked chapter with the user's coins; the unlock is kept for the user. */
    Response buyChapter(Request request) {
        Map<String, String> form = request.form();
        Map<String, Object> res = new LinkedHashMap<>();
        synchronized (store) {
            JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
            JsonObject chapter = chapter(parseInt(form.get("id")));
            if (user == null || chapter == null) {
                res.put("status", "error");
                res.put("message", user == null ? "مستخدم غير معروف" : "الفصل غير موجود");
                return Response.json(res);
            }
            int price = chapter.get("coins").getAsInt();
            int coins = user.get("coins").getAsInt();
            if (locked(chapter) && !unlocked(chapter, user, null)) {
                if (coins < price) {
                    res.put("status", "insufficient");
                    res.put("coins", coins);
                    return Response.json(res);
                }
                user.addProperty("coins", coins -= price);
                JsonObject unlock = new JsonObject();
                unlock.addProperty("user", str(user, "id"));
                unlock.addProperty("chapter", chapter.get("id").getAsInt());
                store.table("unlocks").add(unlock);
            }
            res.put("status", "success");
            res.put("coins", coins);
        }
        return Response.json(res);
    }

    /** The ad network's server-side verification of a rewarded ad: unlocks the chapter its custom data names. */
    Response rewardVerify(Request request) {
        Map<String, String> query = request.queryParams();
        String transaction = query.get("transaction_id");
        if (transaction == null || query.get("custom_data") == null) return Response.status(400, "missing fields");
        JsonElement custom = JsonParser.parseString(query.get("custom_data"));
        if (!custom.isJsonObject()) return Response.status(400, "bad custom data");
        JsonObject data = custom.getAsJsonObject();
        synchronized (store) {
            List<JsonObject> rewards = store.table("adRewards");
            for (JsonObject r : rewards) {
                if (transaction.equals(str(r, "transaction"))) return Response.text("duplicate");
            }
            JsonObject chapter = data.has("chapterId") ? chapter(data.get("chapterId").getAsInt()) : null;
            if (chapter == null) return Response.status(400, "no chapter");
            JsonObject reward = new JsonObject();
            reward.addProperty("transaction", transaction);
            reward.addProperty("adUnit", query.get("ad_unit"));
            rewards.add(reward);
            JsonObject unlock = new JsonObject();
            unlock.add("user", null);
            unlock.addProperty("ip", str(data, "ip"));
            unlock.addProperty("chapter", chapter.get("id").getAsInt());
            store.table("unlocks").add(unlock);
        }
        return Response.text("success");
    }

    /** An ad seen in a chapter: counted on the chapter, for the app's token only. */
    Response requestAdsView(Request request) {
        Map<String, String> form = request.form();
        if (!store.apiToken.equals(form.get("apiKeyGen"))) return Response.text("bad token");
        synchronized (store) {
            for (JsonObject work : store.works) {
                if (!str(work, "name").equals(form.get("workChapter"))) continue;
                for (JsonObject c : store.chaptersOf(work.get("id").getAsInt())) {
                    if (c.get("chapter").getAsDouble() == parseDouble(form.get("chapterNumber"))) {
                        c.addProperty("adViews", (c.has("adViews") ? c.get("adViews").getAsInt() : 0) + 1);
                        return Response.text("success");
                    }
                }
            }
        }
        return Response.text("not found");
    }

    /** A chapter as the app's ui.main.Chapter reads it; pages only when the caller has access. */
    private Map<String, Object> chapterItem(JsonObject chapter, JsonObject user, String ip, boolean pages) {
        int id = chapter.get("id").getAsInt();
        boolean access = !locked(chapter) || premium(user) || unlocked(chapter, user, ip);
        List<String> images = new ArrayList<>();
        int size = 0;
        for (JsonElement page : chapter.getAsJsonArray("pages")) {
            if (access && pages) images.add(page.getAsString());
            byte[] file = store.file(page.getAsString());
            size += file == null ? 0 : file.length;
        }
        boolean viewed = false;
        if (user != null) {
            for (JsonObject v : store.table("views")) {
                viewed |= str(user, "id").equals(str(v, "user")) && v.get("chapter").getAsInt() == id;
            }
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("chapter", chapter.get("chapter").getAsFloat());
        item.put("cover", str(chapter, "cover") != null ? str(chapter, "cover")
                : chapter.getAsJsonArray("pages").get(0).getAsString());
        item.put("coins", chapter.get("coins").getAsInt());
        item.put("views", chapter.get("views").getAsInt());
        item.put("title", str(chapter, "title"));
        item.put("size", size / 1024);
        item.put("multi", chapter.get("multi").getAsBoolean());
        item.put("hasAccess", access);
        item.put("images", images);
        item.put("isPayed", chapter.get("coins").getAsInt() > 0);
        item.put("lockTime", chapter.get("lockTime").getAsInt());
        item.put("postTime", APP_TIME.format(posted(chapter)));
        item.put("isViewed", viewed);
        return item;
    }

    private static Map<String, Object> ref(JsonObject chapter) {
        return Map.of("id", chapter.get("id").getAsInt(), "chapter", (int) chapter.get("chapter").getAsDouble());
    }

    private JsonObject chapter(int id) {
        return store.byId("chapters", id);
    }

    /** Locked: a price in coins, and still inside the lock days counted from the post time. */
    static boolean locked(JsonObject chapter) {
        int days = chapter.get("lockTime").getAsInt();
        if (chapter.get("coins").getAsInt() <= 0 || days <= 0) return false;
        return Instant.now().isBefore(posted(chapter).plus(Duration.ofDays(days)));
    }

    /** The post time, kept as ISO ("...Z") or as the app's "yyyy-MM-dd HH:mm:ss" in UTC. */
    static Instant posted(JsonObject chapter) {
        String time = str(chapter, "postTime");
        return time.contains("T") ? Instant.parse(time.endsWith("Z") ? time : time + "Z")
                : LocalDateTime.parse(time.replace(' ', 'T')).toInstant(ZoneOffset.UTC);
    }

    /** The bronze and silver memberships read every chapter. */
    static boolean premium(JsonObject user) {
        String roles = user == null ? null : str(user, "roles");
        return roles != null && (roles.contains("11s") || roles.contains("10b"));
    }

    /** Unlocked for this user (bought), or for this address (a verified rewarded ad). */
    private boolean unlocked(JsonObject chapter, JsonObject user, String ip) {
        int id = chapter.get("id").getAsInt();
        for (JsonObject u : store.table("unlocks")) {
            if (u.get("chapter").getAsInt() != id) continue;
            if (user != null && str(user, "id").equals(str(u, "user"))) return true;
            if (ip != null && ip.equals(str(u, "ip"))) return true;
        }
        return false;
    }

    private static int parseInt(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}
