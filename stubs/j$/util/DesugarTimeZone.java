package j$.util;

import java.util.TimeZone;

/**
 * Stand-in for the desugaring library's j$.util.DesugarTimeZone (Android's desugar_jdk_libs, not
 * served on Maven Central): java.util.TimeZone's look-up.
 */
public final class DesugarTimeZone {
    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
