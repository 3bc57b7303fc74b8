// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.loader;

import com.bitmovin.player.core.StandInFactory;

public final class ResourceLoaderFactory extends StandInFactory {
    private ResourceLoaderFactory(Object... inputs) { super(inputs); }
    public static ResourceLoaderFactory create() { return new ResourceLoaderFactory(); }
}
