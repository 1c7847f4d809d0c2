/*
 * Activity that carries out one Weibo share. onCreate reads the share JSON from shared preferences
 * and takes the callback and API from static fields set by WeiboPlugin; initialize then checks the
 * stored access token. With a valid token it shares at once; otherwise it runs SDK authorization
 * first and shares only on success. onActivityResult routes SDK results to the authorization or
 * the share handling depending on mIsAuthing. Each outcome returns to the main activity and calls
 * a callback with 0 or a WeiboDefine code, and isRunning lets WeiboPlugin refuse overlapping
 * shares.
 */
package com.selnenex.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.selnenex.baselib.utils.GsonUtil;
import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.util.SharedPrefsUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 分享到微博
 *
 * @desc 读取保存的分享数据，必要时先授权，然后通过微博客户端分享图文消息
 */
public class WeiboShareActivity extends Activity implements WbShareCallback {

    /**
     * Parsed once in onCreate and cleared in onDestroy.
     */
    private JsonWeiboShare json;
    /**
     * True from onCreate until onDestroy; WeiboPlugin reads it to refuse a second concurrent
     * share.
     */
    public static boolean isRunning = false;
    public static final String KEY_SHARE_JSON = "key_share_json";



    /**
     * Set by WeiboPlugin before startActivity; the share result methods read it directly.
     */
    public static IFunctionHandler callback;
    /**
     * Set by WeiboPlugin before each start and cleared in onDestroy, so every new activity needs
     * it set again.
     */
    public static IWBAPI mWBAPI;
    private boolean hasInit;
    /**
     * True while SDK authorization is in progress; onActivityResult uses it to choose where a
     * result goes.
     */
    private boolean mIsAuthing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        // The share JSON is read only here; later writes to the preference do not reach this
        // activity.
        json = GsonUtil.GetJsonInstance(SharedPrefsUtil.getStringValue(WeiboDefine.KEY_WEIBO_SHARE_JSON, "", SelnenexSDKHubManager.getInstance().getAppContext()), JsonWeiboShare.class);
        Log.d("ddd", "--- weibo onCreate WeiboShareActivity");
        // The authorization callbacks use the handler captured here, while the share result
        // methods read the static field later.
        initialize(callback);
    }

    /**
     * 创建图文消息并分享
     */
    private void shareMessage(IFunctionHandler callbacks, JsonWeiboShare json) {

        Log.d("ddd", "--- weibo start shareMessage");

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息


        // A text object is always attached; null JSON fields are passed through as null.
        TextObject textObject = new TextObject();
        textObject.title = json.title; //title
        textObject.actionUrl = json.url; //action url
        textObject.text = json.text; //text

        weiboMessage.textObject = textObject;

        byte[] imageByte = null;
        try {
            // A missing or invalid imageBase64 throws here, which leaves imageByte null.
            imageByte = Base64.decode(json.imageBase64, Base64.DEFAULT);
            Log.w("t", "--- weibo decode imageByte length=" + imageByte.length);
        } catch (Exception e) {
            Log.w("t", "--- weibo decode imageBase64 failed=" + json.imageBase64);
        }

        // 图片解码失败时只分享文本
        if (imageByte != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);

            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(bitmap);
            weiboMessage.imageObject = imageObject;

            // When checkArgs rejects the image, a toast is shown, the share is not started and
            // the failure is reported as CODE_FAIL.
            if (!imageObject.checkArgs()) {
                Log.e("t", "--- weibo imageObject  is too large");
                Toast.makeText(SelnenexSDKHubManager.getInstance().getAppContext(), "imageObject is too large", Toast.LENGTH_SHORT).show();
                backToUnity();
                callbacks.onResult(WeiboDefine.CODE_FAIL, "imageObject is too large");
                return;
            }
        }


        // A super-topic is added only when a name is given; the section name may still be null.
        if (json.superTalkName != null && !json.superTalkName.isEmpty()) {
            SuperGroupObject superGroupObject = new SuperGroupObject();
            superGroupObject.sgName = json.superTalkName;
            superGroupObject.secName = json.superTalkSectionName;
            weiboMessage.superGroupObject = superGroupObject;
        }


        // The result arrives later through onActivityResult and the WbShareCallback methods below.
        mWBAPI.shareMessage(this, weiboMessage, false);
    }


    private void initialize(IFunctionHandler callbacks) {

        Log.d("ddd", "--- weibo authorize authorize start getAppContext is null:" + (SelnenexSDKHubManager.getInstance().getAppContext() == null));

        mIsAuthing = false;
        Oauth2AccessToken tmpToken = AccessTokenHelper.readAccessToken(SelnenexSDKHubManager.getInstance().getAppContext());

        if (!tmpToken.isSessionValid()) {

            // token无效时先授权，授权成功后再分享
            Log.d("ddd", "--- weibo authorize token is not isSessionValid ");
            Log.d("ddd", "--- weibo authorize isWBAppInstalled:" + mWBAPI.isWBAppInstalled());

            mIsAuthing = true;
            // Posting to the main looper runs authorization after onCreate has returned rather
            // than inside it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mWBAPI.authorize(WeiboShareActivity.this, new WbAuthListener() {
                        @Override
                        public void onComplete(Oauth2AccessToken responseToken) {
                            mIsAuthing = false;
                            Log.d("ddd", "--- weibo authorize success token= " + responseToken.getAccessToken());

                            // On success the share uses the json read in onCreate; the new token
                            // is only logged.
                            shareMessage(callbacks, json);
                        }

                        @Override
                        public void onError(UiError uiError) {
                            mIsAuthing = false;
                            Log.d("ddd", "--- weibo authorize onError= " + uiError.errorMessage);
                            backToUnity();

                            // Authorization errors and cancellations report -3 and -2, so the
                            // caller can tell them apart from a share failure (-1).
                            callbacks.onResult(WeiboDefine.CODE_AUTHORIZE_FAILED, uiError.errorMessage);
                        }

                        @Override
                        public void onCancel() {
                            mIsAuthing = false;
                            Log.d("ddd", "--- weibo authorize onCancel");
                            backToUnity();
                            callbacks.onResult(WeiboDefine.CODE_CANCLE, "cancle");

                        }
                    });
                }
            });


        } else {
            mIsAuthing = false;
            Log.d("ddd", "--- weibo authorized token= " + tmpToken.getAccessToken());
            shareMessage(callbacks, json);
        }
    }

    /**
     * Base64图像解码并打印尺寸和字节数
     *
     * @param base64Image Base64 编码的图像字符串
     */
    public static void printDecodedImageSizeAndBytes(String base64Image) {
        // 解码 Base64 字符串为字节数据
        byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);

        // 将字节数据转换为 Bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        // getByteCount gives the bitmap's memory size, not the encoded size; a 100x100 ARGB_8888
        // bitmap reports 100*100*4 = 40000 bytes.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int sizeInBytes = bitmap.getByteCount(); // 字节大小

            // 打印图像尺寸和大小信息
            Log.i("ImageInfo", "##图像尺寸: " + width + "x" + height);
            Log.i("ImageInfo", "##内存占用（字节）: " + sizeInBytes);

        } else {
            Log.e("ImageInfo", "##无法解码 Base64 图像");
        }

    }

    private void backToUnity(){
        Activity mainActivity = SelnenexSDKHubManager.getInstance().getMainActivity();
        Log.d("ddd", "--- weibo backToUnity:" + mainActivity.getClass().getCanonicalName());

        // If the main activity is already in this task, CLEAR_TOP brings it forward and closes the
        // activities above it, including this one.
        Intent intent = new Intent(this, mainActivity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onComplete() {
        Log.d("ddd", "--- weibo share success");
        backToUnity();

        // Success is reported as code 0 through the static callback.
        callback.onResult(0, "success");
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("ddd", "--- weibo share onError");
        backToUnity();
        callback.onResult(WeiboDefine.CODE_FAIL, uiError.errorMessage);

    }

    @Override
    public void onCancel() {
        Log.d("ddd", "--- weibo share onCancel");
        backToUnity();
        callback.onResult(WeiboDefine.CODE_CANCLE, "cancle");

    }

    @Override
    protected void onDestroy() {
        Log.d("ddd", "--- weibo share onDestroy");
        super.onDestroy();
        json = null;
        hasInit = false;
        // Clearing the static API here means WeiboPlugin must set it again before the next start,
        // which it does for each accepted request.
        mWBAPI = null;
        // Clearing the flag lets WeiboPlugin accept the next share.
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ddd", "--- weibo onActivityResult resultCode= " + resultCode + ",requestCode=" + requestCode);

        // 授权中交给授权回调处理，否则作为分享结果处理
        if (mIsAuthing) {
            mWBAPI.authorizeCallback(this, requestCode, resultCode, data);
        } else {
            mWBAPI.doResultIntent(data, this);
        }
    }
}
