/*
 * Maps a key to a file path under an ixlebex/cache/voice directory and reports whether that cached
 * file exists. Both get and getFilePath go through getBasePath, so calling either creates the
 * directory if it is missing.
 */
package com.telrazo.ixlebex.utl;

import android.content.Context;
import android.os.Environment;

import com.android.volley.Response;

import java.io.File;

public class VoiceCache {
	public static final String PATH = "/cache/voice/";
	
	private Response.Listener<String> RequestOk(){
		return null;
		
	}
	
	private Response.ErrorListener RequestError(){
		return null;
		
	}
	
	
	/**
	 * 缓存检查
	 * @param key
	 * @param c
	 * @return 缓存文件存在时返回其路径，否则返回null
	 */
	public static String get(String key, Context c) {
		String filePath = getFilePath(key, c);
		File file = new File(filePath);
		if(file.exists()) {
			return filePath;
		}
		return null;
	}
	
	private static String getBasePath(Context c) {
		String cachePath;
		// External storage is used when it is mounted, and the app's internal cache directory
		// otherwise.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cachePath = Environment.getExternalStorageDirectory()+"/ixlebex";
		} else {
			cachePath = c.getCacheDir()+"/ixlebex";
		}
		cachePath += PATH;
		File file = new File(cachePath);
		if(!file.exists()) {
			file.mkdirs();
		}
		return cachePath;
	}
	
	private static String getFileName(String key) {
		// Keeps the text after the last slash, so a URL key maps to its final path segment and a
		// key with no slash is used whole.
		return key.substring(key.lastIndexOf("/") + 1);
	}
	
	public static String getFilePath(String key, Context c) {
		return getBasePath(c) + getFileName(key);
	}
}
