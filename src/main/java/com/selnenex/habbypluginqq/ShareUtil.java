/*
 * Runs the three QQ share flows that QQPlugIn chooses by scene. Each one decodes the Base64 image,
 * saves it as a picture file and builds a Tencent parameter Bundle. It then posts the Tencent
 * share call to the main thread with the caller's listener, which later receives the outcome
 * through the activity result. Failures found before that post go straight to the handler, always
 * with ON_COMPLETE and a descriptive message.
 */
package com.selnenex.habbypluginqq;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.selnenex.baselib.utils.FileProviderFileHelper;
import com.selnenex.baselib.utils.ThreadManager;
import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class ShareUtil {

    public static void shareToQQSession(JsonQQShare shareInfo, IFunctionHandler handler, Tencent api, IUiListener shareListener){
        // The image field must hold Base64 data, since even web shares attach the saved picture.
        byte[] imagedata = Base64.decode(shareInfo.image, Base64.DEFAULT);
        File file = FileProviderFileHelper.saveByteImageFile(SelnenexSDKHubManager.getInstance().getAppContext(), imagedata, Environment.DIRECTORY_PICTURES, true);
        // Read access is granted to the QQ package through the app's own fileprovider authority,
        // the same authority that getAPI passes to Tencent.
        FileProviderFileHelper.grantFileReadAndWritePermission(file,"com.tencent.mobileqq",true,false, SelnenexSDKHubManager.getInstance().getAppContext().getPackageName()+ ".fileprovider", SelnenexSDKHubManager.getInstance().getAppContext());
        // A failed save is still reported with ON_COMPLETE; the caller has to check the message to
        // tell it from success.
        if(file == null){
            handler.onResult(QQDefine.ON_COMPLETE, "save file failed");
            return;
        }
        Log.d("t", "=== imgPath=" + file.getPath());
        if(TextUtils.isEmpty(file.getPath())) {
            handler.onResult(QQDefine.ON_COMPLETE, "error: save file fail");
            return;
        }

        final Bundle params = new Bundle();
        // shareType WEB sends req_type 1 together with targetUrl; any other shareType sends
        // req_type 5 and no URL.
        if (QQDefine.WEB == shareInfo.shareType) {
            params.putInt("req_type", 1);
            params.putString("targetUrl", shareInfo.weburl);
        } else {
            params.putInt("req_type", 5);
        }

        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.description);
        // The saved file's path is passed as the local image location.
        params.putString("imageLocalUrl", file.getPath());

        // The Tencent call runs on the main handler, so this method returns before the share
        // screen opens. The null api check also happens there, and its failure goes to the
        // handler.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (api != null) {
                    api.shareToQQ(SelnenexSDKHubManager.getInstance().getMainActivity(), params, shareListener);
                } else {
                    handler.onResult(QQDefine.ON_COMPLETE, "can not find api instance");
                }
            }
        });
    }

    /**
     * Shares to QZone with a title, summary, target URL and a list holding the one saved image
     * path.
     */
    public static void shareToQZone(JsonQQShare shareInfo, IFunctionHandler handler, Tencent api, IUiListener shareListener){
        byte[] imagedata = Base64.decode(shareInfo.image, Base64.DEFAULT);
        File file = FileProviderFileHelper.saveByteImageFile(SelnenexSDKHubManager.getInstance().getAppContext(), imagedata, Environment.DIRECTORY_PICTURES, true);
        if(file == null){
            handler.onResult(QQDefine.ON_COMPLETE, "save file failed");
            return;
        }
        Log.d("t", "=== imgPath=" + file.getPath());
        if(TextUtils.isEmpty(file.getPath())) {
            handler.onResult(QQDefine.ON_COMPLETE, "error: save file fail");
            return;
        }

        final Bundle params = new Bundle();
        // Both branches send req_type 1, so shareType has no effect on QZone shares.
        if (QQDefine.WEB == shareInfo.shareType) {
            params.putInt("req_type", 1);
        } else {
            params.putInt("req_type", 1);
        }

        // Only a null weburl is rejected, and that happens after the image file has already been
        // saved; an empty string is passed on.
        if(shareInfo.weburl == null){
            handler.onResult(QQDefine.ON_COMPLETE, "error:weburl can not empty");
            return;
        }

        params.putString("title", shareInfo.title);
        params.putString("summary", shareInfo.description);
        params.putString("targetUrl", shareInfo.weburl);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(file.getPath());
        params.putStringArrayList("imageUrl", imgs);

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (api != null) {
                    api.shareToQzone(SelnenexSDKHubManager.getInstance().getMainActivity(), params, shareListener);
                } else {
                    handler.onResult(QQDefine.ON_COMPLETE, "can not find api instance");
                }
            }
        });
    }

    /**
     * Publishes to ShuoShuo through publishToQzone with req_type 3, the description as summary and
     * the saved image. Title and weburl are not sent.
     */
    public static void shareToShuoShuo(JsonQQShare shareInfo, IFunctionHandler handler, Tencent api, IUiListener shareListener){
        byte[] imagedata = Base64.decode(shareInfo.image, Base64.DEFAULT);
        File file = FileProviderFileHelper.saveByteImageFile(SelnenexSDKHubManager.getInstance().getAppContext(), imagedata, Environment.DIRECTORY_PICTURES, true);
        if(file == null){
            handler.onResult(QQDefine.ON_COMPLETE, "save file failed");
            return;
        }
        // Unlike the other two flows, this one does not check for an empty path before building
        // the request.
        Log.d("t", "=== imgPath=" + file.getPath());
        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", shareInfo.description);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(file.getPath());
        params.putStringArrayList("imageUrl", imgs);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (api != null) {
                    api.publishToQzone(SelnenexSDKHubManager.getInstance().getMainActivity(), params, shareListener);
                } else {
                    handler.onResult(QQDefine.ON_COMPLETE, "can not find api instance");
                }
            }
        });
    }
}
