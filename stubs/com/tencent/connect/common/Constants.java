// Stand-in for the QQ open SDK's parameter-key constants, written from how this project calls it.
package com.tencent.connect.common;

public final class Constants {

    /** Login parameter: the permissions asked for, e.g. "all". */
    public static final String KEY_SCOPE = "scope";
    /** Login parameter: whether QR-code sign-in is allowed (a Boolean). */
    public static final String KEY_QRCODE = "qrcode";

    private Constants() {
    }
}
