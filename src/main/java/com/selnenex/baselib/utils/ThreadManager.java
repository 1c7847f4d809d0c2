package com.selnenex.baselib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands out a handler on the main thread for work that must run there.
 */
public class ThreadManager {
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
