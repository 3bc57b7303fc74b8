// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the ad schedule given to PlayerConfig.
package com.bitmovin.player.api.advertising;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdvertisingConfig {

    private final List<AdItem> schedule;

    public AdvertisingConfig(AdItem... schedule) {
        this.schedule = schedule != null ? Collections.unmodifiableList(Arrays.asList(schedule)) : Collections.<AdItem>emptyList();
    }

    public List<AdItem> getSchedule() {
        return schedule;
    }
}
