/*
 * Keyed store of arbitrary objects on a ConcurrentHashMap, with typed getters that fall back to
 * zero, false, null or a given default when a key is absent. put, setValue and reset take a
 * ReentrantLock. Reads and setStringValue go to the map without it. Typed getters cast the stored
 * value, so a value of another type raises ClassCastException.
 */
package com.selnenex.baselib.data;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class BlackBoard {

    private ConcurrentHashMap<String, Object> mMap;
    private ReentrantLock mLock;

    public BlackBoard() {
        mMap = new ConcurrentHashMap<>();
        mLock = new ReentrantLock();
    }

    public void put(String inKey, Object inObj) {
        mLock.lock();
        try {
            // ConcurrentHashMap rejects null keys and values with NullPointerException, so null
            // cannot be stored; finally still releases the lock.
            mMap.put(inKey, inObj);
        } finally {
            mLock.unlock();
        }
    }

    public Object get(String inKey) {
        return mMap.get(inKey);
    }

    public void reset() {
        mLock.lock();
        // Holding the lock while clearing keeps the clear from interleaving with a concurrent put.
        mMap.clear();
        mLock.unlock();
    }

    public <T> void setValue(String inKey, T inObj) {
        put(inKey, inObj);
    }

    public Object getValue(String inKey, Object defaultValue) {
        Object ret = get(inKey);
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * The cast is unchecked, so a mismatched stored value fails only where the caller uses the
     * result as T.
     */
    public <T> T getValue(String inKey, Class<T> aClass, T defaultValue) {
        Object ret = get(inKey);
        if (ret == null) {
            ret = defaultValue;
        }
        return (T) ret;
    }

    public String getStringValue(String inKey) {
        // A present key gives its value cast to String, and an absent key gives null.
        if (mMap.containsKey(inKey)) {
            return (String) get(inKey);
        } else {
            return null;
        }
    }

    /**
     * An absent key reads as 0, and a stored non-Integer throws ClassCastException.
     */
    public int getIntValue(String inKey) {
        int ret = 0;
        Object value = get(inKey);
        if (value != null) {
            ret = (Integer) value;
        }
        return ret;
    }

    public boolean getBoolValue(String inKey) {
        boolean ret = false;
        Object value = get(inKey);
        if (value != null) {
            ret = (Boolean) value;
        }
        return ret;
    }

    /**
     * An absent key with a null defaultValue throws NullPointerException when it is unboxed into
     * ret.
     */
    public boolean getBoolValue(String inKey, Boolean defaultValue) {
        boolean ret;
        Object value = get(inKey);
        if (value != null) {
            ret = (Boolean) value;
        } else {
            ret = defaultValue;
        }
        return ret;
    }

    public void setStringValue(String inKey, String value) {
        mMap.put(inKey, value);
    }
}
