/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. These classes back the data store in the app's copy of
 * cn/jiguang/g/b/d.java (SharedPreferences in the provider's own process, the DataProvider from
 * other processes).
 */
package cn.jiguang.g.b;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A set of data-store entries: keys with their values (or, for a read, their default values).
 */
public class a implements Serializable {

    private static final long serialVersionUID = 1L;

    static final int TYPE_STRING = 0;
    static final int TYPE_INT = 1;
    static final int TYPE_BOOLEAN = 2;
    static final int TYPE_LONG = 3;
    static final int TYPE_FLOAT = 4;
    static final int TYPE_STRING_SET = 5;

    private final LinkedHashMap<String, Serializable> entries = new LinkedHashMap<>();

    public a() {
    }

    /** Adds or replaces an entry; returns this set. */
    public a put(String key, Serializable value) {
        entries.put(key, value);
        return this;
    }

    /** The value of a key, or null. */
    public Serializable get(String key) {
        return entries.get(key);
    }

    /** The keys, in the order they were added. */
    public Set<String> keys() {
        return entries.keySet();
    }

    Map<String, Serializable> entries() {
        return entries;
    }

    /** The number of entries. */
    public int b() {
        return entries.size();
    }

    /** The type code of a value: 0 String (or null), 1 Integer, 2 Boolean, 3 Long, 4 Float, 5 HashSet. */
    public static int a(Serializable value) {
        if (value instanceof Integer) {
            return TYPE_INT;
        }
        if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        }
        if (value instanceof Long) {
            return TYPE_LONG;
        }
        if (value instanceof Float) {
            return TYPE_FLOAT;
        }
        if (value instanceof HashSet) {
            return TYPE_STRING_SET;
        }
        return TYPE_STRING;
    }

    @Override
    public String toString() {
        return "a" + entries;
    }
}
