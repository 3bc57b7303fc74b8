// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class QualitySwitcherFactory extends StandInFactory {
    private QualitySwitcherFactory(Object... inputs) { super(inputs); }
    public static QualitySwitcherFactory create(Provider p1, Provider p2, Provider p3, Provider p4) { return new QualitySwitcherFactory(p1, p2, p3, p4); }
}
