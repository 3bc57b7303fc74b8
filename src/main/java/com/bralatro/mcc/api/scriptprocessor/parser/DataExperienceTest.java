package com.bralatro.mcc.api.scriptprocessor.parser;

/**
 * The script's data-experience step: a download, an upload and a ping, each against its own URL,
 * for its own duration (and the transfers up to a maximum size).
 */
public class DataExperienceTest extends BaseTest {
    private String downloadUrl;
    private long downloadDuration;
    private long downloadMaxSize;
    private String uploadUrl;
    private long uploadDuration;
    private long uploadMaxSize;
    private String pingUrl;
    private long pingDuration;

    DataExperienceTest() {
        super("data experience");
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadDuration() {
        return downloadDuration;
    }

    public long getDownloadMaxSize() {
        return downloadMaxSize;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public long getUploadDuration() {
        return uploadDuration;
    }

    public long getUploadMaxSize() {
        return uploadMaxSize;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public long getPingDuration() {
        return pingDuration;
    }

    void setDownload(String url, long duration, long maxSize) {
        downloadUrl = url;
        downloadDuration = duration;
        downloadMaxSize = maxSize;
    }

    void setUpload(String url, long duration, long maxSize) {
        uploadUrl = url;
        uploadDuration = duration;
        uploadMaxSize = maxSize;
    }

    void setPing(String url, long duration) {
        pingUrl = url;
        pingDuration = duration;
    }
}
