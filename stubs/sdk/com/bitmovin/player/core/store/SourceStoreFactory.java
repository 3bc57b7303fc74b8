// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.store;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SourceStoreFactory extends StandInFactory {
    private SourceStoreFactory(Object... inputs) { super(inputs); }
    public static SourceStoreFactory create(Provider p1, Provider p2) { return new SourceStoreFactory(p1, p2); }
}
