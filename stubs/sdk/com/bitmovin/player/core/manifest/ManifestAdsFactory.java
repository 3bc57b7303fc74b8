// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.manifest;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class ManifestAdsFactory extends StandInFactory {
    private ManifestAdsFactory(Object... inputs) { super(inputs); }
    public static ManifestAdsFactory create(Provider p1) { return new ManifestAdsFactory(p1); }
}
