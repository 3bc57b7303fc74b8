// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.q;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class v0 extends StandInFactory {
    private v0(Object... inputs) { super(inputs); }
    public static v0 a(Provider p1, Provider p2) { return new v0(p1, p2); }
}
