// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;

public final class z0 extends StandInFactory {
    private z0(Object... inputs) { super(inputs); }
    public static z0 a() { return new z0(); }
}
