// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.c0;

import com.bitmovin.player.core.StandInFactory;

public final class u extends StandInFactory {
    private u(Object... inputs) { super(inputs); }
    public static u a() { return new u(); }
}
