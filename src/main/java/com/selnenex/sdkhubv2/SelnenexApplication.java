/*
 * Forwards process creation and termination to the hub manager singleton. While the base context
 * is attached it also runs a hook setup and records success in shared preferences.
 */
package com.selnenex.sdkhubv2;

import android.app.Application;
import android.content.Context;

import com.selnenex.baselib.logger.LogUtil;
import com.selnenex.baselib.utils.HookWithBlackListUtil;
import com.selnenex.sdkhubv2.util.SharedPrefsUtil;

public class SelnenexApplication extends Application {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Context appContext = getApplicationContext();

        // Logs true when the application context is null.
        LogUtil.d(TAG, "#oncreate:" + (appContext == null));
        SelnenexSDKHubManager.getInstance().onApplicationCreate(appContext);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.d(TAG, "#onTerminate");
        SelnenexSDKHubManager.getInstance().onApplicationTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            HookWithBlackListUtil.attachContext();
            // This line runs only if attachContext returned without throwing. base is used because
            // onCreate has not run yet. A failure only logs a warning, and the flag is not
            // written.
            SharedPrefsUtil.putValueContent(SDKHubConst.KEY_IS_HOOKED, true, base);
        } catch (Exception e) {
            LogUtil.w(TAG, "#attachBaseContext hook failed: " + e);
        }
    }
}
