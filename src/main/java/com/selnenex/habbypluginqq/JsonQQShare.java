/*
 * Gson model of the share request JSON, with keys taken from the SerializedName values. QQPlugIn
 * and ShareUtil read scene and shareType to pick the share call and its request type.
 */
package com.selnenex.habbypluginqq;

import com.google.gson.annotations.SerializedName;

public class JsonQQShare {
    @SerializedName("scene")
    int scene;//0=QQ session 1=QZone 2=shuoshuo
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("weburl")
    String weburl;
    @SerializedName("image")
    String image;
    @SerializedName("imageURL")
    String imageURL;
    @SerializedName("shareType")
    int shareType;//1=IMAGE 2=WEB
}
