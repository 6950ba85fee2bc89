package com;

/**
 * Kotlin's string equality.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
