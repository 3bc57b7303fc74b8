// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.G;

import com.bitmovin.player.core.StandInFactory;

public final class l extends StandInFactory {
    private l(Object... inputs) { super(inputs); }
    public static l a() { return new l(); }
}
