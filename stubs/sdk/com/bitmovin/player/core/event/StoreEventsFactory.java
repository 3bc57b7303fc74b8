// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.event;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class StoreEventsFactory extends StandInFactory {
    private StoreEventsFactory(Object... inputs) { super(inputs); }
    public static StoreEventsFactory create(Provider p1) { return new StoreEventsFactory(p1); }
}
