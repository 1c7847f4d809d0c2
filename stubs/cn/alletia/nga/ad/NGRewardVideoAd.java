// Stand-in for the ad SDK's loaded reward video, written from how this project calls it: SingleAd
// calls showRewardVideoAd(activity) and right after that setRewardAdInteractionListener(l). The
// playing is posted to the main looper, so it goes to the listener set by then: onAdShow,
// onVideoComplete, onRewardArrived(true, 0, extras), onAdClose. An ad plays once; showing it again
// (or with no activity) gives onVideoError.
package cn.alletia.nga.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.alletia.nga.config.AdPlacement;

public class NGRewardVideoAd {
    private final AdPlacement placement;
    private RewardAdInteractionListener listener;
    private boolean shown;

    NGRewardVideoAd(AdPlacement placement) {
        this.placement = placement;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean canPlay = activity != null && !shown;
        if (canPlay) {
            shown = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (!canPlay) {
                l.onVideoError();
                return;
            }
            l.onAdShow();
            l.onVideoComplete();
            Bundle extras = new Bundle();
            extras.putString("codeId", placement.getCodeId());
            extras.putInt("orientation", placement.getOrientation());
            l.onRewardArrived(true, 0, extras);
            l.onAdClose();
        });
    }
}
