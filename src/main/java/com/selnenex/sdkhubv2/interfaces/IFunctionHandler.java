package com.selnenex.sdkhubv2.interfaces;

/**
 * 异步信息传递
 */
public interface IFunctionHandler {

    /**
     * 异步信息返回
     */
    public void onResult(int requestId, String values);

    /**
     * 异步信息返回错误
     */
    public void onError(int errorCode, String errorMessage);

    /**
     * 获取请求id
     */
    public int getRequestId();
}
