package com.bitmovin.player.core;

import static org.junit.Assert.fail;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** What an object of the SDK's graphs was made from, followed down through every input. */
final class Reachable {

    private Reachable() {
    }

    /** The root and everything it was made from, directly or not (each object once). */
    static List<Object> from(Object root) {
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        List<Object> all = new ArrayList<>();
        Deque<Object> todo = new ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            Object next = todo.poll();
            if (seen.add(next)) {
                all.add(next);
                if (next instanceof StandInObject) {
                    todo.addAll(((StandInObject) next).inputs);
                }
            }
        }
        return all;
    }

    static boolean reaches(Object root, Object value) {
        return from(root).stream().anyMatch(o -> o == value);
    }

    /** The object that the given factory made, among those the root was made from. */
    static StandInObject madeBy(Object root, Class<?> factory) {
        for (Object o : from(root)) {
            if (o instanceof StandInObject && ((StandInObject) o).madeBy == factory) {
                return (StandInObject) o;
            }
        }
        fail(factory.getName() + " made nothing that " + root + " was made from");
        return null;
    }

    /** The first object of the given type among those the root was made from. */
    static <T> T first(Object root, Class<T> type) {
        for (Object o : from(root)) {
            if (type.isInstance(o)) {
                return type.cast(o);
            }
        }
        fail("no " + type.getName() + " in what " + root + " was made from");
        return null;
    }
}
