// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the cast manager (app id and controller activity the app's CastOptionsProvider reads).
package com.bitmovin.player.casting;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class BitmovinCastManager {

    /** Receiver app id handed to the cast framework: the default media receiver's. */
    private static final String APPLICATION_ID = "CC1AD845";

    private static BitmovinCastManager instance;

    private WeakReference<Context> context = new WeakReference<>(null);

    private BitmovinCastManager() {
    }

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new BitmovinCastManager();
        }
    }

    public static synchronized BitmovinCastManager getInstance() {
        initialize();
        return instance;
    }

    /** Points the manager at the current activity. */
    public void updateContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    /** The activity class of an expanded cast controller: none. */
    public Class<?> getCastControllerActivityClass() {
        return null;
    }

    public String getApplicationId() {
        return APPLICATION_ID;
    }
}
