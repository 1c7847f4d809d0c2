// Stand-in for the QQ open SDK's Tencent entry point (sign-in and share), written from how this
// project calls it. Sign-in and share open QQ's screen for a result; the answer is read from the
// result intent that QQ hands back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    /** Package of the QQ app. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** Request codes of the screens opened in QQ. */
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_API = 10102;
    public static final int REQUEST_SHARE_TO_QQ = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    /** Actions of the request intents sent to QQ. */
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.tauth.action.SHARE_TO_QZONE";
    public static final String ACTION_PUBLISH_TO_QZONE = "com.tencent.tauth.action.PUBLISH_TO_QZONE";

    /** Extra in every request intent: the app id given to createInstance. */
    public static final String EXTRA_APP_ID = "app_id";

    /** Extras of the result intent QQ hands back. */
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    public static final String EXTRA_ERROR_DETAIL = "error_detail";

    /** Error code when no app answers the request intent. */
    public static final int ERROR_APP_NOT_FOUND = -1001;
    /** Error code when a successful result carries no usable "response" JSON object. */
    public static final int ERROR_BAD_RESPONSE = -1002;

    private static boolean permissionGranted;

    private final String appId;

    private String accessToken;
    private String openId;
    private long expiresInSeconds;
    private long expiresAtMillis;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Returns a new instance, or null when the app id is empty. */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return new Tencent(appId);
    }

    /** Records the app's answer to the privacy-permission question; nothing else reads it. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Opens QQ's sign-in screen for result (request code 11101); params become extras. */
    public void login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        Intent intent = newRequest(ACTION_LOGIN);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                putValue(intent, entry.getKey(), entry.getValue());
            }
        }
        open(activity, intent, REQUEST_LOGIN, listener);
    }

    /** Opens QQ's share screen for result (request code 10103); the bundle becomes extras. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QQ, params, REQUEST_SHARE_TO_QQ, listener);
    }

    /** Opens QQ's QZone share screen for result (request code 10104). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_SHARE_TO_QZONE, params, REQUEST_QZONE_SHARE, listener);
    }

    /** Opens QQ's QZone publish screen for result (request code 10104). */
    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, ACTION_PUBLISH_TO_QZONE, params, REQUEST_QZONE_SHARE, listener);
    }

    private void share(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = newRequest(action);
        if (params != null) {
            intent.putExtras(params);
        }
        open(activity, intent, requestCode, listener);
    }

    /**
     * Reads QQ's answer for requests 11101, 10102, 10103 and 10104 and tells the listener.
     * Returns false for other request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_API
                && requestCode != REQUEST_SHARE_TO_QQ && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        if (data != null && data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, 0),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE),
                    data.getStringExtra(EXTRA_ERROR_DETAIL)));
            return true;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(ERROR_BAD_RESPONSE, "no response in result", null));
            return true;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_BAD_RESPONSE, "response is not a JSON object", e.getMessage()));
            return true;
        }
        listener.onComplete(json);
        return true;
    }

    /** Stores the token; expiresInSeconds is a decimal number of seconds from now. */
    public void setAccessToken(String token, String expiresInSeconds) {
        long seconds = Long.parseLong(expiresInSeconds == null ? "" : expiresInSeconds.trim());
        this.accessToken = token;
        this.expiresInSeconds = seconds;
        this.expiresAtMillis = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** The seconds given to setAccessToken (0 when none). */
    public long getExpiresIn() {
        return expiresInSeconds;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAtMillis;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresInSeconds = 0L;
        expiresAtMillis = 0L;
    }

    public boolean isQQInstalled(Context context) {
        return isInstalled(context);
    }

    public static boolean isSupportShareToQQ(Context context) {
        return isInstalled(context);
    }

    public static boolean isSupportPushToQZone(Context context) {
        return isInstalled(context);
    }

    private static boolean isInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        try {
            pm.getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent newRequest(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(EXTRA_APP_ID, appId);
        return intent;
    }

    private static void open(Activity activity, Intent intent, int requestCode, IUiListener listener) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_APP_NOT_FOUND, "QQ cannot open this request", e.getMessage()));
            }
        }
    }

    private static void putValue(Intent intent, String key, Object value) {
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value != null) {
            intent.putExtra(key, value.toString());
        }
    }
}
