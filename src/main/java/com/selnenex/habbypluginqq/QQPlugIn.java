/*
 * Plugs QQ into the SDK hub. It registers four async functions (join group, logout, share, login)
 * and three boolean queries, each under a QQDefine name. onCreate also subscribes to main-activity
 * results and passes login and share request codes to Tencent.onActivityResultData, together with
 * the listener fields, so the SDK can finish those flows. The login and share functions put their
 * per-call handlers into those shared fields before they start the Tencent UI, so each result
 * reaches the most recent call. The Tencent instance comes from getAPI, which creates it lazily
 * and caches it in mTencent.
 */
package com.selnenex.habbypluginqq;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selnenex.baselib.logger.LogUtil;
import com.selnenex.baselib.utils.GsonUtil;
import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.events.ISDKEventHandler;
import com.selnenex.sdkhubv2.events.SDKEventMananger;
import com.selnenex.sdkhubv2.events.SDKHubEvent;
import com.selnenex.sdkhubv2.events.SDKHubEventsDefine;
import com.selnenex.sdkhubv2.interfaces.IAsyncFunctionRegister;
import com.selnenex.sdkhubv2.interfaces.IAsyncFuntion;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.interfaces.ISelnenexPlugin;
import com.selnenex.sdkhubv2.interfaces.ISyncBoolResultFetcher;
import com.selnenex.sdkhubv2.interfaces.ISyncResultFetcherRegister;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

import org.json.JSONObject;

public class QQPlugIn implements ISelnenexPlugin {

    /**
     * Replaced by each share call, so the activity-result handler always routes share results to
     * the latest caller's handler.
     */
    private JsonQQShare shareInfo;
    private QQShareListener shareListener;
    /**
     * One instance for the plugin's lifetime; each login call swaps only its callback.
     */
    private ISelnenexQQLoginListener loginListener;

    /**
     * Filled by getAPI and read directly by the login callback, so both refer to the same Tencent
     * instance.
     */
    Tencent mTencent;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getName() {
        return "qq";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public void onCreate(IAsyncFunctionRegister asyncFunctionRegister,
                         ISyncResultFetcherRegister iSyncResultFetcherRegister) {
        // Created before the event listener is added, so login results routed from activity
        // results never see a null listener field.
        loginListener = new SelnenexQQListener();

        // Login and share flows return through the main activity's result, and this handler relays
        // those results to Tencent. Other request codes are ignored.
        SDKEventMananger.getInstance().addListener(new ISDKEventHandler() { //添加二次回调处理
            @Override
            public void handleEvent(SDKHubEvent msg) {
                switch (msg.getRequestCode()) {
                    // login results
                    case 11101:
                    case 10102:
                        Log.w("QQLogin", "--- #>onActivityResult " + msg.getRequestCode() + " resultCode=" + msg.getCode());
                        // The Intent is cast from the event object, so the hub must deliver the
                        // result data as an Intent.
                        Tencent.onActivityResultData(msg.getRequestCode(), msg.getCode(), (Intent) msg.getObject(), loginListener);
                        break;
                    // share results
                    case 10103:
                    case 10104:
                        Log.w("QQShare", "--- #>onActivityResult " + msg.getRequestCode() + " resultCode=" + msg.getCode());
                        Tencent.onActivityResultData(msg.getRequestCode(), msg.getCode(), (Intent) msg.getObject(), shareListener);
                        break;
                }
            }

            @Override
            public String getInterestEventName() {
                return SDKHubEventsDefine.EVENT_MAINACTIVITY_RESULT;
            }
        });

        // When either register is null, the matching group of functions or queries is skipped,
        // while the event listener above is still added.
        if(asyncFunctionRegister != null) {
            asyncFunctionRegister.registFuntion(new IAsyncFuntion() {
                @Override
                public void excute(String key, IFunctionHandler iFunctionHandler) {
                    // Reports whether QQ's group screen could be started, not whether the player
                    // joined.
                    if (QQPlugIn.this.joinQQGroup(key)) {
                        iFunctionHandler.onResult(QQDefine.ON_COMPLETE, "success");
                    } else {
                        iFunctionHandler.onResult(QQDefine.ON_FAILED, "error:can not open qq");
                    }
                }

                @Override
                public String getName() {
                    return QQDefine.FUNCTION_ADDGROUP;
                }
            });
            asyncFunctionRegister.registFuntion(new IAsyncFuntion() {
                @Override
                public void excute(String engineData, IFunctionHandler iFunctionHandler) {
                    Tencent api = getAPI();
                    // Both branches report ON_COMPLETE, and only the message shows whether a
                    // session existed to log out of.
                    if (api.isSessionValid()) {
                        api.logout(SelnenexSDKHubManager.getInstance().getMainActivity());
                        iFunctionHandler.onResult(QQDefine.ON_COMPLETE, "success");
                    }else{
                        iFunctionHandler.onResult(QQDefine.ON_COMPLETE, "session is not valid");
                    }
                }

                @Override
                public String getName() {
                    return QQDefine.FUNCTION_LOGOUT;
                }
            });
            asyncFunctionRegister.registFuntion(new IAsyncFuntion() {
                @Override
                public void excute(String shareJson, final IFunctionHandler iFunctionHandler) {

                    try {
                        // The listener is stored before parsing, so the activity-result path
                        // reaches this call's handler even if an earlier share is still pending.
                        shareListener = new QQShareListener(iFunctionHandler);
                        shareInfo = GsonUtil.GetJsonInstance(shareJson, JsonQQShare.class);
                        // Any scene other than 0 or 1 falls through to ShuoShuo; for example, 2
                        // and 7 both go there.
                        if (shareInfo.scene == QQDefine.QQ_SESSION) {
                            ShareUtil.shareToQQSession(shareInfo, iFunctionHandler, getAPI(), shareListener);
                        } else if (QQDefine.QQ_ZONE == shareInfo.scene) {
                            ShareUtil.shareToQZone(shareInfo, iFunctionHandler, getAPI(), shareListener);
                        } else {
                            ShareUtil.shareToShuoShuo(shareInfo, iFunctionHandler, getAPI(), shareListener);
                        }
                    } catch (Exception ex) {
                        // Parse and share exceptions are reported with code ON_FAILED and an
                        // "error:" prefix.
                        iFunctionHandler.onResult(QQDefine.ON_FAILED, "error:" + ex);
                    }
                }

                @Override
                public String getName() {
                    return QQDefine.FUNCTION_SHARE;
                }
            });

            asyncFunctionRegister.registFuntion(new IAsyncFuntion() {
                @Override
                public void excute(String engineData, final IFunctionHandler iFunctionHandler) {
                    // Login requests scope "all" and enables the QR-code option through the
                    // Tencent Constants keys.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(Constants.KEY_SCOPE, "all");
                    params.put(Constants.KEY_QRCODE, true);
                    final Tencent api = getAPI();
                    // The callback is set before api.login starts, because the listener calls it
                    // on every outcome except warnings.
                    loginListener.setCallback(new ISelnenexQQLoginResult() {
                        @Override
                        public void onQQResult(int errCode, String errMsg, JSONObject jsonResponse) {
                            if (errCode == QQDefine.ON_COMPLETE) {
                                // initOpenidAndToken writes into mTencent. That is the same object
                                // as api, so the getters below return the values just stored.
                                initOpenidAndToken(jsonResponse, mTencent);
                                // expires_in goes in without quotes, so for example token "abc",
                                // expiry "7776000" and openid "X1" yield
                                // {"ret":0,"accessToken":"abc","expires_in":7776000,"openid":"X1"}.
                                String result = String.format("{\"ret\":%d,\"accessToken\":\"%s\",\"expires_in\":%s,\"openid\":\"%s\"}",
                                        QQDefine.ON_COMPLETE,
                                        api.getAccessToken(),
                                        api.getExpiresIn(),
                                        api.getOpenId());
                                LogUtil.debug("--- qq login success result=" + result);
                                iFunctionHandler.onResult(QQDefine.ON_COMPLETE, result);
                            } else {
                                LogUtil.debug("--- qq login result=" + errMsg);
                                // On failure the listener's own code and message are passed
                                // through, for example ON_CANCEL with "cancle login".
                                iFunctionHandler.onResult(errCode, errMsg);
                            }
                        }
                    });
                    api.login(SelnenexSDKHubManager.getInstance().getMainActivity(), loginListener, params);
                }

                @Override
                public String getName() {
                    return QQDefine.FUNCTION_OAUTH;
                }
            });

        }

        // Synchronous queries that the hub answers immediately by name, each asking Tencent with
        // the application context.
        if(iSyncResultFetcherRegister != null){
            iSyncResultFetcherRegister.registBoolResultFetcher(new ISyncBoolResultFetcher() {
                @Override
                public Boolean excute() {
                    return getAPI().isQQInstalled(SelnenexSDKHubManager.getInstance().getAppContext());
                }
                @Override
                public String getName() {
                    return QQDefine.KEY_QQ_INSTALL;
                }
            });
            iSyncResultFetcherRegister.registBoolResultFetcher(new ISyncBoolResultFetcher() {
                @Override
                public Boolean excute() {
                    return Tencent.isSupportShareToQQ(SelnenexSDKHubManager.getInstance().getAppContext());
                }
                @Override
                public String getName() {
                    return QQDefine.KEY_QQ_SUPPORT_SHARE_QQ;
                }
            });
            iSyncResultFetcherRegister.registBoolResultFetcher(new ISyncBoolResultFetcher() {
                @Override
                public Boolean excute() {
                    return Tencent.isSupportPushToQZone(SelnenexSDKHubManager.getInstance().getAppContext());
                }
                @Override
                public String getName() {
                    return QQDefine.KEY_QQ_SUPPORT_SHARE_ZONG;
                }
            });
        }
    }

    /**
     * Copies the token, expiry and openid from a login response into the given Tencent instance,
     * and only when all three are non-empty. A missing key makes getString throw, and that is
     * caught and logged, so partial data never gets stored. A null tencent does nothing.
     */
    public static void initOpenidAndToken(JSONObject jsonObject, Tencent tencent) {
        if (tencent != null) {
            try {
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(token, expires);
                    tencent.setOpenId(openId);
                }
            } catch (Exception e) {
                LogUtil.e("QQ", "qq initOpenidAndToken failed! msg=" + e.getMessage());
            }
        }
    }

    //QQ加群接口
    public boolean joinQQGroup(String key) {
        // The group key is appended as-is after an already percent-encoded URL, so it has to be
        // safe to place in a URL unchanged.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        // Started from the application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SelnenexSDKHubManager.getInstance().getAppContext().startActivity(intent);
            // True means only that startActivity did not throw, not that the player joined the
            // group.
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Creates the Tencent instance on first use with the FileProvider authority
     * "<package>.fileprovider", for example "com.example.app.fileprovider". If createInstance
     * returns null, the failure is logged, null is returned, and the next call tries again.
     */
    public Tencent getAPI(){
        if (mTencent == null)
        {
            String qqAuthes = SelnenexSDKHubManager.getInstance().getAppContext().getPackageName() + ".fileprovider";
            LogUtil.w("QQ","--- qqAuthes:"  + qqAuthes);
            // The permission flag is set before createInstance, so the new instance is created
            // with it already in place.
            Tencent.setIsPermissionGranted(true);
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", SelnenexSDKHubManager.getInstance().getAppContext(), qqAuthes);
            if (mTencent  == null)
            {
                LogUtil.e("QQ", "--- create qq failed");
            }
        }

        return mTencent;
    }
}
