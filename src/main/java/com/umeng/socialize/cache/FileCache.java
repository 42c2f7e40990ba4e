package com.umeng.socialize.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DefaultClass;
import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.utils.UmengText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * File cache.
 */
public class FileCache {

	/**
	 * Path of the application's internal cache directory, used when no SD card is available.
	 */
	private String cachePath = "";
	
	private static FileCache instance = new FileCache();

	private FileCache() {
		try {
			cachePath = ContextUtil.getContext().getCacheDir().getCanonicalPath();
		} catch (IOException e) {
			SLog.error(e);
		}

	}
	
	public static FileCache getInstance(){
		if(instance == null){
			return new FileCache();
		}
		return instance;
	}

	/**
	 * Creates a new, empty cache file, replacing any existing file of the same name.
	 */
	public File createCacheFile() throws IOException {
		// I. Ensure that cache directory is valid:
		File f = new File(getCacheFolder(), generateFileName());
		if (f.exists()) {
			f.delete();
		}
		f.createNewFile();
		return f;
	}

	/**
	 * Returns the cache directory, creating it if needed.
	 */
	public File getCacheFolder() throws IOException {
		String cachePathString = "";
		// SD
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory() != null && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getCanonicalPath())) {
			cachePathString = Environment.getExternalStorageDirectory().getCanonicalPath();
		} else if (!TextUtils.isEmpty(cachePath)) {
			cachePathString = cachePath;
			SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
		} else {
			cachePathString = DefaultClass.getString();
			SLog.E(UmengText.CACHE.SD_NOT_FOUNT);
		}
		File f = new File(cachePathString + "/umeng_cache/");
		if (f != null && !f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	/**
	 * Reads the whole file into a byte array.
	 * 
	 * @param file
	 */
	public byte[] readBytes(File file) {
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		byte[] data;
		try {
			inputStream = new FileInputStream(file);
			outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			data = outputStream.toByteArray();
		} catch (Throwable e) {
			SLog.error(UmengText.IMAGE.READ_IMAGE_ERROR,e);
			data = DefaultClass.getBytes();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				SLog.error(UmengText.IMAGE.CLOSE, e);
			}
		}

		return data;
	}

	/**
	 * Generates a file name from the current time.
	 */
	public String generateFileName() {
		String name = String.valueOf(System.currentTimeMillis()) + UUID.randomUUID().toString();
		return SocializeUtils.hexdigest(name);
	}

}
