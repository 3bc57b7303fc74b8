package com.bralatro.mcc.api.scriptprocessor.tasks.emailtest;

import com.bralatro.mcc.api.scriptprocessor.parser.EmailTest;
import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;

/** An e-mail step's result: the server and message, the time to connect and the total send time (ms). */
public class EmailTestResult extends TestResult {
    private final EmailTest test;
    private long totalTime;

    public EmailTestResult(EmailTest test) {
        this.test = test;
    }

    public String getHostName() { return test.getHostName(); }
    public int getPort() { return test.getPort(); }
    public boolean isSecure() { return test.isSecure(); }
    public int getEmailSize() { return test.getEmailSize(); }
    public String getEmailAddressFrom() { return test.getEmailAddressFrom(); }
    public String getEmailAddressTo() { return test.getEmailAddressTo(); }
    public long getTotalTime() { return totalTime; }
    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }
}
