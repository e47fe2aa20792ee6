// Stand-in for the app's backend (not the real one): the endpoints the app calls under `domain`
// (wapi/hanout/v1/* as JSON, androidV8/hanout/*.php as form posts), with real logic over the
// in-memory Store seeded from stubs/server/seed.json, and the files it holds served back.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String API = "/wapi/hanout/v1/";
    static final String PHP = "/androidV8/hanout/";
    static final Gson GSON = new Gson();
    /** The times the app's dates read: "yyyy-MM-dd HH:mm:ss", UTC. */
    static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    /** A stored ISO instant as the app's dates read it; a time it can't read goes as it is. */
    static String appTime(String iso) {
        try {
            return APP_TIME.format(Instant.parse(iso));
        } catch (DateTimeParseException | NullPointerException e) {
            return iso;
        }
    }

    /** One request as the handlers see it. */
    public static class Request {
        final String path;
        final String query;
        final String ip;
        final Map<String, String> cookies = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            query = exchange.getRequestURI().getRawQuery();
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String cookie = headers.get("cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8);
            JsonElement element = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return pairs(new String(body, StandardCharsets.UTF_8));
        }

        /** The query string's parameters, decoded as a form's. */
        Map<String, String> queryParams() {
            return pairs(query == null ? "" : query);
        }

        private static Map<String, String> pairs(String encoded) {
            Map<String, String> pairs = new LinkedHashMap<>();
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    pairs.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return pairs;
        }
    }

    /** What a handler answers: a status, a content type and the bytes. */
    public record Response(int status, String type, byte[] body, String location) {
        Response(int status, String type, byte[] body) {
            this(status, type, body, null);
        }

        static Response redirect(String location) {
            return new Response(302, "text/plain; charset=utf-8", new byte[0], location);
        }

        static Response json(Object value) {
            return new Response(200, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Response text(String value) {
            return new Response(200, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
        }

        static Response status(int status, String message) {
            return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One part of a multipart body. */
    record Part(String name, String filename, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body, in order. */
    static List<Part> multipart(Request request) {
        List<Part> parts = new ArrayList<>();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        String delimiter = "\r\n--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // Latin-1 keeps one char per byte, so the parts' bytes come back unchanged.
        String body = "\r\n" + new String(request.body, StandardCharsets.ISO_8859_1);
        int pos = body.indexOf(delimiter);
        while (pos >= 0 && !body.startsWith("--", pos + delimiter.length())) {
            int start = body.indexOf("\r\n", pos + delimiter.length()) + 2;
            int end = body.indexOf(delimiter, start);
            if (start < 2 || end < 0) break;
            int split = body.indexOf("\r\n\r\n", start);
            String head = new String(body.substring(start, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = null;
            String filename = null;
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                name = param(line, "name");
                filename = param(line, "filename");
            }
            parts.add(new Part(name, filename, body.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1)));
            pos = end;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    /** The text parts by name. */
    static Map<String, String> fields(List<Part> parts) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part part : parts) {
            if (part.filename() == null) fields.put(part.name(), part.text());
        }
        return fields;
    }

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    public final Store store;
    final Api api;
    final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    public BackendServer(Store store) {
        this.store = store;
        api = new Api(this);
        api.register();
        new TeamsApi(this).register();
        new AccountApi(this).register();
        new PublishApi(this).register();
        new BrowseApi(this).register();
        new ReaderApi(this).register();
        new CommentsApi(this).register();
        new WorkApi(this).register();
        new DownloadsApi(this).register();
        new ChatApi(this).register();
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on the port given (0: a free one) and returns the base address, ending in "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            // A route ending in "/" takes the last segment of the path as its parameter.
            if (handler == null) handler = routes.get(request.path.substring(0, request.path.lastIndexOf('/') + 1));
            if (handler != null) {
                response = handler.handle(request);
            } else {
                byte[] file = store.file(request.path.substring(1));
                response = file == null ? Response.status(404, "not found")
                        : new Response(200, request.path.endsWith(".png") ? "image/png" : "application/octet-stream", file);
            }
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type());
        if (response.location() != null) exchange.getResponseHeaders().set("Location", response.location());
        exchange.sendResponseHeaders(response.status(), response.body().length == 0 ? -1 : response.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body());
        }
    }

    /** Runs the stand-in alone: `BackendServer [port]` (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = new BackendServer(Store.seeded()).start(port);
        System.out.println("backend stand-in at " + base);
    }
}
