/*
 * Singleton registry that builds plugins from a config list and lets them register named
 * callables. Async functions and synchronous string, bool and int fetchers are each kept in their
 * own map. init creates the maps and then instantiates each configured class by reflection. It
 * calls each plugin's onCreate with this manager as both registers, and that is where the entries
 * are added. Lookups return a fixed default when a name is missing or its callable throws. The
 * maps stay null until init runs, so registration and lookups need init first. Activity lifecycle
 * callbacks become events sent through the event manager.
 */
package com.selnenex.sdkhubv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnenex.baselib.logger.LogUtil;
import com.selnenex.baselib.utils.ClassUtil;
import com.selnenex.sdkhubv2.config.SelnenexPluginConfig;
import com.selnenex.sdkhubv2.events.SDKEventMananger;
import com.selnenex.sdkhubv2.events.SDKHubEventsDefine;
import com.selnenex.sdkhubv2.interfaces.IActivityLifeCycle;
import com.selnenex.sdkhubv2.interfaces.IAsyncFunctionRegister;
import com.selnenex.sdkhubv2.interfaces.IAsyncFuntion;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.interfaces.ISelnenexPlugin;
import com.selnenex.sdkhubv2.interfaces.ISyncBoolResultFetcher;
import com.selnenex.sdkhubv2.interfaces.ISyncIntResultFetcher;
import com.selnenex.sdkhubv2.interfaces.ISyncResultFetcherRegister;
import com.selnenex.sdkhubv2.interfaces.ISyncStringResultFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelnenexPluginMananger implements IActivityLifeCycle, IAsyncFunctionRegister, ISyncResultFetcherRegister {

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile SelnenexPluginMananger INSTANCE;

    /**
     * One entry per config item in list order, including null when a class could not be
     * instantiated.
     */
    private ArrayList<ISelnenexPlugin> _plugins;

    /**
     * Keyed by each function's getName(). The first registration of a name wins.
     */
    private HashMap<String, IAsyncFuntion> _asyncFunction;

    private HashMap<String, ISyncStringResultFetcher> _stringFetcherMap;

    private HashMap<String, ISyncBoolResultFetcher> _boolFetcherMap;
    private HashMap<String, ISyncIntResultFetcher> _intFetcherMap;

    private final String TAG = getClass().getSimpleName();


    /**
     * Guards init, so a second call keeps the maps and plugins built by the first.
     */
    private boolean _isInit = false;

    //////////////////////////////////////////////////////

    private SelnenexPluginMananger() {
    }

    public static SelnenexPluginMananger getInstance() {
        if (INSTANCE == null) {
            synchronized (SelnenexPluginMananger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SelnenexPluginMananger();
                }
            }
        }
        return INSTANCE;
    }

    //////////////////////////////////////////////////////

    public void init(List<SelnenexPluginConfig> pluginBeanList) throws Exception {
        LogUtil.d(TAG, "start init " + "\n");
        if (_isInit) return;
        // The flag is set before any work, so a later call returns early even if this one fails
        // part-way.
        _isInit = true;

        _plugins = new ArrayList<>();
        _asyncFunction = new HashMap<>();
        _stringFetcherMap = new HashMap<>();
        _boolFetcherMap = new HashMap<>();
        _intFetcherMap = new HashMap<>();


        // Exceptions here are logged, not rethrown. Plugins built before the failure stay in
        // _plugins with their registrations.
        try {
            /*
             parse config
             */
            if (pluginBeanList != null && !pluginBeanList.isEmpty()) {
                for (SelnenexPluginConfig bean : pluginBeanList) {
                    _plugins.add(productPlugIn(bean));
                }

                LogUtil.d(TAG, "pluginBeanList parse: " + "\n" + pluginBeanList.toString());
            } else {
                LogUtil.d(TAG, "pluginBeanList empty");
            }
        } catch (Exception exception){
            LogUtil.e(TAG," pluginBeanList exception:" + exception.toString());
            exception.printStackTrace();
        }
    }

    /**
     * Instantiates the configured class by name and returns null on reflection failures. A created
     * plugin gets onCreate with this manager passed as both the async-function register and the
     * sync-fetcher register.
     */
    protected ISelnenexPlugin productPlugIn(SelnenexPluginConfig entity) {
        ISelnenexPlugin plugIn = null;
        try {
            LogUtil.d(TAG, "--- try product class=" + entity.getClassName());
            // A class that is not an ISelnenexPlugin throws ClassCastException. It is not caught
            // here, so it reaches init's catch and stops the remaining configs.
            plugIn = (ISelnenexPlugin) ClassUtil.getClassInstance(entity.getClassName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (plugIn != null) {
            plugIn.onCreate(SelnenexPluginMananger.this, SelnenexPluginMananger.this);
        } else {
            LogUtil.d(TAG, "--- do not find plugIn=" + entity.getClassName());
        }

        return plugIn;
    }

    /**
     * 同步获取String
     */
    public String callGetterReturnString(String api) {
        // A missing name and a throwing fetcher both fall through to the log and return an empty
        // string.
        if (_stringFetcherMap.containsKey(api)) {

            try {
                return _stringFetcherMap.get(api).excute();
            } catch (Exception e) {
                LogUtil.w(TAG, "callGetterReturnString: " + e);
            }
        }
        LogUtil.d(TAG, "--- do not find api=" + api);

        return "";
    }

    /**
     * 同步获取Int
     */
    public int callGetterReturnInt(String api) {
        if (_intFetcherMap.containsKey(api)) {
            try {
                // Unboxing a null result throws NullPointerException. The catch turns that into
                // the 0 default.
                return _intFetcherMap.get(api).excute().intValue();
            } catch (Exception e) {
                LogUtil.w(TAG, "callGetterReturnInt: " + e);
            }
        }
        LogUtil.d(TAG, "--- do not find api=" + api);

        return 0;
    }

    /**
     * 同步获取Bool
     */
    public boolean callGetterReturnBool(String api) {

        if (_boolFetcherMap.containsKey(api)) {
            try {
                // A null or throwing result ends in false, the same way as the int getter.
                return _boolFetcherMap.get(api).excute().booleanValue();
            } catch (Exception e) {
                LogUtil.w(TAG, "callGetterReturnIBool: " + e);
            }
        }
        LogUtil.d(TAG, "--- do not find api=" + api);

        return false;
    }

    /**
     * 异步调用回调
     */
    public void requestAsyncFunction(String api, String param, IFunctionHandler handler) {
        // The handler is not called for an unknown name or when excute throws, so the caller gets
        // no reply in those cases.
        if (_asyncFunction != null) {
            if (_asyncFunction.containsKey(api)) {
                try {
                    _asyncFunction.get(api).excute(param, handler);
                } catch (Exception e) {
                    LogUtil.w(TAG, "requestAsyncFuntion: " + e);
                }
                // Returning after both success and failure keeps the not-found log for unknown
                // names only.
                return;
            }
        }
        LogUtil.d(TAG, "--- do not find api=" + api);
    }


    //////////////////////////////////////////////////////


    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        // Each forwarded callback sends this manager as the event source.
        SDKEventMananger.getInstance().notifyEvent(SelnenexPluginMananger.this, SDKHubEventsDefine.EVENT_MAINACTIVITY_CREATE);
    }

    @Override
    public void onResume() {
        SDKEventMananger.getInstance().notifyEvent(SelnenexPluginMananger.this, SDKHubEventsDefine.EVENT_MAINACTIVITY_RESUME);
    }

    @Override
    public void onPause() {
        SDKEventMananger.getInstance().notifyEvent(SelnenexPluginMananger.this, SDKHubEventsDefine.EVENT_MAINACTIVITY_PAUSE);
    }

    @Override
    public void onDestroy() {
        SDKEventMananger.getInstance().notifyEvent(SelnenexPluginMananger.this, SDKHubEventsDefine.EVENT_MAINACTIVITY_DESTORY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extra arguments go in the order data, resultCode, requestCode, which is the reverse of
        // the parameter order.
        SDKEventMananger.getInstance().notifyEvent(SelnenexPluginMananger.this, SDKHubEventsDefine.EVENT_MAINACTIVITY_RESULT, data, resultCode, requestCode);
    }

    /**
     * This and the callbacks below are accepted but send no event.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
    //////////////////////////////////////////////////////

    /**
     * 是否存在
     */
    public boolean isSupport(String api) {
        // True if any of the four maps holds the name, whichever call style it needs.
        if (_asyncFunction.containsKey(api)) {
            return true;
        }
        if (_boolFetcherMap.containsKey(api)) {
            return true;
        }
        if (_intFetcherMap.containsKey(api)) {
            return true;
        }
        if (_stringFetcherMap.containsKey(api)) {
            return true;
        }
        return false;
    }
    //////////////////////////////////////////////////////

    @Override
    public void registFuntion(IAsyncFuntion funtion) {
        // Duplicate names are ignored, so for registrations made during init the plugin earliest
        // in the config list keeps the name.
        if (!_asyncFunction.containsKey(funtion.getName())) {
            _asyncFunction.put(funtion.getName(), funtion);
        }
    }

    @Override
    public void registStringResultFetcher(ISyncStringResultFetcher fetcher) {
        // Same first-wins rule as registFuntion.
        if (!_stringFetcherMap.containsKey(fetcher.getName())) {
            _stringFetcherMap.put(fetcher.getName(), fetcher);
        }
    }

    @Override
    public void registBoolResultFetcher(ISyncBoolResultFetcher fetcher) {
        // Same first-wins rule as registFuntion.
        if (!_boolFetcherMap.containsKey(fetcher.getName())) {
            _boolFetcherMap.put(fetcher.getName(), fetcher);
        }
    }

    @Override
    public void registIntResultFetcher(ISyncIntResultFetcher fetcher) {
        // Same first-wins rule as registFuntion.
        if (!_intFetcherMap.containsKey(fetcher.getName())) {
            _intFetcherMap.put(fetcher.getName(), fetcher);
        }
    }

}
