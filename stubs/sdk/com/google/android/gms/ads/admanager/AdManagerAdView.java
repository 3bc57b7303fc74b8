// Stand-in for the Google Mobile Ads SDK API (play-services-ads 20+) as this app calls it (served by no registry): a banner ad view whose requests fail to load, as they do offline.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * An empty frame. {@link #loadAd} reports {@link AdListener#onAdFailedToLoad} on the main thread
 * (a network error) unless the view is destroyed first. In XML the {@code ads:adUnitId} and
 * {@code ads:adSize} attributes are read by name.
 */
public class AdManagerAdView extends FrameLayout {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    static final int ERROR_CODE_NETWORK_ERROR = 2;
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private String adSizeName;
    private AdSize[] adSizes = new AdSize[0];
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public AdManagerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            adUnitId = attrs.getAttributeValue(RES_AUTO, "adUnitId");
            adSizeName = attrs.getAttributeValue(RES_AUTO, "adSize");
        }
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes != null ? adSizes.clone() : new AdSize[0];
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Requests an ad: the request fails (no network), reported on the main thread. */
    public void loadAd(AdManagerAdRequest adRequest) {
        if (destroyed) {
            return;
        }
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (!destroyed && listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NETWORK_ERROR,
                        "Network Error: the ad server cannot be reached", ERROR_DOMAIN));
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
