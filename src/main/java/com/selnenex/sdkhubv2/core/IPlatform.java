/*
 * This is the contract each platform integration implements. It covers setup (activity and result
 * listener), store and price queries, and game event reports that take JSON strings. It also
 * covers ad loading and showing, user-behaviour tracking, and the Android Activity lifecycle and
 * input callbacks that the host forwards.
 */
package com.selnenex.sdkhubv2.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import org.json.JSONException;

/**
 * 平台接口函数,每种平台都需要实现该接口
 */
public interface IPlatform {

    void setActivity(Activity activity);

    /**
     * Supplies the listener that receives an integer result code and a message from the platform.
     */
    void setBoardcast(SDKBoardcastListener listener);

    /**
     * obb下载回调
     *
     * @param count 进度
     */
    void obbDownload(int count);

    /**
     * 获取渠道
     */
    int getPlatform();

    boolean dispatchTouchEvent(MotionEvent event);

    /**
     * Takes a product list string and returns product details as a string; AbstractPlatform
     * returns an empty string here.
     */
    String getSkuDetailJson(String productList);

    String getPriceProperty(String priceProperty);

    void OnPayOrderFinish(String voucherInfo);

    void LoginSendData(String json);

    void LoginoutSendData(String json);

    void CreateRoleSendData(String json);

    void LevelUpSendData(String json);

    void PaySendData(String json);

    void ExitSendData(String json);

    // 初始化广告回调 json
    void InitAds(String arg);

    // 广告资源请求 code
    void AdsRequestLoad(String code);

    void AdsShow(String state);

    /**初始化广告sdk**/
    void InitAdSDK();

    /**
     * 用于激活追踪类型的用户行为数据
     */
    void TrackAppFirstActive();

    /**
     * 用于激活追踪类型的用户行为数据
     */
    void TrackAppActive();

    /**
     * 用于登录追踪类型的用户行为数据
     * @param method 登录方式
     * @param isSuccess 是否成功
     */
    void TrackLoginFinish(String method, boolean isSuccess);

    /**
     * 用于支付追踪类型的用户行为数据
     * @param price  商品价格
     */
    void TrackPurchase(String productId, float price);

    /**
     * 用于广告追踪类型的用户行为数据
     */
    void TrackAdReward();

    /**
     * 用于上报次日留存的用户行为数据
     */
    void TrackDay1Retention();

    /**
     * 是否在有效的归因窗口内
     */
    boolean IsChannelAttributionRequested();

    String GetChannelTrackString();

    void exitGame();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onLogin(String arg);

    void onLogout();

    /**
     * Both onPay and onActivityResult may throw JSONException, so every caller must catch it or
     * declare it.
     */
    void onPay(String arg) throws JSONException;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws JSONException;

    void onWindowFocusChanged(boolean hasFocus);

    void onNewIntent(Intent intent);
}
