/*
 * Reads <meta-data> entries of the calling app's own manifest through PackageManager with
 * GET_META_DATA. hasMetaData turns every failure into false, while getMetaDataValue returns the
 * value as a string and throws RuntimeException when it cannot.
 */
package com.selnenex.baselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * AndroidMainfest里面设置的<meta-data>工具
 */
public class MetaDataUtils {
    /**
     * 是否存在此MetaData
     */
    public static boolean hasMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle means the manifest declares no <meta-data>, so the result
            // is false rather than an error.
            if (null != ai && null != ai.metaData) {
                Object value = ai.metaData.get(key);
                // A key counts as present only when it maps to a non-null value.
                return value != null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }


    /**
     * 根据条目名称(key)返回 MetaData的值
     * @param context 上下文
     * @param key 条目名称
     * @return meta-data 的值
     */
    public static String getMetaDataValue(Context context, String key) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (applicationInfo.metaData != null) {
                    value = applicationInfo.metaData.get(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }

        if (value == null) {
            throw new RuntimeException("The name '" + key + "' is not defined in the manifest file's meta data.");
        }
        // Non-string values go through toString; an android:value of 123 is stored as an Integer
        // and comes back as "123".
        return value.toString();
    }
}
