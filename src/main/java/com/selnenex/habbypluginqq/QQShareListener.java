/*
 * Relays Tencent share callbacks to the hub handler given at construction, and does nothing when
 * that handler is null.
 */
package com.selnenex.habbypluginqq;

import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.UiError;

public class QQShareListener extends DefaultUiListener {

    private IFunctionHandler handler;
    public QQShareListener(IFunctionHandler handler){
        this.handler = handler;
    }

    @Override
    public void onComplete(Object o) {
        if(handler != null) handler.onResult(QQDefine.ON_COMPLETE, "finish");
    }

    @Override
    public void onError(UiError uiError) {
        // Errors and warnings also carry ON_COMPLETE; only the "error:" or "onWarning:" message
        // prefix sets them apart from "finish".
        if(handler != null) handler.onResult(QQDefine.ON_COMPLETE, "error:" + uiError.errorCode + ",errMsg=" + uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        // Cancel is the only share outcome reported with a non-zero code.
        if(handler != null) handler.onResult(QQDefine.ON_CANCEL, "cancle");
    }

    @Override
    public void onWarning(int i) {
        if(handler != null) handler.onResult(QQDefine.ON_COMPLETE, "onWarning:" + i);
    }
}
