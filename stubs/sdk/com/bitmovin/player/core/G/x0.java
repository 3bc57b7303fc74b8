// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;

public final class x0 extends StandInFactory {
    private x0(Object... inputs) { super(inputs); }
    public static x0 a() { return new x0(); }
}
