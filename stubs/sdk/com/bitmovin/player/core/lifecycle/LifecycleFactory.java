// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.lifecycle;

import com.bitmovin.player.core.StandInFactory;

public final class LifecycleFactory extends StandInFactory {
    private LifecycleFactory(Object... inputs) { super(inputs); }
    public static LifecycleFactory create() { return new LifecycleFactory(); }
}
