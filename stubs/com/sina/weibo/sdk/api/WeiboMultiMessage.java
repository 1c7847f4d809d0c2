// Stand-in for the Weibo SDK's share message, written from how this project calls it.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public SuperGroupObject superGroupObject;
}
