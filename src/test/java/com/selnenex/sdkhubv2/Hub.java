package com.selnenex.sdkhubv2;

import androidx.core.content.FileProvider;

import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helpers: a recording engine handler, and the reset of the process-wide singletons that a
 * real app start would find empty (Robolectric keeps static state between tests).
 */
public final class Hub {

    /** Records each callback as "result <id> <values>" or "error <code> <message>". */
    public static class Calls implements IFunctionHandler {
        public final List<String> list = new ArrayList<>();

        @Override
        public void onResult(int requestId, String values) {
            list.add("result " + requestId + " " + values);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            list.add("error " + errorCode + " " + errorMessage);
        }

        @Override
        public int getRequestId() {
            return 0;
        }

        public String last() {
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }

    private static final String[][] STATICS = {
            {"com.selnenex.sdkhubv2.SelnenexSDKHubManager", "INSTANCE"},
            {"com.selnenex.sdkhubv2.SelnenexPluginMananger", "INSTANCE"},
            {"com.selnenex.sdkhubv2.events.SDKEventMananger", "instance"},
            {"com.selnenex.sdkhubv2.events.EventDispatcher", "instance"},
            {"com.selnenex.sdkhubv2.core.log.LogCollector", "mContext"},
            {"com.selnenex.sdkhubv2.core.log.LogCollector", "isInit"},
            {"com.selnenex.sdkhubv2.core.log.ThreadManager", "instance"},
            {"com.selnenex.sdkhubv2.util.ClipboardUtil", "clipboard"},
            {"com.selnenex.cn.weibo.WeiboShareActivity", "isRunning"},
            {"cn.uc.gamesdk.UCGameSdk", "defaultSdk"},
            {"cn.uc.gamesdk.UCGameSdk", "playerPaysForTest"},
            {"cn.uc.gamesdk.UCGameSdk", "playerConfirmsExitForTest"},
            {"cn.alletia.nga.NGAdSdk", "initialised"},
            {"cn.alletia.nga.NGAdSdk", "ready"},
    };

    /** Clears the singletons so that the next test's Application starts them anew. */
    public static void resetProcess() throws Exception {
        for (String[] s : STATICS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        // FileProvider keeps the paths of the first app's files dir; each test's app has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }
}
