// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.N0;

import com.bitmovin.player.core.StandInFactory;

public final class g extends StandInFactory {
    private g(Object... inputs) { super(inputs); }
    public static g a() { return new g(); }
}
