/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. These classes back the data store in the app's copy of
 * cn/jiguang/g/b/d.java (SharedPreferences in the provider's own process, the DataProvider from
 * other processes).
 */
package cn.jiguang.g.b;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.Serializable;
import java.util.Map;

/**
 * Reads and writes data-store entries through the DataProvider, from a process other than the
 * provider's. A read asks getType on {@code <store uri>?key=K&type=T} (the same query the store's
 * single-key read uses) and gets the value as text, or null when absent; a write is an update of
 * the store uri with the values. Every failure throws, so the caller can fall back to
 * SharedPreferences.
 */
public final class c {

    private c() {
    }

    /** A new set with the provider's value of each key of {@code keys}, or its default when absent. */
    public static a a(ContentResolver resolver, String storeUri, a keys) {
        a result = new a();
        for (Map.Entry<String, Serializable> entry : keys.entries().entrySet()) {
            Serializable defaultValue = entry.getValue();
            Uri uri = Uri.parse(storeUri).buildUpon()
                    .appendQueryParameter("key", entry.getKey())
                    .appendQueryParameter("type", String.valueOf(a.a(defaultValue)))
                    .build();
            String text = resolver.getType(uri);
            result.put(entry.getKey(), text == null ? defaultValue : parse(text, defaultValue));
        }
        return result;
    }

    /** Writes every entry of the set; true when the provider updated something. */
    public static boolean b(ContentResolver resolver, String storeUri, a values) {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Serializable> entry : values.entries().entrySet()) {
            put(contentValues, entry.getKey(), entry.getValue());
        }
        return resolver.update(Uri.parse(storeUri), contentValues, null, null) > 0;
    }

    /** Writes one value; true when the provider updated something. */
    public static <T extends Serializable> boolean a(ContentResolver resolver, String storeUri, String key, T value) {
        ContentValues contentValues = new ContentValues();
        put(contentValues, key, value);
        return resolver.update(Uri.parse(storeUri), contentValues, null, null) > 0;
    }

    private static Serializable parse(String text, Serializable defaultValue) {
        switch (a.a(defaultValue)) {
            case a.TYPE_INT:
                return Integer.valueOf(text);
            case a.TYPE_BOOLEAN:
                return Boolean.valueOf(text);
            case a.TYPE_LONG:
                return Long.valueOf(text);
            case a.TYPE_FLOAT:
                return Float.valueOf(text);
            case a.TYPE_STRING_SET:
                throw new IllegalArgumentException("string sets are not read through the provider");
            default:
                return text;
        }
    }

    private static void put(ContentValues values, String key, Serializable value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else {
            throw new IllegalArgumentException("a " + value.getClass().getName()
                    + " cannot be written through the provider");
        }
    }
}
