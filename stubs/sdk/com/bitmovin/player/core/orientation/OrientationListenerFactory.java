// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.orientation;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class OrientationListenerFactory extends StandInFactory {
    private OrientationListenerFactory(Object... inputs) { super(inputs); }
    public static OrientationListenerFactory create(Provider p1, Provider p2) { return new OrientationListenerFactory(p1, p2); }
}
