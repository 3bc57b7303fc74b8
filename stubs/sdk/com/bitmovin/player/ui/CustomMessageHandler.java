// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the bridge between the app and the player's web UI (there is no web UI here, so messages go nowhere).
package com.bitmovin.player.ui;

public class CustomMessageHandler {

    private final Object javascriptInterface;

    public CustomMessageHandler(Object javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }

    /** Sends a message to the web UI; with no web UI it is dropped. */
    public void sendMessage(String message, String data) {
    }
}
