// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.codec;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CodecSelectorFactory extends StandInFactory {
    private CodecSelectorFactory(Object... inputs) { super(inputs); }
    public static CodecSelectorFactory create(Provider p1, Provider p2) { return new CodecSelectorFactory(p1, p2); }
}
