/*
 * Stand-in for LitePal (org.litepal): a small working replacement written for this app; not the
 * library's code. Models are kept in SQLite, one table per model class.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Holds the context and opens the database "litepal.db" that the models are saved in. */
public final class LitePal {

    static final String DATABASE_NAME = "litepal.db";

    private static volatile Context context;
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /**
     * Must be called (from Application.onCreate) before any model is saved. A call with another
     * application (as in a new test run in the same process) closes the database opened for the
     * previous one.
     */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        Context next = app != null ? app : ctx;
        if (next != context && helper != null) {
            helper.close();
            helper = null;
        }
        context = next;
    }

    /** The writable database; tables are made on first use by each model class. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            Context ctx = context;
            if (ctx == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            helper = new SQLiteOpenHelper(ctx, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created per model class when first saved
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // single version
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
