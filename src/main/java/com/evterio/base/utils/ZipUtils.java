/*
 * Extracts a zip archive into a directory, streaming one entry at a time. It returns false if the
 * archive can't be opened or any I/O error occurs, leaving any files already written in place.
 */
package com.evterio.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * 解压缩文件到指定目录
	 */
	@SuppressWarnings("rawtypes")
	public static boolean unZip( String zipPath, String descDir ) {
		boolean flag = false;
		File pathFile = null;
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(zipPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return flag;
		}
		ZipEntry entry = null;

		try {
			// entries resolving outside the target directory are skipped
			String destRoot = new File(descDir).getCanonicalPath() + File.separator;
			while ((entry = zip.getNextEntry()) != null) {
				String zipEntryName = entry.getName();

				//目录
				if (entry.isDirectory()) {
					// Directory entry names end with a slash, which is dropped before building the
					// path.
					String name = zipEntryName.substring(0, zipEntryName.length() - 1);
					pathFile = new File(descDir + File.separator + name);
					// A separator is appended so the target directory itself passes the check.
					if (!(pathFile.getCanonicalPath() + File.separator).startsWith(destRoot)) {
						continue;
					}
					pathFile.mkdirs();
				} else {
					pathFile = new File(descDir + File.separator + zipEntryName);
					if (!pathFile.getCanonicalPath().startsWith(destRoot)) {
						continue;
					}
					pathFile.getParentFile().mkdirs();
					pathFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(pathFile);
					try {
						byte[] buffer = new byte[1024];
						int length;

						// The stream reads only the current entry and returns -1 at its end, so
						// each file receives just its own bytes.
						while ((length = zip.read(buffer)) != -1) {
							fos.write(buffer, 0, length);
							fos.flush();
						}
					} finally {
						IOUtils.close(fos);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An error partway through stops extraction and returns false.
			IOUtils.close(zip);
			return false;
		}
		IOUtils.close(zip);
		return true;
	}
}
