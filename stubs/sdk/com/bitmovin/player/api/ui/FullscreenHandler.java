// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): what the PlayerView asks of the app when fullscreen is entered or left, and on its lifecycle.
package com.bitmovin.player.api.ui;

public interface FullscreenHandler {
    void onFullscreenRequested();

    void onFullscreenExitRequested();

    boolean isFullscreen();

    void onResume();

    void onPause();

    void onDestroy();
}
