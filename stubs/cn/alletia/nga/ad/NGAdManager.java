// Stand-in for the ad SDK's ad manager, written from how this project calls it: Platform_UC_Ad
// calls NGAdSdk.getAdManager().createAdNative(activity) to get the loader for reward video ads.
package cn.alletia.nga.ad;

import android.app.Activity;

public class NGAdManager {
    public NGAdBase createAdNative(Activity activity) {
        return new NGAdBase();
    }
}
