// Stand-in implementation of the Weibo SDK's IWBAPI, written from how this project calls it.
// Sign-in and share open Weibo's screen for a result; the answer is read from the result intent
// that Weibo hands back.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WBAPIImpl implements IWBAPI {

    private static final String TAG = "WBAPI";

    /** Package of the Weibo app. */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    /** Request codes of the screens opened in Weibo. */
    public static final int REQUEST_CODE_AUTHORIZE = 7101;
    public static final int REQUEST_CODE_SHARE = 7102;

    /** Actions of the request intents sent to Weibo. */
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";

    /** Extras of the request intents. */
    public static final String EXTRA_APP_KEY = "app_key";
    public static final String EXTRA_REDIRECT_URL = "redirect_url";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_TEXT_TITLE = "text_title";
    public static final String EXTRA_TEXT_ACTION_URL = "text_action_url";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_IMAGE_DATA = "image_data";
    public static final String EXTRA_SUPER_GROUP_NAME = "super_group_name";
    public static final String EXTRA_SUPER_GROUP_SECTION_NAME = "super_group_section_name";
    public static final String EXTRA_CLIENT_ONLY = "client_only";

    /** Extras of the result intent Weibo hands back. */
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";
    public static final String EXTRA_ERROR_DETAIL = "error_detail";

    /** Error code when no app answers the sign-in intent. */
    public static final int ERROR_APP_NOT_FOUND = -1001;
    /** Error code when a successful sign-in result carries no usable token. */
    public static final int ERROR_BAD_RESPONSE = -1002;

    private final Context context;
    private boolean loggerEnabled;
    private AuthInfo authInfo;
    private WbAuthListener pendingAuthListener;

    WBAPIImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }

    /** An empty app key fails; otherwise the info is kept for later requests. */
    @Override
    public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
        if (authInfo == null || TextUtils.isEmpty(authInfo.getAppKey())) {
            log("registerApp: no app key");
            if (listener != null) {
                listener.onInitFailure(new Exception("app key is empty"));
            }
            return;
        }
        this.authInfo = authInfo;
        log("registerApp: " + authInfo.getAppKey());
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    @Override
    public boolean isWBAppInstalled() {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        try {
            pm.getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens Weibo's sign-in screen for result; authorizeCallback answers the listener. */
    @Override
    public void authorize(Activity activity, WbAuthListener listener) {
        Intent intent = newRequest(ACTION_AUTHORIZE);
        if (authInfo != null) {
            intent.putExtra(EXTRA_REDIRECT_URL, authInfo.getRedirectUrl());
            intent.putExtra(EXTRA_SCOPE, authInfo.getScope());
        }
        pendingAuthListener = listener;
        try {
            // Unlike the Weibo SDK, which can fall back to a web sign-in page when the Weibo app
            // is absent, this stub only sends the intent to the Weibo package; when nothing
            // answers it clears the pending listener and reports ERROR_APP_NOT_FOUND.
            activity.startActivityForResult(intent, REQUEST_CODE_AUTHORIZE);
        } catch (ActivityNotFoundException e) {
            pendingAuthListener = null;
            if (listener != null) {
                listener.onError(new UiError(ERROR_APP_NOT_FOUND, "Weibo cannot open the sign-in screen", e.getMessage()));
            }
        }
    }

    /** Reads Weibo's sign-in answer; results for other request codes are ignored. */
    @Override
    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AUTHORIZE) {
            return;
        }
        WbAuthListener listener = pendingAuthListener;
        pendingAuthListener = null;
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return;
        }
        if (data != null && data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(errorOf(data));
            return;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(ERROR_BAD_RESPONSE, "no response in result", null));
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_BAD_RESPONSE, "response is not a JSON object", e.getMessage()));
            return;
        }
        String accessToken = json.optString("access_token", "");
        if (accessToken.isEmpty()) {
            listener.onError(new UiError(ERROR_BAD_RESPONSE, "no access_token in response", response));
            return;
        }
        long expiresInSeconds = json.optLong("expires_in", 0L);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setAccessToken(accessToken);
        token.setExpiresTime(System.currentTimeMillis() + expiresInSeconds * 1000L);
        AccessTokenHelper.writeAccessToken(activity != null ? activity : context, token);
        log("authorizeCallback: token stored, expires in " + expiresInSeconds + " s");
        listener.onComplete(token);
    }

    /** Opens Weibo's share screen for result, the message's content as extras. */
    @Override
    public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = newRequest(ACTION_SHARE);
        intent.putExtra(EXTRA_CLIENT_ONLY, clientOnly);
        if (message != null) {
            TextObject text = message.textObject;
            if (text != null) {
                intent.putExtra(EXTRA_TEXT_TITLE, text.title);
                intent.putExtra(EXTRA_TEXT_ACTION_URL, text.actionUrl);
                intent.putExtra(EXTRA_TEXT, text.text);
            }
            ImageObject image = message.imageObject;
            if (image != null && image.getImageData() != null) {
                intent.putExtra(EXTRA_IMAGE_DATA, image.getImageData());
            }
            SuperGroupObject group = message.superGroupObject;
            if (group != null) {
                intent.putExtra(EXTRA_SUPER_GROUP_NAME, group.sgName);
                intent.putExtra(EXTRA_SUPER_GROUP_SECTION_NAME, group.secName);
            }
        }
        log("shareMessage");
        // The Weibo SDK can share through a web page when clientOnly is false, but this stub only
        // passes clientOnly along as an extra and always targets the Weibo package. Unlike
        // authorize, it does not catch ActivityNotFoundException here.
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    /** Reads Weibo's share answer: no data -> cancel, an error code -> error, else done. */
    @Override
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onCancel();
        } else if (data.hasExtra(EXTRA_ERROR_CODE)) {
            callback.onError(errorOf(data));
        } else {
            callback.onComplete();
        }
    }

    private Intent newRequest(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(WEIBO_PACKAGE);
        if (authInfo != null) {
            intent.putExtra(EXTRA_APP_KEY, authInfo.getAppKey());
        }
        return intent;
    }

    private static UiError errorOf(Intent data) {
        return new UiError(data.getIntExtra(EXTRA_ERROR_CODE, 0),
                data.getStringExtra(EXTRA_ERROR_MESSAGE),
                data.getStringExtra(EXTRA_ERROR_DETAIL));
    }

    private void log(String message) {
        if (loggerEnabled) {
            Log.d(TAG, message);
        }
    }
}
