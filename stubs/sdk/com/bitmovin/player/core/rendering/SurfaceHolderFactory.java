// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.rendering;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class SurfaceHolderFactory extends StandInFactory {
    private SurfaceHolderFactory(Object... inputs) { super(inputs); }
    public static SurfaceHolderFactory create(Provider p1) { return new SurfaceHolderFactory(p1); }
}
