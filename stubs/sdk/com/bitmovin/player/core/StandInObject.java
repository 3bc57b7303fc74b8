// Stand-in for an internal type of the video player SDK (served by no registry; a renderer, not rebuilt): an object its dependency graphs make: it keeps the factory that made it and what it was made from.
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
