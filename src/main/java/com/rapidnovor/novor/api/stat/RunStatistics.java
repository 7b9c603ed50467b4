/*
 * Holds one run's counters, summed times and speeds behind a single object lock, so the runner's
 * worker threads can add to them while listeners read them. The add methods accumulate and the set
 * methods overwrite. Each synchronized call makes its read-modify-write atomic, so two threads
 * that add 3 and 4 at the same moment always raise the total by 7.
 */
package com.rapidnovor.novor.api.stat;

/**
 * Counters and timings of a run, shared by the runner, its threads and the listeners. Times are
 * in nanoseconds; every member is synchronized.
 */
public final class RunStatistics {
    /**
     * Can be summed through addCompletedTask or overwritten through setCompletedTask, so a reset
     * replaces everything added before it.
     */
    private int completedTask;
    private int currentTasksNum;
    private int totalSpecs;
    private long startTime;
    /**
     * A sum of nanosecond durations passed to addDenovoTime, not a point in time.
     */
    private long denovoTime;
    private long loadSpecFileTime;
    private long writeResultFileTime;
    private double speed;
    private double pureSpeed;
    private boolean finished;

    public synchronized void addCompletedTask(int count) { completedTask += count; }

    public synchronized void setCompletedTask(int count) { completedTask = count; }

    public synchronized int getCompletedTask() { return completedTask; }

    public synchronized void setCurrentTasksNum(int count) { currentTasksNum = count; }

    public synchronized int getCurrentTasksNum() { return currentTasksNum; }

    public synchronized void addTotalSpecs(int count) { totalSpecs += count; }

    public synchronized void setStartTime(long time) { startTime = time; }

    public synchronized long getStartTime() { return startTime; }

    public synchronized void addDenovoTime(long time) { denovoTime += time; }

    public synchronized long getDenovoTime() { return denovoTime; }

    public synchronized void addLoadSpecFileTime(long time) { loadSpecFileTime += time; }

    public synchronized void addWriteResultFileTime(long time) { writeResultFileTime += time; }

    public synchronized void setSpeed(double specsPerSecond) { speed = specsPerSecond; }

    public synchronized double getSpeed() { return speed; }

    public synchronized void setPureSpeed(double specsPerSecond) { pureSpeed = specsPerSecond; }

    public synchronized void setFinished(boolean finished) { this.finished = finished; }
}
