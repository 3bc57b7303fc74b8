// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.source;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class EventEmitterFactory extends StandInFactory {
    private EventEmitterFactory(Object... inputs) { super(inputs); }
    public static EventEmitterFactory create(Provider p1) { return new EventEmitterFactory(p1); }
}
