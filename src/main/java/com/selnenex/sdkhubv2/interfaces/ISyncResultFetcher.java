/*
 * Named synchronous call whose excute returns a typed result directly.
 */
package com.selnenex.sdkhubv2.interfaces;

public interface ISyncResultFetcher<T> {
    /**
     * 函数名称
     */
    String getName();

    /**
     * 执行
     */
    T excute();
}
