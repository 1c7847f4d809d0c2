/*
 * Static string key names for the hook, first-open and privacy-agreement flags.
 */
package com.selnenex.sdkhubv2;

public class SDKHubConst {
    public static String KEY_IS_HOOKED = "KEY_IS_HOOKED";
    public static String KEY_IS_FIRST_OPEN = "KEY_IS_FIRST_OPEN";
    public static String KEY_IS_AGREE_PRIVACY_POLICY = "KEY_IS_AGREE_PRIVACY_POLICY";
}
