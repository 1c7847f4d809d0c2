/*
 * Static logging entry point that must be initialised once with a Context; until then every call
 * only writes a reminder through LogHelper. logInfo stamps each line with the current time and its
 * source and queues it to ThreadManager as a Log message. upload wraps url and uid in
 * HttpParameters and queues an UpLoad message when the network is connected. deleteLog queues a
 * DeleteLog message.
 */
package com.selnenex.sdkhubv2.core.log;

import android.content.Context;

public class LogCollector {

    private static Context mContext = null;
    private static boolean isInit = false;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        if (context == null) {
            LogHelper.Log("初始化失败 Context = null");
            return;
        }
        // Later calls are ignored even with a different Context, so the first Context stays in
        // use.
        if (isInit) {
            LogHelper.Log("初始化失败 LogCollector 已经初始化");
            return;
        }

        mContext = context;
        isInit = true;
    }

    /**
     * @param operator 日志来源，为 null 时记为 Unknown
     * @param logInfo  格式化的字符串
     * @param arg      格式化参数
     */
    public static void logInfo(String operator, String logInfo, String... arg) {
        String message;
        // Formats only when arguments are given, so a message containing % with no arguments
        // passes through unchanged. With arguments, "%s failed" and "net" give "net failed".
        if (arg.length > 0) {
            message = String.format(logInfo, (Object[]) arg);
        } else {
            message = logInfo;
        }
        logInfo(operator, message);
    }

    /**
     * @param operator 日志来源，为 null 时记为 Unknown
     * @param logInfo  日志内容
     */
    public static void logInfo(String operator, String logInfo) {
        if (mContext == null) {
            LogHelper.Log("please check if init() or not");
            return;
        }

        if (operator == null) {
            operator = "Unknown";
        }

        logInfo = LogCollectorUtility.getCurrentTime() + " " + operator + " " + logInfo;
        ThreadManager.getInstance(mContext).SendMessage(ThreadManager.MessageType.Log, logInfo);
        LogHelper.Log(logInfo);
    }

    /**
     * 上传日志
     *
     * @param url url
     * @param uid 唯一的id
     */
    public static void upload(String url, String uid) {
        // uid is not checked and may be null; only a missing context or url stops the upload.
        if (mContext == null || url == null) {
            LogHelper.Log("please check if init() or not");
            return;
        }

        //处理 网络连接
        if (!LogCollectorUtility.isNetworkConnected(mContext)) {
            logInfo("LogCollector", "isNetworkConnected fail");
            return;
        }

        HttpParameters httpParameters = new HttpParameters(url, uid);
        ThreadManager.getInstance(mContext).SendMessage(ThreadManager.MessageType.UpLoad, httpParameters);
    }

    /**
     * 删除日志
     */
    public static void deleteLog() {
        if (mContext == null) {
            LogHelper.Log("please check if init() or not");
            return;
        }
        ThreadManager.getInstance(mContext).SendMessage(ThreadManager.MessageType.DeleteLog, null);
    }

}
