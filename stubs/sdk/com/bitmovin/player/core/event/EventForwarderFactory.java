// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.event;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class EventForwarderFactory extends StandInFactory {
    private EventForwarderFactory(Object... inputs) { super(inputs); }
    public static EventForwarderFactory create(Provider p1, Provider p2) { return new EventForwarderFactory(p1, p2); }
}
