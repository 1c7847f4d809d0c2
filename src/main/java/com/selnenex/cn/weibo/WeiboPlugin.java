/*
 * Registers two hub entry points for Weibo: a synchronous fetcher that reports whether the Weibo
 * client is installed, and an asynchronous share function. On first use the share function creates
 * and registers one IWBAPI. It then stores the request JSON in shared preferences and starts
 * WeiboShareActivity, handing over the callback and API through that activity's static fields. The
 * API is kept across shares and cleared here only when registration fails, so later shares skip
 * registration. Setup failures are reported to the caller's handler from this class; share
 * outcomes are reported by the activity.
 */
package com.selnenex.cn.weibo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.interfaces.AbstrackSelnenexPlugin;
import com.selnenex.sdkhubv2.interfaces.IAsyncFunctionRegister;
import com.selnenex.sdkhubv2.interfaces.IAsyncFuntion;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.interfaces.ISyncBoolResultFetcher;
import com.selnenex.sdkhubv2.interfaces.ISyncResultFetcherRegister;
import com.selnenex.sdkhubv2.util.SharedPrefsUtil;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiboPlugin extends AbstrackSelnenexPlugin {


    private boolean mAuthed = false;
    /**
     * Set at the start of each share and cleared on every failure path in this class.
     */
    private boolean mIsSharing = false;
    /**
     * Kept across shares; null before the first share and again after a failed registration.
     */
    private IWBAPI mWBAPI;
    private JsonWeiboShare mShareJson;
    /**
     * Handler of the current share; each new request overwrites it.
     */
    private IFunctionHandler _shareFunctionHandler;


    @Override
    public void onCreate(IAsyncFunctionRegister functionRegister, ISyncResultFetcherRegister fetcherRegister) {
        // Creates a fresh IWBAPI from the app context on each query, separate from the shared
        // mWBAPI.
        fetcherRegister.registBoolResultFetcher(new ISyncBoolResultFetcher() {
            @Override
            public Boolean excute() {
                IWBAPI wbAPI = WBAPIFactory.createWBAPI(SelnenexSDKHubManager.getInstance().getAppContext());
                return wbAPI.isWBAppInstalled();
            }

            @Override
            public String getName() {
                return WeiboDefine.API_IS_INSTALL;
            }
        });


        functionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public void excute(final String shareJson, final IFunctionHandler callbacks) {
                try {
                    mIsSharing = true;
                    _shareFunctionHandler = callbacks;
                    mShareJson = null;
                    if (mWBAPI == null) {
                        // Built only when no API exists yet; the auth info carries the app key,
                        // redirect URL and scope list passed to the SDK at registration.
                        AuthInfo authInfo = new AuthInfo(SelnenexSDKHubManager.getInstance().getAppContext(), "YOUR_WEIBO_APP_KEY",
                                "https://api.weibo.com/oauth2/default.html",
                                "direct_messages_read,direct_messages_write,follow_app_official_microblog");
                        mWBAPI = WBAPIFactory.createWBAPI(SelnenexSDKHubManager.getInstance().getAppContext());
                        mWBAPI.setLoggerEnable(false);

                        // Only logs whether a stored token is valid; the token check that decides
                        // on authorization happens in WeiboShareActivity.
                        Log.d("ddd", "--- weibo start create api:" + AccessTokenHelper.readAccessToken(SelnenexSDKHubManager.getInstance().getAppContext()).isSessionValid());
                        // Sharing starts only from onInitSuccess, so the first share waits for
                        // registration. A registration failure reports CODE_FAIL and drops the
                        // API, so the next share registers again.
                        mWBAPI.registerApp(SelnenexSDKHubManager.getInstance().getMainActivity(), authInfo, new SdkListener() {
                            @Override
                            public void onInitSuccess() {
                                Log.d("ddd", "--- weibo create api success");

                                showShareActivity(callbacks, shareJson);
                            }

                            @Override
                            public void onInitFailure(Exception e) {
                                mIsSharing = false;
                                mWBAPI = null;
                                Log.d("ddd", "--- weibo create api fail!" + e.getMessage());
                                callbacks.onResult(WeiboDefine.CODE_FAIL, "weibo sdk init fail!" + e.getMessage());
                            }
                        });
                    } else {
                        Log.d("ddd", "--- weibo use created api");

                        // Later shares reuse the registered API and go straight to the activity.
                        showShareActivity(callbacks, shareJson);

                    }
                } catch (Exception e) {
                    // Any exception here reports CODE_FAIL with the error text and drops the
                    // stored handler.
                    mIsSharing = false;
                    callbacks.onResult(WeiboDefine.CODE_FAIL, "--- weibo create api error:" + e);
                    _shareFunctionHandler = null;
                }
            }

            @Override
            public String getName() {
                return WeiboDefine.EVENT_SHARE;
            }
        });
    }

    /**
     * The JSON is written even when the request is refused below; a running activity has already
     * read its copy in onCreate, so only the next started activity sees the new value.
     */
    private void showShareActivity(IFunctionHandler callbacks, String shareJson) {

        final Activity mainActivity = SelnenexSDKHubManager.getInstance().getMainActivity();
        Log.d("weibo", "---weibo excute weibo share mainActivity:" + mainActivity.getLocalClassName());

        Intent intent = new Intent(mainActivity, WeiboShareActivity.class);
        SharedPrefsUtil.putStringValue(WeiboDefine.KEY_WEIBO_SHARE_JSON, shareJson, SelnenexSDKHubManager.getInstance().getAppContext());

        // Only one share activity may run at a time. A second request gets CODE_FAIL and a message
        // instead of a new activity.
        if(!WeiboShareActivity.isRunning){
            // Passed through static fields because the activity is started by intent and cannot
            // receive these objects directly. A refused request leaves the running share's callback.
            WeiboShareActivity.callback = callbacks;
            WeiboShareActivity.mWBAPI = mWBAPI;
            mainActivity.startActivity(intent);
        }else{
            mIsSharing = false;
            callbacks.onResult(WeiboDefine.CODE_FAIL, "---weibo excute WeiboShareActivity is already running");
        }

    }
}
