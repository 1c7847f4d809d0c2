/*
 * Gson model for the share request JSON, one field per key, which WeiboShareActivity reads to
 * build the text, image and super-topic parts of a Weibo message.
 */
package com.selnenex.cn.weibo;

import com.google.gson.annotations.SerializedName;

public class JsonWeiboShare {

    @SerializedName("imageUrl")
    String imageUrl;
    @SerializedName("imageBase64")
    String imageBase64;

    @SerializedName("text")
    String text;
    @SerializedName("title")
    String title;
    @SerializedName("url")
    String url;

    @SerializedName("superTalkName")
    String superTalkName;
    @SerializedName("superTalkSectionName")
    String superTalkSectionName;

    @SerializedName("extData")
    String extData;
}
