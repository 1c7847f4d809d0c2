/*
 * Computes an MD5 fingerprint of the app's first signing certificate. It looks up its own package
 * with GET_SIGNATURES and turns the digest into hex through FileUtils. Any exception is logged
 * under the SignGet tag and yields an empty string.
 */
package com.selnenex.baselib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.selnenex.sdkhubv2.util.FileUtils;

import java.security.MessageDigest;

/**
 * Reads the app's signing certificate.
 */
public class SignGet {

    /**
     * MD5 of the first signing certificate as lowercase hex, "" when the package has no signature.
     */
    public static String GetSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Only signatures[0] is hashed, so with certificates {A, B} the result depends on A
            // alone.
            return FileUtils.toHexString(md5.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            Log.w("SignGet", "GetSign failed: " + e);
            return "";
        }
    }
}
