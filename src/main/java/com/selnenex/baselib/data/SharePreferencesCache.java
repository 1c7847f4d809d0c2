/*
 * Same int, long, boolean and String wrappers as GamePlayerSharePreferencesCache, but over one
 * fixed app-private file named by SETTING, opened in the constructor. Writes use apply, so they
 * return before reaching disk and are still visible to later reads at once. Each getter returns
 * the caller's default when the key is absent.
 */
package com.selnenex.baselib.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesCache {
    public static final String SETTING = "selnenexSharePreferencesCache";
    private SharedPreferences mSharedPreferences;
    private Context mContext;

    public SharePreferencesCache(Context context) {
        mContext = context;
        // The context must not be null, or a NullPointerException is thrown here.
        mSharedPreferences = mContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }

    public void putValue(String key, int value) {

        if (null != mSharedPreferences) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }

    }

    public void putValue(String key, long value) {

        if (null != mSharedPreferences) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }

    }

    public void putValueContent(String key, boolean bool) {

        if (null != mSharedPreferences) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(key, bool);
            editor.apply();
        }
    }


    public int getValue(String key, int defaultValue) {
        int ret = defaultValue;
        if (null != mSharedPreferences) {
            // A key stored with another type, such as a long read through getInt, throws
            // ClassCastException instead of giving the default.
            ret = mSharedPreferences.getInt(key, defaultValue);
        }

        return ret;
    }

    public long getLongValue(String key, long defaultValue) {
        long ret = defaultValue;
        if (null != mSharedPreferences) {
            ret = mSharedPreferences.getLong(key, defaultValue);
        }

        return ret;
    }

    public boolean getValue(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (null != mSharedPreferences) {
            ret = mSharedPreferences.getBoolean(key, defaultValue);
        }

        return ret;
    }

    public String getValue(String key, String defaultValue) {
        String ret = defaultValue;
        if (null != mSharedPreferences) {
            // defaultValue is returned only when the key is absent from the file.
            ret = mSharedPreferences.getString(key, defaultValue);
        }

        return ret;
    }

}
