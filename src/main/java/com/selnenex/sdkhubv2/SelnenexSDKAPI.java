/*
 * Static facade the game calls into. It routes to two singletons. The hub manager handles game
 * cache values, runtime globals and channel abilities such as login, pay and ads. The plugin
 * manager handles named synchronous getters, async functions and support checks. Cache reads fall
 * back to an empty string, 0 or false when no cache exists, and plugin calls get their defaults
 * from the plugin manager. A few helpers wrap fixed api names.
 */
package com.selnenex.sdkhubv2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selnenex.baselib.logger.LogUtil;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.interfaces.INotifyGameEngine;

/**
 * 提供给游戏调用的API
 */
public class SelnenexSDKAPI {
    private static final String TAG = "SelnenexSDKAPI";
    /**
     * 设置游戏引擎Handler，用来接受SDKHublib发送的信息
     */
    public static void setEventHandler(INotifyGameEngine handler) {
        SelnenexSDKHubManager.getInstance().setGameEngineEventHandler(handler);
    }

    /**
     * 同步通道接口，用来接收SDKHublib发送过来的String数据;
     */
    public static String getGameCacheString(String key) {
        // getGameCache is fetched once for the null check and again for the read. The getValue
        // overload used depends on the default's type.
        if (SelnenexSDKHubManager.getInstance().getGameCache() != null) {
            return SelnenexSDKHubManager.getInstance().getGameCache().getValue(key, "");
        } else {
            return "";
        }
    }

    /**
     * 同步通道接口，用来接收SDKHublib发送过来的Int数据;
     */
    public static int getGameCacheInt(String key) {
        if (SelnenexSDKHubManager.getInstance().getGameCache() != null) {
            // Default 0 selects the int overload.
            return SelnenexSDKHubManager.getInstance().getGameCache().getValue(key, 0);
        } else {
            return 0;
        }
    }

    /**
     * 同步通道接口，用来接收SDKHublib发送过来的Bool数据;
     */
    public static boolean getGameCacheBool(String key) {
        if (SelnenexSDKHubManager.getInstance().getGameCache() != null) {
            // Default false selects the boolean overload.
            return SelnenexSDKHubManager.getInstance().getGameCache().getValue(key, false);
        } else {
            return false;
        }
    }

    /**
     * 同步通道接口，用来请求获取String参数;
     */
    public static String getRuntimeString(String key) {
        return SelnenexSDKHubManager.getInstance().getGlobalString(key);
    }

    /**
     * 同步通道接口，用来请求获取Int参数
     */
    public static int getRuntimeInt(String key) {
        return SelnenexSDKHubManager.getInstance().getGlobalInt(key);
    }

    /**
     * 同步通道接口，用来请求获取Bool参数
     */
    public static Boolean getRuntimeBool(String key) {
        // Declared as boxed Boolean, unlike the primitive return of getGameCacheBool.
        return SelnenexSDKHubManager.getInstance().getGlobalBool(key);
    }

    /**
     * 同步通道接口，用来请求SDKHublib返回一个String数据;针对一些复杂形参数据和返回值
     *
     * @param apiKey 主要任务键值描述
     */
    public static String callApiReturnString(String apiKey) {
        // An unknown or failing name gives an empty string rather than an exception.
        return SelnenexPluginMananger.getInstance().callGetterReturnString(apiKey);
    }

    /**
     * 同步通道接口，用来请求SDKHublib返回一个Int数据;针对一些复杂形参数据和返回值
     */
    public static int callApiReturnInt(String apiKey) {
        return SelnenexPluginMananger.getInstance().callGetterReturnInt(apiKey);
    }

    /**
     * 同步通道接口，用来请求SDKHublib返回一个Bool数据;针对一些复杂形参数据和返回值
     * <p>
     * 例如:判断是否安装了某个客户端
     */
    public static boolean callApiReturnBool(String apiKey) {
        return SelnenexPluginMananger.getInstance().callGetterReturnBool(apiKey);
    }

    /**
     * 异步通道接口，用来请求SDKHublib返回回调以及执行某个方法;针对一些复杂形参数据和返回值
     */
    public static void requestAsyncFuntion(String apiKey, String message, IFunctionHandler handler) {
        // When apiKey is unregistered, handler receives nothing, because the plugin manager only
        // logs that case.
        SelnenexPluginMananger.getInstance().requestAsyncFunction(apiKey, message, handler);
    }

    //////////////////////////////////////////////////////////////

    /**
     * 获取渠道Id
     */
    public static int getChannelId() {
        // The channel ability is dereferenced directly, so these calls expect the hub manager to
        // hold one.
        return SelnenexSDKHubManager.getInstance().getChannelAblility().getChannelId();
    }

    /**
     * 获取支付方式
     */
    public static int getPayType() {
        return SelnenexSDKHubManager.getInstance().getChannelAblility().getPayType();
    }

    public static boolean isQQInstalled() {
        // Returns false unless a plugin registered exactly this name.
        return callApiReturnBool("function.qq.install");
    }

    public static boolean isWeChatInstalled() {
        return callApiReturnBool("function.wechat.install");
    }

    /**
     * 是否支持某个功能
     */
    public static boolean isSupport(String api) {
        return SelnenexPluginMananger.getInstance().isSupport(api);
    }

    /**
     * 获取oaid
     */
    public static String getOaid() {
        // Returns an empty string unless a plugin registered a name matching this string character
        // for character.
        return callApiReturnString("funtion.plugin.oaid.get");
    }

    //////////////////////////////////////////////////////////////

    /**
     * 获取APP的VersionName
     */
    public static String getVersionName() {
        // Runtime globals are read under the keys versionName and versionCode.
        return getRuntimeString("versionName");
    }

    /**
     * 获取APP的VersionCode
     */
    public static int getVersionCode() {
        return getRuntimeInt("versionCode");
    }

    //////////////////////////////////////////////////////////////
    /**
     * 登陆
     */
    public static void login(String message, IFunctionHandler handler) {
        Log.d(TAG, "login called with message: " + message);
        // login alone catches exceptions. It reports them through handler.onError with code -1 and
        // the message. The other channel calls let exceptions reach the game.
        try {
            SelnenexSDKHubManager.getInstance().getChannelAblility().login(message, handler);
        } catch (Exception e) {
            Log.e(TAG, "Exception in login: ", e);
            // With a null handler the exception is only logged.
            if (handler != null) {
                handler.onError(-1, "Exception in login: " + e.getMessage());
            }
        }
    }

    /**
     * 退出登陆
     */
    public static void logout(String message, IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().logout(message, handler);
    }

    /**
     * 退出游戏
     */
    public static void exitGame(IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().exitGame(handler);
    }

    /**
     * GAME发送登陆数据
     */
    public static void loginSendData(String message) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().LoginSendData(message);
    }

    /**
     * From here on, arguments pass to the channel ability unchanged.
     */
    public static void pay(String message, IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().pay(message, handler);
    }

    public static void obtainOwnedPurchases(String message, IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().obtainOwnedPurchases(message, handler);
    }

    public static void reportGameEvent(String eventName, String data) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().reportGameEvent(eventName, data);
    }

    public static void initAds(String type, IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().initAds(type, handler);
    }

    public static void loadAd(String type, IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().loadAd(type, handler);
    }

    public static void showAd(String type, IFunctionHandler handler) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().showAd(type, handler);
    }

    public static void openMarket(String pkgName) {
        SelnenexSDKHubManager.getInstance().getChannelAblility().openMarket(pkgName);
    }

    public static void restart() {
        SelnenexSDKHubManager.getInstance().getChannelAblility().restart();
    }

    public static void nativeLogD(String msg) {

        // Null or empty messages are dropped before logging.
        if (TextUtils.isEmpty(msg)){
            return;
        }

        LogUtil.d(TAG, msg);
    }

    public static void nativeLogW(String msg) {

        // Same null-or-empty guard as nativeLogD.
        if (TextUtils.isEmpty(msg)){
            return;
        }

        LogUtil.w(TAG, msg);
    }

    /**
     * This is an instance method, unlike the rest of this class, so it needs a SelnenexSDKAPI object.
     */
    public void restartApp() {
        // Relaunches the package's launch activity in a fresh task and then ends this process. If
        // there is no launch intent, nothing happens and the process keeps running.
        Context context = SelnenexSDKHubManager.getInstance().getAppContext();
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(SelnenexSDKHubManager.getInstance().getAppContext().getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // The process is ended only after the relaunch is requested. System.exit runs only if
            // killProcess has not already stopped it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
