// Stand-in for an internal factory of the video player SDK (served by no registry): makes a plain object from its inputs.
package com.bitmovin.player.core.codec;

import com.bitmovin.player.core.StandInFactory;
import dagger.internal.Provider;

public final class CodecSupportFactory extends StandInFactory {
    private CodecSupportFactory(Object... inputs) { super(inputs); }
    public static CodecSupportFactory create(Provider p1) { return new CodecSupportFactory(p1); }
}
