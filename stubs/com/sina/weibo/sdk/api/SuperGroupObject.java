// Stand-in for the Weibo SDK's super-topic part of a share message, written from how this project
// calls it.
package com.sina.weibo.sdk.api;

public class SuperGroupObject {

    public String sgName;
    public String secName;
}
