/*
 * Wraps one rewarded video placement. Init stores the activity, ad id, owning Platform_UC_Ad and
 * loader, then builds the placement. AdsRequestLoad asks the loader for a rewarded video, and the
 * load listener keeps the returned ad object and reports back. The owner's queue moves on only
 * through OnAdLoad, which both the error and the cached callbacks call, while onRewardVideoAdLoad
 * does not. showAd plays the saved ad and attaches the interaction listener, whose callbacks
 * report open, close, show failure and reward events to the owner with the ad id in the message.
 */
package com.selnenex.channel_uc;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.ad.NGRewardVideoAd;
import cn.alletia.nga.config.AdPlacement;

import com.selnenex.sdkhubv2.core.PlatformResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAd {
    private Activity _activity;
    private String _adId;
    private String TAG = SingleAd.class.getSimpleName();
    /**
     * Filled by the load listener and null until a load returns an ad, so showAd needs a completed
     * load first.
     */
    NGRewardVideoAd mNGRewardVideoAd;
    private Platform_UC_Ad _adRoot;
    /**
     * May be null when Init runs before the SDK starts; Platform_UC_Ad replaces it before each
     * load.
     */
    NGAdBase adBaseLoader;

    AdPlacement adPlacement;

    public void Init(Activity activity, String adId, Platform_UC_Ad platformUcAd, NGAdBase adBaseLoader) {
        _adRoot = platformUcAd;
        _activity = activity;
        _adId = adId;
        this.adBaseLoader = adBaseLoader;
        //广告所需定位代码
        this.adPlacement = new AdPlacement.Builder()
                .setCodeId(adId) // 激励视频代码位ID
                .setOrientation(1)     // 全屏视频广告的方向
                .build();
    }

    //激励视频广告展示
    public void showAd() {
        Log.d(TAG, "showAd: " + _adId);
        mNGRewardVideoAd.showRewardVideoAd(_activity);
        mNGRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
    }

    //激励视频广告请求
    public void AdsRequestLoad() {
        Log.d(TAG, "AdsRequestLoad:  _adId " + _adId);
        // The outcome arrives through rewardVideoAdListener below.
        adBaseLoader.loadRewardVideoAd(adPlacement, rewardVideoAdListener);
    }


    /*激励视频广告加载监听回调*/
    NGAdBase.RewardVideoAdListener rewardVideoAdListener = new NGAdBase.RewardVideoAdListener() {
        /**
         * 广告请求失败回调，透传错误码和错误信息
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.d(TAG, "onErrorAd code=" + errorCode + " msg:" + errorMsg);
            try {
                JSONObject errorInfo = new JSONObject();

                errorInfo.put("adId", _adId);
                // Example: code 3 with msg "timeout" gives {"adId":"<id>","errorMsg":"errorCode:3
                // msg:timeout"}.
                errorInfo.put("errorMsg", "errorCode:" + errorCode + " msg:" + errorMsg);

                _adRoot.ProcessListener(PlatformResponseCode.Ad_FailedToLoad, errorInfo.toString()); // 广告加载失败
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called outside the try, so the queue moves on even if building the JSON fails.
            _adRoot.OnAdLoad(_adId);
        }

        /**
         * 激励视频广告数据加载结束，此时只保存广告对象
         */
        @Override
        public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
            // Only stores the ad; the owner's queue stays blocked until onRewardVideoCached or
            // onError arrives.
            mNGRewardVideoAd = ad; //保存ad
        }

        /**
         * 激励视频广告ad数据和视频都加载成功，可以展示广告
         */
        @Override
        public void onRewardVideoCached(NGRewardVideoAd ad) {
            mNGRewardVideoAd = ad; //保存ad
            Log.d(TAG, "onReadyAd " + _adId);
            // Ad_Loaded carries the bare ad id, while the interaction events below append a suffix
            // to it.
            _adRoot.ProcessListener(PlatformResponseCode.Ad_Loaded, _adId); // 广告已就绪
            _adRoot.OnAdLoad(_adId);
        }
    };

    /**
     * 激励视频用户交互监听（用户行为）回调监听
     */
    NGRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {

        /**
         * 激励视频广告展示
         */
        @Override
        public void onAdShow() {
            Log.d(TAG, "onShowAd: " + _adId);
            // With ad id 1001, the message is "1001_onRewardAdOpened".
            _adRoot.ProcessListener(PlatformResponseCode.Ad_Opened, _adId + "_onRewardAdOpened");
        }

        /**
         * 激励视频广告点击
         */
        @Override
        public void onAdVideoBarClick() {
            Log.d(TAG, "onClickAd" + _adId);
        }

        /**
         * 激励视频广告 关闭！
         */
        @Override
        public void onAdClose() {
            Log.d(TAG, "onCloseAd" + _adId);
            // With ad id 1001, the message is "1001_onRewardAdClosed".
            _adRoot.ProcessListener(PlatformResponseCode.Ad_Closed, _adId + "_onRewardAdClosed");
        }

        /**
         * 激励视频播放完毕
         */
        @Override
        public void onVideoComplete() {
        }

        /**
         * 激励视频广告播放发生异常
         */
        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError: " + _adId);

            try {
                JSONObject errorInfo = new JSONObject();

                errorInfo.put("adId", _adId);
                errorInfo.put("errorCode", "sdk无返回值");
                errorInfo.put("msg", "sdk无返回值");

                // This path does not call OnAdLoad; only the load listener changes the owner's
                // loading flag.
                _adRoot.ProcessListener(PlatformResponseCode.Ad_FailedToShow, errorInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 激励视频奖励到账回调
         */
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            Log.d(TAG, "onCompletedAd" + _adId);
            // Sent only when isRewardValid is true. rewardType and extraInfo are not forwarded.
            if (isRewardValid) {
                _adRoot.ProcessListener(PlatformResponseCode.Ad_Rewarded, _adId + "_onRewarded");
            }
        }

        /**
         * 激励视频广告跳过
         */
        @Override
        public void onSkippedVideo() {
        }
    };
}
