package com;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNullValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParam(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
