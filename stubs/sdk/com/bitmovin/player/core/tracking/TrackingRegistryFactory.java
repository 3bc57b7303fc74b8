// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.tracking;

import com.bitmovin.player.core.StandInFactory;

public final class TrackingRegistryFactory extends StandInFactory {
    private TrackingRegistryFactory(Object... inputs) { super(inputs); }
    public static TrackingRegistryFactory create() { return new TrackingRegistryFactory(); }
}
