/*
 * Removes the playback notification identified by NOTIFICATION_ID, using the app-wide context from
 * RippleApi. A missing NotificationManager is skipped without error.
 */
package com.evterio.base.musicplay;

import android.app.NotificationManager;
import android.content.Context;

import com.evterio.base.RippleApi;

/**
 * 播放通知栏
 */
public class Notifier {
    static final int NOTIFICATION_ID = 0x111;

    public static void cancel() {
        NotificationManager manager = (NotificationManager) RippleApi.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
