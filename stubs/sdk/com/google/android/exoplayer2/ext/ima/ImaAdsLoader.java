// Stand-in for ExoPlayer's IMA extension (ImaAdsLoader) as this app calls it (served by no registry): an AdsLoader that serves no ads, reporting at once that the ads could not be loaded, as IMA does offline.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * When an {@link AdsMediaSource} starts, the loader tells its listener (on the main thread) that
 * all ads failed to load and gives an ad playback state with no ad groups, so the content plays
 * on its own.
 */
public final class ImaAdsLoader implements AdsLoader {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Started ads media sources and the listener each gave, until stopped. */
    private final Map<AdsMediaSource, EventListener> started = new HashMap<>();
    private Player player;
    private boolean released;

    private ImaAdsLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        released = true;
        player = null;
        started.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        if (released) {
            return;
        }
        started.put(adsMediaSource, eventListener);
        mainHandler.post(() -> {
            if (released || started.get(adsMediaSource) != eventListener) {
                return;
            }
            eventListener.onAdLoadError(
                    AdsMediaSource.AdLoadException.createForAllAds(
                            new IOException("No ads: the ad server cannot be reached")),
                    adTagDataSpec);
            eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        started.remove(adsMediaSource);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(context);
        }
    }
}
