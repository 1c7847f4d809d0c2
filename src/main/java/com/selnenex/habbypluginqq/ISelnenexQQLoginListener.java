/*
 * Contract for a Tencent UI listener that forwards each login outcome to a callback that can be
 * set.
 */
package com.selnenex.habbypluginqq;

import com.tencent.tauth.IUiListener;

interface ISelnenexQQLoginListener extends IUiListener {
    void setCallback(ISelnenexQQLoginResult cb);
}
