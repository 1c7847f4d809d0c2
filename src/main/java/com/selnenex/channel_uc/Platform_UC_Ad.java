/*
 * Drives rewarded video ads for one activity on top of NGAdSdk. The constructor starts a two-step
 * SDK setup (init, then start). Until start succeeds, ad ids passed to InitAds are only cached; on
 * success they move into a FIFO queue. Loads run one at a time: isLoadingAd blocks new loads, and
 * each SingleAd calls OnAdLoad when its load fails or its video is cached, which clears the flag
 * and starts the next queued id. Status codes from this class and from every SingleAd are
 * forwarded to the UcChannel through ProcessListener.
 */
package com.selnenex.channel_uc;

import android.app.Activity;
import android.util.Log;

import cn.alletia.nga.NGAdSdk;
import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.NGAdConfig;
import cn.alletia.nga.config.NGCustomController;

import com.selnenex.sdkhubv2.core.PlatformResponseCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Platform_UC_Ad {
    private String TAG = Platform_UC_Ad.class.getSimpleName();
    /**
     * One SingleAd per ad id; InitAds adds each id once and nothing removes it.
     */
    private HashMap<String, SingleAd> rewardAdMap;
    private Activity _activity;
    //uc的sdk初始化成功前的的广告请求缓存
    private ArrayList<String> _cacheRequest;
    /**
     * Becomes true only in the start success callback; InitAds uses it to choose between caching
     * and queueing.
     */
    private boolean _initSuccess;
    private boolean _created;
    private UcChannel _uc;
    /**
     * Ids waiting for their load turn; the same id can be queued more than once if it is requested
     * repeatedly.
     */
    private LinkedList<String> adLoadQueue;
    private boolean isLoadingAd; // 标记是否正在加载广告
    /**
     * Null until the SDK start succeeds; every SingleAd receives it again right before its load.
     */
    NGAdBase adBaseLoader;

    public Platform_UC_Ad(Activity activity, UcChannel ucChannel) {
        _activity = activity;
        _uc = ucChannel;
        rewardAdMap = new HashMap<>();
        _cacheRequest = new ArrayList<>();
        adLoadQueue = new LinkedList<>(); // 初始化广告加载队列
        OnCreate();
    }

    /**
     * 初始化广告相关配置, 完成UC广告sdk所需参数初始化
     */
    public void OnCreate() {
        Log.d(TAG, "OnCreate");
        /* 通过AdConfig初始化SDK*/
        NGAdSdk.init(_activity, new NGAdConfig.Builder()
                        .setAppId(AppConfig.AdAppId)
                        .setCustomController(getNGCustomController())
                        .build(), new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        NGAdSdk.start(new NGAdSdk.Callback() {
                            @Override
                            public void success() {
                                Log.i(TAG, "success: " + NGAdSdk.isSdkReady());
                                _initSuccess = true;
                                // The loader is created before the init notice and before cached
                                // requests are flushed, because each queued load hands this loader
                                // to its SingleAd.
                                adBaseLoader = NGAdSdk.getAdManager().createAdNative(_activity);
                                ProcessListener(PlatformResponseCode.Ad_Inited, ""); // 广告sdk初始化成功
                                RequestCacheLoad();
                            }

                            @Override
                            public void fail(int code, String msg) {
                                ProcessListener(PlatformResponseCode.Ad_FailedToInited, "fail: code = " + code + " msg = " + msg); // 广告sdk初始化失败
                                Log.i(TAG, "fail: code = " + code + " msg = " + msg);
                            }
                        });
                    }

                    // A failure in the first step only logs; no Ad_FailedToInited is sent and
                    // cached requests stay in the cache.
                    @Override
                    public void fail(int code, String msg) {
                        Log.i(TAG, "fail: code = " + code + " msg = " + msg);
                    }
                });
    }

    private static NGCustomController getNGCustomController() {
        // Every override except alist returns the base class's value; alist always returns false.
        return new NGCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public String getDevImei() {
                return super.getDevImei();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean alist() {
                return false;
            }
        };
    }


    private void RequestCacheLoad() {
        if (_cacheRequest.size() > 0) {
            Log.d(TAG, "RequestCacheLoad: ");
            // Moves cached ids into the queue in their original order, clears the cache and starts
            // only the first; the rest wait for OnAdLoad.
            for (int i = 0; i < _cacheRequest.size(); i++) {
                adLoadQueue.add(_cacheRequest.get(i));
            }
            _cacheRequest.clear();
            processNextAdLoad(); // 开始处理队列中的广告加载
        }
    }

    public void InitAds(String adId) {
        Log.d(TAG, adId + " " + adId);
        // A new id gets its SingleAd before any load; an id already in the map is only cached or
        // queued again, so repeated calls request repeated loads.
        if (!rewardAdMap.containsKey(adId)) {
            SingleAd ad = new SingleAd();
            rewardAdMap.put(adId, ad);
            Log.d("InitAds", "request: " + adId);
            // Before the SDK starts, adBaseLoader is still null here; AdsRequestLoad sets the ad's
            // loader again before loading.
            ad.Init(_activity, adId, this, adBaseLoader);
            if (!_initSuccess) {
                _cacheRequest.add(adId);
            } else {
                adLoadQueue.add(adId); // 添加到广告加载队列
                processNextAdLoad(); // 开始处理队列中的广告加载
            }
        } else if (!_initSuccess) {
            _cacheRequest.add(adId);
        } else {
            adLoadQueue.add(adId); // 已经初始化过，直接添加到广告加载队列
            processNextAdLoad(); // 开始处理队列中的广告加载
        }
    }

    public void AdsShow(String adId) {
        // Precondition: adId was registered through InitAds and its video has loaded, since GetAd
        // returns null for unknown ids.
        SingleAd ad = GetAd(adId);
        ad.showAd();
    }

    public void AdsRequestLoad(String adId) {
        Log.d("InitAds", "AdsRequestLoad: " + adId);
        // Example: while id a is loading, a call for b only appends b; once a's SingleAd reports
        // through OnAdLoad, b is polled and loaded.
        if (!isLoadingAd) {
            SingleAd ad = GetAd(adId);
            if (ad != null) {
                // 在sdk初始化前创建的广告此时才有可用的加载器
                ad.adBaseLoader = adBaseLoader;
                // Set before the request so any load call made in the meantime is queued instead
                // of started.
                isLoadingAd = true;
                ad.AdsRequestLoad();
            }
        } else {
            adLoadQueue.add(adId); // 添加到广告加载队列
        }
    }

    private SingleAd GetAd(String adId) {
        return rewardAdMap.get(adId);
    }

    public void ProcessListener(int platformMsgId, final String adId) {
        _uc.ProcessListener(platformMsgId, adId);
    }

    /**
     * 广告加载结束（成功或失败）后，处理队列中的下一个广告加载请求
     */
    public void OnAdLoad(String adId) {
        // adId is not used; the flag is cleared whatever the load outcome.
        isLoadingAd = false; // 加载结束，重置标志

        processNextAdLoad(); // 处理下一个广告加载请求
    }

    private void processNextAdLoad() {
        if (!isLoadingAd && !adLoadQueue.isEmpty()) {
            // poll removes the head of the queue; only one id starts per call, because
            // AdsRequestLoad sets isLoadingAd.
            AdsRequestLoad(adLoadQueue.poll()); // 从队列中取出广告ID并加载
        }
    }
}
