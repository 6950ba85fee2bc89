package com;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's generateSequence.
 */
public final class SequenceUtil {
    private SequenceUtil() {
    }

    public static ViewSequence generate(Object seed, Function1 next) {
        return new ViewSequence(seed, next);
    }
}
