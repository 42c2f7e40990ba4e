/*
 * Downloads an installer package through the system DownloadManager and opens it for installation
 * when done. Two static fields tie the steps together: downloadId marks the one download in
 * flight, and receiver is the single completion listener, registered on the application context.
 * downloadApk registers the receiver if needed and enqueues the request. The receiver then matches
 * the finished id, clears it and calls installApk, and it stays registered until
 * unregisterBroadcast runs.
 */
package com.evterio.base.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.evterio.base.utils.ToastUtils;

/**
 * 安装包下载：DownloadManager 下载，完成后拉起安装
 * registerBroadcast/unregisterBroadcast 成对使用；未注册时注销不会出错
 */
public class DownloadApk {

    private static final String TAG = "DownloadApk";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * 当前下载任务 id，-1 表示没有
     */
    private static long downloadId = -1;
    /**
     * It is non-null exactly while a receiver is registered, and both register and unregister
     * check it, so repeated calls do nothing.
     */
    private static BroadcastReceiver receiver;

    /**
     * 注册下载完成广播
     */
    public static synchronized void registerBroadcast(Context context) {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads are ignored. Clearing downloadId first
                // lets a new download start even if installation then fails.
                if (id != -1 && id == downloadId) {
                    downloadId = -1;
                    installApk(ctx, id);
                }
            }
        };
        // Registering on the application context keeps the receiver apart from the calling
        // activity's lifetime; unregister also uses the application context.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 注销下载完成广播
     */
    public static synchronized void unregisterBroadcast(Context context) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver not registered", e);
        }
        // The receiver is cleared even when unregistering threw, so a later register creates a
        // fresh one.
        receiver = null;
    }

    /**
     * 开始下载安装包
     *
     * @param url   下载地址
     * @param title 通知栏标题
     */
    public static void downloadApk(Context context, String url, String title) {
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            ToastUtils.show("下载失败");
            return;
        }
        // Any id other than -1 means a download is still pending, so a second request only shows a
        // toast.
        if (downloadId != -1) {
            ToastUtils.show("正在下载中");
            return;
        }
        // The receiver is registered before enqueueing, so it is in place before the completion
        // broadcast can arrive.
        registerBroadcast(context);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        try {
            // The id is stored only when enqueue succeeds; on failure it stays -1, so the user can
            // try again.
            downloadId = manager.enqueue(request);
            ToastUtils.show("开始下载新版本");
        } catch (RuntimeException e) {
            Log.e(TAG, "enqueue failed", e);
            ToastUtils.show("下载失败");
        }
    }

    /**
     * 拉起安装
     */
    private static void installApk(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        // DownloadManager also sends the completion broadcast for failed downloads; this lookup
        // then returns null, and that is reported as a download failure.
        Uri uri = manager.getUriForDownloadedFile(id);
        if (uri == null) {
            ToastUtils.show("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK is needed because this starts an activity from a non-activity context such as
        // the receiver's. The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "install failed", e);
        }
    }
}
