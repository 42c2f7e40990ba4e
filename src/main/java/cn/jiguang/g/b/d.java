/*
 * Gives named key-value stores that read and write either through a content provider or through
 * local SharedPreferences of the same name. The static factory keeps one instance per name, and
 * its constructor runs the shared setup method `a(Context)`. Every public read or write calls that
 * setup again before doing anything. The static useProvider flag is decided once per process and
 * chooses the provider route for all instances. When a provider call throws, each read or write
 * falls back to the local preferences, except `a()`, which only clears the local file.
 */
package cn.jiguang.g.b;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.jiguang.d.a_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d {

    /**
     * Store name, used both as the SharedPreferences file name and as the last path segment of
     * providerUri.
     */
    private final String name;

    /**
     * Set only when useProvider is true, so provider branches rely on it and on contentResolver
     * being non-null together.
     */
    private String providerUri;
    private SharedPreferences sharedPreferences;
    private ContentResolver contentResolver;

    private static Map<String, d> instances = new ConcurrentHashMap<>();
    private static final Object lock = new Object();

    /**
     * Static and tri-state: null means not yet decided, and once set it applies to every store in
     * the process.
     */
    private static Boolean useProvider;

    private d(Context context, String name) {
        this.name = name;
        a(context);
    }

    /**
     * Returns null for a null or empty name; otherwise the same instance is returned for every
     * later call with that name. The second lookup inside the lock stops two threads from both
     * creating an instance for one name. Only the first caller's context is used for setup, and
     * later contexts are ignored.
     */
    public static d a(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        d dataStore = instances.get(name);
        if (dataStore == null) {
            synchronized (lock) {
                dataStore = instances.get(name);
                if (dataStore == null) {
                    dataStore = new d(context, name);
                    instances.put(name, dataStore);
                }
            }
        }
        return dataStore;
    }

    /**
     * Returns false when no application context can be obtained, and every public method then
     * returns its failure value. Later calls pass a null context and return true at the
     * sharedPreferences check, because setup already succeeded in the constructor.
     */
    private boolean a(Context context) {
        if (useProvider == null) {
            Context appContext = a_2.a(context);
            if (appContext == null) {
                return false;
            }
            ProviderInfo provider = cn.jiguang.g.a_2.c(appContext);
            // With no provider declared, useProvider becomes false and all access goes to local
            // preferences.
            if (provider != null) {
                String processName = cn.jiguang.d.b.a_2.c(appContext);
                // 当前进程不是内容提供方所在进程时，通过 ContentProvider 访问
                useProvider = TextUtils.isEmpty(processName)
                        || TextUtils.isEmpty(provider.processName)
                        || !processName.equals(provider.processName);
            } else {
                useProvider = false;
            }
        }

        if (sharedPreferences != null) {
            return true;
        }

        // The same context lookup runs again because the useProvider block is skipped once the
        // flag is set.
        Context appContext = a_2.a(context);
        if (appContext == null) {
            return false;
        }

        sharedPreferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);

        // Safe to unbox here, because reaching this point means useProvider was assigned above or
        // on an earlier call.
        if (useProvider) {
            providerUri = "content://" + appContext.getPackageName() + ".DataProvider/" + name;
            contentResolver = appContext.getContentResolver();
        }

        return true;
    }

    /**
     * 使用参数中的数据读取存储内容
     * 
     * @param object 指定 keys 和 DataStore 名称
     * @return 新的 object
     */
    public final a a(a object) {
        // A null request or one where b() is 0 gets a fresh empty object, not the argument back.
        if (object == null || object.b() == 0) {
            return new a();
        }
        // If setup fails, the caller's object comes back unchanged, with nothing filled in.
        if (!a((Context) null)) {
            return object;
        }

        // 如果不在内容提供方进程内
        if (useProvider) {
            try {
                // Any failure on the provider path, including a missing provider, is retried
                // against the local preferences.
                return c.a(contentResolver, providerUri, object);
            } catch (Throwable th) {
                return b.a(sharedPreferences, object);
            }
        } else {
            return b.a(sharedPreferences, object);
        }
    }

    /**
     * 获取对应类型的数据
     * 
     * @param key          key
     * @param defaultValue 默认值
     * @return 数据
     */
    @SuppressWarnings("unchecked")
    public final Serializable a(String key, int defaultValue) {
        // Boxes the int default and delegates, so the result is an Integer unless setup fails and
        // null is returned.
        if (!a((Context) null)) {
            return null;
        }
        return a(key, Integer.valueOf(defaultValue));
    }

    /**
     * 获取存储值，如果不存在则返回最后一个参数作为默认值
     * 
     * @param key          key
     * @param defaultValue 默认值
     * @return 获取到或默认的值
     */
    @SuppressWarnings("unchecked")
    public final <T extends Serializable> T a(String key, T defaultValue) {
        if (!a((Context) null)) {
            return defaultValue;
        }

        // The provider is queried through getType, and the returned string carries the stored
        // value. The key and a type code taken from the default value are sent as query
        // parameters.
        if (useProvider) {
            try {
                Uri uri = Uri.parse(providerUri).buildUpon().appendQueryParameter("key", key)
                        .appendQueryParameter("type", String.valueOf(a.a(defaultValue))).build();
                String stringValue = contentResolver.getType(uri);
                if (stringValue == null) {
                    return defaultValue;
                }
                
                // A null default gives no type to convert to, so the raw string is returned.
                if (defaultValue == null) {
                    return (T) stringValue;
                }
                
                // The default's runtime type picks the conversion; for example, a default of 5 and
                // a provider string "42" return Integer 42.
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(stringValue);
                }
                // Boolean.valueOf gives true only for "true", ignoring case, so any other string
                // reads as false.
                if (defaultValue instanceof Boolean) {
                    return (T) Boolean.valueOf(stringValue);
                }
                if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(stringValue);
                }
                if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(stringValue);
                }
                if (defaultValue instanceof String) {
                    return (T) stringValue;
                }
            } catch (Throwable th) {
                // ignored;
            }
        }
        // Reached on the local route, after a provider failure, or when the default is of a type
        // not converted above.
        return b.a(sharedPreferences, key, defaultValue);
    }

    public final boolean a() {
        if (!a((Context) null)) {
            return false;
        }
        // Clears only the local preferences file, even when the other methods go through the
        // provider.
        return sharedPreferences.edit().clear().commit();
    }

    /**
     * 保存多条数据
     * 
     * @param values a set of data
     * @return 是否都保存成功
     */
    public final boolean a(ContentValues values) {
        if (!a((Context) null)) {
            return false;
        }

        // 如果不在内容提供方进程内
        if (useProvider) {
            try {
                // Counts as saved only when the provider reports at least one updated row; a
                // result of 0 returns false without trying the local preferences.
                return contentResolver.update(Uri.parse(providerUri), values, null, null) > 0;
            } catch (Throwable th) {
                // ignored, fall back to SharedPreferences
            }
        }
        return b.a(sharedPreferences, values);
    }

    /**
     * 保存单条数据
     * <br/>
     *
     * @param object 数据
     * @return 是否保存成功
     */
    public final boolean b(a object) {
        if (!a((Context) null)) {
            return false;
        }

        // 如果不在内容提供方进程内
        if (useProvider) {
            try {
                return c.b(contentResolver, providerUri, object);
            } catch (Throwable th) {
                // ignored, fall back to SharedPreferences
            }
        }
        return b.b(sharedPreferences, object);
    }

    /**
     * 保存单个字段
     * 
     * @param key   key
     * @param value 值
     * @return 是否保存成功
     *
     * @see #b(a)
     */
    public final <T extends Serializable> boolean b(String key, T value) {
        if (!a((Context) null)) {
            return false;
        }

        // 尝试内容提供方
        if (useProvider) {
            try {
                return c.a(contentResolver, providerUri, key, value);
            } catch (Throwable th) {
                // ignored, fall back to SharedPreferences
            }
        }
        return b.b(sharedPreferences, key, value);
    }
}
