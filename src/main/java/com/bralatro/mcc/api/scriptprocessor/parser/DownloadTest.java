package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's download step: the URL's body is read for the duration, on one or more threads. */
public class DownloadTest extends BaseTest {
    private boolean multipleThreads;

    DownloadTest() {
        super("download");
    }

    DownloadTest(String name) {
        super(name);
    }

    public boolean useMultipleThreads() {
        return multipleThreads;
    }

    void setMultipleThreads(boolean multipleThreads) {
        this.multipleThreads = multipleThreads;
    }
}
