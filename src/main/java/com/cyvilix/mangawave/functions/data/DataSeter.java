/*
 * Sends the user's actions to the app's server as Volley POST requests: saving read chapters,
 * applying a subscription, updating or creating conversations, buying a chapter, reporting a
 * problem and counting ad views. Each method builds a form-encoded parameter map in getParams and
 * adds the request to the shared queue from FunctionsGet. Most methods read credentials from
 * UserManager's current user. sendProblem and addToAdsViews use WaveInfos' API token instead.
 * Results come back asynchronously through RequestsListener or UpdateMessageListener. Where an
 * error listener exists, it either prints the stack trace or does nothing, so callers get no
 * callback on failure.
 */
package com.cyvilix.mangawave.functions.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.auth.AuthRes;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.auth.WaveAuth;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.functions.json.JsonArray;
import com.cyvilix.mangawave.functions.json.JsonObject;
import com.cyvilix.mangawave.ui.admins.Constants;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSeter {
    /**
     * Singleton captured when the class loads; only addToAdsViews uses it, while sendProblem
     * fetches its own reference.
     */
    static WaveInfos waveInfos = WaveInfos.getInstance();

    public interface RequestsListener {
        void onResponse(JsonArray chs);
    }

    /**
     * Posts the chapters the user has read for a work. On success, it parses the "chapters" array
     * in the reply and passes it to lis. A failed request only prints the error, so lis is never
     * called in that case.
     */
    public static void saveReading(Activity a, List<String> chs, String providerId, String wId, String workNameS, RequestsListener lis) {
        String UP = FunctionsFirst.getDomain(a) + "androidV8/hanout/saveChaptersInsert.php";
        RequestQueue rQ = FunctionsGet.getRequestQueue(a);
        // Chapters are sent as one pipe-joined field; for example, ["12", "13"] becomes "12|13".
        // An empty list sends an empty string.
        String chaptersString = TextUtils.join("|", chs);
        rQ.add(new StringRequest(Request.Method.POST, UP, res -> {
            JsonObject jsonObject = new JsonObject(res);
            lis.onResponse(JsonArray.parse(jsonObject.getJSONArray("chapters")));
        }, e -> e.printStackTrace()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                if (providerId != null)
                    parms.put("apiKeyGen", providerId);
                parms.put("chapters", chaptersString);
                parms.put("workName", workNameS);
                if (wId != null)
                    parms.put("userSave", wId);
                return parms;
            }
        });
    }

    /**
     * Grants a subscription of the given role for a number of months, starting now. Returns
     * without sending anything when no user is signed in. The start and end times are computed
     * once, before the request is queued.
     */
    public static void updateSub(Context context, int months, String typeString) {
        User user = UserManager.INSTANCE.getUser();
        if (user == null) return;
        // Get current time in the system time zone
        ZonedDateTime currentTime = Instant.now().atZone(ZoneId.systemDefault());
        // Calculate new time by adding specified months to current time
        ZonedDateTime newTime = currentTime.plusMonths(months);
        // Format both times to the desired date-time format
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Both values use the system zone and a pattern without a zone, so the server receives
        // local wall-clock time.
        String formattedCurrentTime = currentTime.format(formatter);
        String formattedNewTime = newTime.format(formatter);
        String url = FunctionsFirst.getDomain(context) + Constants.UPDATE_SUB;
        // The response body is ignored. Success only triggers WaveAuth to reload the user, and the
        // toast decision is made on that refreshed user.
        FunctionsGet.getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, res -> WaveAuth.getInstance().notifyDataChanged(new WaveAuth.Listener<AuthRes>() {
            @Override
            public void onRes(AuthRes res) {
                // The confirmation toast appears only if the refreshed roles include the requested
                // role, so it confirms the server applied the subscription.
                if (res.getSuccess() && res.getUser().getRoles().contains(typeString))
                    Toast.makeText(context, "تم تطبيق العضوية على حسابك", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErr(String err) {

            }
        }), error -> {
            error.printStackTrace();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("user", user.getWId());
                parms.put("apiKeyGen", user.getProviderId());
                parms.put("subStr", formattedCurrentTime);
                parms.put("subEnd", formattedNewTime);
                parms.put("rll", typeString);
                return parms;
            }
        });
    }

    public interface UpdateMessageListener {
        void onResponse(String msg);
    }

    /**
     * Sends a change to a conversation message; value, op and convId are passed through unchanged.
     * The raw response string goes to the listener, and failures produce no callback.
     */
    public static void updateMessage(Context context, String value, String op, String convId, UpdateMessageListener listener) {
        User user = UserManager.INSTANCE.getUser();
        // This method and the ones after it build the URL from WaveInfos' domain rather than
        // FunctionsFirst.getDomain(context).
        StringRequest request = new StringRequest(Request.Method.POST, WaveInfos.getInstance().getDomain() + Constants.UPDATE_MESSAGE, s -> listener.onResponse(s),
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("user", user.getWId());
                parms.put("apiKeyGen", user.getProviderId());
                parms.put("value", value);
                parms.put("op", op);
                parms.put("conv_id", convId);
                return parms;
            }
        };
        FunctionsGet.getRequestQueue(context).add(request);
    }

    /**
     * Asks the server to start a conversation between the current user and userSec, then passes
     * back the raw reply.
     */
    public static void createConv(Context context, String userSec, UpdateMessageListener listener) {
        User user = UserManager.INSTANCE.getUser();
        StringRequest request = new StringRequest(Request.Method.POST, WaveInfos.getInstance().getDomain() + Constants.CREATE_CONV, s -> listener.onResponse(s),
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("user", user.getWId());
                parms.put("apiKeyGen", user.getProviderId());
                parms.put("userSec", userSec);
                return parms;
            }
        };
        FunctionsGet.getRequestQueue(context).add(request);
    }

    /**
     * Buys a chapter by its numeric id, sent as a string. The raw server reply goes to the
     * listener, which must interpret success or failure itself.
     */
    public static void buyChapter(Context context, int idChapter, int index, UpdateMessageListener listener) {
        User user = UserManager.INSTANCE.getUser();
        StringRequest request = new StringRequest(Request.Method.POST, WaveInfos.getInstance().getDomain() + "androidV8/hanout/payement/buyChapter.php", s -> listener.onResponse(s),
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("user", user.getWId());
                parms.put("apiKeyGen", user.getProviderId());
                parms.put("id", String.valueOf(idChapter));
                return parms;
            }
        };
        FunctionsGet.getRequestQueue(context).add(request);
    }

    public static void sendProblem(Context context, String text,UpdateMessageListener listener) {
        WaveInfos waveInfos = WaveInfos.getInstance();
        // The method argument 1 is Volley's Request.Method.POST value, as used by the other
        // requests.
        StringRequest stringRequest = new StringRequest(1, waveInfos.getDomain() +
                "androidV8/hanout/sendProblem.php",
                s -> listener.onResponse(s), error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", waveInfos.getApiToken());
                map.put("value", text);
                return map;
            }
        };
        FunctionsGet.getRequestQueue(context).add(stringRequest);
    }

    /**
     * Fire-and-forget ping that records an ad view for a chapter; the success response is
     * discarded.
     */
    public static void addToAdsViews(String numChapter, String givenName, Context context) {

        String UP = FunctionsFirst.getDomain(context) + "androidV8/hanout/requestAdsView.php";
        RequestQueue rQ = FunctionsGet.getRequestQueue(context);
        rQ.add(new StringRequest(Request.Method.POST, UP, response -> {
        }, e -> {
            e.printStackTrace();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();

                // Authenticates with the app's API token from WaveInfos rather than a user's
                // credentials, so it works without a signed-in user.
                parms.put("apiKeyGen", waveInfos.getApiToken());
                parms.put("chapterNumber", numChapter);

                parms.put("workChapter", givenName);

                return parms;
            }
        });
    }

}
