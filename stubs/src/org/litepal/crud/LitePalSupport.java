/*
 * Stand-in for LitePal (org.litepal): a small working replacement written for this app; not the
 * library's code. Models are kept in SQLite, one table per model class.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base class of a saved model. The table is named after the model class (lower case) and has an
 * auto-increment "id" column plus one column per non-static, non-transient field of type String,
 * int, long, short, boolean, float or double (or their boxed forms), found by reflection on the
 * class and its superclasses up to this one; columns added to a class later are added to its
 * table. A field named "id" of type int or long is the id column itself and is filled in on save.
 */
public class LitePalSupport {

    private static final String TAG = "LitePal";
    private static final String ID = "id";
    /** Tables known to match their class, per open database. */
    private static final Map<SQLiteDatabase, Set<String>> READY_TABLES = new WeakHashMap<>();

    /** The row id once saved, 0 before. */
    private transient long baseObjId;

    /**
     * Inserts the model, or updates its row when it was saved before. Returns false when the
     * database refused the write (the error is logged).
     */
    public boolean save() {
        synchronized (LitePalSupport.class) {
            try {
                SQLiteDatabase db = LitePal.getDatabase();
                List<Field> fields = columnFields(getClass());
                String table = tableName(getClass());
                ensureTable(db, table, fields);
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    putValue(values, field.getName(), field.get(this));
                }
                if (baseObjId > 0 && db.update(table, values, ID + " = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0) {
                    return true;
                }
                if (baseObjId > 0) {
                    values.put(ID, baseObjId);
                }
                long id = db.insert(table, null, values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
                setIdField(id);
                return true;
            } catch (IllegalAccessException e) {
                Log.e(TAG, "save failed for " + getClass().getName(), e);
                return false;
            } catch (RuntimeException e) {
                Log.e(TAG, "save failed for " + getClass().getName(), e);
                return false;
            }
        }
    }

    /** Deletes the model's row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        synchronized (LitePalSupport.class) {
            if (baseObjId <= 0) {
                return 0;
            }
            SQLiteDatabase db = LitePal.getDatabase();
            String table = tableName(getClass());
            ensureTable(db, table, columnFields(getClass()));
            int count = db.delete(table, ID + " = ?", new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            setIdField(0);
            return count;
        }
    }

    private void setIdField(long id) {
        for (Class<?> c = getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(ID);
                if (Modifier.isStatic(field.getModifiers())) {
                    return;
                }
                field.setAccessible(true);
                if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(this, id);
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(this, (int) id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    private static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The fields that become columns, superclass fields first; the id field is left out. */
    private static List<Field> columnFields(Class<?> cls) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || ID.equalsIgnoreCase(field.getName())
                        || !names.add(field.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void ensureTable(SQLiteDatabase db, String table, List<Field> fields) {
        Set<String> ready = READY_TABLES.get(db);
        if (ready == null) {
            ready = new HashSet<>();
            READY_TABLES.put(db, ready);
        }
        if (ready.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + ' ' + sqlType(field.getType()));
            }
        }
        ready.add(table);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer || value instanceof Short) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        }
    }
}
