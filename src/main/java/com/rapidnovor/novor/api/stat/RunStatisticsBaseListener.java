/*
 * Throttles statistics updates: every onUpdate call goes through one synchronized check, and only
 * the first call, the final one, or one at least reportInterval nanoseconds after the last report
 * reaches the subclass's displayStatics. Subclasses also get a UTC time formatter, which
 * initialize creates and which must exist before any display uses it.
 */
package com.rapidnovor.novor.api.stat;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Passes updates on to displayStatics at most once per report interval, and always the final one.
 */
public abstract class RunStatisticsBaseListener implements RunStatisticsListener {
    /** Formats an elapsed time, given as a Date that many milliseconds after the epoch. */
    protected SimpleDateFormat timeFormat;
    /**
     * Stays zero until set, and with zero every update is displayed.
     */
    private long reportInterval;
    /**
     * Long.MIN_VALUE means nothing has been reported yet. It is tested on its own because
     * currentTime - Long.MIN_VALUE would overflow.
     */
    private long lastReport = Long.MIN_VALUE;

    public void initialize() {
        // UTC keeps any zone offset out, so 3,723,000 ms formats as 01:03:43. HH runs from 00 to
        // 23, so a day or more wraps round.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final void setStatisticsReportInterval(long nanoseconds) {
        reportInterval = nanoseconds;
    }

    /**
     * Synchronized so that two threads cannot both pass the interval check and report twice for
     * the same interval.
     */
    @Override
    public final synchronized void onUpdate(RunStatistics statistics, long startTime, long currentTime, boolean finished) {
        // Example with an interval of 1,000,000,000: after a report at 5.0e9, an update at 5.6e9
        // is skipped and one at 6.0e9 is shown and becomes lastReport.
        if (finished || lastReport == Long.MIN_VALUE || currentTime - lastReport >= reportInterval) {
            lastReport = currentTime;
            displayStatics(statistics, startTime, currentTime, finished);
        }
    }

    protected abstract void displayStatics(RunStatistics statistics, long startTime, long currentTime, boolean finished);
}
