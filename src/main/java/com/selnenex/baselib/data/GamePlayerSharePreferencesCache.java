/*
 * Stores and reads int, long, boolean and String values in an app-private SharedPreferences file
 * named PREFIX followed by the current player id. No file is open until updatePlayerId gets a
 * non-empty id; until then writes are dropped and reads return their defaults. A new id moves
 * later reads and writes to that player's file, while an empty or null id keeps the file already
 * open.
 */
package com.selnenex.baselib.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GamePlayerSharePreferencesCache {
    public static final String PREFIX = "GamePlayerSharePreferencesCache";
    private String mPlayerId;
    private SharedPreferences mSharedPreferences;
    private Context mContext;

    public GamePlayerSharePreferencesCache(Context context) {
        mContext = context;
    }

    public void updatePlayerId(String playerId) {

        mPlayerId = playerId;
        updateSharedPreferences();
    }

    private void updateSharedPreferences() {

        if (!TextUtils.isEmpty(mPlayerId)) {
            // Id 42, for example, opens the file GamePlayerSharePreferencesCache42.
            mSharedPreferences = mContext.getSharedPreferences(PREFIX + mPlayerId, Context.MODE_PRIVATE);
        }
    }

    public void putValue(String key, int value) {

        if (null != mSharedPreferences) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            // apply writes to disk in the background, but the new value is visible to the getters
            // at once.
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
            // SharedPreferences.getInt throws ClassCastException if the key holds another type,
            // rather than returning the default.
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
            // defaultValue comes back both when no player file is open and when the key is absent.
            ret = mSharedPreferences.getString(key, defaultValue);
        }

        return ret;
    }

}
