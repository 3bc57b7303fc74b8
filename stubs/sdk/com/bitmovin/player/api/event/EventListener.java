// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the listener passed to Player.on (a lambda or an anonymous class in the app).
package com.bitmovin.player.api.event;

public interface EventListener<E> {
    void onEvent(E event);
}
