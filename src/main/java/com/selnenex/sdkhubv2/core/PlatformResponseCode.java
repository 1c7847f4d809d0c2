/*
 * Integer result codes, grouped by module: login 1-4, pay 10-13, logout 20-22, account switch
 * 30-32, share 40-42, exit 50-52, price lookup 60, OBB download 70, pre-order 75 and ads 80-87.
 */
package com.selnenex.sdkhubv2.core;

/**
 * <p>
 * [1-10][11-20][21-30]...[] 为逻辑模块划分
 */
public class PlatformResponseCode {

    //Login
    public static final int Login_OK = 1;
    public static final int Login_Cancel = 2;
    public static final int Login_Fail = 3;
    public static final int Login_Auto = 4;

    //支付
    public static final int Pay_Success = 10;
    public static final int Pay_Cancel = 11;
    public static final int Pay_Fail = 12;
    public static final int Pay_Analyze = 13;

    public static final int Logout_OK = 20;
    public static final int Logout_Cancel = 21;
    public static final int Logout_Fail = 22;

    public static final int SwitchAccount_OK = 30;
    public static final int SwitchAccount_Cancel = 31;
    public static final int SwitchAccount_Fail = 32;

    public static final int Share_OK = 40;
    public static final int Share_Cancel = 41;
    public static final int Share_Fail = 42;

    // 退出游戏
    public static final int Exit_OK = 50;
    public static final int Exit_Cancel = 51;
    public static final int Exit_Fail = 52;

    public static final int getItemPrice = 60;
    // obb下载回调
    public static final int OBB_DownLoadFinish = 70;

    /**
     * This code shares the 70s range with OBB_DownLoadFinish, so a new OBB code must not reuse 75.
     */
    public static final int PRE_ODER_SUCCESS = 75;

    // 广告回调部分
    public static final int Ad_Opened = 80; // 广告展示
    /**
     * The ad codes pair most events with a failure code: 80/81 for show, 84/85 for load and 86/87
     * for init. Closed (82) and rewarded (83) have no failure code.
     */
    public static final int Ad_FailedToShow = 81; // 广告展示失败
    public static final int Ad_Closed = 82; // 广告关闭
    public static final int Ad_Rewarded = 83; // 广告奖励
    public static final int Ad_Loaded = 84; // 广告加载成功
    public static final int Ad_FailedToLoad = 85; // 广告加载失败
    public static final int Ad_Inited = 86; // 广告初始化成功
    public static final int Ad_FailedToInited = 87; // 广告初始化失败

}
