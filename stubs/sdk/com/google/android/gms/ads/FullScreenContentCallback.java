// Stand-in for the Google Mobile Ads SDK API (play-services-ads 20+) as this app calls it (served by no registry): the callback of a full-screen ad being shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
