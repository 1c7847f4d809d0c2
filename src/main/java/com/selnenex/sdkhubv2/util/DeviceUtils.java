/*
 * Answers device and app queries and drives haptics, almost all through the activity in
 * Holder.s_activity. Package lookups, locale reads and vibration calls catch their failures and
 * return empty or zero defaults, or do nothing. Version-dependent branches choose between older
 * and newer platform APIs. The deep-link read is one-shot: it clears the shared field that holds
 * the path.
 */
package com.selnenex.sdkhubv2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.util.Locale;

public class DeviceUtils {
    public static boolean is64BitDevice() {
        try {
            // SUPPORTED_ABIS exists only from API 21, so older devices are judged by the two
            // legacy ABI fields.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return is64BitAbi(Build.CPU_ABI) || is64BitAbi(Build.CPU_ABI2);
            } else {
                // Any single 64-bit entry is enough, so ["armeabi-v7a", "arm64-v8a"] returns true
                // on the second entry.
                for (String abi : Build.SUPPORTED_ABIS) {
                    if (is64BitAbi(abi)) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Exception e) {
            // Any exception is reported as a 32-bit device.
            return false;
        }
    }

    private static boolean is64BitAbi(String abi) {
        // Exact, case-sensitive matches against the three 64-bit ABI names.
        return "arm64-v8a".equals(abi) || "x86_64".equals(abi) || "mips64".equals(abi);
    }

    public static String AppVersionName()
    {
        String appVersionName = "";
        try {
            // Flags 0 ask only for basic package info; a failed lookup leaves the empty string.
            appVersionName = Holder.s_activity.getApplicationContext().getPackageManager().getPackageInfo(Holder.s_activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e("",e.getMessage());
        }
        return  appVersionName;
    }

    public static long AppVersionCode()
    {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = Holder.s_activity.getApplicationContext().getPackageManager().getPackageInfo(Holder.s_activity.getPackageName(), 0);
            // From API 28 the long version code also carries the major version bits; older
            // releases expose only the int field. A failed lookup returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                appVersionCode = packageInfo.getLongVersionCode();
            }
            else
            {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            Log.e("",e.getMessage());
        }
        return  appVersionCode;
    }

    public static String GetCountry()
    {
        String country = "";
        try
        {
            Locale phoneLocale;
            // From API 24 the configuration holds a locale list whose first entry is the primary
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                phoneLocale = Holder.s_activity.getResources().getConfiguration().getLocales().get(0);
            else
                phoneLocale = Holder.s_activity.getResources().getConfiguration().locale;

            // This is an empty string when the locale carries no region.
            country = phoneLocale.getCountry();
        }
        catch (Exception e)
        {
            Log.e("",e.getMessage());
        }

        return country;
    }

    /**
     * duration is in milliseconds and iEffect is the amplitude passed to createOneShot. Before API
     * 26 the amplitude is ignored. An out-of-range amplitude makes createOneShot throw, and the
     * catch absorbs it.
     */
    public static void SetVibrate(int duration, int iEffect) {
        try {
            Vibrator v = (Vibrator) Holder.s_activity.getSystemService(Context.VIBRATOR_SERVICE);

            if (v != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // Create a Vibration Effect
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, iEffect);
                    v.vibrate(vibrationEffect);
                }
                else
                {
                    v.vibrate(duration);
                }
            }
        } catch (Exception e)
        {
            /* Do Nothing. We will not let exception interrupt the flow and shutdown the app. */
        }
    }

    /**
     * iEffect is a strength in [0, 1]. API 26–28 maps it to a 35 ms one-shot amplitude, API 29+
     * maps it to a predefined effect, and earlier releases use a fixed 15 ms pulse.
     */
    public static void SetVibrateTransient(float iEffect) {
        try {
            Vibrator v = (Vibrator) Holder.s_activity.getSystemService(Context.VIBRATOR_SERVICE);

            if (v != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                {
                    // Create a Vibration Effect
                    int amplitude = Math.round(iEffect * 255.0f);  // [0.0,1.0] * 255
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(35, amplitude);
                    v.vibrate(vibrationEffect);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    int effectId = VibrationEffect.EFFECT_TICK;
                    // The thresholds are checked from the top down: 0.9 gives the heavy click, 0.6
                    // a click, and 0.3 the default tick.
                    if (iEffect >= 0.8)
                    {
                        effectId = VibrationEffect.EFFECT_HEAVY_CLICK;
                    }
                    else if (iEffect >= 0.5)
                    {
                        effectId = VibrationEffect.EFFECT_CLICK;
                    }

                    // Create a _predefined_ vibration effect
                    VibrationEffect vibrationEffect = VibrationEffect.createPredefined(effectId);
                    v.vibrate(vibrationEffect);
                }
                else
                {
                    // Strength is ignored here.
                    v.vibrate(15);
                }
            }
        } catch (Exception e)
        {
            /* Do Nothing. We will not let exception interrupt the flow and shutdown the app. */
        }

    }

    /**
     * Returns the stored path and resets the field to "", so a second call returns "" until a new
     * path is stored. It returns null if the field was never assigned.
     */
    public static String GetDeepLinkPath()
    {
        String ret = Holder.s_deepLinkPath;
        Holder.s_deepLinkPath = "";
        return ret;
    }
}
