package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The replacement of the app's backend: a JDK HTTP server on a free loopback port, holding its
 * data in memory, seeded from the one data file stubserver/seed.json (beside this class).
 *
 * <h3>Using it</h3>
 * <pre>
 *   StubServer server = StubServer.start();   // loads seed.json, registers every route class
 *   server.use();                             // System property worker.server = server.origin()
 *   ... the app's requests now reach it (com.fenvelin.worker.data.ServerSetting) ...
 *   server.stop();                            // also clears worker.server
 * </pre>
 * Every start has its own fresh copy of the seed. Routes go by path only (any host), so
 * https://mb.service.example/v2/client/list and http://any.host/v2/client/list are one route.
 *
 * <h3>Envelopes</h3>
 * <ul>
 * <li>{@link #current}: {"code","desc","data"}; "000000" = ok. Session-loss answers use "100000".</li>
 * <li>{@link #old}: {"state","message", ...the handler's fields}; "000000" = ok.</li>
 * <li>{@link #raw}: the handler's own status, type and bytes (always sent with Content-Length).</li>
 * </ul>
 * A handler returns the data (any object or JSON tree; Gson writes Dates as "yyyy-MM-dd HH:mm:ss")
 * or throws {@link Fail} for an error answer. Routes registered with login = true answer "100000"
 * when the request's token (query or form field "token") was not issued by a login.
 *
 * <h3>Adding an area</h3>
 * <ol>
 * <li>Write a class in package stubserver whose name ends in "Routes" and that implements
 * {@link Routes} with a public no-arg constructor, e.g. OldWorksRoutes. start() finds every such
 * class by itself; nothing else needs registering. In register(server) call
 * server.current(path, login, handler) / old(...) / raw(...) once per endpoint. A path may be
 * registered only once (a second registration throws), so reuse a route another area already
 * serves.</li>
 * <li>Put the area's seed data in seed.json, in a section of its own named for the area, and
 * read it with server.object(name), e.g. server.object("oldWorker"), and its members. Shared
 * sections (workers, clients, orders, ...) are read with server.array(key) / server.object(key);
 * add fields to them only where your area needs them. The old host's login (user/v2/login.do) should check the same workers[] accounts.</li>
 * <li>Helpers: Call.param/intParam/file (query, form and multipart fields alike), Call.worker()
 * (the logged-in worker's seed object), Call.page(array) (start/size paging),
 * find(array, field, value), str/num/pick/filter/holds, wrap(field, value) ({rows: ...}),
 * newId(prefix), token(workerId), checkLogin(call) (a login's account checks),
 * login(account) (a session for a seed account, for test set-up), expire(token),
 * requests() (what was asked so far).</li>
 * </ol>
 * Served here: the whole current layer (AccountRoutes: MB login, OPEN
 * /worker/v1/user/sinfo/get.do, the six /worker/v1/user/{age,weight,height,realname,nickName,sex}/set.do,
 * the avatar upload, the OSS token and the upload host's "/"; CalendarRoutes; ClientRoutes; TradeRoutes).
 */
public class StubServer {

    /** The route classes' package; also where seed.json lies. */
    static final String PACKAGE = "stubserver";

    public static final String OK = "000000";
    public static final String LOGIN_OUT = "100000";

    /** An area's set of endpoints; found by name (ends in "Routes") in package stubserver. */
    public interface Routes {
        void register(StubServer server);
    }

    /** One endpoint's work. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Thrown by a handler for an error answer with the given code (state) and description. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** What a raw handler returns. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One uploaded multipart file. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    enum Envelope { CURRENT, OLD, RAW }

    static class Route {
        final Envelope envelope;
        final boolean login;
        final Handler handler;

        Route(Envelope envelope, boolean login, Handler handler) {
            this.envelope = envelope;
            this.login = login;
            this.handler = handler;
        }
    }

    /** One request as a handler sees it. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Part> files = new LinkedHashMap<String, Part>();
        public final byte[] body;

        Call(String method, String path, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /** A query, form or multipart text field, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null ? def : value;
        }

        public int intParam(String name, int def) {
            String value = params.get(name);
            if (value == null || value.length() == 0) {
                return def;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new Fail("000011", "必要参数错误: " + name);
            }
        }

        /** A required field; missing or empty answers "000010". */
        public String need(String name) {
            String value = params.get(name);
            if (value == null || value.length() == 0) {
                throw new Fail("000010", "必要参数为空: " + name);
            }
            return value;
        }

        /** An uploaded file part, or null. */
        public Part file(String name) {
            return files.get(name);
        }

        public Map<String, String> params() {
            return Collections.unmodifiableMap(params);
        }

        /** The worker whose token the request carries, or null. */
        public JsonObject worker() {
            String workerId = tokens.get(param("token"));
            return workerId == null ? null : find(array("workers"), "id", workerId);
        }

        /** Offset paging of a list by the fields start (default 0) and size (default all). */
        public JsonArray page(JsonArray list) {
            int start = Math.max(0, intParam("start", 0));
            int size = intParam("size", list.size());
            JsonArray out = new JsonArray();
            for (int i = start; i < list.size() && i < start + size; i++) {
                out.add(list.get(i));
            }
            return out;
        }
    }

    final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().disableHtmlEscaping().create();
    final JsonObject data;
    final Map<String, Route> routes = new HashMap<String, Route>();
    /** token -> worker id */
    final Map<String, String> tokens = new HashMap<String, String>();
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    HttpServer http;
    ExecutorService executor;

    StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts a server on a free loopback port with a fresh copy of seed.json and every area. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(loadSeed());
        for (Routes routes : findRoutes()) {
            routes.register(server);
        }
        server.listen();
        return server;
    }

    /** Sets the system property worker.server to this server's origin. */
    public StubServer use() {
        System.setProperty("worker.server", origin());
        return this;
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (origin().equals(System.getProperty("worker.server"))) {
            System.clearProperty("worker.server");
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** "METHOD path" of every request so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    // ---- registration ----

    /** An endpoint answering the current envelope {code, desc, data}. */
    public void current(String path, boolean login, Handler handler) {
        add(path, new Route(Envelope.CURRENT, login, handler));
    }

    /** An endpoint answering the old envelope {state, message, ...}. */
    public void old(String path, boolean login, Handler handler) {
        add(path, new Route(Envelope.OLD, login, handler));
    }

    /** An endpoint answering a {@link Raw}. */
    public void raw(String path, Handler handler) {
        add(path, new Route(Envelope.RAW, false, handler));
    }

    void add(String path, Route route) {
        if (routes.containsKey(path)) {
            throw new IllegalStateException("route registered twice: " + path);
        }
        routes.put(path, route);
    }

    // ---- data ----

    public synchronized JsonObject data() {
        return data;
    }

    /** The top-level section key of the data as an array (created empty if absent). */
    public synchronized JsonArray array(String key) {
        JsonElement element = data.get(key);
        if (element == null || !element.isJsonArray()) {
            element = new JsonArray();
            data.add(key, element);
        }
        return element.getAsJsonArray();
    }

    /** The top-level section key of the data as an object (created empty if absent). */
    public synchronized JsonObject object(String key) {
        JsonElement element = data.get(key);
        if (element == null || !element.isJsonObject()) {
            element = new JsonObject();
            data.add(key, element);
        }
        return element.getAsJsonObject();
    }

    /** The first object of the array whose field equals value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                JsonElement f = element.getAsJsonObject().get(field);
                if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A string field of an object, or null. */
    public static String str(JsonObject object, String field) {
        JsonElement f = object == null ? null : object.get(field);
        return f == null || f.isJsonNull() ? null : f.getAsString();
    }

    /** An int field of an object, or def. */
    public static int num(JsonObject object, String field, int def) {
        JsonElement f = object == null ? null : object.get(field);
        return f == null || f.isJsonNull() ? def : f.getAsInt();
    }

    /** A new object with the given fields of the source (absent ones left out). */
    public static JsonObject pick(JsonObject source, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (source.has(field)) {
                out.add(field, source.get(field));
            }
        }
        return out;
    }

    /** An object of the one field, as old-envelope answers carry their rows or data. */
    public static JsonObject wrap(String field, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(field, value);
        return out;
    }

    /** The objects of the array whose field equals value. */
    public static JsonArray filter(JsonArray array, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement element : array) {
            if (value.equals(str(element.getAsJsonObject(), field))) {
                out.add(element);
            }
        }
        return out;
    }

    /** Whether the object's array field holds value. */
    public static boolean holds(JsonObject object, String field, String value) {
        JsonElement f = object.get(field);
        if (f == null || !f.isJsonArray()) {
            return false;
        }
        for (JsonElement element : f.getAsJsonArray()) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A new id with the prefix, unique within this server. */
    public synchronized String newId(String prefix) {
        return prefix + (++ids);
    }

    int ids = 1000;

    /** Issues a new session token for the worker. */
    public synchronized String token(String workerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, workerId);
        return token;
    }

    /** A session token for the seed account, as its login would issue (for test set-up). */
    public synchronized String login(String account) {
        JsonObject worker = find(array("workers"), "account", account);
        if (worker == null) {
            throw new IllegalArgumentException("no seed account " + account);
        }
        return token(str(worker, "id"));
    }

    /**
     * The seed worker that the request's account and password fields log in as; fails as a login
     * does (no such account, wrong password, not a worker).
     */
    public synchronized JsonObject checkLogin(Call call) {
        JsonObject worker = find(array("workers"), "account", call.param("account", ""));
        if (worker == null) {
            throw new Fail("100003", "用户不存在");
        }
        if (!call.param("password", "").equals(str(worker, "password"))) {
            throw new Fail("000001", "账号或密码错误");
        }
        if (!"worker".equals(str(worker, "role"))) {
            throw new Fail("000100", "登录用户类型错误");
        }
        return worker;
    }

    /** Makes a token unknown, as an expired session. */
    public synchronized void expire(String token) {
        tokens.remove(token);
    }

    public Gson gson() {
        return gson;
    }

    // ---- HTTP ----

    void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Throwable e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
    }

    void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath();
        byte[] body = readAll(exchange.getRequestBody());
        log.add(exchange.getRequestMethod() + " " + path);
        Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body);
        parseQuery(uri.getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, "UTF-8"), call.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body, call);
        }
        Route route = routes.get(path);
        if (route == null && path.indexOf('@') > 0) {
            // the image host's processing suffix (e.g. a.jpg@256w_1l): the plain image
            route = routes.get(path.substring(0, path.indexOf('@')));
        }
        if (route == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no route " + path).getBytes("UTF-8"));
            return;
        }
        Object result;
        String code = OK;
        String desc = "成功";
        synchronized (this) {
            try {
                if (route.login && call.worker() == null) {
                    throw new Fail(LOGIN_OUT, "登录失效");
                }
                result = route.handler.handle(call);
            } catch (Fail fail) {
                result = null;
                code = fail.code;
                desc = fail.getMessage();
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        if (route.envelope == Envelope.RAW) {
            Raw raw = (Raw) result;
            if (raw == null) {
                raw = new Raw(400, "text/plain; charset=utf-8", desc.getBytes("UTF-8"));
            }
            send(exchange, raw.status, raw.contentType, raw.body);
            return;
        }
        JsonObject out = new JsonObject();
        JsonElement tree = result == null ? JsonNull.INSTANCE
                : result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result);
        if (route.envelope == Envelope.CURRENT) {
            out.addProperty("code", code);
            out.addProperty("desc", desc);
            out.add("data", tree);
        } else {
            out.addProperty("state", code);
            out.addProperty("message", desc);
            if (tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                    out.add(entry.getKey(), entry.getValue());
                }
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes("UTF-8"));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static void parseMultipart(String type, byte[] body, Call call) throws IOException {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    call.files.put(name, new Part(name, fileName, partType, content));
                } else {
                    call.params.put(name, new String(content, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- seed and areas ----

    /**
     * Reads seed.json from the classpath (beside this class) or else from stubs/server/stubserver/
     * under the working directory (Maven runs the tests in the project root).
     */
    static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/" + PACKAGE + "/seed.json"));
        }
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            return new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    /** Every class of package stubserver named *Routes that implements Routes, by name. */
    static List<Routes> findRoutes() throws IOException {
        List<String> names = new ArrayList<String>();
        ClassLoader loader = StubServer.class.getClassLoader();
        Enumeration<URL> dirs = loader.getResources(PACKAGE);
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) {
                continue;
            }
            String[] files = new File(URI.create(dir.toString())).list();
            if (files == null) {
                continue;
            }
            for (String file : files) {
                if (file.endsWith("Routes.class") && file.indexOf('$') < 0) {
                    String name = PACKAGE + "." + file.substring(0, file.length() - 6);
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        }
        Collections.sort(names);
        List<Routes> out = new ArrayList<Routes>();
        for (String name : names) {
            try {
                Class<?> clazz = Class.forName(name, true, loader);
                if (Routes.class.isAssignableFrom(clazz) && !clazz.isInterface()) {
                    out.add((Routes) clazz.newInstance());
                }
            } catch (Exception e) {
                throw new IOException("cannot make " + name, e);
            }
        }
        return out;
    }
}
