// Part of the backend stand-in: the chat endpoints (messages/*.php): a user's conversations, their
// messages page by page, sending, marking read and deleting, over the tables conversations and messages.
package backend;

import static backend.BackendServer.APP_TIME;
import static backend.BackendServer.PHP;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatApi {

    private final BackendServer server;
    private final Store store;

    ChatApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(PHP + "messages/getConvs.php", this::getConvs);
        server.route(PHP + "messages/getMesaages.php", this::getMessages);
        server.route(PHP + "messages/sendMessage.php", this::sendMessage);
        server.route(PHP + "messages/updateMessage.php", this::updateMessage);
        server.route(PHP + "messages/createConversation.php", this::createConversation);
    }

    private JsonObject userById(String id) {
        for (JsonObject u : store.users) {
            if (id.equals(str(u, "id"))) return u;
        }
        return null;
    }

    private JsonObject userByName(String userName) {
        for (JsonObject u : store.users) {
            if (userName != null && userName.equals(str(u, "userName"))) return u;
        }
        return null;
    }

    /** The conversation of that id when the user takes part in it, else null. */
    private JsonObject conversationOf(String convId, JsonObject user) {
        for (JsonObject c : store.table("conversations")) {
            if (String.valueOf(c.get("id").getAsInt()).equals(convId) && c.get("users").getAsJsonArray().contains(user.get("id"))) {
                return c;
            }
        }
        return null;
    }

    private String other(JsonObject conversation, JsonObject user) {
        for (var id : conversation.get("users").getAsJsonArray()) {
            if (!id.getAsString().equals(str(user, "id"))) return id.getAsString();
        }
        return str(user, "id");
    }

    private List<JsonObject> messagesOf(int convId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : store.table("messages")) {
            if (m.get("conv").getAsInt() == convId) list.add(m);
        }
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "postTime")).thenComparing(m -> m.get("id").getAsInt()).reversed());
        return list;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> form) {
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        int limit = Integer.parseInt(form.getOrDefault("limit", "15"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private Map<String, Object> message(JsonObject m) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("message_id", m.get("id").getAsInt());
        item.put("message", str(m, "message"));
        item.put("sender", str(userById(str(m, "sender")), "wId"));
        item.put("postTime", str(m, "postTime"));
        item.put("isViewed", m.get("viewed").getAsBoolean() ? 1 : 0);
        return item;
    }

    /** The user's conversations, the one with the newest message first, one page at a time. */
    Response getConvs(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
            if (user == null) return Response.json(Map.of("status", "error", "message", "unauthorized"));
            List<Map<String, Object>> convs = new ArrayList<>();
            for (JsonObject c : store.table("conversations")) {
                if (!c.get("users").getAsJsonArray().contains(user.get("id"))) continue;
                JsonObject other = userById(other(c, user));
                List<JsonObject> messages = messagesOf(c.get("id").getAsInt());
                JsonObject last = messages.isEmpty() ? null : messages.get(0);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("conv_id", String.valueOf(c.get("id").getAsInt()));
                item.put("user", str(other, "userName"));
                item.put("userName", str(other, "name"));
                item.put("avatar", str(other, "avatar"));
                item.put("lastMessage", last == null ? "" : str(last, "message"));
                item.put("lastTime", last == null ? str(c, "created") : str(last, "postTime"));
                item.put("sender", last == null ? "" : str(userById(str(last, "sender")), "wId"));
                item.put("lastViewed", last != null && last.get("viewed").getAsBoolean());
                convs.add(item);
            }
            convs.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("lastTime")).reversed());
            return Response.json(page(convs, form));
        }
    }

    /** One page of a conversation's messages, newest first, for a user who takes part in it. */
    Response getMessages(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
            JsonObject conversation = user == null ? null : conversationOf(form.get("conv_id"), user);
            if (conversation == null) return Response.json(Map.of("status", "error", "message", "forbidden"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (JsonObject m : page(messagesOf(conversation.get("id").getAsInt()), form)) page.add(message(m));
            return Response.json(page);
        }
    }

    /** A new message from the user to the other one of the conversation. */
    Response sendMessage(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = store.userByForm(form.get("userId"), form.get("apiKeyGen"));
            JsonObject conversation = user == null ? null : conversationOf(form.get("convId"), user);
            JsonObject receiver = userByName(form.get("receiver"));
            String value = form.getOrDefault("value", "").trim();
            if (conversation == null || receiver == null || !str(receiver, "id").equals(other(conversation, user)) || value.isEmpty()) {
                return Response.json(Map.of("status", "error"));
            }
            int id = store.table("messages").stream().mapToInt(m -> m.get("id").getAsInt()).max().orElse(0) + 1;
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("conv", conversation.get("id").getAsInt());
            m.addProperty("sender", str(user, "id"));
            m.addProperty("message", value);
            m.addProperty("postTime", APP_TIME.format(Instant.now()));
            m.addProperty("viewed", false);
            store.table("messages").add(m);
            return Response.json(message(m));
        }
    }

    /**
     * op "mav": the listed messages the user received in the conversation are seen; op "del": the
     * user's own message is deleted.
     */
    Response updateMessage(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
            JsonObject conversation = user == null ? null : conversationOf(form.get("conv_id"), user);
            if (conversation == null) return Response.json(Map.of("status", "error"));
            List<String> ids = List.of(form.getOrDefault("value", "").split(","));
            List<JsonObject> messages = messagesOf(conversation.get("id").getAsInt());
            if ("mav".equals(form.get("op"))) {
                int seen = 0;
                for (JsonObject m : messages) {
                    if (ids.contains(String.valueOf(m.get("id").getAsInt())) && !str(user, "id").equals(str(m, "sender"))) {
                        m.addProperty("viewed", true);
                        seen++;
                    }
                }
                return Response.json(Map.of("status", "success", "seen", seen));
            }
            if ("del".equals(form.get("op"))) {
                for (JsonObject m : messages) {
                    if (ids.contains(String.valueOf(m.get("id").getAsInt())) && str(user, "id").equals(str(m, "sender"))) {
                        store.table("messages").remove(m);
                        return Response.json(Map.of("status", "success"));
                    }
                }
            }
            return Response.json(Map.of("status", "error"));
        }
    }

    /** The conversation between the user and another (by user name), created when there is none. */
    Response createConversation(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = store.userByForm(form.get("user"), form.get("apiKeyGen"));
            JsonObject other = userByName(form.get("userSec"));
            if (user == null || other == null || other == user) return Response.json(Map.of("status", "error"));
            for (JsonObject c : store.table("conversations")) {
                JsonArray users = c.get("users").getAsJsonArray();
                if (users.contains(user.get("id")) && users.contains(other.get("id"))) {
                    return Response.json(Map.of("status", "success", "conv_id", String.valueOf(c.get("id").getAsInt())));
                }
            }
            int id = store.table("conversations").stream().mapToInt(c -> c.get("id").getAsInt()).max().orElse(0) + 1;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            JsonArray users = new JsonArray();
            users.add(str(user, "id"));
            users.add(str(other, "id"));
            c.add("users", users);
            c.addProperty("created", APP_TIME.format(Instant.now()));
            store.table("conversations").add(c);
            return Response.json(Map.of("status", "success", "conv_id", String.valueOf(id)));
        }
    }
}
