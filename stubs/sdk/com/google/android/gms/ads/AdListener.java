// Stand-in for the Google Mobile Ads SDK API (play-services-ads 20+) as this app calls it (served by no registry): the banner ad listener (this stand-in only ever reports onAdFailedToLoad).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
