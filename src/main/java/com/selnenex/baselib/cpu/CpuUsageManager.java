/*
 * Polls process CPU figures through SystemUtil.getProcessAndCpuTimes on each pass and prints the
 * usage between the new sample and the last stored one, then prints the whole history. The first
 * non-null sample only seeds the history. Later samples produce a printed percentage and are then
 * appended, dropping the oldest first when the list is full.
 */
package com.selnenex.baselib.cpu;

import java.util.LinkedList;

/**
 * Samples this process's CPU time forever on the thread that calls run, sleeping the interval after
 * every pass. The history holds at most maxEntries samples; a failed sample is not stored.
 */
public class CpuUsageManager implements Runnable {
    private int intervalInSeconds;
    private int maxEntries;
    private LinkedList<ProcessAndCpuTime> cpuUsageHistory;

    public CpuUsageManager(int intervalInSeconds, int maxEntries) {
        this.maxEntries = maxEntries;
        cpuUsageHistory = new LinkedList<>();
        // Intervals below 5 seconds are raised to 5, so 2 becomes 5 while 10 stays 10; the loop
        // never samples more often than every 5 seconds.
        if (intervalInSeconds >= 5) {
            this.intervalInSeconds = intervalInSeconds;
        } else {
            this.intervalInSeconds = 5;
        }

    }

    @Override
    public void run() {
        while (true) {
            try {
                ProcessAndCpuTime currentProcessAndCpuTime = SystemUtil.getProcessAndCpuTimes();

                if (!cpuUsageHistory.isEmpty()) {
                    ProcessAndCpuTime lastProcessAndCpuTime = cpuUsageHistory.getLast();

                    float cpuTimeDiff = currentProcessAndCpuTime.cpuTime - lastProcessAndCpuTime.cpuTime;
                    float processTimeDiff = currentProcessAndCpuTime.processTime - lastProcessAndCpuTime.processTime;
                    // Usage is CPU seconds consumed per elapsed process seconds since the last
                    // stored sample, as a percent: 1.5 s of CPU over 5 s elapsed gives 30%. It is
                    // not divided by the core count, so several busy cores can pass 100. A zero
                    // elapsed difference gives Infinity or NaN in float arithmetic rather than an
                    // exception.
                    float currentCpuUsage = (cpuTimeDiff * 100) / (processTimeDiff);

                    System.out.println("Current CPU usage: " + String.format("%.2f", currentCpuUsage) + "%");

                    // removeFirst cannot fail here because this branch runs only on a non-empty
                    // list; with maxEntries 3 and three samples held, the oldest goes before the
                    // fourth is added.
                    if (cpuUsageHistory.size() >= maxEntries) {
                        cpuUsageHistory.removeFirst(); // Remove the oldest entry
                    }
                    cpuUsageHistory.addLast(currentProcessAndCpuTime); // Add the new entry
                } else if (currentProcessAndCpuTime != null) {
                    cpuUsageHistory.addLast(currentProcessAndCpuTime);
                }

                System.out.println("Current CPU usage history: " + cpuUsageHistory.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The sleep follows every pass, including one that threw, so repeated errors do not
            // spin the loop.
            sleepForSeconds(intervalInSeconds);
        }
    }

    private void sleepForSeconds(int seconds) {
        try {
            // An interrupt is only printed, so the loop carries on and cannot be ended by
            // interrupting this thread.
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
