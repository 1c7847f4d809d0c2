/*
 * Five parameterless actions: login, logout, pay, put account data and exit.
 */
package com.selnenex.sdkhubv2.core;

/**
 * activity 操作方法
 */
public interface IActivityMethod {
    void tryLogin();

    void tryLogout();

    void tryPay();

    void tryPutAcctData();

    void tryExit();
}
