// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.c;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class s extends StandInFactory {
    private s(Object... inputs) { super(inputs); }
    public static s a(Provider p1, Provider p2) { return new s(p1, p2); }
}
