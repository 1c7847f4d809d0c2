/*
 * Callback that receives an integer result code with a message string.
 */
package com.selnenex.sdkhubv2.core;

/**
 * sdk 发送接收
 */
public interface SDKBoardcastListener {
    void receiveProcess(int code, String message);
}
