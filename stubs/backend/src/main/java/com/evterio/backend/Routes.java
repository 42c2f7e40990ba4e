/*
 * Part of the stand-in for the app's backend, which can't be had: a small working HTTP server
 * written for this app's tests. Not the real backend's code.
 *
 * Endpoint lookup. A key containing "/" is an exact path ("api/xy/toc/v1/queryConfig", matched
 * after repeated slashes are collapsed); a key without "/" is an endpoint name matched against
 * the last path segment (for URLs whose prefix varies, e.g. "api/xy/toc/{docType}/v1/..."); a key
 * ending with "*" is a name prefix ("addActionLogBy*"). Exact paths win over names, names over
 * prefixes.
 */
package com.evterio.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Routes {
    /** Works out the answer to one request: a JSON value (sent with status 200) or a Reply. */
    public interface Handler {
        Object handle(RecordedRequest request) throws Exception;
    }

    private final Map<String, Handler> paths = new LinkedHashMap<>();
    private final Map<String, Handler> names = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /** Adds (or replaces) the handler of a key; see the class comment for the key forms. */
    public Routes add(String key, Handler handler) {
        if (key.endsWith("*")) {
            prefixes.put(key.substring(0, key.length() - 1), handler);
        } else if (key.contains("/")) {
            paths.put(trimSlashes(key), handler);
        } else {
            names.put(key, handler);
        }
        return this;
    }

    /** Handler for a normalised path, or null. */
    public Handler find(String path) {
        String p = trimSlashes(path);
        Handler h = paths.get(p);
        if (h != null) {
            return h;
        }
        String name = p.substring(p.lastIndexOf('/') + 1);
        h = names.get(name);
        if (h != null) {
            return h;
        }
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (name.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** All keys, in registration order within each kind. */
    public List<String> keys() {
        List<String> out = new ArrayList<>(paths.keySet());
        out.addAll(names.keySet());
        for (String p : prefixes.keySet()) {
            out.add(p + "*");
        }
        return out;
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }
}
