// Stand-in for the Weibo SDK's registration listener, written from how this project calls it.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {

    void onInitSuccess();

    void onInitFailure(Exception e);
}
