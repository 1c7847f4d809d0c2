// Stand-in for the Weibo SDK's text part of a share message, written from how this project calls it.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String title;
    public String actionUrl;
    public String text;
}
