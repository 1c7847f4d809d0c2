/*
 * String key constants for a channel id and a channel name.
 */
package com.selnenex.sdkhubv2;

public class SelnenexConst {
    /**
     * 渠道id
     */
    public static final String KEY_CHANNEL_ID = "CHANNEL_ID";
    /**
     * 渠道名
     */
    public static final String KEY_CHANNEL_NAME = "CHANNEL_NAME";
}
