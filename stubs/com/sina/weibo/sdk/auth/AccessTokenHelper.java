// Stand-in for the Weibo SDK's token store, written from how this project calls it. The token is
// kept in a SharedPreferences file of its own.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessTokenHelper {

    /** Name of the SharedPreferences file holding the token. */
    public static final String PREFS_NAME = "weibo_sdk_stand_in_token";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_TIME = "expires_time";

    private AccessTokenHelper() {
    }

    /** The stored token; an empty one when nothing is stored. Never null. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        token.setAccessToken(prefs.getString(KEY_ACCESS_TOKEN, null));
        token.setExpiresTime(prefs.getLong(KEY_EXPIRES_TIME, 0L));
        return token;
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACCESS_TOKEN, token.getAccessToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }
}
