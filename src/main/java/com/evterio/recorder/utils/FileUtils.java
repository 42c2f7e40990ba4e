/*
 * Static helpers that write files into a directory, creating the directory first. Each returns
 * true on success and false after printing any IOException. Streams are closed by
 * try-with-resources in every case.
 */
package com.evterio.recorder.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制、图片保存
 */
public class FileUtils {

    /** 复制 src 到 dir/name */
    public static boolean copyFile(String src, String dir, String name) {
        // The result of mkdirs is ignored, so a directory that already exists is fine; if it can't
        // be created, opening the output stream fails and the method returns false.
        new File(dir).mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop; a file of 0 bytes leaves an
            // empty copy and still returns true.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 保存为 PNG：dir/name */
    public static boolean saveBitmapToPNG(Bitmap bitmap, String name, String dir) {
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // The result of compress is returned directly. PNG is lossless, so the quality value
            // of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
