// Stand-in for the ad SDK's entry point, written from how this project calls it: Platform_UC_Ad
// calls init with a config built from AppConfig.AdAppId, then start from init's success, then
// isSdkReady() and getAdManager().createAdNative(activity) to get the reward video loader.
// Callbacks are answered at once on the calling thread.
package cn.alletia.nga;

import android.content.Context;

import cn.alletia.nga.ad.NGAdManager;
import cn.alletia.nga.config.NGAdConfig;

public final class NGAdSdk {
    public static final int ERROR_NO_APP_ID = 40001;
    public static final int ERROR_NOT_INITIALISED = 40002;

    // Mutable static state; a test resets both to false.
    private static boolean initialised;
    private static boolean ready;

    private NGAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static synchronized void init(Context context, NGAdConfig adConfig, Callback callback) {
        String appId = adConfig == null ? null : adConfig.getAppId();
        if (appId == null || appId.trim().isEmpty()) {
            initialised = false;
            ready = false;
            if (callback != null) {
                callback.fail(ERROR_NO_APP_ID, "init: app id is empty");
            }
            return;
        }
        initialised = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static synchronized void start(Callback callback) {
        if (!initialised) {
            if (callback != null) {
                callback.fail(ERROR_NOT_INITIALISED, "start: the SDK is not initialised, call init first");
            }
            return;
        }
        ready = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static synchronized boolean isSdkReady() {
        return ready;
    }

    public static NGAdManager getAdManager() {
        return new NGAdManager();
    }
}
