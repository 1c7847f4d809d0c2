/*
 * Stores SDK settings as booleans and strings in the private "sdkSetting" preferences file. A
 * cached ad-recommend flag lives in a static field that both its setter and getter refresh. Every
 * write uses commit, so it finishes on disk before the method returns.
 */
package com.selnenex.sdkhubv2.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
	final public static String SETTING = "sdkSetting";
	final public static String OpenAdRecommend = "openAdRecommend";

	/**
	 * This cached value is true until a setter call or a stored value changes it.
	 */
	public static boolean _openAdRecommend = true;

	public static void SetOpenAdRecommend(boolean openAdRecommend, Context context){
		// The cache is updated before the write, so it holds the new value even if the commit
		// fails.
		_openAdRecommend = openAdRecommend;
		putValueContent(OpenAdRecommend, _openAdRecommend, context);
	}

	/**
	 * Reads the stored setting; while nothing is stored, the cache (true at start) is the answer.
	 */
	public static boolean GetOpenAdRecommend(Context context){
		_openAdRecommend = getValue(OpenAdRecommend, _openAdRecommend, context);
		return _openAdRecommend;
	}

	public static void putValueContent(final String key, boolean recommend, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, recommend);
		// commit writes synchronously and reports success as a boolean, which is not checked here.
		editor.commit();
	}

	public static boolean getValue(final String key, final boolean def, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);

		// def is returned only when the key is absent; a key stored with another type makes
		// getBoolean throw ClassCastException.
		return sp.getBoolean(key, def);
	}

	public static void putStringValue(final String key, String value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getStringValue(final String key, final String def, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// def is returned only when the key is absent; a non-string value under the key makes
		// getString throw ClassCastException.
		return sp.getString(key, def);
	}
}
