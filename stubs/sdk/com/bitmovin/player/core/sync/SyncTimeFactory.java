// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.sync;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SyncTimeFactory extends StandInFactory {
    private SyncTimeFactory(Object... inputs) { super(inputs); }
    public static SyncTimeFactory create(Provider p1) { return new SyncTimeFactory(p1); }
}
