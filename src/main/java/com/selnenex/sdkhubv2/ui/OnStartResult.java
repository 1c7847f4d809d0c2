/*
 * Two-way choice callback, refuse or accept, implemented by the start screen activity.
 */
package com.selnenex.sdkhubv2.ui;

public interface OnStartResult {
    void onRefuse();
    void onOk();
}
