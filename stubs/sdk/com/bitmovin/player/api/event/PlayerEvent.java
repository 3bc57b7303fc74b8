// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the player events the app listens for.
package com.bitmovin.player.api.event;

public abstract class PlayerEvent {

    @Override
    public String toString() {
        return "PlayerEvent." + getClass().getSimpleName();
    }

    /** Sent when play() is called on a loaded, paused player. */
    public static final class Play extends PlayerEvent {
    }

    /** Sent after Play, when playback has started. */
    public static final class Playing extends PlayerEvent {
    }

    /** Sent when a playing player is paused. */
    public static final class Paused extends PlayerEvent {
    }

    /** Sent when the player seeks (this stand-in is never asked to seek). */
    public static final class Seek extends PlayerEvent {
    }

    /** Sent when a scheduled ad cannot be loaded. */
    public static final class AdError extends PlayerEvent {
        private final String message;

        public AdError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "PlayerEvent.AdError(" + message + ")";
        }
    }
}
