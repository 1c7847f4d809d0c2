/*
 * Relays each QQ login outcome to whichever callback was set last. QQPlugIn keeps one instance and
 * replaces the callback before each login.
 */
package com.selnenex.habbypluginqq;

import com.selnenex.baselib.logger.LogUtil;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Turns the Tencent UI callbacks into one ISelnenexQQLoginResult call carrying a code, a message and
 * the response JSON.
 */
class SelnenexQQListener implements ISelnenexQQLoginListener {

    /**
     * setCallback must run before any outcome arrives, because every method here except onWarning
     * dereferences this field.
     */
    private ISelnenexQQLoginResult callbacks = null;

    public SelnenexQQListener(){    }

    public void setCallback(ISelnenexQQLoginResult cb){ callbacks = cb; }

    @Override
    public void onComplete(Object o) {
        LogUtil.debug("--- qq onCompletersp=" + o);
        // A null response or an empty JSONObject counts as a failed login and is sent with
        // ON_FAILED and no JSON.
        if (o == null) callbacks.onQQResult(QQDefine.ON_FAILED, "返回为空,登录失败", null);
        else {
            // The cast expects Tencent to deliver login data as a JSONObject.
            JSONObject jsonResponse = (JSONObject) o;
            if (jsonResponse.length() == 0) { callbacks.onQQResult(QQDefine.ON_FAILED, "返回为空,登录失败", null); }
            else { callbacks.onQQResult(QQDefine.ON_COMPLETE, "success", jsonResponse); }
        }
    }

    @Override
    public void onError(UiError uiError) {
        LogUtil.debug("--- qq onError=" + uiError.errorDetail);
        // Tencent's own error code becomes the result code, so it may not be one of the QQDefine
        // values.
        callbacks.onQQResult(uiError.errorCode, "登陆错误，登录失败", null);
    }

    @Override
    public void onCancel() {
        LogUtil.debug("--- qq cancle login");
        callbacks.onQQResult(QQDefine.ON_CANCEL, "cancle login", null);
    }

    @Override
    public void onWarning(int i) {
        // Warnings are only logged, so the waiting callback gets no result from them.
        LogUtil.debug("--- qq onWarning:" + i);
    }
}
