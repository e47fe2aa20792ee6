// Part of the backend stand-in: the publishing endpoints a team member reaches from the team page
// (new works, their edits and characters, chapters and their pages), each over the Store; the
// uploaded files are kept and served back.
package backend;

import static backend.BackendServer.API;
import static backend.BackendServer.PHP;
import static backend.BackendServer.fields;
import static backend.BackendServer.multipart;
import static backend.Store.str;

import backend.BackendServer.Part;
import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class PublishApi {
    private final BackendServer server;
    private final Store store;
    /** Makes each upload's file names new, so a replaced page is never served from an old cache. */
    private final AtomicLong uploads = new AtomicLong(System.currentTimeMillis());

    PublishApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(PHP + "selectOne.php", this::selectOne);
        server.route(PHP + "selectTwo.php", this::selectTwo);
        server.route(PHP + "getWorkImage.php", this::workImage);
        server.route(PHP + "getWorkChapters.php", this::workChapters);
        server.route(API + "series/create", this::create);
        server.route(API + "series/search", this::search);
        server.route(API + "series/get", this::get);
        server.route(API + "series/update", this::update);
        server.route(API + "series/search-work-team", this::searchTeamWorks);
        server.route(API + "series/characters/add", this::addCharacter);
        server.route(API + "uploadChFiles", request -> upload(request, "files"));
        server.route(PHP + "uploadFiles.php", request -> upload(request, "fileUpload[]"));
        server.route(PHP + "teams/addChapter.php", this::addChapter);
        server.route(API + "editChFiles", this::editChapterFiles);
    }

    /** The file parts of one field, in the order sent. */
    static List<Part> files(List<Part> parts, String field) {
        List<Part> files = new ArrayList<>();
        for (Part part : parts) {
            if (part.filename() != null && field.equals(part.name())) files.add(part);
        }
        return files;
    }

    static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot).toLowerCase(Locale.ROOT);
    }

    /** Whether the user is one of the team's members (teamMembers rows {team, user, role}). */
    boolean member(JsonObject user, String team) {
        if (user == null || team == null) return false;
        for (JsonObject row : store.table("teamMembers")) {
            if (team.equals(str(row, "team")) && str(user, "id").equals(str(row, "user"))) return true;
        }
        return false;
    }

    JsonObject work(String id) {
        return store.byId("works", id);
    }

    JsonObject workNamed(String name) {
        for (JsonObject work : store.works) {
            if (str(work, "name").equals(name)) return work;
        }
        return null;
    }

    /** A chapter number as the app types it: 12.0 as "12", 12.5 as "12.5". */
    static String number(float chapter) {
        return chapter == Math.rint(chapter) ? String.valueOf((long) chapter) : String.valueOf(chapter);
    }

    static Float parseNumber(String text) {
        try {
            return text == null ? null : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Map<String, Object> result(boolean success, String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", success);
        res.put("message", message);
        return res;
    }

    /** Every work's name, one a line, for the new-work form's duplicate check. */
    Response selectOne(Request request) {
        List<String> names = new ArrayList<>();
        synchronized (store) {
            for (JsonObject work : store.works) names.add(str(work, "name"));
        }
        return Response.json(Map.of("data", String.join("\n", names)));
    }

    /** The works of the team in the query's teamId. */
    Response selectTwo(Request request) {
        String team = request.queryParams().get("teamId");
        List<Map<String, Object>> works = new ArrayList<>();
        synchronized (store) {
            for (JsonObject work : store.works) {
                if (str(work, "team").equals(team)) works.add(Map.of("name", str(work, "name"), "id", str(work, "id")));
            }
        }
        return Response.json(works);
    }

    /** The cover path of the work named in workChapter. */
    Response workImage(Request request) {
        synchronized (store) {
            JsonObject work = workNamed(request.form().getOrDefault("workChapter", ""));
            return work == null ? Response.status(404, "no such work") : Response.text(str(work, "cover"));
        }
    }

    /** The chapter numbers of the work named in workChapter, one a line. */
    Response workChapters(Request request) {
        List<String> numbers = new ArrayList<>();
        synchronized (store) {
            JsonObject work = workNamed(request.form().getOrDefault("workChapter", ""));
            if (work == null) return Response.status(404, "no such work");
            for (JsonObject chapter : store.chaptersOf(work.get("id").getAsInt())) {
                numbers.add(number(chapter.get("chapter").getAsFloat()));
            }
        }
        return Response.text(String.join("\n", numbers));
    }

    /** A new work of the member's team, with its cover, waiting for review; refused when the name is taken. */
    Response create(Request request) {
        JsonObject user = server.api.signedIn(request);
        List<Part> parts = multipart(request);
        Map<String, String> f = fields(parts);
        List<Part> cover = files(parts, "file");
        String name = f.getOrDefault("workName", "").trim();
        synchronized (store) {
            if (!member(user, f.get("teamId"))) return Response.json(result(false, "ليس لديك صلاحية"));
            if (name.isEmpty() || cover.isEmpty()) return Response.json(result(false, "معلومات ناقصة"));
            if (workNamed(name) != null) return Response.json(result(false, "العمل موجود بالفعل"));
            int id = 1;
            for (JsonObject work : store.works) id = Math.max(id, work.get("id").getAsInt() + 1);
            String path = "series/covers/" + id + "-" + uploads.incrementAndGet() + extension(cover.get(0).filename());
            store.putFile(path, cover.get(0).data());
            JsonObject work = new JsonObject();
            work.addProperty("id", id);
            work.addProperty("name", name);
            work.addProperty("cover", path);
            work.addProperty("team", Integer.parseInt(f.get("teamId")));
            work.addProperty("story", f.getOrDefault("workStory", ""));
            work.addProperty("type", f.getOrDefault("workType", "").toLowerCase(Locale.ROOT));
            work.addProperty("status", Integer.parseInt(f.getOrDefault("workStatus", "-1")));
            work.addProperty("releaseDate", f.getOrDefault("workYear", ""));
            work.addProperty("relatedNames", f.getOrDefault("anotherNames", ""));
            work.add("genre", genres(f.getOrDefault("genre", "")));
            work.addProperty("artist", f.getOrDefault("artistRaw", ""));
            work.addProperty("author", f.getOrDefault("writerRaw", ""));
            work.addProperty("raw", f.getOrDefault("workRaw", ""));
            work.addProperty("rating", Float.parseFloat(f.getOrDefault("rating", "0")));
            work.addProperty("isAdult", false);
            work.addProperty("postId", 1000 + id);
            work.addProperty("postTime", f.getOrDefault("postTime", Instant.now().toString()));
            work.addProperty("review", f.getOrDefault("status", "pending"));
            work.addProperty("available", false);
            store.works.add(work);
            Map<String, Object> res = result(true, "success");
            res.put("workId", String.valueOf(id));
            res.put("imageUrl", path);
            return Response.json(res);
        }
    }

    static JsonArray genres(String joined) {
        JsonArray genres = new JsonArray();
        for (String g : joined.split(",")) {
            if (!g.isBlank()) genres.add(g.trim());
        }
        return genres;
    }

    /** The team's works whose names hold the query, for a member of that team. */
    Response search(Request request) {
        JsonObject user = server.api.signedIn(request);
        JsonObject body = request.json();
        String query = body.has("name") ? body.get("name").getAsString().toLowerCase(Locale.ROOT) : "";
        String team = body.has("teamId") ? body.get("teamId").getAsString() : "";
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (store) {
            if (!member(user, team)) return Response.json(result(false, "ليس لديك صلاحية"));
            for (JsonObject work : store.works) {
                if (str(work, "team").equals(team) && str(work, "name").toLowerCase(Locale.ROOT).contains(query)) {
                    data.add(Map.of("id", work.get("id").getAsInt(), "workName", str(work, "name")));
                }
            }
        }
        Map<String, Object> res = result(true, "success");
        res.put("data", data);
        return Response.json(res);
    }

    /** One work in the edit form's fields, for a member of its team. */
    Response get(Request request) {
        JsonObject user = server.api.signedIn(request);
        JsonObject body = request.json();
        synchronized (store) {
            JsonObject work = work(body.has("workId") ? body.get("workId").getAsString() : "");
            if (work == null) return Response.json(result(false, "العمل غير موجود"));
            if (!member(user, str(work, "team"))) return Response.json(result(false, "ليس لديك صلاحية"));
            List<String> genres = new ArrayList<>();
            work.getAsJsonArray("genre").forEach(g -> genres.add(g.getAsString()));
            String type = str(work, "type");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", str(work, "id"));
            data.put("workName", str(work, "name"));
            data.put("workStatus", work.get("status").getAsInt());
            data.put("workImage", str(work, "cover"));
            data.put("workYear", str(work, "releaseDate"));
            data.put("genre", String.join(", ", genres));
            data.put("workStory", str(work, "story"));
            data.put("rating", work.get("rating").getAsFloat());
            data.put("anotherNames", str(work, "relatedNames"));
            data.put("artistRaw", str(work, "artist"));
            data.put("writerRaw", str(work, "author"));
            data.put("workRaw", str(work, "raw"));
            // The form's type buttons read "Manga", "Manhwa"...
            data.put("workType", type.isEmpty() ? type : type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1));
            data.put("postTime", str(work, "postTime"));
            data.put("teamId", str(work, "team"));
            data.put("status", str(work, "review"));
            data.put("target", work.has("target") ? work.get("target").getAsInt() : null);
            data.put("releaseDays", str(work, "releaseDays"));
            data.put("isAnimated", work.has("isAnimated") && work.get("isAnimated").getAsBoolean());
            Map<String, Object> res = result(true, "success");
            res.put("data", data);
            return Response.json(res);
        }
    }

    /** The fields sent (only the changed ones) and a new cover, for a member of the work's team. */
    Response update(Request request) {
        JsonObject user = server.api.signedIn(request);
        List<Part> parts = multipart(request);
        Map<String, String> f = fields(parts);
        List<Part> cover = files(parts, "file");
        synchronized (store) {
            JsonObject work = work(f.getOrDefault("id", ""));
            if (work == null) return Response.json(result(false, "العمل غير موجود"));
            if (!member(user, str(work, "team"))) return Response.json(result(false, "ليس لديك صلاحية"));
            String[][] names = {{"workYear", "releaseDate"}, {"workStory", "story"}, {"anotherNames", "relatedNames"},
                    {"artistRaw", "artist"}, {"writerRaw", "author"}, {"workRaw", "raw"}, {"releaseDays", "releaseDays"}};
            for (String[] n : names) {
                if (f.containsKey(n[0])) work.addProperty(n[1], f.get(n[0]));
            }
            if ("".equals(f.get("releaseDays"))) work.remove("releaseDays");
            if (f.containsKey("workStatus")) work.addProperty("status", Integer.parseInt(f.get("workStatus")));
            if (f.containsKey("target")) work.addProperty("target", Integer.parseInt(f.get("target")));
            if (f.containsKey("workType")) work.addProperty("type", f.get("workType").toLowerCase(Locale.ROOT));
            if (f.containsKey("genre")) work.add("genre", genres(f.get("genre")));
            if (!cover.isEmpty()) {
                String path = "series/covers/" + str(work, "id") + "-" + uploads.incrementAndGet() + extension(cover.get(0).filename());
                store.putFile(path, cover.get(0).data());
                work.addProperty("cover", path);
                work.addProperty("isAnimated", Boolean.parseBoolean(f.get("isAnimated")));
            }
            Map<String, Object> res = result(true, "success");
            res.put("workId", str(work, "id"));
            return Response.json(res);
        }
    }

    /** The works of the signed-in user's teams whose names hold keyValue. */
    Response searchTeamWorks(Request request) {
        JsonObject user = server.api.signedIn(request);
        JsonObject body = request.json();
        String query = body.has("keyValue") ? body.get("keyValue").getAsString().toLowerCase(Locale.ROOT) : "";
        List<Map<String, Object>> works = new ArrayList<>();
        synchronized (store) {
            for (JsonObject work : store.works) {
                if (member(user, str(work, "team")) && str(work, "name").toLowerCase(Locale.ROOT).contains(query)) {
                    works.add(Map.of("name", str(work, "name"), "id", work.get("id").getAsInt()));
                }
            }
        }
        Map<String, Object> res = result(user != null, user != null ? "success" : "ليس لديك صلاحية");
        res.put("works", works);
        return Response.json(res);
    }

    /** A character of a work of the member's team, with its picture. */
    Response addCharacter(Request request) {
        JsonObject user = server.api.signedIn(request);
        List<Part> parts = multipart(request);
        Map<String, String> f = fields(parts);
        List<Part> picture = files(parts, "file");
        synchronized (store) {
            JsonObject work = work(f.getOrDefault("workId", ""));
            if (work == null) return Response.json(result(false, "اختر العمل من القائمة"));
            if (!member(user, str(work, "team"))) return Response.json(result(false, "ليس لديك صلاحية"));
            String name = f.getOrDefault("name", "").trim();
            if (name.isEmpty() || picture.isEmpty()) return Response.json(result(false, "معلومات ناقصة"));
            List<JsonObject> characters = store.table("characters");
            int id = 1;
            for (JsonObject c : characters) id = Math.max(id, c.get("id").getAsInt() + 1);
            String path = "characters/" + str(work, "id") + "/" + id + "-" + uploads.incrementAndGet() + extension(picture.get(0).filename());
            store.putFile(path, picture.get(0).data());
            JsonObject character = new JsonObject();
            character.addProperty("id", id);
            character.addProperty("work", work.get("id").getAsInt());
            character.addProperty("name", name);
            character.addProperty("image", path);
            character.addProperty("type", "1".equals(f.get("type")) ? 1 : 0);
            character.addProperty("desc", f.getOrDefault("desc", ""));
            characters.add(character);
            return Response.json(result(true, "تمت اضافة الشخصية"));
        }
    }

    /**
     * A chapter's pages, kept under projects/<work>/<chapter>/ in the order sent, for a member of the
     * work's team. imagesLink lists the paths (","-joined) for addChapter; banner is the first page.
     */
    Response upload(Request request, String field) {
        List<Part> parts = multipart(request);
        Map<String, String> f = fields(parts);
        List<Part> pages = files(parts, field);
        String folder = f.containsKey("folder") ? f.get("folder")
                : "projects/" + f.get("workChapter") + "/" + f.get("chapterNumber");
        String[] path = folder.split("/");
        synchronized (store) {
            JsonObject user = store.userByForm(f.get("user"), f.get("apiKeyGen"));
            JsonObject work = path.length == 3 ? work(path[1]) : null;
            if (work == null || parseNumber(path[2]) == null) return Response.status(400, "bad folder");
            if (!member(user, str(work, "team"))) return Response.status(403, "not a member of the work's team");
            if (pages.isEmpty()) return Response.status(400, "no files");
            List<String> links = store(folder, pages);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("imagesLink", String.join(",", links));
            res.put("banner", links.get(0));
            return Response.json(res);
        }
    }

    private List<String> store(String folder, List<Part> pages) {
        long upload = uploads.incrementAndGet();
        List<String> links = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            String path = folder + "/" + upload + "-" + String.format("%03d", i + 1) + extension(pages.get(i).filename());
            store.putFile(path, pages.get(i).data());
            links.add(path);
        }
        return links;
    }

    /** A new chapter of a work of the member's team, with the pages uploaded before; refused when the number exists. */
    Response addChapter(Request request) {
        Map<String, String> f = request.form();
        synchronized (store) {
            JsonObject user = store.userByForm(f.get("user"), f.get("apiKeyGen"));
            JsonObject work = work(f.getOrDefault("workChapter", ""));
            Float number = parseNumber(f.get("chapterNumber"));
            if (work == null || number == null) return Response.status(400, "bad work or chapter");
            if (!member(user, str(work, "team"))) return Response.status(403, "not a member of the work's team");
            if (f.getOrDefault("imagesLink", "").isEmpty()) return Response.status(400, "no pages");
            for (JsonObject c : store.chaptersOf(work.get("id").getAsInt())) {
                if (c.get("chapter").getAsFloat() == number) return Response.status(409, "chapter exists");
            }
            int id = 1;
            for (JsonObject c : store.chapters) id = Math.max(id, c.get("id").getAsInt() + 1);
            boolean paid = "1".equals(f.get("isPayed"));
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", id);
            chapter.addProperty("work", work.get("id").getAsInt());
            chapter.addProperty("chapter", number);
            chapter.addProperty("title", f.getOrDefault("title", ""));
            chapter.addProperty("postTime", OffsetDateTime.parse(f.get("postTime")).toInstant().toString());
            chapter.addProperty("coins", paid ? Integer.parseInt(f.getOrDefault("coins", "0")) : 0);
            chapter.addProperty("lockTime", paid ? Integer.parseInt(f.getOrDefault("lockingTime", "0")) : 0);
            chapter.addProperty("multi", false);
            JsonArray pages = new JsonArray();
            for (String link : f.get("imagesLink").split(",")) pages.add(link);
            chapter.add("pages", pages);
            chapter.addProperty("views", 0);
            chapter.addProperty("size", Integer.parseInt(f.getOrDefault("fileSize", "0")));
            chapter.addProperty("cover", f.getOrDefault("epShot", ""));
            store.chapters.add(chapter);
            return Response.text("success");
        }
    }

    /** New pages for an existing chapter of a work of the member's team. */
    Response editChapterFiles(Request request) {
        List<Part> parts = multipart(request);
        Map<String, String> f = fields(parts);
        List<Part> pages = files(parts, "files");
        synchronized (store) {
            JsonObject user = store.userByForm(f.get("user"), f.get("apiKeyGen"));
            JsonObject work = work(f.getOrDefault("relatedTo", ""));
            Float number = parseNumber(f.get("chapter"));
            if (work == null || number == null) return Response.status(400, "bad work or chapter");
            if (!member(user, str(work, "team"))) return Response.status(403, "not a member of the work's team");
            if (pages.isEmpty()) return Response.status(400, "no files");
            for (JsonObject c : store.chaptersOf(work.get("id").getAsInt())) {
                if (c.get("chapter").getAsFloat() != number) continue;
                JsonArray links = new JsonArray();
                store("projects/" + str(work, "id") + "/" + number(number), pages).forEach(links::add);
                c.add("pages", links);
                Map<String, Object> res = result(true, "success");
                res.put("pages", links.size());
                return Response.json(res);
            }
            return Response.status(404, "no such chapter");
        }
    }
}
