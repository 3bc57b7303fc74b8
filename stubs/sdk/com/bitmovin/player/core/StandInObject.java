// Part of the stand-ins for the video player SDK's internals (served by no registry; a renderer, not rebuilt): the plain object the stand-in factories make: it keeps the factory that made it and what it was made from.
package com.bitmovin.player.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StandInObject {
    public final Class<?> madeBy;
    public final List<Object> inputs;

    public StandInObject(Class<?> madeBy, Object[] inputs) {
        this.madeBy = madeBy;
        this.inputs = Collections.unmodifiableList(Arrays.asList(inputs));
    }
}
