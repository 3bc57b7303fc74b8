// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.event;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class BufferEventEmitterFactory extends StandInFactory {
    private BufferEventEmitterFactory(Object... inputs) { super(inputs); }
    public static BufferEventEmitterFactory create(Provider p1, Provider p2) { return new BufferEventEmitterFactory(p1, p2); }
}
