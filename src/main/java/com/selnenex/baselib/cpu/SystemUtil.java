/*
 * Reads memory, core count and CPU figures for the current process from Android services and
 * /proc. Memory comes from ActivityManager.MemoryInfo and is scaled from bytes to mebibytes. CPU
 * usage is the CPU time summed from /proc/<pid>/stat divided by the time since the process
 * started. getCpuUsage, getAverageCpuUsage and getProcessAndCpuTimes call getProcessCpuTimeSeconds
 * and then getProcessTimeSeconds, and turn any failure into -1 or null.
 */
package com.selnenex.baselib.cpu;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class SystemUtil {

    private static final float MB = 1.048576e6f; // 2^20 bytes

    public static float getAppMemoryUseage(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            // totalMem is the device's total RAM in bytes, not this app's share, so 2147483648
            // bytes divided by MB gives 2048.
            long mem = outInfo.totalMem;
            return mem / MB;
        } catch (Exception e) {
            Log.w("selnenexUtil", "getAppMemoryUseage failed: " + e);
        }
        // Zero is returned after any exception, including a null service.
        return 0;
    }

    public static float getAppMemoryAvailabeUseage(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            // availMem is the device's currently available memory in bytes, scaled by MB in the
            // same way.
            long mem = outInfo.availMem;
            return mem / MB;
        } catch (Exception e) {
            Log.w("selnenexUtil", "getAppMemoryAvailabeUseage failed: " + e);
        }
        return 0;
    }

    public static long getCoreNumbers() {
        // The value stays 1 if sysconf throws. The configured processor count can include cores
        // that are offline.
        long cores = 1;
        try {
            cores = Os.sysconf(OsConstants._SC_NPROCESSORS_CONF);
        } catch (Exception e) {
            Log.w("selnenexUtil", "getCoreNumbers failed: " + e);
        }

        return cores;
    }

    // seconds
    public static float getProcessTimeSeconds() throws Exception {
        int pid = android.os.Process.myPid();

        // Milliseconds since boot, deep sleep included, become seconds.
        float sinceBootInSeconds = SystemClock.elapsedRealtime() / 1000f;

        // All time units are in clock ticks.
        // get starttime from /proc/pid/stat
        File statFile = new File("/proc/" + pid + "/stat");
        FileInputStream fileInputStream = new FileInputStream(statFile);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
        String str = reader.readLine();
        reader.close();

        // Index 21 of the space-split line is field 22, the start time in clock ticks after boot.
        // A null line or a bad number throws here, and the exception passes to the caller.
        long startTime = Long.parseLong(str.split(" ")[21]);
        // Dividing by ticks per second gives seconds: 500000 ticks at 100 per second is 5000 s
        // after boot.
        double startTimeToSeconds = (double) startTime / Os.sysconf(OsConstants._SC_CLK_TCK);

        // With boot 6000 s ago and the process started at 5000 s, the process has run 1000 s.
        float processTime = (float) (sinceBootInSeconds - startTimeToSeconds);

        return processTime;
    }

    // seconds
    public static float getProcessCpuTimeSeconds() {
        try {

            int pid = android.os.Process.myPid();

            float processCpuTime;

            // Fields 14-17 of /proc/pid/stat, in clock ticks:
            // utime, stime, cutime, cstime

            // get all fields from pid/stat
            File timesFile = new File("/proc/" + pid + "/stat");
            FileInputStream fileInputStream = new FileInputStream(timesFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
            String str = reader.readLine();
            reader.close();

            StringTokenizer statTok = new StringTokenizer(str, " ");
            // Thirteen tokens are skipped, so the next four read are fields 14 to 17.
            for (int i = 1; i <= 13; i++) {
                statTok.nextToken();
            }

            // The sum includes cutime and cstime, the CPU time of waited-for children, so reaped
            // child processes count too.
            long ticks = Long.parseLong(statTok.nextToken())
                    + Long.parseLong(statTok.nextToken())
                    + Long.parseLong(statTok.nextToken())
                    + Long.parseLong(statTok.nextToken());

            long clockTicks = Os.sysconf(OsConstants._SC_CLK_TCK);

            // 250 ticks at 100 per second gives 2.5 s.
            processCpuTime = (float) ticks / clockTicks;

            Log.d("selnenexUtil", "#Total CPU Time: " + processCpuTime + " seconds");

            return processCpuTime;

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("selnenexUtil", "getCpuTimes Error: " + e.getMessage());
            // Failures are thrown on, so the callers below answer -1 or null rather than zero CPU time.
            throw new RuntimeException(e);
        }
    }

    // percentage in total i.e 4 cores busy at 100% each is 400%
    public static float getCpuUsage() {
        float processCpuTimeSeconds;
        float processTimeSeconds;
        try {
            // A failure in either call, checked or RuntimeException, ends up in the catch, which
            // returns -1.
            processCpuTimeSeconds = getProcessCpuTimeSeconds();
            processTimeSeconds = getProcessTimeSeconds();

            // 2.5 CPU seconds over 10 s of process life gives 25%.
            return (processCpuTimeSeconds / processTimeSeconds) * 100;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // percentage averaged over all cores
    public static float getAverageCpuUsage() {
        float processCpuTimeSeconds;
        float processTimeSeconds;
        try {
            processCpuTimeSeconds = getProcessCpuTimeSeconds();
            processTimeSeconds = getProcessTimeSeconds();

            // The total is divided by the configured core count, so 400% on 4 cores becomes 100%.
            return ((processCpuTimeSeconds / processTimeSeconds) * 100) / getCoreNumbers();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static ProcessAndCpuTime getProcessAndCpuTimes() {
        float processCpuTimeSeconds;
        float processTimeSeconds;
        try {
            processCpuTimeSeconds = getProcessCpuTimeSeconds();
            processTimeSeconds = getProcessTimeSeconds();

            // This is the same core-averaged figure as getAverageCpuUsage. It is kept with the raw
            // seconds so that CpuUsageManager can take differences between successive samples.
            float cpuUse = ((processCpuTimeSeconds / processTimeSeconds) * 100) / getCoreNumbers();

            return new ProcessAndCpuTime(processTimeSeconds, processCpuTimeSeconds, cpuUse);

        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null after any failure and must check for it.
            return null;
        }
    }

}
