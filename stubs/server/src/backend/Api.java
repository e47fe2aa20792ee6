// Part of the backend stand-in: the endpoints, each over the Store.
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.PHP;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The /auth/google and /auth/discord routes reach neither Google nor Discord and show no consent
 * step. Each answers at once, either with a redirect carrying the tokens of a seeded user of that
 * provider, or with a 404 when no seeded user signed in that way.
 */
class Api {
    /** Seconds a session lasts before the app has to refresh it. */
    static final long SESSION_SECONDS = 24 * 3600;
    static final String[] PRIVATE_FIELDS = {"authToken", "accessToken"};

    private final BackendServer server;
    private final Store store;

    Api(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(API + "auth/user/android/me", this::me);
        server.route(API + "series/works-releases", this::worksReleases);
        server.route(PHP + "sendProblem.php", this::sendProblem);
        server.route(API + "user/users/fetch", this::fetchUser);
        server.route("/auth/google", request -> signIn("google"));
        server.route("/auth/discord", request -> signIn("discord"));
    }

    JsonObject signedIn(Request request) {
        return store.userByTokens(request.cookies.get("auth_token"), request.cookies.get("access_t"));
    }

    /** The user as the app's auth.User reads it: no tokens, with the counts of its lists. */
    JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String field : PRIVATE_FIELDS) copy.remove(field);
        JsonObject stats = new JsonObject();
        stats.addProperty("notificationsSize", store.unseenNotifications(str(user, "id")));
        copy.add("stats", stats);
        return copy;
    }

    Response me(Request request) {
        JsonObject user = signedIn(request);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", user != null);
        if (user == null) {
            res.put("message", "الجلسة غير صالحة");
            res.put("user", Map.of("stats", Map.of()));
            res.put("credentials", Map.of());
            return Response.json(res);
        }
        long expire = Instant.now().getEpochSecond() + SESSION_SECONDS;
        res.put("message", "success");
        res.put("user", publicUser(user));
        res.put("credentials", Map.of("authToken", str(user, "authToken"), "accessToken", str(user, "accessToken"),
                "sessionExpire", expire, "logInExpire", expire));
        return Response.json(res);
    }

    /** The public works with their newest chapter, newest first, one page at a time. */
    Response worksReleases(Request request) {
        JsonObject body = request.json();
        int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 25;
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (store) {
            for (JsonObject work : store.works) {
                JsonObject last = store.chaptersOf(work.get("id").getAsInt()).stream()
                        .max(Comparator.comparing(c -> str(c, "postTime"))).orElse(null);
                if (last != null && BrowseApi.available(work)) items.add(releaseItem(work, last));
            }
        }
        items.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("postTime")).reversed());
        int from = Math.min(items.size(), (page - 1) * limit);
        int to = Math.min(items.size(), from + limit);
        return Response.json(Map.of("chapters", items.subList(from, to), "isLastPage", to >= items.size()));
    }

    static Map<String, Object> releaseItem(JsonObject work, JsonObject chapter) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", work.get("id").getAsInt());
        item.put("name", str(work, "name"));
        item.put("img", str(work, "cover"));
        item.put("rating", work.get("rating").getAsFloat());
        item.put("postTime", str(chapter, "postTime"));
        item.put("type", str(work, "type"));
        item.put("status", work.get("status").getAsInt());
        item.put("chNumber", chapter.get("chapter").getAsFloat());
        item.put("genre", work.get("genre"));
        return item;
    }

    /** Another user's public profile, by user name. */
    Response fetchUser(Request request) {
        JsonObject body = request.json();
        String username = body.has("username") ? body.get("username").getAsString() : "";
        synchronized (store) {
            for (JsonObject user : store.users) {
                if (username.equals(str(user, "userName"))) {
                    return Response.json(Map.of("success", true, "message", "success", "user", publicUser(user)));
                }
            }
        }
        return Response.json(Map.of("success", false, "message", "المستخدم غير موجود", "user", Map.of("stats", Map.of())));
    }

    /**
     * The sign-in stand-in: the provider's page signs in the first seeded user of that provider and
     * returns to the app's deep link with the session's tokens.
     */
    Response signIn(String provider) {
        synchronized (store) {
            for (JsonObject user : store.users) {
                if (provider.equals(str(user, "signInMethode"))) {
                    return Response.redirect("wavemanga://callback?auth_token=" + str(user, "authToken")
                            + "&access_token=" + str(user, "accessToken"));
                }
            }
        }
        return Response.status(404, "no user for " + provider);
    }

    /** A crash report: kept when the token is the app's. */
    Response sendProblem(Request request) {
        Map<String, String> form = request.form();
        if (!store.apiToken.equals(form.get("token"))) return Response.text("bad token");
        synchronized (store) {
            store.problems.add(form.get("value"));
        }
        return Response.text("success");
    }
}
