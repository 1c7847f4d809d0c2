/*
 * Static slots for the host activity and a pending deep-link path.
 */
package com.selnenex.sdkhubv2.util;

import android.app.Activity;

public class Holder {
    public static Activity s_activity;
    public static String s_deepLinkPath;
}
