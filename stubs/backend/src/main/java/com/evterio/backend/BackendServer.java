/*
 * Stand-in for the app's backend, which can't be had: a small working HTTP server written for
 * this app's tests (JDK com.sun.net.httpserver + fastjson). Not the real backend's code.
 *
 * It answers the app's API calls from sample data (backend/data.json on the class path, see
 * DataStore) through the handlers listed in Endpoints.register(), keeps what the app posts in
 * memory, serves files (generated PNGs, pages, uploads) under /files/, and records every request.
 *
 * In tests:   BackendServer s = BackendServer.start(0);   // 0 = any free port
 *             System.setProperty("onair.server", s.url()); // "http://127.0.0.1:<port>/"
 *             ... s.requests() / s.awaitRequest("queryConfig", 5000) ...
 *             s.stop();
 * On its own: java -cp <classes>:fastjson.jar com.evterio.backend.BackendServer [port]
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public final class BackendServer {
    /** Port used by main() when none is given. */
    public static final int DEFAULT_PORT = 8080;
    /** Path prefix of the served files. */
    public static final String FILES_PREFIX = "/files/";
    /** Path prefix of uploaded files (below FILES_PREFIX). */
    public static final String UPLOAD_DIR_NAME = "upload";
    /** Path prefix of the server's own inspection pages (not recorded). */
    public static final String INTERNAL_PREFIX = "/__backend/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    private final DataStore db;
    private final Routes routes = new Routes();
    private final Path uploadDir;
    private final AtomicInteger uploadCounter = new AtomicInteger();
    private final Map<String, byte[]> generated = new HashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    private BackendServer(HttpServer http, String host) throws IOException {
        this.http = http;
        this.url = "http://" + host + ":" + http.getAddress().getPort() + "/";
        this.db = DataStore.load(url);
        this.uploadDir = Files.createTempDirectory("backend-uploads");
        new Endpoints(this, db).register(routes);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        return start(InetAddress.getLoopbackAddress().getHostAddress(), port);
    }

    /** Starts a server bound to host:port (e.g. "0.0.0.0" to be reachable from elsewhere). */
    public static BackendServer start(String host, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        String urlHost = InetAddress.getByName(host).isAnyLocalAddress()
                ? InetAddress.getLoopbackAddress().getHostAddress() : host;
        BackendServer server = new BackendServer(http, urlHost);
        http.start();
        return server;
    }

    /** The bound port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" (ends with "/"; what OnAirConsts.publicUrl() should return). */
    public String url() {
        return url;
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        deleteTree(uploadDir);
    }

    /** Back to the sample data and the endpoint table as loaded, with no recorded requests. */
    public void reset() throws IOException {
        db.reset(DataStore.load(url));
        new Endpoints(this, db).register(routes);
        clearRequests();
    }

    /** The server's data (live; tests may read what the app stored or change the sample data). */
    public DataStore data() {
        return db;
    }

    /** The endpoint table (tests may add or replace handlers). */
    public Routes routes() {
        return routes;
    }

    /** Every request received so far, oldest first (a copy). */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Requests whose endpoint name (last path segment) or whole path equals the given one. */
    public List<RecordedRequest> requests(String endpointOrPath) {
        List<RecordedRequest> out = new ArrayList<>();
        for (RecordedRequest r : requests()) {
            if (matches(r, endpointOrPath)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Forgets the recorded requests. */
    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    /**
     * Waits until a request to that endpoint (name or path) has been answered and returns the first
     * such one, or null after timeoutMillis. The app calls the server from background threads.
     */
    public RecordedRequest awaitRequest(String endpointOrPath, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (requests) {
            while (true) {
                for (RecordedRequest r : requests) {
                    if (r.status() != 0 && matches(r, endpointOrPath)) {
                        return r;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    private static boolean matches(RecordedRequest r, String endpointOrPath) {
        String want = endpointOrPath.startsWith("/") ? endpointOrPath : "/" + endpointOrPath;
        return r.endpoint().equals(endpointOrPath) || r.path().equals(want);
    }

    /** Runs the server on its own: args = [port] (default 8080) [bindHost] (default 127.0.0.1). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String host = args.length > 1 ? args[1] : InetAddress.getLoopbackAddress().getHostAddress();
        final BackendServer server = start(host, port);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        System.out.println("Backend stand-in listening on " + server.url());
        System.out.println("Endpoints: " + server.routes.keys());
        System.out.println("Recorded requests: " + server.url() + "__backend/requests");
        stopped.await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] target = splitTarget(ex.getRequestURI());
            String path = normalisePath(target[0]);
            if (path.startsWith(INTERNAL_PREFIX)) {
                send(ex, internal(path));
                return;
            }
            RecordedRequest req = parse(ex, path, target[1]);
            synchronized (requests) {
                requests.add(req);
            }
            Reply reply;
            try {
                reply = answer(req);
            } catch (Exception | Error e) {
                JSONObject err = Endpoints.fail(500, "server error: " + e);
                reply = Reply.json(500, err);
                e.printStackTrace();
            }
            synchronized (requests) {
                req.answered(reply.status, reply.isText() ? new String(reply.body, StandardCharsets.UTF_8) : "");
                requests.notifyAll();
            }
            send(ex, reply);
        } finally {
            ex.close();
        }
    }

    private Reply answer(RecordedRequest req) throws Exception {
        if (req.path().startsWith(FILES_PREFIX)) {
            return file(req.path().substring(FILES_PREFIX.length()));
        }
        Routes.Handler handler = routes.find(req.path());
        if (handler == null) {
            return Reply.json(404, Endpoints.fail(404, "unknown endpoint: " + req.path()));
        }
        Object result;
        synchronized (db) {
            result = handler.handle(req);
        }
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return Reply.json(200, result);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        }
    }

    /** Collapses repeated slashes ("//api//x" -> "/api/x") and decodes %xx. */
    static String normalisePath(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : rawPath;
        p = decode(p, false);
        p = p.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    /**
     * Raw path and raw query of the request target. A target starting with "//" (publicUrl() +
     * "/api/...") would be read by java.net.URI as an authority, so the original text is split
     * by hand.
     */
    static String[] splitTarget(URI uri) {
        String target;
        if (uri.getScheme() != null) {
            target = uri.getRawPath() == null ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                target += "?" + uri.getRawQuery();
            }
        } else {
            target = uri.toString();
        }
        int hash = target.indexOf('#');
        if (hash >= 0) {
            target = target.substring(0, hash);
        }
        int q = target.indexOf('?');
        return q < 0 ? new String[]{target, null} : new String[]{target.substring(0, q), target.substring(q + 1)};
    }

    private RecordedRequest parse(HttpExchange ex, String path, String rawQuery) throws IOException {
        Map<String, String> query = parseForm(rawQuery);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = DataStore.readAll(in);
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        Map<String, String> form = new LinkedHashMap<>();
        List<UploadedFile> files = new ArrayList<>();
        String text = "";
        Object json = null;
        if (type.startsWith("multipart/")) {
            String boundary = Multipart.boundary(contentType);
            if (boundary != null) {
                files = Multipart.parse(body, boundary, form);
            }
        } else {
            text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form = parseForm(text);
            } else {
                String t = text.trim();
                if (type.contains("json") || t.startsWith("{") || t.startsWith("[")) {
                    try {
                        json = t.isEmpty() ? null : JSON.parse(t, Feature.OrderedField);
                    } catch (RuntimeException e) {
                        json = null;
                    }
                }
            }
        }
        return new RecordedRequest(ex.getRequestMethod(), path, query, form, text, json, files);
    }

    /** Parses "a=1&b=x%20y" (query strings and form bodies); the first of repeated names wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            if (!out.containsKey(key)) {
                out.put(key, value);
            }
        }
        return out;
    }

    /** URL-decodes (UTF-8); text that is not valid percent-encoding is kept as it is. */
    private static String decode(String s, boolean plusIsSpace) {
        try {
            String in = plusIsSpace ? s : s.replace("+", "%2B");
            return URLDecoder.decode(in, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- files

    /** Stores an uploaded file under /files/upload/ and sets its URL. */
    String storeUpload(UploadedFile f) throws IOException {
        if (f.url() != null) {
            return f.url();
        }
        String name = f.fileName() == null || f.fileName().isEmpty() ? "file" : new File(f.fileName()).getName();
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = uploadCounter.incrementAndGet() + "-" + name;
        Files.write(uploadDir.resolve(stored), f.rawData());
        String fileUrl = url + FILES_PREFIX.substring(1) + UPLOAD_DIR_NAME + "/" + stored;
        f.setUrl(fileUrl);
        return fileUrl;
    }

    /** Directory holding the uploaded files (deleted by stop()). */
    public Path uploadDir() {
        return uploadDir;
    }

    /**
     * A served file: an upload, an entry of data.json "files" ({"png":{width,height,color}} or
     * {"text","contentType"}), or a class-path resource backend/files/NAME.
     */
    private Reply file(String name) throws IOException {
        if (name.isEmpty() || name.contains("..")) {
            return Reply.text(404, "text/plain; charset=utf-8", "not found");
        }
        String uploadPrefix = UPLOAD_DIR_NAME + "/";
        if (name.startsWith(uploadPrefix)) {
            Path p = uploadDir.resolve(name.substring(uploadPrefix.length())).normalize();
            if (p.startsWith(uploadDir) && Files.isRegularFile(p)) {
                return new Reply(200, guessType(name), Files.readAllBytes(p));
            }
            return Reply.text(404, "text/plain; charset=utf-8", "not found");
        }
        JSONObject spec;
        synchronized (db) {
            spec = db.object("files").getJSONObject(name);
        }
        if (spec != null) {
            JSONObject png = spec.getJSONObject("png");
            if (png != null) {
                byte[] bytes;
                synchronized (generated) {
                    bytes = generated.get(name);
                    if (bytes == null) {
                        bytes = Png.solid(png.getIntValue("width"), png.getIntValue("height"),
                                Png.parseColor(png.getString("color")));
                        generated.put(name, bytes);
                    }
                }
                return new Reply(200, "image/png", bytes);
            }
            String type = spec.getString("contentType");
            return Reply.text(200, type == null ? guessType(name) : type, String.valueOf(spec.getString("text")));
        }
        InputStream in = BackendServer.class.getResourceAsStream("/backend/files/" + name);
        if (in != null) {
            try {
                return new Reply(200, guessType(name), DataStore.readAll(in));
            } finally {
                in.close();
            }
        }
        return Reply.text(404, "text/plain; charset=utf-8", "not found");
    }

    private static String guessType(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    private Reply internal(String path) {
        String what = path.substring(INTERNAL_PREFIX.length());
        if (what.equals("requests")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (RecordedRequest r : requests()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("method", r.method());
                m.put("path", r.path());
                m.put("query", r.query());
                m.put("form", r.form());
                m.put("json", r.json());
                m.put("files", r.files().size());
                m.put("status", r.status());
                out.add(m);
            }
            return Reply.json(200, out);
        }
        if (what.equals("data")) {
            synchronized (db) {
                return Reply.json(200, db.root());
            }
        }
        if (what.equals("endpoints")) {
            return Reply.json(200, routes.keys());
        }
        return Reply.json(404, Endpoints.fail(404, "unknown: " + path));
    }

    private static void deleteTree(Path dir) {
        if (dir == null || !Files.exists(dir)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            List<Path> all = new ArrayList<>();
            walk.forEach(all::add);
            Collections.sort(all, Comparator.reverseOrder());
            for (Path p : all) {
                Files.deleteIfExists(p);
            }
        } catch (IOException ignored) {
            // best effort: the files are in the temp directory
        }
    }
}
