/*
 * Wraps PackageManager for this app. It checks whether a package is installed, reads channel id
 * and name from manifest metadata through MetaDataUtils, and changes a component's enabled state
 * only when the new state differs from the current one.
 */
package com.selnenex.sdkhubv2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.selnenex.baselib.utils.MetaDataUtils;
import com.selnenex.sdkhubv2.SelnenexConst;
import com.selnenex.sdkhubv2.SelnenexSDKHubManager;

public class SelnenexAppUtil {

    /**
     * SelnenexSDKHubManager must already hold an app context. Only NameNotFoundException maps to
     * false.
     */
    public static boolean isAppAvailable(String packageName) {
        try {
            // Flags 0 fetch only basic info; this is enough, since only a successful lookup
            // matters.
            SelnenexSDKHubManager.getInstance().getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static String getChannelId(Context ctx) {
        return MetaDataUtils.getMetaDataValue(ctx, SelnenexConst.KEY_CHANNEL_ID);
    }

    public static String getChannelName(Context ctx) {
        return MetaDataUtils.getMetaDataValue(ctx, SelnenexConst.KEY_CHANNEL_NAME);
    }

    public static void enableComponent(ComponentName componentName, Context ctx){
        PackageManager packageManager = ctx.getPackageManager();
        // Only an explicit ENABLED state skips the write; a component in its manifest DEFAULT
        // state is still set to ENABLED.
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            return;

        // DONT_KILL_APP keeps the app's process running after the change.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void disableComponent(ComponentName componentName, Context ctx){
        PackageManager packageManager = ctx.getPackageManager();
        // Only an explicit DISABLED state skips the write; DEFAULT is still overwritten with
        // DISABLED.
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            return;

        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
