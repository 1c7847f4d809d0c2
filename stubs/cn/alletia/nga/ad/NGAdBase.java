// Stand-in for the ad SDK's ad loader, written from how this project calls it: SingleAd calls
// loadRewardVideoAd(placement, listener) and expects onError, or onRewardVideoAdLoad followed by
// onRewardVideoCached. Ads load asynchronously, so the answer is posted to the main looper.
package cn.alletia.nga.ad;

import android.os.Handler;
import android.os.Looper;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.config.AdPlacement;

public class NGAdBase {
    public static final int ERROR_SDK_NOT_READY = 40101;
    public static final int ERROR_NO_CODE_ID = 40102;

    NGAdBase() {
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdPlacement placement, final RewardVideoAdListener listener) {
        final boolean sdkReady = NGAdSdk.isSdkReady();
        final String codeId = placement == null ? null : placement.getCodeId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!sdkReady) {
                listener.onError(ERROR_SDK_NOT_READY, "loadRewardVideoAd: the SDK is not ready");
            } else if (codeId == null || codeId.trim().isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "loadRewardVideoAd: code id is empty");
            } else {
                NGRewardVideoAd ad = new NGRewardVideoAd(placement);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
