// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.event;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class LoadEventsFactory extends StandInFactory {
    private LoadEventsFactory(Object... inputs) { super(inputs); }
    public static LoadEventsFactory create(Provider p1, Provider p2, Provider p3, Provider p4) { return new LoadEventsFactory(p1, p2, p3, p4); }
}
