// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.store;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SourceStoreKeyFactory extends StandInFactory {
    private SourceStoreKeyFactory(Object... inputs) { super(inputs); }
    public static SourceStoreKeyFactory create(Provider p1) { return new SourceStoreKeyFactory(p1); }
}
