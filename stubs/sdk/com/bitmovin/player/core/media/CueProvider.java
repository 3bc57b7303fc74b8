// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.media;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CueProvider extends StandInFactory {
    private CueProvider(Object... inputs) { super(inputs); }
    public static CueProvider create(Provider p1, Provider p2, Provider p3, Provider p4, Provider p5) { return new CueProvider(p1, p2, p3, p4, p5); }
}
