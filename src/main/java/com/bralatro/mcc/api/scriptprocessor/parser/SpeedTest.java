package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's speed test: a ping, a download and an upload step run one after the other. */
public class SpeedTest extends BaseTest {
    private PingTest pingTest;
    private DownloadTest downloadTest;
    private UploadTest uploadTest;
    private boolean doPingFirst;

    SpeedTest() {
        super("speed test");
    }

    public PingTest getPingTest() {
        return pingTest;
    }

    public DownloadTest getDownloadTest() {
        return downloadTest;
    }

    public UploadTest getUploadTest() {
        return uploadTest;
    }

    public boolean getDoPingFirst() {
        return doPingFirst;
    }

    void setDoPingFirst(boolean doPingFirst) {
        this.doPingFirst = doPingFirst;
    }

    void add(BaseTest part) {
        if (part instanceof PingTest) pingTest = (PingTest) part;
        else if (part instanceof UploadTest) uploadTest = (UploadTest) part;
        else if (part instanceof DownloadTest) downloadTest = (DownloadTest) part;
    }
}
