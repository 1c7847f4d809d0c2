/*
 * Plugin contract: it gives a name and version, adds its functions to both registers in onCreate,
 * and reports readiness.
 */
package com.selnenex.sdkhubv2.interfaces;

public interface ISelnenexPlugin {

    /**
     * 获取插件名称
     */
    String getName();

    /**
     * 获取插件版本
     */
    String getVersion();

    /**
     * 回调函数
     */
    void onCreate(IAsyncFunctionRegister asyncRegister, ISyncResultFetcherRegister syncRegister);

    /**
     * 是否就绪, 如果不需要等待初始化，直接返回true即可.
     */
    boolean isReady();
}
