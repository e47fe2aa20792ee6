// Part of the backend stand-in: the downloads endpoint (the pages of the chapters a user downloads).
package backend;

import static backend.BackendServer.API;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DownloadsApi {
    /** Chapters a user without a membership may download in one request. */
    static final int FREE_LIMIT = 5;

    private final BackendServer server;
    private final Store store;

    DownloadsApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(API + "series/download", this::download);
    }

    /** Locked for this user: paid, still inside its lock time, not unlocked by the user, no membership. */
    boolean locked(JsonObject chapter, JsonObject user) {
        if (!ReaderApi.locked(chapter) || ReaderApi.premium(user)) return false;
        for (JsonObject unlock : store.table("unlocks")) {
            if (str(user, "id").equals(str(unlock, "user")) && unlock.get("chapter").getAsInt() == chapter.get("id").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pages of the chapters asked for (numbers, as a JSON array text), for a signed-in user: at most
     * five at a time without a membership, and none that is still locked for the user.
     */
    Response download(Request request) {
        JsonObject user = server.api.signedIn(request);
        JsonObject body = request.json();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", false);
        res.put("chapters", List.of());
        res.put("currentCoins", user == null ? 0 : user.get("coins").getAsInt());
        res.put("requiredCoins", 0);
        if (user == null) {
            res.put("message", "سجل الدخول أولا!");
            return Response.json(res);
        }
        int workId = Integer.parseInt(body.get("workId").getAsString());
        JsonArray asked = JsonParser.parseString(body.get("chapters").getAsString()).getAsJsonArray();
        if (asked.isEmpty() || !ReaderApi.premium(user) && asked.size() > FREE_LIMIT) {
            res.put("message", "يمكنك تنزيل " + FREE_LIMIT + " فصول فقط في كل مرة");
            return Response.json(res);
        }
        List<Map<String, Object>> chapters = new ArrayList<>();
        int required = 0;
        synchronized (store) {
            for (JsonElement number : asked) {
                JsonObject chapter = store.chaptersOf(workId).stream()
                        .filter(c -> c.get("chapter").getAsFloat() == number.getAsFloat()).findFirst().orElse(null);
                if (chapter == null) {
                    res.put("message", "الفصل غير موجود");
                    return Response.json(res);
                }
                if (locked(chapter, user)) {
                    required += chapter.get("coins").getAsInt();
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("chapter", chapter.get("chapter").getAsFloat());
                item.put("images", chapter.get("pages"));
                chapters.add(item);
            }
        }
        if (required > 0) {
            res.put("message", "فصول مقفلة");
            res.put("requiredCoins", required);
            return Response.json(res);
        }
        res.put("success", true);
        res.put("message", "success");
        res.put("chapters", chapters);
        return Response.json(res);
    }

}
