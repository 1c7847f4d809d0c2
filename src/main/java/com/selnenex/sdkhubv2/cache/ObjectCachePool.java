/*
 * Keeps a bounded stack of reusable objects, each reset through onRecyle as it is pooled. The pool
 * is last-in-first-out, and GetItem returns null when it is empty.
 */
package com.selnenex.sdkhubv2.cache;

import java.util.Stack;

public class ObjectCachePool<T extends IRecyleAble> {
    private Stack<T> mStack;
    private int mMaxSize;

    public ObjectCachePool(int size) {
        mMaxSize = size;
        mStack = new Stack<>();
    }

    /**
     * onRecyle runs before the capacity check, so a rejected item is still reset. Returns false
     * for null or when the pool already holds mMaxSize items.
     */
    public boolean Push(T item) {
        if (item != null) {
            item.onRecyle();
            if (mStack.size() < mMaxSize) {
                mStack.push(item);
                return true;
            }
        }

        return false;
    }

    public T GetItem() {
        if (Size() > 0) {
            return mStack.pop();
        }
        return null;
    }

    public void Clear() {
        mStack.clear();
    }

    public int Size() {
        return mStack.size();
    }
}
