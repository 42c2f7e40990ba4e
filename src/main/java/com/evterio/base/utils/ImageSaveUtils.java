/*
 * Downloads an image from a URL and saves it under the system DCIM path, then shows a toast with
 * the result. saveImage builds the target file name on the caller's thread and runs the download
 * on WorkThreadPool. saveImageFromNet fetches the body with GET, buffers all of it through
 * getByte, writes the file, can stamp EXIF dates, then posts the success toast and a media scan
 * back through HandlerUtils.
 */
package com.evterio.base.utils;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.evterio.base.R;
import com.evterio.base.RippleApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class ImageSaveUtils {

    public static void saveImage(final String url) {
        String finalImagePath;
        if (!TextUtils.isEmpty(url) && UrlUtils.isGif(url)) {
            finalImagePath = RippleApi.getInstance().getSystemDCIM() + RippleApi.getInstance().getContext().getResources().getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".gif";
        } else {
            String pathUrl = url;
            //去掉查询参数，按原图格式取后缀
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                pathUrl = url.substring(0, url.indexOf("?"));
            }
            int dotIndex = pathUrl.lastIndexOf(".");
            String suffix = dotIndex > pathUrl.lastIndexOf("/") ? pathUrl.substring(dotIndex, pathUrl.length()) : "";
            finalImagePath = RippleApi.getInstance().getSystemDCIM() + System.currentTimeMillis() + suffix;
        }
        // Any exception from the download, including a non-200 response, reaches the catch below,
        // which posts the failure toast through HandlerUtils.
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The extension is "", so the EXIF stamping in saveImageFromNet, which runs
                    // only for ".jpg", is not done on this path.
                    saveImageFromNet(url, finalImagePath, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("保存失败");
                        }
                    });
                }
            }
        });
    }

    private static void saveImageFromNet(final String imageUrl, final String saveName, final String extension) throws Exception {
        URL url = new URL(imageUrl);
        HttpURLConnection connection;
        // Both branches are held as HttpURLConnection; the https branch also casts to
        // HttpsURLConnection.
        if (imageUrl.startsWith("https")) {
            connection = (HttpsURLConnection) url.openConnection();
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(6000);
        byte[] data;
        // Only status 200 is treated as success; any other code disconnects and throws.
        if (connection.getResponseCode() == 200) {
            try {
                data = getByte(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            File file = new File(saveName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (".jpg".equals(extension)) {
                ExifInterface exif = new ExifInterface(saveName);
                SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd hh:mm:ss");
                String dateString = format.format(new Date());
                exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateString);
                exif.setAttribute(ExifInterface.TAG_DATETIME, dateString);
                exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, dateString);
                exif.saveAttributes();
            }
            // The toast and the media scan are posted through HandlerUtils, not run on the worker
            // thread, so the new file can show up in the gallery.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("保存成功");
                    MediaUtils.scannerMediaFromSdcard(RippleApi.getInstance().getContext(), new File(saveName));
                }
            });
        } else {
            connection.disconnect();
            throw new Exception("Unexpected response code");
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and keeps the whole body in memory. Both
     * streams are closed only if the loop finishes without an exception.
     */
    private static byte[] getByte(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }

}
