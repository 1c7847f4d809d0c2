// Stand-in for the UC game SDK's screen orientation values, written from how this project calls
// it: UcChannel passes UCOrientation.PORTRAIT to ParamInfo.setOrientation.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT,
    LANDSCAPE
}
