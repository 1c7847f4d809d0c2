/*
 * Holds the names under which the Weibo plugin registers its function, fetcher and stored share
 * JSON, plus the integer result codes passed to share callbacks; success is reported separately as
 * 0 by the share activity.
 */
package com.selnenex.cn.weibo;

public class WeiboDefine {
    public final static String ID_PLUGIN = "name.plugin.weibo";

    public final static String EVENT_SHARE = "function.weibo.share";
    public final static String ID_SHARE = "name.process.weibo.share";

    public final static String EVENT_LOGOUT = "event.weibo.logout";

    public final static String EVENT_CLEAR_TOKEN = "event.weibo.cleartoken";

    public final static String ID_OAUTH ="name.process.weibo.oauth";

    public final static String EVENT_SHARE_RESULT = "event.weibo.share.result";


    public final static String API_IS_INSTALL = "function.weibo.installed";
    public final static String KEY_INSTALLL = "key.weibo.installed";

    public final static String KEY_WEIBO_SHARE_JSON = "key_weibo_share_json";

    /**
     * Failure and cancel codes are negative; CODE_AUTHORIZE_SUCESS is the only positive code.
     */
    public final static int CODE_FAIL = -1;
    public final static int CODE_CANCLE = -2;

    public final static int CODE_AUTHORIZE_FAILED = -3;
    public final static int CODE_AUTHORIZE_SUCESS = 1;

    public final static int CODE_GET_TOKEN_FAILED = -4;
    public final static int CODE_REFRESG_TOKEN_FAILED = -5;
}
