package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's upload step: data is posted to the URL for the duration or up to the maximum size. */
public class UploadTest extends DownloadTest {
    private long maxUploadSize;

    UploadTest() {
        super("upload");
    }

    public long getMaxUploadSize() {
        return maxUploadSize;
    }

    void setMaxUploadSize(long maxUploadSize) {
        this.maxUploadSize = maxUploadSize;
    }
}
