// Stand-in for the Weibo SDK's API factory, written from how this project calls it.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

public final class WBAPIFactory {

    private WBAPIFactory() {
    }

    /** A new API object bound to the given context. */
    public static IWBAPI createWBAPI(Context context) {
        return new WBAPIImpl(context);
    }
}
