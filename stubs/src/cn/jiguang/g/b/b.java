/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. These classes back the data store in the app's copy of
 * cn/jiguang/g/b/d.java (SharedPreferences in the provider's own process, the DataProvider from
 * other processes).
 */
package cn.jiguang.g.b;

import android.content.ContentValues;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Reads and writes data-store entries in SharedPreferences. */
public final class b {

    private b() {
    }

    /** A new set with the stored value of each key of {@code keys}, or its default when absent. */
    public static a a(SharedPreferences sp, a keys) {
        a result = new a();
        for (Map.Entry<String, Serializable> entry : keys.entries().entrySet()) {
            result.put(entry.getKey(), a(sp, entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * The stored value of the key, or {@code defaultValue} when there is none or it is of another
     * type than the default. With a null default any stored value is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T a(SharedPreferences sp, String key, T defaultValue) {
        Object stored = sp.getAll().get(key);
        if (stored == null) {
            return defaultValue;
        }
        if (defaultValue == null) {
            if (stored instanceof Set) {
                return (T) new HashSet<Object>((Set<?>) stored);
            }
            return stored instanceof Serializable ? (T) stored : null;
        }
        if (defaultValue instanceof HashSet) {
            return stored instanceof Set ? (T) new HashSet<Object>((Set<?>) stored) : defaultValue;
        }
        return defaultValue.getClass().isInstance(stored) ? (T) stored : defaultValue;
    }

    /** Writes every value (a null value removes its key); true when the write was committed. */
    public static boolean a(SharedPreferences sp, ContentValues values) {
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            put(editor, entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }

    /** Writes every entry of the set; true when the write was committed. */
    public static boolean b(SharedPreferences sp, a values) {
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Serializable> entry : values.entries().entrySet()) {
            put(editor, entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }

    /** Writes one value (null removes the key); true when the write was committed. */
    public static <T extends Serializable> boolean b(SharedPreferences sp, String key, T value) {
        SharedPreferences.Editor editor = sp.edit();
        put(editor, key, value);
        return editor.commit();
    }

    @SuppressWarnings("unchecked")
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            Set<String> strings = new HashSet<>();
            for (Object item : (Set<Object>) value) {
                strings.add(String.valueOf(item));
            }
            editor.putStringSet(key, strings);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }
}
