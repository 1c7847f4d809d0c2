/*
 * Bridges the UCGameSdk to the hub's channel base class. CreatePlatformSDK registers an event
 * receiver and initialises the SDK; login, logout, pay and exit then forward to UCGameSdk with the
 * current activity. Outcomes come back later through the receiver's annotated methods, each
 * mapping one numbered SDK event to a PlatformResponseCode and a string payload for _listener,
 * while exceptions thrown at call time are handled in the calling method. The receiver must be
 * registered before initSdk and is removed in onDestroy. Ad requests go to a Platform_UC_Ad that
 * initAds creates.
 */
package com.selnenex.channel_uc;

import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.selnenex.sdkhubv2.channel.AbstrackSelnenexChannel;
import com.selnenex.sdkhubv2.core.PlatformResponseCode;
import com.selnenex.sdkhubv2.core.ProductItem;
import com.selnenex.sdkhubv2.core.RoleInfo;
import com.selnenex.sdkhubv2.interfaces.IAsyncFunctionRegister;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.interfaces.ISyncResultFetcherRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class UcChannel extends AbstrackSelnenexChannel {

    //---------------------uc-----------------------
    private final String TAG = getClass().getSimpleName();
    //申明要用到的参数
    private SDKParams _sdkParams ;
    /**
     * Last order parsed by pay; each pay call replaces it.
     */
    private ProductItem productItem;
    /**
     * Role data from LoginSendData, created on the first call and re-initialised from each later
     * payload.
     */
    private RoleInfo _roleInfo;
    /**
     * Set true only by the event-4 login success; the init, login-failure, logout, exit and
     * account-switch events set it back to false.
     */
    private boolean _loginSDKSuccess;
    /**
     * Null until initAds runs; while it is null, loadAd and showAd only log.
     */
    private Platform_UC_Ad uc_ad ;

    /**
     * 注册SDKEventReceiver
     * 以实现回调
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        /**
         * 初始化成功
         *
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Init marks the user as logged out, so a re-initialised SDK starts with no active
            // login.
            _loginSDKSuccess = false;
            Log.d(TAG,"初始化成功");
        }

        /**
         * 初始化失败
         *
         */
        @Subscribe(event = 2)
        private void onInitFailed() {
            Log.d(TAG,"初始化失败");
        }

        /**
         * 登录成功回调
         *
         * @param sid 登录成功后的用户sid
         *            desc 返回登录成功后的SID
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.d(TAG,"登录成功");
            _loginSDKSuccess = true;
            // For sid abc the listener receives
            // {"token":"abc","verification":"{\"sid\":\"abc\"}"}, so verification is nested JSON
            // carried as a string, not an object.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token",sid);
                JSONObject _jsonVerifyObject = new JSONObject();
                _jsonVerifyObject.put("sid",sid);
                jsonObject.put("verification",_jsonVerifyObject.toString());
            }catch (JSONException e){
                // On a JSONException the object is still sent below as Login_OK, with whatever
                // keys were added before the failure.
                Log.i("unity","onLogin Exception:"+e.getMessage());
            }
            _listener.receiveProcess(PlatformResponseCode.Login_OK,jsonObject.toString());
        }

        /**
         * 登录失败回调
         *
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Log.d(TAG,"登录失败"+msg);
            _loginSDKSuccess = false;
            _listener.receiveProcess(PlatformResponseCode.Login_Fail,msg);
        }

        /**
         * 订单生成回调
         *
         * @param orderInfo 当前订单信息
         * @desc 创建订单成功回调
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // As soon as this event fires, the listener receives Pay_Success with the SDK order id
            // as its payload.
            Log.d(TAG,"订单创建成功"+orderInfo.getOrderId());
            //将当前订单号传给Unity
            _listener.receiveProcess(PlatformResponseCode.Pay_Success,orderInfo.getOrderId());
        }

        /**
         * 支付界面退出回调
         *
         * @param orderInfo 当前订单信息
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.d(TAG,"支付界面退出"+orderInfo.getOrderId());
            // The payload is fixed: sdkcode:-1 followed by the exit message, and the order id is
            // only logged.
            String payResult = String.format("sdkcode:%d msg:%s", -1, "支付界面退出");
            _listener.receiveProcess(PlatformResponseCode.Pay_Cancel,payResult);
        }

        /**
         * 登出成功回调
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d(TAG,"注销成功");
            _loginSDKSuccess = false;
            _listener.receiveProcess(PlatformResponseCode.Logout_OK,"");
        }

        /**
         * 登出失败回调
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d(TAG,"注销失败");
            _listener.receiveProcess(PlatformResponseCode.Logout_Fail,"");
        }

        /**
         * 退出成功回调
         *
         * @desc 退出成功后回调，结束进程
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            Log.d(TAG,"退出成功");
            _loginSDKSuccess = false;
            _listener.receiveProcess(PlatformResponseCode.Exit_OK,"");
            // The process ends right after the listener call, so any work the listener defers to
            // later never runs.
            System.exit(0);
        }

        /**
         * 退出取消回调
         */
        @Subscribe(event = 16)
        private void onExitCanceled() {
            Log.d(TAG,"取消退出，选择继续游戏");
            _listener.receiveProcess(PlatformResponseCode.Exit_Cancel,"");
        }

        /***
         * 游戏内登出回调
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String param1) {
            Log.d(TAG,"onAccountSwitchRequest: ON_ACCOUNT_SWITCH_REQUEST");
            _loginSDKSuccess = false;
            // An account-switch request reaches the listener as Logout_OK, the same code a normal
            // logout produces.
            _listener.receiveProcess(PlatformResponseCode.Logout_OK,"");
        }
    };

    @Override
    public void onCreate(IAsyncFunctionRegister functionRegister, ISyncResultFetcherRegister fetcherRegister)
    {
        super.onCreate(functionRegister,fetcherRegister);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //移除subfunction handlerlistener
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }
    @Override
    public String getName() {
        return "uc";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean isReady() {
        // Returns false in every state, including after init and login.
        return false;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public int getChannelId() {
        return 1506;
    }

    @Override
    public void LoginSendData(String _sendData) {
        // The payload goes to the superclass first and is then parsed again into _roleInfo.
        super.LoginSendData(_sendData);
        //keep user info into roleInfo
        if(_roleInfo == null){
            _roleInfo = new RoleInfo();
        }
        _roleInfo.Init(_sendData);
    }

    @Override
    protected void CreatePlatformSDK(){
        // Registered before initSdk so that the init result events (1 and 2) reach the receiver;
        // onDestroy unregisters it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(AppConfig.GameId);
        // Orientation is fixed to portrait for every init.
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        _sdkParams = new SDKParams();
        _sdkParams.put("gameParams", gameParamInfo);
        _sdkParams.put("game_had_request_permission",false);
        try{
            UCGameSdk.defaultSdk().initSdk(activity,_sdkParams);
        }catch (AliLackActivityException e){
            // A missing activity is only printed; no listener code is sent for this failure.
            e.printStackTrace();
        }
    }
    @Override
    public void openMarket(String url) {

    }

    @Override
    public void restart() {

    }

    @Override
    public void reportGameEvent(String _evt, String _detail) {

    }

    @Override
    public void pay(String _productjson, IFunctionHandler _handler) {
        super.pay(_productjson,_handler);
        try {
            // Malformed product JSON is rethrown unchecked, so the caller gets an exception and no
            // Pay_Fail code is sent.
            productItem = new ProductItem(_productjson);
        }catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Holds the order fields from the product JSON plus a fixed md5 sign type; the signature
        // itself comes precomputed from the product.
        SDKParams extraInfo = new SDKParams();

        extraInfo.put("callbackInfo", productItem.get_callbackInfo());
        extraInfo.put("notifyUrl", productItem.get_notifyUrl());
        extraInfo.put("amount", productItem.get_amount());

        /**
         * 我方自己的订单号
         */
        extraInfo.put("cpOrderId", productItem.get_orderUniqueId());

        extraInfo.put("accountId", productItem.get_accountId());

        /**
         * 签名类型
         */
        extraInfo.put("signType", "md5");

        extraInfo.put("sign",productItem.get_sign());
        try{
            Log.d(TAG,"#uc pay start:"+extraInfo.toString());
            // Order creation and payment-screen exit arrive later as events 7 and 8; only
            // exceptions thrown here are reported from this method, as Pay_Fail with payload
            // sdkcode:-1 and the exception message.
            UCGameSdk.defaultSdk().pay(activity,extraInfo);
        }catch (IllegalArgumentException | AliNotInitException | AliLackActivityException e){
            Log.d(TAG,"#uc pay exception:"+e.getMessage());
            String payResult = String.format("sdkcode:%d msg:%s", -1, e.getMessage());
            _listener.receiveProcess(PlatformResponseCode.Pay_Fail, payResult);
        }
    }

    @Override
    public void OnPayOrderFinish(String inData) {

    }

    @Override
    public void login(String _customParams, IFunctionHandler _handler) {
        super.login(_customParams,_handler);

        try{
            Log.d(TAG,"#uc onLogin");
            // The login result arrives through the event receiver, not as a return value. On
            // exception, a log line is written and code 3 is sent if the listener is set.
            UCGameSdk.defaultSdk().login(activity,null);
        }catch (AliNotInitException | AliLackActivityException e){
            e.printStackTrace();
            Log.e(TAG,"#uc onLoginfalse"+e);
            if(_listener!=null) _listener.receiveProcess(PlatformResponseCode.Login_Fail,e.getMessage());
        }
    }

    @Override
    public void logout(String _customParams, IFunctionHandler _handler) {
        super.logout(_customParams,_handler);
        try{
            UCGameSdk.defaultSdk().logout(activity,null);
            // Logout_OK is sent as soon as the SDK call returns without throwing, without waiting
            // for event 13 or 14.
            _listener.receiveProcess(PlatformResponseCode.Logout_OK,"");
        }catch (AliNotInitException | AliLackActivityException e){
            e.printStackTrace();
            if(_listener!=null) _listener.receiveProcess(PlatformResponseCode.Logout_Fail,e.getMessage());
        }
    }

    @Override
    public void exitGame(IFunctionHandler _handler) {
        super.exitGame(_handler);
        try{
            // The exit outcome arrives as event 15 or 16; either SDK exception is rethrown
            // unchecked instead of being reported to the listener.
            UCGameSdk.defaultSdk().exit(activity,null);
        }catch (AliNotInitException e){
            throw new RuntimeException(e);
        }catch (AliLackActivityException e){
            throw new RuntimeException(e);
        }
    }

    //--------------------ads--------------------
    /***
     * 初始化广告SDK
     * @param adsParams 广告配置参数
     * @param _callback 回调
     */
    @Override
    public void initAds(String adsParams, IFunctionHandler _callback) {
        super.initAds(adsParams, _callback);
        Log.d(TAG, "###InitAdSDK");
        // Each call replaces any earlier ad helper with a new one bound to the current activity.
        uc_ad = new Platform_UC_Ad(activity,this);
    }
    /***
     * 广告请求加载
     * @param adRequest 广告请求数据
     * @param _callback 回调
     */
    @Override
    public void loadAd(String adRequest, IFunctionHandler _callback) {
        super.loadAd(adRequest, _callback);
        Log.d(TAG, "###AdsRequestLoad :" + adRequest);

        // Loading goes through the helper's InitAds with the raw request string.
        if(uc_ad!=null){
            uc_ad.InitAds(adRequest);
        }
    }

    /***
     * 广告展示
     * @param adRequest 广告请求数据
     * @param _callback 回调
     */
    @Override
    public void showAd(String adRequest, IFunctionHandler _callback) {
        super.showAd(adRequest, _callback);
        Log.d(TAG, "###AdsShow :" + adRequest);

        // As with loadAd, showing needs a prior initAds.
        if(uc_ad!=null){
            uc_ad.AdsShow(adRequest);
        }
    }

    @Override
    public void ProcessListener(int eventType,String data){
        // Forwards the event type and data to the listener unchanged.
        _listener.receiveProcess(eventType,data);
    }
}//end UcChannel
