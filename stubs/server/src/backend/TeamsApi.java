// Part of the backend stand-in: the teams endpoints (androidV8/hanout/teams/*) over the tables `teams`,
// `teamMembers` and `joinRequests`. The app names users by wId; the tables keep user ids.
package backend;

import static backend.BackendServer.PHP;
import static backend.BackendServer.appTime;
import static backend.BackendServer.fields;
import static backend.BackendServer.multipart;
import static backend.Store.str;

import backend.BackendServer.Request;
import backend.BackendServer.Response;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class TeamsApi {
    static final String TEAMS = PHP + "teams/";
    /** Teams in one page of the teams list. */
    static final int TEAMS_PAGE = 10;
    /** Teams one user may lead. */
    static final int MAX_LED = 3;

    private final BackendServer server;
    private final Store store;

    TeamsApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route(TEAMS + "getAllTeams.php", this::allTeams);
        server.route(TEAMS + "getTeamInfos.php", this::teamInfos);
        server.route(TEAMS + "getTeamWorks.php", this::teamWorks);
        server.route(TEAMS + "getLastTeamChapters.php", this::lastChapters);
        server.route(TEAMS + "getUserInfosTeam.php", this::members);
        server.route(TEAMS + "requestJoinTeam.php", this::requestJoin);
        server.route(TEAMS + "getTeamsJoinRequests.php", this::joinRequests);
        server.route(TEAMS + "manageUsersRequestJoin.php", this::manageRequest);
        server.route(TEAMS + "updateMemberRoles.php", this::updateRoles);
        server.route(TEAMS + "updateTeamInfos.php", this::updateInfos);
        server.route(TEAMS + "uploadTeamPicture.php", this::uploadPicture);
        server.route(TEAMS + "creatTeam.php", this::createTeam);
    }

    private List<JsonObject> teams() {
        return store.table("teams");
    }

    private List<JsonObject> members() {
        return store.table("teamMembers");
    }

    private List<JsonObject> requests() {
        return store.table("joinRequests");
    }

    private JsonObject team(String id) {
        return store.byId("teams", id);
    }

    private JsonObject user(String key, String value) {
        for (JsonObject u : store.users) {
            if (value != null && value.equals(str(u, key))) return u;
        }
        return null;
    }

    private String wId(String userId) {
        JsonObject u = user("id", userId);
        return u == null ? "" : str(u, "wId");
    }

    private List<JsonObject> membersOf(String teamId) {
        return members().stream().filter(m -> teamId.equals(str(m, "team"))).collect(Collectors.toList());
    }

    /** The members' wIds joined with "," (no spaces), those whose flag is set when flag is given. */
    private String joined(String teamId, String flag) {
        return membersOf(teamId).stream().filter(m -> flag == null || m.get(flag).getAsBoolean())
                .map(m -> wId(str(m, "user"))).collect(Collectors.joining(","));
    }

    private List<JsonObject> worksOf(String teamId) {
        return store.works.stream().filter(w -> teamId.equals(str(w, "team"))).collect(Collectors.toList());
    }

    /** The signed-in user of a form post (user = wId, apiKeyGen = provider id), or null. */
    private JsonObject poster(Map<String, String> form) {
        return store.userByForm(form.get("user"), form.get("apiKeyGen"));
    }

    private boolean appToken(Map<String, String> form) {
        return store.apiToken.equals(form.get("apiKeyGen"));
    }

    /** The team when the poster leads it; otherwise null. */
    private JsonObject ledTeam(Map<String, String> form) {
        JsonObject user = poster(form);
        JsonObject team = form.get("teamId") == null ? null : team(form.get("teamId"));
        return user != null && team != null && str(team, "leader").equals(str(user, "id")) ? team : null;
    }

    private static Response refused() {
        return Response.status(403, "غير مسموح");
    }

    /** An absolute link to a stored file, for the views that load it as it is. */
    private static String link(Request request, String path) {
        return "http://" + request.headers.get("host") + "/" + path;
    }

    /** "../../../teamsImages/x.webp" (the path seen from the script) as the path the files are served under. */
    private static String servedPath(String path) {
        return path == null ? "" : path.replaceFirst("^(\\.\\./)+", "");
    }

    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static <T> Map<String, Object> page(List<T> items, int page, int limit) {
        int from = Math.min(items.size(), (Math.max(1, page) - 1) * limit);
        int to = Math.min(items.size(), from + limit);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("data", new ArrayList<>(items.subList(from, to)));
        res.put("isLastPage", to >= items.size());
        return res;
    }

    /** Teams whose name holds the search text, best rated first, one page at a time. */
    Response allTeams(Request request) {
        Map<String, String> form = request.form();
        if (!appToken(form)) return Response.json(Map.of("message", "رمز غير صالح"));
        String search = form.getOrDefault("search", "").trim().toLowerCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            List<JsonObject> found = teams().stream().filter(t -> str(t, "name").toLowerCase().contains(search))
                    .sorted(Comparator.comparing((JsonObject t) -> t.get("rating").getAsDouble()).reversed()
                            .thenComparing(t -> str(t, "name")))
                    .collect(Collectors.toList());
            for (JsonObject t : found) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("teamId", str(t, "id"));
                row.put("teamName", str(t, "name"));
                row.put("teamImage", str(t, "avatar"));
                row.put("teamRating", t.get("rating").getAsDouble());
                row.put("numberOfMembers", membersOf(str(t, "id")).size());
                rows.add(row);
            }
        }
        return Response.json(page(rows, intOf(form.get("page"), 1), TEAMS_PAGE));
    }

    /** One team, as {"teams":[...]} with every value a string; no such team gives an empty array. */
    Response teamInfos(Request request) {
        Map<String, String> form = request.form();
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (store) {
            JsonObject t = appToken(form) && form.get("teamId") != null ? team(form.get("teamId")) : null;
            if (t != null) {
                String id = str(t, "id");
                List<JsonObject> works = worksOf(id);
                long chapters = works.stream().mapToLong(w -> store.chaptersOf(w.get("id").getAsInt()).size()).sum();
                Map<String, String> row = new LinkedHashMap<>();
                row.put("name", str(t, "name"));
                row.put("avatar", str(t, "avatar"));
                row.put("rating", t.get("rating").getAsString());
                row.put("teamLeader", wId(str(t, "leader")));
                row.put("teamDesc", str(t, "desc"));
                row.put("numberOfWorks", String.valueOf(works.size()));
                row.put("numberOfChapters", String.valueOf(chapters));
                row.put("teamMembers", joined(id, null));
                row.put("teamFacebook", str(t, "facebook"));
                row.put("teamDiscord", str(t, "discord"));
                row.put("teamInsta", str(t, "insta"));
                row.put("teamCover", str(t, "cover"));
                found.add(row);
            }
        }
        return Response.json(Map.of("teams", found));
    }

    /** The team's works, newest first, limit per page. */
    Response teamWorks(Request request) {
        Map<String, String> form = request.form();
        if (!appToken(form) || form.get("teamId") == null) return Response.json(Map.of("message", "رمز غير صالح"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            List<JsonObject> works = worksOf(form.get("teamId"));
            works.sort(Comparator.comparing((JsonObject w) -> w.get("id").getAsInt()).reversed());
            for (JsonObject w : works) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", w.get("id").getAsInt());
                row.put("workName", str(w, "name"));
                row.put("workImage", str(w, "cover"));
                row.put("rating", w.get("rating").getAsDouble());
                row.put("status", w.get("status").getAsInt());
                rows.add(row);
            }
        }
        return Response.json(page(rows, intOf(form.get("page"), 1), intOf(form.get("limit"), 30)));
    }

    /** The chapters of the team's works, newest first, limit per page; times as "yyyy-MM-dd HH:mm:ss". */
    Response lastChapters(Request request) {
        Map<String, String> form = request.form();
        if (!appToken(form) || form.get("teamId") == null) return Response.json(Map.of("message", "رمز غير صالح"));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            List<JsonObject[]> chapters = new ArrayList<>();
            for (JsonObject w : worksOf(form.get("teamId"))) {
                for (JsonObject c : store.chaptersOf(w.get("id").getAsInt())) chapters.add(new JsonObject[]{w, c});
            }
            chapters.sort(Comparator.comparing((JsonObject[] wc) -> str(wc[1], "postTime")).reversed());
            for (JsonObject[] wc : chapters) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("workName", str(wc[0], "name"));
                row.put("workImage", str(wc[0], "cover"));
                row.put("chapterNumber", wc[1].get("chapter").getAsFloat());
                row.put("postTime", appTime(str(wc[1], "postTime")));
                rows.add(row);
            }
        }
        return Response.json(page(rows, intOf(form.get("page"), 1), intOf(form.get("limit"), 30)));
    }

    /** The members with their roles: wId lists joined with "," and each member's name and avatar link. */
    Response members(Request request) {
        Map<String, String> form = request.form();
        Map<String, Object> res = new LinkedHashMap<>();
        synchronized (store) {
            JsonObject t = appToken(form) && form.get("teamId") != null ? team(form.get("teamId")) : null;
            if (t == null) return Response.json(Map.of("message", "الفريق غير موجود"));
            String id = str(t, "id");
            res.put("teamLeader", wId(str(t, "leader")));
            res.put("teamEditors", joined(id, "editor"));
            res.put("teamTranslators", joined(id, "translator"));
            res.put("teamMembers", joined(id, null));
            List<Map<String, String>> users = new ArrayList<>();
            for (JsonObject m : membersOf(id)) {
                JsonObject u = user("id", str(m, "user"));
                if (u == null) continue;
                users.add(Map.of("user", str(u, "wId"), "userName", str(u, "userName"), "image", link(request, str(u, "avatar"))));
            }
            res.put("users", users);
        }
        return Response.json(res);
    }

    private JsonObject request(String teamId, String userId) {
        for (JsonObject r : requests()) {
            if (teamId.equals(str(r, "team")) && userId.equals(str(r, "user"))) return r;
        }
        return null;
    }

    /** get: "pending" while a request waits, else "none"; insert: "requested"; delete: "deleted". */
    Response requestJoin(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = poster(form);
            JsonObject team = form.get("teamId") == null ? null : team(form.get("teamId"));
            if (user == null || team == null) return refused();
            String teamId = str(team, "id");
            String userId = str(user, "id");
            boolean member = membersOf(teamId).stream().anyMatch(m -> userId.equals(str(m, "user")));
            JsonObject pending = request(teamId, userId);
            switch (String.valueOf(form.get("operation"))) {
                case "get":
                    return Response.text(member ? "member" : pending != null ? "pending" : "none");
                case "insert":
                    if (member) return Response.text("member");
                    if (pending == null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("team", teamId);
                        row.addProperty("user", userId);
                        row.addProperty("requestDate", form.getOrDefault("requestDate", ""));
                        requests().add(row);
                    }
                    return Response.text("requested");
                case "delete":
                    requests().remove(pending);
                    return Response.text("deleted");
                default:
                    return Response.status(400, "operation");
            }
        }
    }

    /** The requests waiting for the leader's answer, oldest first. */
    Response joinRequests(Request request) {
        Map<String, String> form = request.form();
        List<Map<String, String>> users = new ArrayList<>();
        synchronized (store) {
            JsonObject team = ledTeam(form);
            if (team == null) return refused();
            List<JsonObject> waiting = requests().stream().filter(r -> str(team, "id").equals(str(r, "team")))
                    .sorted(Comparator.comparing(r -> str(r, "requestDate"))).collect(Collectors.toList());
            for (JsonObject r : waiting) {
                JsonObject u = user("id", str(r, "user"));
                if (u != null) users.add(Map.of("user", str(u, "wId"), "image", link(request, str(u, "avatar")), "userName", str(u, "userName")));
            }
        }
        @SuppressWarnings("unchecked")
        List<Map<String, String>> shown = (List<Map<String, String>>) page(users, intOf(form.get("page"), 1), 20).get("data");
        return Response.json(Map.of("users", shown));
    }

    /** accept makes the requester a member, decline drops the request; only a waiting request counts. */
    Response manageRequest(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject team = ledTeam(form);
            JsonObject requester = user("wId", form.get("newMember"));
            if (team == null || requester == null) return refused();
            JsonObject pending = request(str(team, "id"), str(requester, "id"));
            if (pending == null) return Response.status(404, "لا يوجد طلب");
            requests().remove(pending);
            if ("accept".equals(form.get("operation"))) members().add(member(str(team, "id"), str(requester, "id")));
        }
        return Response.text("success");
    }

    private static JsonObject member(String teamId, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("team", teamId);
        row.addProperty("user", userId);
        row.addProperty("editor", false);
        row.addProperty("translator", false);
        return row;
    }

    /**
     * editor / translator: teamMembers is the whole new list of that role; members: the members who stay
     * (the leader always does); leader: the member who leads from now on.
     */
    Response updateRoles(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject team = ledTeam(form);
            if (team == null) return refused();
            String teamId = str(team, "id");
            List<String> wIds = Arrays.asList(form.getOrDefault("teamMembers", "").split(","));
            List<JsonObject> current = membersOf(teamId);
            String operation = String.valueOf(form.get("operation"));
            switch (operation) {
                case "editor":
                case "translator":
                    for (JsonObject m : current) m.addProperty(operation, wIds.contains(wId(str(m, "user"))));
                    break;
                case "members":
                    for (JsonObject m : current) {
                        if (!wIds.contains(wId(str(m, "user"))) && !str(m, "user").equals(str(team, "leader"))) members().remove(m);
                    }
                    break;
                case "leader":
                    JsonObject next = user("wId", form.get("teamMembers"));
                    if (next == null || current.stream().noneMatch(m -> str(next, "id").equals(str(m, "user")))) {
                        return Response.status(400, "ليس عضوا في الفريق");
                    }
                    team.addProperty("leader", str(next, "id"));
                    break;
                default:
                    return Response.status(400, "operation");
            }
        }
        return Response.text("success");
    }

    private boolean nameTaken(String name, String exceptId) {
        return teams().stream().anyMatch(t -> str(t, "name").equalsIgnoreCase(name) && !str(t, "id").equals(exceptId));
    }

    private void putPicture(String name, String base64) {
        store.putFile("teamsImages/" + name + ".webp", Base64.getMimeDecoder().decode(base64));
    }

    /** The leader's new name, description, links and (when sent) picture; the reply is shown as it is. */
    Response updateInfos(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject team = ledTeam(form);
            if (team == null) return refused();
            String name = form.getOrDefault("teamName", "").trim();
            if (name.isEmpty()) return Response.text("اسم غير صالح");
            if (nameTaken(name, str(team, "id"))) return Response.text("هناك فريق بنفس الاسم");
            team.addProperty("name", name);
            team.addProperty("desc", form.getOrDefault("teamDesc", ""));
            team.addProperty("facebook", form.getOrDefault("teamFacebook", ""));
            team.addProperty("discord", form.getOrDefault("teamDiscord", ""));
            team.addProperty("insta", form.getOrDefault("teamInsta", ""));
            String image = form.get("image");
            String fileName = form.get("originalFileName");
            if (image != null && !image.isEmpty() && fileName != null && !fileName.isEmpty()) {
                putPicture(fileName, image);
                team.addProperty("avatar", "teamsImages/" + fileName + ".webp");
            }
        }
        return Response.text("تم تحديث معلومات الفريق");
    }

    /** Keeps the picture of a team about to be created under teamsImages/<originalFileName>.webp. */
    Response uploadPicture(Request request) {
        Map<String, String> parts = fields(multipart(request));
        synchronized (store) {
            if (poster(parts) == null) return refused();
            String name = parts.get("originalFileName");
            String image = parts.get("image");
            if (name == null || name.isEmpty() || image == null || image.isEmpty()) return Response.status(400, "لا توجد صورة");
            putPicture(name, image);
        }
        return Response.text("success");
    }

    /** "1": the name is taken; "3": the user already leads MAX_LED teams; otherwise the team is created. */
    Response createTeam(Request request) {
        Map<String, String> form = request.form();
        synchronized (store) {
            JsonObject user = poster(form);
            String teamId = form.get("teamId");
            if (user == null || teamId == null || teamId.isEmpty() || team(teamId) != null) return refused();
            String userId = str(user, "id");
            String name = form.getOrDefault("teamName", "").trim();
            if (nameTaken(name, null)) return Response.text("1");
            if (teams().stream().filter(t -> userId.equals(str(t, "leader"))).count() >= MAX_LED) return Response.text("3");
            JsonObject team = new JsonObject();
            team.addProperty("id", teamId);
            team.addProperty("name", name);
            team.addProperty("desc", form.getOrDefault("teamDesc", ""));
            team.addProperty("avatar", servedPath(form.get("teamImage")));
            team.addProperty("cover", "");
            team.addProperty("rating", 0.0);
            team.addProperty("leader", userId);
            team.addProperty("facebook", form.getOrDefault("teamFacebook", ""));
            team.addProperty("discord", form.getOrDefault("teamDiscord", ""));
            team.addProperty("insta", form.getOrDefault("teamInsta", ""));
            team.addProperty("creatingDate", form.getOrDefault("creatingDate", ""));
            teams().add(team);
            members().add(member(teamId, userId));
        }
        return Response.text("success");
    }
}
