// Part of the backend stand-in: the account's endpoints (profile update with its pictures, reports, XP and
// levels, memberships) and the payment stand-in (orders kept in the table "orders"; an order stays
// unpaid, CREATED, until something outside the app marks it APPROVED).
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.APP_TIME;
import static backend.BackendServer.PHP;
import static backend.BackendServer.multipart;
import static backend.Store.str;

import backend.BackendServer.Part;
import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves PayPal-like order routes from this same server. The approval link points at this host
 * instead of at PayPal. Order ids come out as ORDER-1, ORDER-2 and so on, counted from the table's
 * size, where PayPal gives random ids.
 */
class AccountApi {
    static final String PAYPAL = API + "paypal/";
    /** Membership codes an order may buy, as the tiers send them. */
    static final List<String> TIERS = Arrays.asList("10b", "11s");
    /** XP one request may add at most, and the coins each level reached rewards per level number. */
    static final int MAX_XP = 100;
    static final int REWARD_PER_LEVEL = 10;

    private final BackendServer server;
    private final Store store;

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(API + "user/users/update", this::updateUser);
        server.route(API + "series/report", this::report);
        server.route(PHP + "xp/xp_api.php", this::xp);
        server.route(PAYPAL + "create-order", this::createOrder);
        server.route(PAYPAL + "order-status/", this::orderStatus);
        server.route(PAYPAL + "capture-order/", this::captureOrder);
        server.route("/paypal/checkout/", this::checkoutPage);
        server.route(PHP + "v2/updateSub.php", this::updateSub);
    }

    static Response result(boolean success, String message) {
        return Response.json(Map.of("success", success, "message", message, "data", Map.of()));
    }

    /** The signed-in user's name, description and pictures (multipart: name, desc, avatar, cover). */
    Response updateUser(Request request) {
        JsonObject user = server.api.signedIn(request);
        if (user == null) return result(false, "الجلسة غير صالحة");
        Map<String, Part> parts = new LinkedHashMap<>();
        for (Part part : multipart(request)) parts.put(part.name(), part);
        String name = parts.containsKey("name") ? parts.get("name").text().trim() : "";
        String desc = parts.containsKey("desc") ? parts.get("desc").text().trim() : "";
        if (name.length() < 5 || name.length() > 20 || name.split("\\s+").length > 3) return result(false, "اسم غير صالح");
        if (desc.length() > 60) return result(false, "الوصف يجب أن لا يتجاوز 60 حرف");
        synchronized (store) {
            user.addProperty("name", name);
            user.addProperty("desc", desc);
            for (String field : new String[]{"avatar", "cover"}) {
                Part picture = parts.get(field);
                if (picture == null || picture.data().length == 0) continue;
                String path = "users/" + field + "s/" + str(user, "id") + "-" + System.nanoTime() + extension(picture.filename());
                store.putFile(path, picture.data());
                user.addProperty(field, path);
            }
        }
        return result(true, "تم تحديث الحساب");
    }

    static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".png" : fileName.substring(dot);
    }

    /** A report on a chapter or a comment that exists, kept with who sent it. */
    Response report(Request request) {
        JsonObject body = request.json();
        String op = body.has("op") ? body.get("op").getAsString() : "";
        String id = body.has("id") ? body.get("id").getAsString() : "";
        String note = body.has("note") ? body.get("note").getAsString().trim() : "";
        if (note.isEmpty()) return result(false, "الرجاء وصف المشكلة");
        String table = "CHAPTER".equals(op) ? "chapters" : "COMMENT".equals(op) ? "comments" : null;
        if (table == null) return result(false, "نوع البلاغ غير معروف");
        JsonObject user = server.api.signedIn(request);
        synchronized (store) {
            if (store.table(table).stream().noneMatch(row -> id.equals(str(row, "id")))) {
                return result(false, "العنصر غير موجود");
            }
            JsonObject report = new JsonObject();
            report.addProperty("user", user == null ? null : str(user, "id"));
            report.addProperty("op", op);
            report.addProperty("target", id);
            report.addProperty("note", note);
            report.addProperty("time", ZonedDateTime.now(ZoneOffset.UTC).toString());
            store.table("reports").add(report);
        }
        return result(true, "تم إرسال البلاغ، شكرا لك");
    }

    /**
     * Adds XP to the user (at most MAX_XP a request). Each level ends at requiredXp; reaching it starts the
     * next level there, which lasts 50 XP per level number more, and rewards REWARD_PER_LEVEL coins per
     * level number.
     */
    Response xp(Request request) {
        Map<String, String> form = request.form();
        JsonObject user = store.userByForm(form.get("userId"), form.get("apiKeyGen"));
        if (user == null) return Response.json(Map.of("error", "unknown user"));
        if (!"add_xp".equals(form.get("action"))) return Response.json(Map.of("error", "unknown action"));
        int amount;
        try {
            amount = Integer.parseInt(form.get("amount"));
        } catch (NumberFormatException e) {
            return Response.json(Map.of("error", "bad amount"));
        }
        if (amount < 1 || amount > MAX_XP) return Response.json(Map.of("error", "bad amount"));
        Map<String, Object> res = new LinkedHashMap<>();
        synchronized (store) {
            int xp = user.get("xp").getAsInt() + amount;
            int level = user.get("level").getAsInt();
            int required = user.get("requiredXp").getAsInt();
            int reward = 0;
            while (xp >= required) {
                level++;
                reward += REWARD_PER_LEVEL * level;
                user.addProperty("initialXp", required);
                required += 50 * (level + 1);
            }
            user.addProperty("xp", xp);
            user.addProperty("level", level);
            user.addProperty("nextLevel", level + 1);
            user.addProperty("requiredXp", required);
            user.addProperty("reward", reward);
            user.addProperty("coins", user.get("coins").getAsInt() + reward);
            res.put("xp_amount", amount);
            res.put("xp", xp);
            res.put("level", level);
            res.put("reward", reward);
            res.put("leveled_up", reward > 0);
        }
        return Response.json(res);
    }

    /** A new order of a membership for a user, unpaid (CREATED), with the payment page to approve it at. */
    Response createOrder(Request request) {
        JsonObject body = request.json();
        String wId = body.has("userId") ? body.get("userId").getAsString() : "";
        String type = body.has("typeString") ? body.get("typeString").getAsString() : "";
        int months = body.has("months") ? body.get("months").getAsInt() : 0;
        double price;
        try {
            price = Double.parseDouble(body.has("price") ? body.get("price").getAsString() : "");
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (!TIERS.contains(type) || months < 1 || months > 48 || price <= 0) {
            return Response.json(Map.of("success", false, "error", "طلب غير صالح"));
        }
        synchronized (store) {
            JsonObject user = store.users.stream().filter(u -> wId.equals(str(u, "wId"))).findFirst().orElse(null);
            if (user == null) return Response.json(Map.of("success", false, "error", "مستخدم غير معروف"));
            List<JsonObject> orders = store.table("orders");
            String id = "ORDER-" + (orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("user", str(user, "id"));
            order.addProperty("typeString", type);
            order.addProperty("months", months);
            order.addProperty("price", price);
            order.addProperty("status", "CREATED");
            order.addProperty("applied", false);
            orders.add(order);
            return Response.json(Map.of("success", true, "orderId", id,
                    "approvalUrl", "http://" + request.headers.get("host") + "/paypal/checkout/" + id));
        }
    }

    JsonObject order(String id) {
        for (JsonObject order : store.table("orders")) {
            if (id.equals(str(order, "id"))) return order;
        }
        return null;
    }

    static String lastSegment(Request request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    Response orderStatus(Request request) {
        synchronized (store) {
            JsonObject order = order(lastSegment(request));
            if (order == null) return Response.json(Map.of("success", false, "error", "ORDER_NOT_FOUND"));
            return Response.json(Map.of("success", true, "status", str(order, "status")));
        }
    }

    /** Takes the payment of an approved order once. */
    Response captureOrder(Request request) {
        synchronized (store) {
            JsonObject order = order(lastSegment(request));
            if (order == null) return Response.json(Map.of("success", false, "error", "ORDER_NOT_FOUND"));
            if (!"APPROVED".equals(str(order, "status"))) {
                // A second capture of a COMPLETED order lands here as ORDER_NOT_APPROVED with
                // status COMPLETED, where PayPal answers that the order was already captured.
                return Response.json(Map.of("success", false, "error", "ORDER_NOT_APPROVED", "status", str(order, "status")));
            }
            order.addProperty("status", "COMPLETED");
            return Response.json(Map.of("success", true, "status", "COMPLETED"));
        }
    }

    /** The payment service's approval page: it shows the order and waits; it takes no payment. */
    Response checkoutPage(Request request) {
        String id = lastSegment(request);
        String status;
        synchronized (store) {
            JsonObject order = order(id);
            if (order == null) return Response.status(404, "ORDER_NOT_FOUND");
            status = str(order, "status");
        }
        // Unlike PayPal's approval page, which lets the buyer approve and then returns them to the
        // shop, this page has only a cancel link, so nothing done on it moves the order to
        // APPROVED.
        String html = "<html><body><h3>" + id + "</h3><p>" + status + "</p>"
                + "<a href=\"/payment/cancel?token=" + id + "\">cancel</a></body></html>";
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The membership of a paid order: the user's one completed order of that tier not yet applied gives the
     * role, starting now and ending after the order's months.
     */
    Response updateSub(Request request) {
        Map<String, String> form = request.form();
        JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
        if (user == null) return Response.text("bad user");
        String type = form.get("rll");
        synchronized (store) {
            for (JsonObject order : store.table("orders")) {
                if (str(user, "id").equals(str(order, "user")) && "COMPLETED".equals(str(order, "status"))
                        && !order.get("applied").getAsBoolean() && str(order, "typeString").equals(type)) {
                    order.addProperty("applied", true);
                    ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
                    String roles = str(user, "roles");
                    for (String tier : TIERS) roles = roles.replace("," + tier, "").replace(tier, "");
                    roles = roles.isEmpty() || "member".equals(roles) ? type : roles + "," + type;
                    user.addProperty("roles", roles);
                    user.addProperty("subStr", now.format(APP_TIME));
                    user.addProperty("subEd", now.plusMonths(order.get("months").getAsInt()).format(APP_TIME));
                    return Response.text("success");
                }
            }
        }
        return Response.text("no payment");
    }

}
