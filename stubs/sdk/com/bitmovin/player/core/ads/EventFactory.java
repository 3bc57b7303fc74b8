// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.ads;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class EventFactory extends StandInFactory {
    private EventFactory(Object... inputs) { super(inputs); }
    public static EventFactory create(Provider p1) { return new EventFactory(p1); }
}
