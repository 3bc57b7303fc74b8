// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;

public final class u0 extends StandInFactory {
    private u0(Object... inputs) { super(inputs); }
    public static u0 a() { return new u0(); }
}
