// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.codec;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CodecListFactory extends StandInFactory {
    private CodecListFactory(Object... inputs) { super(inputs); }
    public static CodecListFactory create(Provider p1) { return new CodecListFactory(p1); }
}
