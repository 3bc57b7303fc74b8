// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.player;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CodecCapabilitiesFactory extends StandInFactory {
    private CodecCapabilitiesFactory(Object... inputs) { super(inputs); }
    public static CodecCapabilitiesFactory create(Provider p1) { return new CodecCapabilitiesFactory(p1); }
}
