package com.selnenex.sdkhubv2;

/**
 * 事件定义
 */
public class SDKPushEventNames {
    /**
     * Declared final so the event name cannot change at runtime.
     */
    public static final String SDK_LOGOUT = "selnenex.cn.sdk.logout";// 注销 (推送事件)
}
