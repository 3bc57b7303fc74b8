// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.adloader;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AdRequestFactory extends StandInFactory {
    private AdRequestFactory(Object... inputs) { super(inputs); }
    public static AdRequestFactory create(Provider p1, Provider p2) { return new AdRequestFactory(p1, p2); }
}
