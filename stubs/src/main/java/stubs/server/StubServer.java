package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's backend server, which can't be had (stubs/, named in the README).
 *
 * One HTTP server on loopback (the JDK's com.sun.net.httpserver) holding its state in memory.
 * start() starts it once and sets the app's host setting, the system property
 * "melvivan.server" that unnamed.ApiHosts and CommunityConfig read, so every host of the app
 * points here. Each host kind answers under its own path prefix (ApiHosts): /api/ (older API),
 * /app/ (current API), /common-api/, /v6/, /help, /web, /community/.
 *
 * Requests are read as the app sends them: form fields, query parameters or a JSON object, all
 * in one parameter map. Answers use the app's envelope {"code":0,"msg":"...","data":...}; a
 * code other than 0 is an error the app maps to its messages (ParseUtils.getHttpErrorMsg).
 *
 * Endpoints: one handler per path in ROUTES. A part adds its own with route(path, handler)
 * from a static register(...) called in start(), as AccountEndpoints and HomeEndpoints do.
 */
public final class StubServer {

    public static final String SERVER_PROPERTY = "melvivan.server";

    /** Answers a request with the data of a successful reply, or throws Failure for an error reply. */
    public interface Handler {
        Object handle(Request request) throws Failure;
    }

    /** An error reply: the app's error code and message. */
    public static final class Failure extends Exception {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request, its parameters merged from the query, a form body or a JSON object body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String require(String name) throws Failure {
            String v = get(name);
            if (v.isEmpty()) {
                throw new Failure(Errors.PARAMS, "missing " + name);
            }
            return v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The token the request carries, as a field or in the "token" header. */
        public String token() {
            String t = get("token");
            return t.isEmpty() && headers.containsKey("token") ? headers.get("token") : t;
        }
    }

    /** The error codes the server answers with. */
    public static final class Errors {
        public static final int PARAMS = 100;
        /** the login screen offers to register on this code */
        public static final int NOT_REGISTERED = 105;
        public static final int WRONG_PASSWORD = 102;
        public static final int TOKEN_INVALID = 104;
        public static final int ALREADY_REGISTERED = 107;
        public static final int WRONG_CODE = 106;
        public static final int NOT_FOUND = 404;
    }

    /** A reply sent as it is, outside the envelope: an outside service's own format, or a file. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    /** Handlers of every path under a prefix (e.g. "/oss/"), asked when no path matches exactly. */
    static final Map<String, Handler> PREFIXES = new ConcurrentHashMap<>();
    static final Gson GSON = new Gson();
    private static HttpServer server;
    private static String url;

    private StubServer() {
    }

    /** Adds (or replaces) the handler of every path that starts with prefix. */
    public static void routePrefix(String prefix, Handler handler) {
        PREFIXES.put(prefix, handler);
    }

    /** Adds (or replaces) the handler of one path. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /**
     * Starts the server on loopback (once; later calls return the same URL) and points the app's
     * hosts at it. The port is the one the setting already names (e.g. -Dmelvivan.server=
     * http://127.0.0.1:18080 on the command line, so that nothing the app loads first can reach
     * another host), else a free one.
     */
    public static synchronized String start() {
        if (url == null) {
            AccountEndpoints.register();
            HomeEndpoints.register();
            PikaEndpoints.register();
            ServicesEndpoints.register();
            TeamEndpoints.register();
            CommunityEndpoints.register();
            MiscEndpoints.register();
            FenceEndpoints.register();
            RidingEndpoints.register();
            StravaEndpoints.register();
            OtaEndpoints.register();
            MoonEndpoints.register();
            int port = 0;
            String preset = System.getProperty(SERVER_PROPERTY, "");
            if (preset.startsWith("http://127.0.0.1:")) {
                port = Integer.parseInt(preset.substring("http://127.0.0.1:".length()).replaceAll("/.*", ""));
            }
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server: " + e.getMessage(), e);
            }
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(SERVER_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            url = null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Request req = new Request(ex.getRequestMethod(), path, readAll(ex.getRequestBody()));
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = req.headers.getOrDefault("content-type", "");
        String text = new String(req.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, req.params);
        } else if (type.startsWith("application/json") && text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(text, type, req.params);
        }
        JsonObject reply = new JsonObject();
        Handler handler = ROUTES.get(path);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : PREFIXES.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    handler = e.getValue();
                }
            }
        }
        int status = 200;
        try {
            if (handler == null) {
                status = 404;
                throw new Failure(Errors.NOT_FOUND, "no endpoint " + path);
            }
            Object data = handler.handle(req);
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                ex.getResponseHeaders().set("Content-Type", raw.type);
                ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(raw.body);
                }
                return;
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "success");
            reply.add("data", GSON.toJsonTree(data));
        } catch (Failure f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The text fields of a multipart body (files are kept by name with their size). */
    private static void parseMultipart(String body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int file = part.indexOf("filename=\"");
            into.put(key, file >= 0 && file < head ? part.substring(file + 10, part.indexOf('"', file + 10)) : value);
        }
    }
}
