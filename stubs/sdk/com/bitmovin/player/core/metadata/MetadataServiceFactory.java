// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.metadata;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class MetadataServiceFactory extends StandInFactory {
    private MetadataServiceFactory(Object... inputs) { super(inputs); }
    public static MetadataServiceFactory create(Provider p1) { return new MetadataServiceFactory(p1); }
}
