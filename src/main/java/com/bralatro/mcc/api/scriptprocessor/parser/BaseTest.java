package com.bralatro.mcc.api.scriptprocessor.parser;

/**
 * One step of a test script: how long it runs (duration, ms), how long it may take at most
 * (timeout, ms) and, for the network steps, the URL it measures against.
 */
public class BaseTest {
    private final String name;
    private long duration;
    private long timeout;
    private String url;

    BaseTest(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimeout() {
        return timeout;
    }

    void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return name + (url != null ? " " + url : "") + " (" + duration + " ms)";
    }
}
