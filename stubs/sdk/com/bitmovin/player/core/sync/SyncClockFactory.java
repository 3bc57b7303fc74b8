// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.sync;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SyncClockFactory extends StandInFactory {
    private SyncClockFactory(Object... inputs) { super(inputs); }
    public static SyncClockFactory create(Provider p1) { return new SyncClockFactory(p1); }
}
