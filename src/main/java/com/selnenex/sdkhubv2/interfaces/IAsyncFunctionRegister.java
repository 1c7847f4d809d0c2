package com.selnenex.sdkhubv2.interfaces;

/**
 * 函数枢纽
 */
public interface IAsyncFunctionRegister {
    /**
     * 注册函数，这是异步调用
     */
    void registFuntion(IAsyncFuntion funtion);
}
