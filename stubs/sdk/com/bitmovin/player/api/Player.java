// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the player the app builds with PlayerBuilder, loads, plays, pauses, destroys and polls.
package com.bitmovin.player.api;

import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.source.Source;

/**
 * A player: it keeps its source, playback position (seconds) and state, and sends the
 * {@link PlayerEvent}s registered through {@link #on} when it is told to play or pause.
 * Nothing is fetched or decoded.
 */
public interface Player {

    /** Registers a listener for one event type; events are sent on the calling (main) thread. */
    <E extends PlayerEvent> void on(Class<E> eventClass, EventListener<E> eventListener);

    /** Makes the source the current one (position = its start offset, paused). */
    void load(Source source);

    /** Starts playback of the loaded source: PlayerEvent.Play, then PlayerEvent.Playing. */
    void play();

    /** Pauses playback: PlayerEvent.Paused. */
    void pause();

    /** Stops, unloads the source and drops every listener; later calls do nothing. */
    void destroy();

    boolean isPlaying();

    /** The playback position in seconds (it advances with the clock while playing). */
    double getCurrentTime();

    /** The loaded source, or null. */
    Source getSource();

    /** The configuration the player was built with. */
    PlayerConfig getConfig();

    /** The quality of the video being rendered; null, as no video is ever decoded. */
    VideoQuality getPlaybackVideoData();
}
