// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.ads;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class AdTimerFactory extends StandInFactory {
    private AdTimerFactory(Object... inputs) { super(inputs); }
    public static AdTimerFactory create(Provider p1) { return new AdTimerFactory(p1); }
}
