/*
 * Holds one sample: elapsed process seconds, consumed CPU seconds and a usage percentage.
 */
package com.selnenex.baselib.cpu;

public class ProcessAndCpuTime {
    public float processTime; // seconds
    public float cpuTime;     // seconds

    public float cpuUseage;

    public ProcessAndCpuTime(float pt, float ct, float cp) {
        processTime = pt;
        cpuTime = ct;
        cpuUseage = cp;
    }
}
