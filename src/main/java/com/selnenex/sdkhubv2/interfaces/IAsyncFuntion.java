/*
 * Named asynchronous operation: takes a string and reports back through a handler.
 */
package com.selnenex.sdkhubv2.interfaces;

public interface IAsyncFuntion {

    /**
     * 获取函数名
     */
    public String getName();

    /**
     * 执行函数
     */
    public void excute(String values, IFunctionHandler handler);
}
