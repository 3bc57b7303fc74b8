// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.ads;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AdEventEmitterFactory extends StandInFactory {
    private AdEventEmitterFactory(Object... inputs) { super(inputs); }
    public static AdEventEmitterFactory create(Provider p1) { return new AdEventEmitterFactory(p1); }
}
