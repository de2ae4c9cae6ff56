/*
 * Wraps SharedPreferences with static put and get helpers for String, int, long, float and boolean
 * values. Each public method takes a preferences file name. A null or empty name routes to a
 * private overload that uses the DEFAULT_NAME file, so both paths read and write the same way.
 * Writes use commit(), which stores the change synchronously and returns whether it succeeded.
 * Getters without an explicit default return -1 for numbers, false for booleans and null for
 * strings.
 */
package com.telrazo.jiayouyuan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class PrefUtil {
	
	/**
	 * This file is used whenever a caller passes a null or empty file name. Like every file here,
	 * it is opened in MODE_PRIVATE.
	 */
	public final static String DEFAULT_NAME ="USERINFO1";
	/**
	 * Throwing here blocks instances even through reflection, so the class is only ever used
	 * statically.
	 */
	private PrefUtil() {
		throw new AssertionError();
	}
	/**
	 * Each call opens a new editor and commits a single key, so writing several keys costs one
	 * synchronous write per call.
	 */
	private static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	/**
	 * A null or empty name goes to DEFAULT_NAME. Otherwise the named file is used, and it is
	 * created on the first commit if it does not exist.
	 */
	public static boolean putString(Context context, String name, String key, String value) {
		if (TextUtils.isEmpty(name)) {
			return putString(context, key, value);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	private static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	/**
	 * Returns null when the key is missing, so callers can tell absence apart from a stored empty
	 * string.
	 */
	public static String getStringNoDefaultValue(Context context, String name, String key) {
		if (TextUtils.isEmpty(name)) {
			return getString(context, key);
		}
		return getString(context, name, key, null);
	}
	private static String getString(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
	
	/**
	 * As with every getter here, if the key holds a value of another type, SharedPreferences
	 * throws ClassCastException rather than returning the default.
	 */
	public static String getString(Context context, String name, String key, String defaultValue) {
		if (TextUtils.isEmpty(name)) {
			return getString(context, key, defaultValue);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
	
	private static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static boolean putInt(Context context, String name, String key, int value) {
		if (TextUtils.isEmpty(name)) {
			return putInt(context, key, value);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * The private overloads without a default fix it at -1, matching the public three-argument
	 * version.
	 */
	private static int getInt(Context context, String key) {
		return getInt(context, key, -1);
	}

	/**
	 * A missing key gives -1, so a stored -1 cannot be told apart from no value. Use the
	 * four-argument overload to choose a different default.
	 */
	public static int getInt(Context context, String name, String key) {
		if (TextUtils.isEmpty(name)) {
			return getInt(context, key);
		}

		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getInt(key, -1);
	}

	private static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	public static int getInt(Context context, String name, String key, int defaultValue) {
		if (TextUtils.isEmpty(name)) {
			return getInt(context, key, defaultValue);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
	private static boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	/**
	 * Uses the same routing as the other writers: an empty name writes to DEFAULT_NAME, and the
	 * boolean result comes from commit().
	 */
	public static boolean putLong(Context context, String name, String key, long value) {
		if (TextUtils.isEmpty(name)) {
			return putLong(context, key, value);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	private static long getLong(Context context, String key) {
		return getLong(context, key, -1);
	}
	
	/**
	 * The int literal -1 widens to -1L, which is returned when the key is absent.
	 */
	public static long getLong(Context context, String name, String key) {
		if (TextUtils.isEmpty(name)) {
			return getLong(context, key);
		}
		
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getLong(key, -1);
	}
	
	private static long getLong(Context context, String key, long defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}
	
	/**
	 * The explicit default is returned only when the key is absent from the chosen file.
	 */
	public static long getLong(Context context, String name, String key, long defaultValue) {
		if (TextUtils.isEmpty(name)) {
			return getLong(context, key, defaultValue);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}
	private static boolean putFloat(Context context, String key, float value) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static boolean putFloat(Context context, String name, String key, float value) {
		if (TextUtils.isEmpty(name)) {
			return putFloat(context, key, value);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	private static float getFloat(Context context, String key) {
		return getFloat(context, key, -1);
	}

	/**
	 * The literal -1 widens to -1.0f, so a missing float reads as -1.0f.
	 */
	public static float getFloat(Context context, String name, String key) {
		if (TextUtils.isEmpty(name)) {
			return getFloat(context, key);
		}

		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getFloat(key, -1);
	}

	private static float getFloat(Context context, String key, float defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultValue);
	}

	public static float getFloat(Context context, String name, String key, float defaultValue) {
		if (TextUtils.isEmpty(name)) {
			return getFloat(context, key, defaultValue);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultValue);
	}
	private static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	/**
	 * A false result from commit() means the write was not stored.
	 */
	public static boolean putBoolean(Context context, String name, String key, boolean value) {
		if (TextUtils.isEmpty(name)) {
			return putBoolean(context, key, value);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	private static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}
	
	/**
	 * An absent key reads as false, the same as a stored false.
	 */
	public static boolean getBoolean(Context context, String name, String key) {	
		if (TextUtils.isEmpty(name)) {
			return getBoolean(context,key);
		}
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);	
	}
	
	private static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}
	
	/**
	 * Chooses the file the same way as every other method here, and falls back to defaultValue
	 * only for a missing key.
	 */
	public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
		if (TextUtils.isEmpty(name)) {
			return getBoolean(context, key, defaultValue);
		}	
		SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

}
