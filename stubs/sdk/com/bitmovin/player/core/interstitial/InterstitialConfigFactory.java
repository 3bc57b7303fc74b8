// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.interstitial;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class InterstitialConfigFactory extends StandInFactory {
    private InterstitialConfigFactory(Object... inputs) { super(inputs); }
    public static InterstitialConfigFactory create(Provider p1, Provider p2) { return new InterstitialConfigFactory(p1, p2); }
}
