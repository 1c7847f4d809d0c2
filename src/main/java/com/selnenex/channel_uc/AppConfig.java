/*
 * Constant ids; AdAppId is the app id given to the ad SDK.
 */
package com.selnenex.channel_uc;

public class AppConfig {
    public static final Integer GameId = 0;//游戏gameid
    public static final String AdAppId = "YOUR_AD_APP_ID";// 广告媒体appid
}
