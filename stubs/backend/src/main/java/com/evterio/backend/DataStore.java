/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * The server's in-memory data: a private copy of backend/data.json (read from the class path) plus
 * whatever the app posts. Collections are JSON arrays of objects under the root; an object's
 * "server" member is server-only metadata (owner menu/page, kind, tags, data source) and is
 * removed from every answer by publicView(). Counters (page views etc.) live beside the data.
 */
package com.evterio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataStore {
    /** Class-path location of the sample data. */
    public static final String RESOURCE = "/backend/data.json";
    /** System property naming another data file to load instead (a file path). */
    public static final String DATA_PROPERTY = "backend.data";
    /** Placeholder in the data replaced with the server URL (ending with "/"). */
    public static final String BASE_PLACEHOLDER = "{base}";
    /** Name of the server-only member of an object. */
    public static final String SERVER_KEY = "server";
    private static final String[] ID_KEYS = {"_id", "docid", "id", "menuId", "pageId", "fansId"};

    private final JSONObject root;
    private final Map<String, Map<String, Integer>> counters = new HashMap<>();

    private DataStore(JSONObject root) {
        this.root = root;
    }

    /** Loads the sample data, with {base} replaced by baseUrl. */
    static DataStore load(String baseUrl) throws IOException {
        String text;
        String file = System.getProperty(DATA_PROPERTY);
        if (file != null && !file.isEmpty()) {
            text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } else {
            InputStream in = DataStore.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IOException("class-path resource " + RESOURCE + " not found");
            }
            try {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        }
        text = text.replace(BASE_PLACEHOLDER, baseUrl);
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        for (String area : areaFiles()) {
            try (InputStream in = DataStore.class.getResourceAsStream("/backend/" + area)) {
                String part = new String(readAll(in), StandardCharsets.UTF_8).replace(BASE_PLACEHOLDER, baseUrl);
                merge(root, JSON.parseObject(part, Feature.OrderedField));
            }
        }
        return new DataStore(root);
    }

    /** Each area's sample data beside data.json on the class path: backend/data-AREA.json, by name. */
    private static List<String> areaFiles() throws IOException {
        List<String> names = new ArrayList<>();
        java.net.URL dir = DataStore.class.getResource("/backend/");
        if (dir != null && "file".equals(dir.getProtocol())) {
            try {
                String[] files = new java.io.File(dir.toURI()).list();
                for (String f : files == null ? new String[0] : files) {
                    if (f.startsWith("data-") && f.endsWith(".json")) {
                        names.add(f);
                    }
                }
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    /** Adds an area's collections to the root: lists are joined, objects merged, other values set. */
    private static void merge(JSONObject root, JSONObject part) {
        for (Map.Entry<String, Object> e : part.entrySet()) {
            Object have = root.get(e.getKey());
            if (have instanceof JSONArray && e.getValue() instanceof JSONArray) {
                ((JSONArray) have).addAll((JSONArray) e.getValue());
            } else if (have instanceof JSONObject && e.getValue() instanceof JSONObject) {
                ((JSONObject) have).putAll((JSONObject) e.getValue());
            } else {
                root.put(e.getKey(), e.getValue());
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Takes over another store's data and counters (BackendServer.reset). */
    synchronized void reset(DataStore fresh) {
        root.clear();
        root.putAll(fresh.root);
        counters.clear();
    }

    /** The whole data tree (live; tests may change it, e.g. config.welcomePage.displayTime). */
    public synchronized JSONObject root() {
        return root;
    }

    /** The collection (array) of that name, created empty when missing. */
    public synchronized JSONArray list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            root.put(name, a);
        }
        return a;
    }

    /** The object of that name, created empty when missing. */
    public synchronized JSONObject object(String name) {
        JSONObject o = root.getJSONObject(name);
        if (o == null) {
            o = new JSONObject(true);
            root.put(name, o);
        }
        return o;
    }

    /** Appends an item to a collection. */
    public synchronized void add(String collection, JSONObject item) {
        list(collection).add(item);
    }

    /**
     * Items of a collection matching every entry of where. A key is looked up on the item, then
     * in its "server" member; it matches when the value equals the wanted one (as text), or when
     * the value is an array containing it. A wanted array matches any of its values.
     */
    public synchronized List<JSONObject> select(String collection, Map<String, ?> where) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(collection)) {
            if (o instanceof JSONObject && matches((JSONObject) o, where)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    static boolean matches(JSONObject item, Map<String, ?> where) {
        if (where == null) {
            return true;
        }
        for (Map.Entry<String, ?> e : where.entrySet()) {
            if (!valueMatches(field(item, e.getKey()), e.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean valueMatches(Object have, Object want) {
        if (want instanceof List) {
            for (Object w : (List<?>) want) {
                if (valueMatches(have, w)) {
                    return true;
                }
            }
            return false;
        }
        if (have instanceof List) {
            for (Object h : (List<?>) have) {
                if (valueMatches(h, want)) {
                    return true;
                }
            }
            return false;
        }
        if (have == null || want == null) {
            return have == want;
        }
        return String.valueOf(have).equals(String.valueOf(want));
    }

    /** Value of key on the item, or else in its "server" member. */
    public static Object field(JSONObject item, String key) {
        if (item.containsKey(key)) {
            return item.get(key);
        }
        JSONObject server = item.getJSONObject(SERVER_KEY);
        return server == null ? null : server.get(key);
    }

    /** The item's "server" member (empty when missing). */
    public static JSONObject serverMeta(JSONObject item) {
        JSONObject server = item.getJSONObject(SERVER_KEY);
        return server == null ? new JSONObject() : server;
    }

    /** First item of a collection whose _id, docid, id, menuId, pageId or fansId equals id. */
    public synchronized JSONObject findById(String collection, String id) {
        if (id == null) {
            return null;
        }
        for (Object o : list(collection)) {
            if (o instanceof JSONObject && hasId((JSONObject) o, id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** First item of any collection with that id. */
    public synchronized JSONObject findAnyById(String id) {
        if (id == null) {
            return null;
        }
        for (Object value : root.values()) {
            if (value instanceof JSONArray) {
                for (Object o : (JSONArray) value) {
                    if (o instanceof JSONObject && hasId((JSONObject) o, id)) {
                        return (JSONObject) o;
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasId(JSONObject item, String id) {
        for (String key : ID_KEYS) {
            Object v = item.get(key);
            if (v != null && id.equals(String.valueOf(v))) {
                return true;
            }
        }
        return false;
    }

    /** Adds delta to a named counter of an id and returns the new value. */
    public synchronized int increment(String counter, String id, int delta) {
        Map<String, Integer> m = counters.get(counter);
        if (m == null) {
            m = new HashMap<>();
            counters.put(counter, m);
        }
        Integer old = m.get(id);
        int now = (old == null ? 0 : old) + delta;
        m.put(id, now);
        return now;
    }

    /** Current value of a named counter of an id (0 when never incremented). */
    public synchronized int counter(String counter, String id) {
        Map<String, Integer> m = counters.get(counter);
        Integer v = m == null ? null : m.get(id);
        return v == null ? 0 : v;
    }

    /** A deep copy of value without any "server" members, ready to send. */
    public static Object publicView(Object value) {
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : in.entrySet()) {
                if (!SERVER_KEY.equals(e.getKey())) {
                    out.put(e.getKey(), publicView(e.getValue()));
                }
            }
            return out;
        }
        if (value instanceof List) {
            JSONArray out = new JSONArray();
            for (Object o : (List<?>) value) {
                out.add(publicView(o));
            }
            return out;
        }
        return value;
    }

    /** publicView of a list of items. */
    public static JSONArray publicList(List<?> items) {
        return (JSONArray) publicView(items);
    }

    /**
     * One page of items in the backend's paging shape:
     * {currentPage, pageNum, totalRecord, totalPage, results:[...]} (results already public).
     */
    public static JSONObject page(List<?> items, int currentPage, int pageNum) {
        int page = Math.max(1, currentPage);
        int size = pageNum < 1 ? 10 : pageNum;
        int total = items.size();
        int from = Math.min(total, (page - 1) * size);
        int to = Math.min(total, from + size);
        JSONObject out = new JSONObject(true);
        out.put("currentPage", page);
        out.put("pageNum", size);
        out.put("totalRecord", total);
        out.put("totalPage", total == 0 ? 0 : (total + size - 1) / size);
        out.put("results", publicList(items.subList(from, to)));
        return out;
    }
}
