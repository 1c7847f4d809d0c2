/*
 * Registration points for synchronous fetchers, one per result type (Integer, String, Boolean),
 * each taking the matching specialised subinterface.
 */
package com.selnenex.sdkhubv2.interfaces;

public interface ISyncResultFetcherRegister {
    /**
     * 插件-注册 同步函数，限定返回值是Integer
     */
    void registIntResultFetcher(ISyncIntResultFetcher fetcher);

    /**
     * 插件-注册 同步函数，限定返回值是String
     */
    void registStringResultFetcher(ISyncStringResultFetcher fetcher);

    /**
     * 插件-注册 同步函数，限定返回值是Boolean
     */
    void registBoolResultFetcher(ISyncBoolResultFetcher fetcher);
}
