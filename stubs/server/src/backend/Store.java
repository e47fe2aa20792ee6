// Part of the backend stand-in: the in-memory store, seeded from stubs/server/seed.json, and the
// files it holds (seeded from stubs/server/files, added to by uploads).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class Store {
    static final Path HOME = Paths.get(System.getProperty("backend.home", "stubs/server"));

    final JsonObject seed;
    final String apiToken;
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    final List<JsonObject> users;
    final List<JsonObject> works;
    final List<JsonObject> chapters;
    final List<JsonObject> notifications;
    public final List<String> problems = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Store(JsonObject seed) {
        this.seed = seed;
        apiToken = seed.get("apiToken").getAsString();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) continue;
            for (JsonElement e : entry.getValue().getAsJsonArray()) table(entry.getKey()).add(e.getAsJsonObject());
        }
        users = table("users");
        works = table("works");
        chapters = table("chapters");
        notifications = table("notifications");
    }

    /** The rows of one table (seeded from the seed's array of that name), created empty when first asked for. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A store with the seed data and the seed files. */
    public static Store seeded() throws IOException {
        Store store = new Store(JsonParser.parseString(
                Files.readString(HOME.resolve("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject());
        Path dir = HOME.resolve("files");
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                store.files.put(dir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
        }
        return store;
    }

    byte[] file(String path) {
        return files.get(path);
    }

    void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** The row of a table with this id (ids compare as text, so 1 and "1" are one id), or null. */
    synchronized JsonObject byId(String table, Object id) {
        if (id == null) return null;
        for (JsonObject row : table(table)) {
            if (String.valueOf(id).equals(str(row, "id"))) return row;
        }
        return null;
    }

    synchronized JsonObject userByTokens(String authToken, String accessToken) {
        if (authToken == null || accessToken == null) return null;
        for (JsonObject u : users) {
            if (authToken.equals(str(u, "authToken")) && accessToken.equals(str(u, "accessToken"))) return u;
        }
        return null;
    }

    synchronized JsonObject userByForm(String wId, String providerId) {
        if (wId == null || providerId == null) return null;
        for (JsonObject u : users) {
            if (wId.equals(str(u, "wId")) && providerId.equals(str(u, "providerId"))) return u;
        }
        return null;
    }

    synchronized List<JsonObject> chaptersOf(int workId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : chapters) {
            if (c.get("work").getAsInt() == workId) list.add(c);
        }
        return list;
    }

    synchronized int unseenNotifications(String userId) {
        int count = 0;
        for (JsonObject n : notifications) {
            if (userId.equals(str(n, "user")) && !n.get("seen").getAsBoolean()) count++;
        }
        return count;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
