/*
 * Main game activity that forwards lifecycle callbacks to both the channel ability and the SDK hub
 * manager. From onStart through onDestroy and in onActivityResult, the channel ability goes first.
 * In onCreate the hub manager goes first, and onNewIntent reaches the hub manager only. onCreate
 * also restores black-listed providers when the hooked preference is true. It then wires this
 * activity and a broadcast listener into the channel ability and records this activity and any
 * deep-link path in Holder. Channel broadcasts are relayed to EventDispatcher.
 */
package com.selnenex.sdkhubv2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selnenex.baselib.utils.HookWithBlackListUtil;
import com.selnenex.sdkhubv2.SelnenexPluginMananger;
import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.SDKHubConst;
import com.selnenex.sdkhubv2.core.SDKBoardcastListener;
import com.selnenex.sdkhubv2.events.EventDispatcher;
import com.selnenex.sdkhubv2.util.Holder;
import com.selnenex.sdkhubv2.util.NotchScreenHelper;
import com.selnenex.sdkhubv2.util.SharedPrefsUtil;
import com.unity3d.player.DxxUnityActivity;

public class PLMainActivity extends DxxUnityActivity  {
    public static final String TAG = PLMainActivity.class.getSimpleName();

    private String strReceiveObj = "GameLoginManager_new";

    /**
     * Relays every channel broadcast to EventDispatcher unchanged, with a constant 0 as the middle
     * argument.
     */
    private SDKBoardcastListener boardcastListener = (eventId, msg) -> {
        Log.d(TAG, "receiveProcess: " + eventId + " msg: " + msg);
        EventDispatcher.getInstance().dispatchEvent(eventId, 0, msg);
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the preference check below, which reads the hub manager's app context.
        SelnenexSDKHubManager.getInstance().onCreate(this, savedInstanceState);
        Log.d(TAG, "onCreate called!");
        // Providers are restored only when the hooked flag is already stored as true. Any
        // exception is logged and does not stop startup.
        if (SharedPrefsUtil.getValue(SDKHubConst.KEY_IS_HOOKED, false, SelnenexSDKHubManager.getInstance().getAppContext())) {
            try {
                SharedPrefsUtil.putValueContent(SDKHubConst.KEY_IS_HOOKED, true, SelnenexSDKHubManager.getInstance().getAppContext());
                HookWithBlackListUtil.restoreAllBlackListProvider();
            } catch (Exception e) {
                Log.w(TAG, "hook initProvider error:" + e);
            }
        }
        // Activity and broadcast listener are set on the channel ability before its onCreate,
        // which receives the plugin manager instance for both arguments.
        SelnenexSDKHubManager.getInstance().getChannelAblility().setActivity(this);
        SelnenexSDKHubManager.getInstance().getChannelAblility().setBoardcast(boardcastListener);
        SelnenexSDKHubManager.getInstance().getChannelAblility().onCreate(SelnenexPluginMananger.getInstance(), SelnenexPluginMananger.getInstance());
        Holder.s_activity = this;
        // Cleared before handleIntent, so a launch without a deep link leaves no stale path from
        // an earlier launch.
        Holder.s_deepLinkPath = "";
        this.handleIntent(this.getIntent());
        NotchScreenHelper.InitHelper(this);
    }



    @Override
    protected void onStart() {
        super.onStart();

        SelnenexSDKHubManager.getInstance().getChannelAblility().onStart();
        SelnenexSDKHubManager.getInstance().onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();
        SelnenexSDKHubManager.getInstance().getChannelAblility().onResume();
        SelnenexSDKHubManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SelnenexSDKHubManager.getInstance().getChannelAblility().onPause();
        SelnenexSDKHubManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SelnenexSDKHubManager.getInstance().getChannelAblility().onStop();
        SelnenexSDKHubManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SelnenexSDKHubManager.getInstance().getChannelAblility().onDestroy();
        SelnenexSDKHubManager.getInstance().onDestroy();

    }
    /**
     * Leaving out super skips the default Back handling, so the key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SelnenexSDKHubManager.getInstance().onNewIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SelnenexSDKHubManager.getInstance().getChannelAblility().onActivityResult(requestCode, resultCode, data);
        SelnenexSDKHubManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Stores the data URI path of an ACTION_VIEW intent in Holder, without its leading slash. For
     * example, a path of "/shop/item" becomes "shop/item". A null path or a path of just "/"
     * (length 1) is ignored, leaving the previous value in place.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String deeplink = data.getPath();
            if(deeplink != null && deeplink.length() > 1) {
                if(deeplink.startsWith("/"))
                {
                    deeplink = deeplink.substring(1);
                }
                Holder.s_deepLinkPath = deeplink;
                Log.d(TAG, "set deeplink: " + deeplink);
            }
        }

    }


}
