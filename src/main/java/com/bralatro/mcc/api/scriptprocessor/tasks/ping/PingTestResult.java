package com.bralatro.mcc.api.scriptprocessor.tasks.ping;

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;
import java.util.ArrayList;

/** A ping step's result: the single ping times, their mean (pingTime) and jitter, in ms. */
public class PingTestResult extends TestResult {
    private ArrayList<Long> pingTimes;
    private long jitter;

    public ArrayList<Long> getPingTimes() { return pingTimes; }
    public void setPingTimes(ArrayList<Long> pingTimes) { this.pingTimes = pingTimes; }
    public long getJitter() { return jitter; }
    public void setJitter(long jitter) { this.jitter = jitter; }
}
