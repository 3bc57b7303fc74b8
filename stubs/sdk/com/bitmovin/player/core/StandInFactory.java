// Part of the stand-ins for the video player SDK's internals (served by no registry; a renderer, not rebuilt): the base of the stand-in factories: get() gets what each provider handed to it gives (other inputs, such as modules, as they are) and makes a plain object of the values.
package com.bitmovin.player.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

public abstract class StandInFactory implements Factory<Object> {
    private final Object[] inputs;

    protected StandInFactory(Object... inputs) {
        this.inputs = inputs;
    }

    @Override
    public Object get() {
        Object[] values = new Object[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            values[i] = inputs[i] instanceof Provider ? ((Provider<?>) inputs[i]).get() : inputs[i];
        }
        return make(values);
    }

    protected Object make(Object[] values) {
        return new StandInObject(getClass(), values);
    }
}
