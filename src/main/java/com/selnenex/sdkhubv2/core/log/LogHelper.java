package com.selnenex.sdkhubv2.core.log;

/**
 * Writes the log collector's own messages to Android's log under one tag.
 */
public class LogHelper {
    private static final String TAG = "LogCollector";

    public static void Log(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
