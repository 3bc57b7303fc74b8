package com.bralatro.mcc.api.scriptprocessor.tasks;

import java.util.ArrayList;

/**
 * What a step measured: its error code (an index of TestTask.ERROR_CODES), the URL, and for the
 * transfer and ping steps the sizes, durations (ms), speeds (bytes/s), times (ms) and the network
 * they ran on.
 */
public class TestResult {
    private int errorCode;
    private String url;
    private boolean timedOut;
    private long size;
    private long duration;
    private long avgSpeed;
    private long maxSpeed;
    private long minSpeed;
    private long pingTime;
    private long dnsTime = -1;
    private String technology;
    private int technologyType;
    private String mobileDataState;
    private ArrayList<String> jsonSpeedSamples;
    private boolean multithreaded;
    private String networkOperatorName;
    private String nrState;
    private String callState;
    private boolean wiFiConnected;

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public boolean isError() { return errorCode != 0; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isTimedOut() { return timedOut; }
    public void setTimedOut(boolean timedOut) { this.timedOut = timedOut; }
    public boolean hasTimedOut() { return timedOut; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getAvgSpeed() { return avgSpeed; }
    public void setAvgSpeed(long avgSpeed) { this.avgSpeed = avgSpeed; }
    public long getMaxSpeed() { return maxSpeed; }
    public void setMaxSpeed(long maxSpeed) { this.maxSpeed = maxSpeed; }
    public long getMinSpeed() { return minSpeed; }
    public void setMinSpeed(long minSpeed) { this.minSpeed = minSpeed; }
    public long getPingTime() { return pingTime; }
    public void setPingTime(long pingTime) { this.pingTime = pingTime; }
    public long getDnsTime() { return dnsTime; }
    public void setDnsTime(long dnsTime) { this.dnsTime = dnsTime; }
    public String getTechnology() { return technology; }
    public void setTechnology(String technology) { this.technology = technology; }
    public int getTechnologyType() { return technologyType; }
    public void setTechnologyType(int technologyType) { this.technologyType = technologyType; }
    public String getMobileDataState() { return mobileDataState; }
    public void setMobileDataState(String mobileDataState) { this.mobileDataState = mobileDataState; }
    public ArrayList<String> getJsonSpeedSamples() { return jsonSpeedSamples; }
    public void setJsonSpeedSamples(ArrayList<String> jsonSpeedSamples) { this.jsonSpeedSamples = jsonSpeedSamples; }
    public boolean hasSpeedSamples() { return jsonSpeedSamples != null && !jsonSpeedSamples.isEmpty(); }
    public boolean isMultithreaded() { return multithreaded; }
    public void setMultithreaded(boolean multithreaded) { this.multithreaded = multithreaded; }
    public String getNetworkOperatorName() { return networkOperatorName; }
    public void setNetworkOperatorName(String networkOperatorName) { this.networkOperatorName = networkOperatorName; }
    public String getNrState() { return nrState; }
    public void setNrState(String nrState) { this.nrState = nrState; }
    public String getCallState() { return callState; }
    public void setCallState(String callState) { this.callState = callState; }
    public boolean getWiFiConnected() { return wiFiConnected; }
    public void setWiFiConnected(boolean wiFiConnected) { this.wiFiConnected = wiFiConnected; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + url + ": error " + errorCode + ", " + size + " bytes in " + duration
                + " ms, avg " + avgSpeed + " B/s, ping " + pingTime + " ms, dns " + dnsTime + " ms";
    }
}
