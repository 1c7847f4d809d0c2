/*
 * A package-private MultiDexApplication variant. It installs MultiDex while attaching its base
 * context, then forwards onCreate and onTerminate to the hub manager singleton, just as the other
 * application class does.
 */
package com.selnenex.sdkhubv2;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

class SelnenexMuliDexApplication extends MultiDexApplication {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        SelnenexSDKHubManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SelnenexSDKHubManager.getInstance().onApplicationTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
