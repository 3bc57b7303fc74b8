// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.video;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class VideoQualityControllerFactory extends StandInFactory {
    private VideoQualityControllerFactory(Object... inputs) { super(inputs); }
    public static VideoQualityControllerFactory create(Provider p1, Provider p2, Provider p3, Provider p4) { return new VideoQualityControllerFactory(p1, p2, p3, p4); }
}
