// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): the ad graph of one source event.
package com.bitmovin.player.core.di;

import com.bitmovin.player.core.ads.EventBus;

public interface SourceEventComponent {
    EventBus getEventBus();

    interface Factory {
        SourceEventComponent createSourceEventComponent();
    }
}
