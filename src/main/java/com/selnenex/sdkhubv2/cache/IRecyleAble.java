/*
 * Callback run on an object before it is pooled.
 */
package com.selnenex.sdkhubv2.cache;

public interface IRecyleAble {
    void onRecyle();
}
