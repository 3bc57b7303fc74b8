// Stand-in for the Google Mobile Ads SDK API (play-services-ads 20+) as this app calls it (served by no registry): an ad's size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
