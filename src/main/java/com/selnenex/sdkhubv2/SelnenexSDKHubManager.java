/*
 * A process-wide singleton that links the Android app, the plugin manager, the sales-channel
 * object and the game engine. onApplicationCreate stores the application Context and runs
 * startInit once. startInit builds the global BlackBoard and the SharedPreferences cache, loads
 * the project config, initialises the plugins, creates the channel object from a configured class
 * name, and writes package details into the BlackBoard. Activity lifecycle callbacks are passed on
 * to SelnenexPluginMananger, and onCreate also records the main Activity. Events for the game
 * engine are queued while no handler is set, and the queue is flushed when a handler arrives or
 * the next event is sent.
 */
package com.selnenex.sdkhubv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.selnenex.baselib.data.BlackBoard;
import com.selnenex.baselib.data.SharePreferencesCache;
import com.selnenex.baselib.logger.LogUtil;
import com.selnenex.baselib.utils.ClassUtil;
import com.selnenex.baselib.utils.SignGet;
import com.selnenex.sdkhubv2.channel.AbstrackSelnenexChannel;
import com.selnenex.sdkhubv2.config.SelnenexProjectConfigBean;
import com.selnenex.sdkhubv2.events.EngineNotifyData;
import com.selnenex.sdkhubv2.interfaces.IActivityLifeCycle;
import com.selnenex.sdkhubv2.interfaces.INotifyGameEngine;
import com.selnenex.sdkhubv2.util.SelnenexAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelnenexSDKHubManager implements IActivityLifeCycle {
    /**
     * Name of the project config file that the startInit log messages refer to.
     */
    public static final String PLUGIN_CONFIG = "selnenexProjectConfig.json";

    private final String TAG = this.getClass().getSimpleName();

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile SelnenexSDKHubManager INSTANCE = null;

    private Context mAppContext; // 全局Context,模块间Context的桥梁(包括service等)
    private Activity _mainActivity;

    private BlackBoard _globalBlackBoard; //全局数据缓存
    private SharePreferencesCache _gameCahce; //客户端游戏数据硬盘缓存
    private INotifyGameEngine _gameEngineHandler; //引擎角色句柄对象
    private AbstrackSelnenexChannel _channelAblility; //渠道能力接口
    /**
     * Events sent before an engine handler exists are kept here in arrival order until
     * fireCacheEvent drains them.
     */
    private List<EngineNotifyData> _gameEngineNofifyCache = new ArrayList<EngineNotifyData>();//缓存数据

    /**
     * startInit sets this to true before the config is loaded, so a config that fails to parse
     * still counts as initialised and is never retried.
     */
    private boolean _isInit = false;

    private SelnenexSDKHubManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each building an instance.
     */
    public static SelnenexSDKHubManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SelnenexSDKHubManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SelnenexSDKHubManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 设置游戏回调接口句柄
     */
    public void setGameEngineEventHandler(INotifyGameEngine engine) {
        // The handler is assigned before the flush because fireCacheEvent calls through
        // _gameEngineHandler. If null is passed while events are queued, the call fails inside
        // fireCacheEvent's catch, and the queue is kept.
        _gameEngineHandler = engine;
        fireCacheEvent();
    }

    /**
     * 通知游戏引擎
     */
    public void fireGameEnginJsonEvent(final String eventName, final String strParam, final JSONObject jsonObject) {
        try {
            // Wraps the arguments in one JSON string. For example, "ok" with {"a":1} becomes
            // {"strParam":"ok","jsonObject":{"a":1}}, and a null jsonObject just leaves that key
            // out.
            JSONObject notifyObj = new JSONObject();
            notifyObj.put("strParam", strParam);
            if (jsonObject != null) {
                notifyObj.put("jsonObject", jsonObject);
            }
            fireGameEnginEvent(eventName, notifyObj.toString());
        } catch (Exception e) {
            Log.w(TAG, "#fireGameEnginJsonEvent event:" + strParam + " crash:" + e);
        }
    }

    /**
     * 通知游戏引擎
     */
    public void fireGameEnginEvent(final String eventName, final String msg) {
        if (_gameEngineHandler != null) {
            Log.d(TAG, "##gameEngineHandler send event:" + eventName + ".msg:" + msg);
            // Queued events are flushed before the current one, so the engine receives events in
            // the order they were sent.
            fireCacheEvent();
            _gameEngineHandler.notify(eventName, msg);
        } else {
            if (_gameEngineNofifyCache == null) {
                _gameEngineNofifyCache = new ArrayList<EngineNotifyData>();
            }
            // With no handler, the event is only queued; nothing reaches the engine until
            // setGameEngineEventHandler or a later send with a handler set.
            _gameEngineNofifyCache.add(new EngineNotifyData(eventName, msg));
            Log.d(TAG, "##gameEngineHandler is null ");
        }
    }

    /**
     * 处理缓存事件
     */
    private void fireCacheEvent() {
        try {
            //发送缓存事件给游戏引擎
            if (!_gameEngineNofifyCache.isEmpty()) {
                // If a notify call throws partway through, clear is skipped. The events already
                // delivered stay queued and are sent again on the next flush.
                for (int i = 0; i < _gameEngineNofifyCache.size(); i++) {
                    //转发到游戏引擎
                    _gameEngineHandler.notify(_gameEngineNofifyCache.get(i).eventName, _gameEngineNofifyCache.get(i).data);
                }
                _gameEngineNofifyCache.clear();
            }
        } catch (Exception e) {
            Log.d(TAG, "##gameEngineHandler send event fail:" + e);
        }
    }

    public SharePreferencesCache getGameCache(){
        return _gameCahce;
    }

    /**
     * 保存应用上下文并初始化
     */
    public void onApplicationCreate(Context appContext) {
        Log.w(TAG,"#onApplicationCreate,appContext is null: " + (appContext == null ? "true" : "false"));
        Log.w(TAG,"#onApplicationCreate,appContexttest111 is null: " + (appContext == null ? "true" : "false"));
        // The context must be set before startInit, because the SharedPreferences cache and
        // refreshAppInfo both read it. It must not be null: refreshAppInfo catches only
        // NameNotFoundException. A second call replaces the context but does not initialise again.
        mAppContext = appContext;
        startInit();
    }

    public void onApplicationTerminate() {

    }

    /**
     * 全局上下文
     */
    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * 获取当前Activity
     */
    public Activity getMainActivity() {
        return _mainActivity;
    }

    public INotifyGameEngine getGameEngineHandler() {
        // This only logs a warning; the value is still returned and may be null before
        // initialisation.
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        return _gameEngineHandler;
    }

    public AbstrackSelnenexChannel getChannelAblility() {
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        return _channelAblility;
    }

    //*******************************************全局黑板接口********************************//
    public BlackBoard getGlobalBlackBoard(){
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        return _globalBlackBoard;
    }

    public String getGlobalString(String key){
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        // Before onApplicationCreate, _globalBlackBoard is null, so this and the other getGlobal*
        // readers throw NullPointerException after the warning.
        return _globalBlackBoard.getStringValue(key);
    }

    public int getGlobalInt(String key){
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        return _globalBlackBoard.getIntValue(key);
    }

    public boolean getGlobalBool(String key) {
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        return _globalBlackBoard.getBoolValue(key);
    }

    public boolean getGlobalBool(String key, boolean defaultValue) {
        if(!_isInit){
            LogUtil.w(TAG,"SelnenexSDKHubManager is not init");
        }
        return _globalBlackBoard.getBoolValue(key, defaultValue);
    }

    //***********************************初始化*****************************//
    private void startInit(){
        if(!_isInit){
            _isInit = true;
            _globalBlackBoard = new BlackBoard();
            _gameCahce = new SharePreferencesCache(mAppContext);
            //加载配置文件
            try{
                // Plugin setup and channel creation happen only when the config check passes.
                // Otherwise _channelAblility stays null and getChannelAblility returns null.
                if(SelnenexProjectConfigBean.check()){
                    SelnenexPluginMananger.getInstance().init(SelnenexProjectConfigBean.getPluginConfigs());
                    // The channel class is created from the name in the config. If that class is
                    // not an AbstrackSelnenexChannel, the cast throws ClassCastException, which
                    // the catch below logs, and the plugins are already initialised by then.
                    _channelAblility = (AbstrackSelnenexChannel) ClassUtil.getClassInstance(SelnenexProjectConfigBean.getChannelClassName());
                    LogUtil.d(TAG,"selnenexProjectConfig.json parse: \n" + SelnenexProjectConfigBean.getPluginConfigs().toString());
                }else{
                    LogUtil.e(TAG,"selnenexProjectConfig.json parse error.");
                }
            }catch (Exception e){
                LogUtil.e(TAG,"selnenexProjectConfig.json parse exception.");
                e.printStackTrace();
            }

            // This runs even when the config fails, since it needs only the context and the
            // BlackBoard created above.
            refreshAppInfo();
        }
    }

    protected void refreshAppInfo() {
        PackageManager manager;
        PackageInfo info = null;
        try {
            manager = mAppContext.getPackageManager();
            info = manager.getPackageInfo(mAppContext.getPackageName(), 0);
            Log.w("android sdkhub","--- versionName=" + info.versionName);
            Log.w("android sdkhub","--- VersionCode=" + info.versionCode);
            Log.w("android sdkhub","--- CHANNEL_ID=" + SelnenexAppUtil.getChannelId(mAppContext));
            Log.w("android sdkhub","--- packageName=" + info.packageName);

            // Package details are written to the BlackBoard only when versionName is present.
            // Without it, readers of these keys get whatever the BlackBoard returns for missing
            // entries.
            if(info.versionName != null){
                getGlobalBlackBoard().setStringValue("versionName", info.versionName);
                getGlobalBlackBoard().setValue("versionCode", info.versionCode);
                getGlobalBlackBoard().setStringValue(SelnenexConst.KEY_CHANNEL_ID, SelnenexAppUtil.getChannelId(mAppContext));
                getGlobalBlackBoard().setStringValue(SelnenexConst.KEY_CHANNEL_NAME, SelnenexAppUtil.getChannelName(mAppContext));
                getGlobalBlackBoard().setStringValue("packageName", info.packageName);
                getGlobalBlackBoard().setStringValue("md5", SignGet.GetSign(mAppContext));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle saveBundle) {
        // The Activity is stored before forwarding, so plugins can already reach it through
        // getMainActivity inside their own onCreate.
        _mainActivity = activity;
        SelnenexPluginMananger.getInstance().onCreate(activity,saveBundle);
    }

    @Override
    public void onStart(){
        // This and the other lifecycle methods below pass events unchanged to the plugin manager
        // singleton; plugins see only the callbacks the host Activity actually relays here.
        SelnenexPluginMananger.getInstance().onStart();
    }

    @Override
    public void onResume() {
        SelnenexPluginMananger.getInstance().onResume();
    }

    @Override
    public void onPause() {
        SelnenexPluginMananger.getInstance().onPause();
    }

    @Override
    public void onStop() {
        SelnenexPluginMananger.getInstance().onStop();
    }

    @Override
    public void onRestart(){
        SelnenexPluginMananger.getInstance().onRestart();
    }

    @Override
    public void onDestroy() {
        SelnenexPluginMananger.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SelnenexPluginMananger.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes go to the plugin manager as received; it is up to the
        // plugins to pick out their own request codes.
        SelnenexPluginMananger.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SelnenexPluginMananger.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
