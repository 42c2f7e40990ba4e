/*
 * Turns Base64 text into a Bitmap, saves bitmaps as timestamp-named PNG files under
 * Constant.IMAGE_SAVE_PATH, and grabs a video frame. Failures are swallowed: decoding yields null,
 * saving yields an empty string, and frame reading yields a blank bitmap.
 */
package com.evterio.recorder.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import com.evterio.recorder.Constant;

import java.io.File;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, caught below so null is returned;
            // bytes that are not an image make decodeByteArray return null.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String saveBitmapToLocal(Bitmap bitmap){
        // Names come from the current millisecond, so a second save in the same millisecond finds
        // the file and returns its path unwritten.
        String imgName = "cover_" + System.currentTimeMillis() + ".png";
        String fullPath = Constant.IMAGE_SAVE_PATH +File.separator+ imgName;
        File fullPathFile = new File(fullPath);
        if (fullPathFile.exists()){
            return fullPathFile.getAbsolutePath();
        }
        if (bitmap == null){
            return "";
        }
       boolean isSuccess = FileUtils.saveBitmapToPNG(bitmap,imgName,Constant.IMAGE_SAVE_PATH);
       if (isSuccess){
           return Constant.IMAGE_SAVE_PATH+File.separator+imgName;
       }
       return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getVideoFrame(String path,int time){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try{
            retriever.setDataSource(path);
            // getFrameAtTime takes microseconds; OPTION_CLOSEST_SYNC picks the nearest key frame,
            // not the exact time.
            return retriever.getFrameAtTime(time,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }catch (Exception e){
            e.printStackTrace();
            // Blank placeholder when the frame cannot be read
            return Bitmap.createBitmap(50,50, Bitmap.Config.ARGB_8888);
        }finally {
            try {
                // Runs in finally so the retriever is freed on both the success and fallback
                // paths.
                retriever.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
