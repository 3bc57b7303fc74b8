package com.bralatro.mcc.api.scriptprocessor.tasks.speedtest;

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;
import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestResult;
import com.bralatro.mcc.api.scriptprocessor.tasks.ping.PingTestResult;
import com.bralatro.mcc.api.scriptprocessor.tasks.upload.UploadTestResult;

/** A speed test's result: those of its ping, download and upload parts. */
public class SpeedTestResult extends TestResult {
    private PingTestResult pingTestResult;
    private DownloadTestResult downloadTestResult;
    private UploadTestResult uploadTestResult;

    public PingTestResult getPingTestResult() { return pingTestResult; }
    public void setPingTestResult(PingTestResult pingTestResult) { this.pingTestResult = pingTestResult; }
    public DownloadTestResult getDownloadTestResult() { return downloadTestResult; }
    public void setDownloadTestResult(DownloadTestResult downloadTestResult) { this.downloadTestResult = downloadTestResult; }
    public UploadTestResult getUploadTestResult() { return uploadTestResult; }
    public void setUploadTestResult(UploadTestResult uploadTestResult) { this.uploadTestResult = uploadTestResult; }

    @Override
    public String toString() {
        return "SpeedTestResult: " + pingTestResult + "; " + downloadTestResult + "; " + uploadTestResult;
    }
}
