/*
 * Receives a single QQ login outcome as a code, a message and the response JSON.
 */
package com.selnenex.habbypluginqq;

import org.json.JSONObject;

interface ISelnenexQQLoginResult {
    void onQQResult(int errCode, String errMsg, JSONObject jsonResponse);
}
