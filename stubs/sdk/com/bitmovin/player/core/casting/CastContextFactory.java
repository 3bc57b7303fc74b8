// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.casting;

import com.bitmovin.player.core.StandInFactory;

public final class CastContextFactory extends StandInFactory {
    private CastContextFactory(Object... inputs) { super(inputs); }
    public static CastContextFactory create() { return new CastContextFactory(); }
}
