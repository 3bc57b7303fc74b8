package com.bralatro.mcc.api.scriptprocessor.tasks;

import android.os.SystemClock;
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest;

/**
 * A running step of a test script. start() runs doTask() on a thread of its own; the task reports
 * to its listener and ends with cancel(), which stops its work through cancelTask(). ERROR_CODES
 * names the error codes the results carry, by index.
 */
public abstract class TestTask {
    public static final String[] ERROR_CODES = {
        "NO_ERROR", "FILE_NOT_FOUND", "NETWORK_ERROR", "INTERNAL_ERROR", "NETWORK_TIMEOUT", "NOT_EXECUTED",
        "NO_CONNECTION", "UNKNOWN_URL", "DNS_IP_ERROR", "DNS_TIMEOUT", "DNS_QUERY_ERROR", "DNS_ERROR"
    };

    protected final BaseTest test;
    protected final TestTaskListener listener;
    protected boolean postProgressUpdates;
    private volatile boolean cancelled;
    private long startTime;
    private long endTime;

    public TestTask(BaseTest test, TestTaskListener listener) {
        this.test = test;
        this.listener = listener;
    }

    public BaseTest getTest() {
        return test;
    }

    public void setPostProgressUpdates(boolean postProgressUpdates) {
        this.postProgressUpdates = postProgressUpdates;
    }

    public void start() {
        cancelled = false;
        startTime = SystemClock.elapsedRealtime();
        endTime = 0;
        new Thread(this::doTask, getClass().getSimpleName()).start();
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            endTime = SystemClock.elapsedRealtime();
            cancelTask();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** How long the task ran (ms): until it ended, or until now. */
    public long getDuration() {
        return (endTime != 0 ? endTime : SystemClock.elapsedRealtime()) - startTime;
    }

    protected abstract void doTask();

    protected abstract void cancelTask();
}
