// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class m0 extends StandInFactory {
    private m0(Object... inputs) { super(inputs); }
    public static m0 a(Provider p1, Provider p2) { return new m0(p1, p2); }
}
