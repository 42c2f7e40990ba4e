package com.evterio.recorder;

import android.os.Environment;

import java.io.File;

/**
 * 录制模块的存储路径
 */
public class Constant {
    /** 保存到相册的短视频 */
    public static final String DCIM_FILE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
    /** 封面等图片 */
    public static final String IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "recorder" + File.separator + "image";
}
