// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.K0;

import com.bitmovin.player.core.StandInFactory;

public final class q extends StandInFactory {
    private q(Object... inputs) { super(inputs); }
    public static q a() { return new q(); }
}
