/*
 * Keeps one process-wide table from integer event codes to callbacks and routes each dispatched
 * result to the callback registered for its code. All table access goes through synchronized
 * methods on the single instance, so registration and dispatch from different threads do not
 * interleave. A dispatch for a code with no callback is logged and dropped.
 */
package com.selnenex.sdkhubv2.events;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
    private static final String TAG = "EventDispatcher";
    private static EventDispatcher instance = null;

    /**
     * At most one callback per code; a later register for the same code replaces the earlier one.
     */
    private final Map<Integer, EventCallback> eventMap = new HashMap<>();

    private EventDispatcher() {
    }

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public synchronized void register(int code, EventCallback cb) {
        if (eventMap.containsKey(code)) {
            Log.w(TAG, "Event code " + code + " is already registered. Overwriting existing callback.");
            // Removing first only adds the unregister log line, since put alone would already
            // replace the old callback.
            unregister(code);
        }
        eventMap.put(code, cb);
        Log.d(TAG, "Registered event: " + code);
    }

    public synchronized void register(Map<Integer, EventCallback> map) {
        for (Map.Entry<Integer, EventCallback> entry : map.entrySet()) {
            // Each entry goes through the single-code register, so codes that are already
            // registered are logged and overwritten the same way.
            register(entry.getKey(), entry.getValue());
        }
    }

    public synchronized void unregister(int code) {
        if (eventMap.containsKey(code)) {
            eventMap.remove(code);
            Log.d(TAG, "Unregistered event: " + code);
        } else {
            Log.w(TAG, "Event code " + code + " not found for unregistration.");
        }
    }

    public synchronized void clear() {
        eventMap.clear();
        Log.d(TAG, "Cleared all events");
    }

    public synchronized boolean isRegistered(int code) {
        boolean registered = eventMap.containsKey(code);
        Log.d(TAG, "Event " + code + " registered: " + registered);
        return registered;
    }

    public synchronized void dispatchEvent(int eventCode, int result, String message) {
        Log.d(TAG, "Dispatching event: " + eventCode);
        EventCallback callback = eventMap.get(eventCode);
        if (callback != null) {
            // The callback runs while the dispatcher lock is held, so other register, unregister
            // and dispatch calls wait until it returns.
            callback.onResult(result, message);
        } else {
            Log.w(TAG, "Event code " + eventCode + " not registered.");
        }
    }

    // 事件回调接口
    public interface EventCallback {
        void onResult(int resultCode, String data);
    }
}
