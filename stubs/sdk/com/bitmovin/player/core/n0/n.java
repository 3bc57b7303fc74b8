// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.n0;

import com.bitmovin.player.core.StandInFactory;

public final class n extends StandInFactory {
    private n(Object... inputs) { super(inputs); }
    public static n a() { return new n(); }
}
