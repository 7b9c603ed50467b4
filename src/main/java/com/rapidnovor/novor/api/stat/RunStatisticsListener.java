/*
 * Receives progress updates together with the run's start time, the current time and whether the
 * run has finished.
 */
package com.rapidnovor.novor.api.stat;

/** Told of a run's progress; the times are System.nanoTime values. */
public interface RunStatisticsListener {
    void onUpdate(RunStatistics statistics, long startTime, long currentTime, boolean finished);
}
