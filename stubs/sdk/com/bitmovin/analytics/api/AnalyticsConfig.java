// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the analytics configuration (its license key); nothing is sent.
package com.bitmovin.analytics.api;

public class AnalyticsConfig {

    private final String licenseKey;

    public AnalyticsConfig(String licenseKey) {
        this.licenseKey = licenseKey;
    }
}
