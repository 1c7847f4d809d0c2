package com.selnenex.sdkhubv2.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
	/**
	 * All keys live in this one private preferences file.
	 */
	final public static String SETTING = "sdkSetting";
	final public static String OpenAdRecommend = "openAdRecommend";

	public static boolean _openAdRecommend = true;

	public static void SetOpenAdRecommend(boolean openAdRecommend, Context context){
		_openAdRecommend = openAdRecommend;
		putValueContent(OpenAdRecommend, _openAdRecommend, context);
	}

	/**
	 * The cache starts true and is only re-read from storage while false, with a stored default of
	 * false. Once true, it stays true for the process unless set.
	 */
	public static boolean GetOpenAdRecommend(Context context){
		if(!_openAdRecommend)
			_openAdRecommend = getValue(OpenAdRecommend, false, context);
		return _openAdRecommend;
	}

	public static void putValueContent(final String key, boolean recommend, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, recommend);
		// commit writes synchronously and blocks the calling thread until stored.
		editor.commit();
	}

	public static boolean getValue(final String key, final boolean def, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);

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
		return sp.getString(key, def);
	}
}
