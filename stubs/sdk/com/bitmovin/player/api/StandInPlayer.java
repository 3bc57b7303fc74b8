// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the player behind Player (not public; PlayerBuilder and PlayerView make it).
package com.bitmovin.player.api;

import android.os.SystemClock;

import com.bitmovin.analytics.api.AnalyticsConfig;
import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.advertising.AdvertisingConfig;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.source.SourceOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInPlayer implements Player {

    private final PlayerConfig config;
    private final AnalyticsConfig analyticsConfig;
    private final Map<Class<?>, List<EventListener<?>>> listeners = new LinkedHashMap<>();

    private Source source;
    private boolean playing;
    private boolean destroyed;
    private boolean prerollRequested;
    /** Position (seconds) when not playing, or when playback last started. */
    private double position;
    /** SystemClock.uptimeMillis() when playback last started. */
    private long playStartedAtMs;

    StandInPlayer(PlayerConfig config, AnalyticsConfig analyticsConfig) {
        this.config = config != null ? config : new PlayerConfig.Builder().build();
        this.analyticsConfig = analyticsConfig;
    }

    @Override
    public <E extends PlayerEvent> void on(Class<E> eventClass, EventListener<E> eventListener) {
        if (destroyed || eventClass == null || eventListener == null) {
            return;
        }
        List<EventListener<?>> list = listeners.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventClass, list);
        }
        if (!list.contains(eventListener)) {
            list.add(eventListener);
        }
    }

    @Override
    public void load(Source source) {
        if (destroyed) {
            return;
        }
        playing = false;
        this.source = source;
        prerollRequested = false;
        SourceOptions options = source != null && source.getConfig() != null ? source.getConfig().getOptions() : null;
        position = options != null ? Math.max(0d, options.getStartOffset()) : 0d;
    }

    @Override
    public void play() {
        if (destroyed || source == null || playing) {
            return;
        }
        if (!prerollRequested) {
            // A pre-roll is asked for on the first play; with no network (and no ad server
            // here) the request fails and the content plays without it.
            prerollRequested = true;
            AdvertisingConfig advertising = config.getAdvertisingConfig();
            if (advertising != null) {
                for (AdItem item : advertising.getSchedule()) {
                    if ("pre".equals(item.getPosition())) {
                        emit(new PlayerEvent.AdError("Ad request failed: no network, the pre-roll is skipped"));
                    }
                }
            }
        }
        emit(new PlayerEvent.Play());
        if (destroyed || source == null || playing) {
            return; // a listener changed the state
        }
        playing = true;
        playStartedAtMs = SystemClock.uptimeMillis();
        emit(new PlayerEvent.Playing());
    }

    @Override
    public void pause() {
        if (destroyed || !playing) {
            return;
        }
        position = getCurrentTime();
        playing = false;
        emit(new PlayerEvent.Paused());
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        position = getCurrentTime();
        playing = false;
        source = null;
        destroyed = true;
        listeners.clear();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public double getCurrentTime() {
        if (playing) {
            return position + (SystemClock.uptimeMillis() - playStartedAtMs) / 1000d;
        }
        return position;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public VideoQuality getPlaybackVideoData() {
        return null;
    }

    @SuppressWarnings("unchecked")
    private <E extends PlayerEvent> void emit(E event) {
        List<EventListener<?>> list = listeners.get(event.getClass());
        if (list == null) {
            return;
        }
        for (EventListener<?> listener : new ArrayList<>(list)) {
            ((EventListener<E>) listener).onEvent(event);
        }
    }
}
