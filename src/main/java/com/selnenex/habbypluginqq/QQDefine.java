/*
 * Holds the constants the QQ plugin shares: the names under which hub functions and boolean
 * queries are registered, the result codes passed to handlers, and the values compared against the
 * share fields.
 */
package com.selnenex.habbypluginqq;

class QQDefine {

    /**
     * Callers must look up functions and queries by these exact strings, spelled as written here.
     */
    public static final String FUNCTION_LOGOUT = "funtion.qq.logout";
    public static final String FUNCTION_OAUTH = "name.funtion.qq.oauth";
    public static final String FUNCTION_SHARE = "funtion.qq.share";
    public static final String FUNCTION_ADDGROUP = "funtion.qq.addgroup";
    public static final String KEY_QQ_INSTALL = "function.qq.install";
    public static final String KEY_QQ_SUPPORT_SHARE_QQ = "function.qq.support.qq";
    public static final String KEY_QQ_SUPPORT_SHARE_ZONG = "function.qq.support.zone";

    /**
     * Failure codes are negative, so they stay distinct from ON_COMPLETE (0).
     */
    public static final int ON_FAILED = -1;
    public static final int ON_CANCEL = -2;
    public static final int ON_FILE_SAVE_FAIL = -3;
    public static final int ON_API_FAIL = -4;

    public static final int ON_COMPLETE = 0;

    public static final int QQ_SESSION = 0;
    public static final int QQ_ZONE = 1;
    public static final int QQ_SHUOSHUO = 2;

    public static final int IMAGE = 1;
    public static final int WEB = 2;

}
