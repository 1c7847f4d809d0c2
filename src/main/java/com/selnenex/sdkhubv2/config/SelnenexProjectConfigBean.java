/*
 * Hard-codes one channel class and two plugin entries, and its check method performs no
 * validation.
 */
package com.selnenex.sdkhubv2.config;

import java.util.Arrays;
import java.util.List;

/**
 * Built-in configuration offering the same accessors as SelnenexProjectConfig, but as statics.
 */
public class SelnenexProjectConfigBean {

    private final static String channelClassName = "com.selnenex.channel_uc.UcChannel";
    /**
     * Arrays.asList gives a fixed-size list, so add or remove through getPluginConfigs throws
     * UnsupportedOperationException, while set is allowed.
     */
    private final static List<SelnenexPluginConfig> pluginConfigs = Arrays.asList(
            new SelnenexPluginConfig("name.plugin.qq",       "qqPlugin", "com.selnenex.habbypluginqq.QQPlugIn", "6.8.0"),
            new SelnenexPluginConfig("weibo",   "weibo",   "com.selnenex.cn.weibo.WeiboPlugin", "1.0.0")
        );

    public static List<SelnenexPluginConfig> getPluginConfigs() {
        return pluginConfigs;
    }

    public static boolean check() {
        // Returns true without inspecting the channel name or the plugin list.
        return true;
    }

    public static String getChannelClassName() {
        return channelClassName;
    }


}
