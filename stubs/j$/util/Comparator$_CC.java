package j$.util;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Stand-in for the desugaring library's j$.util.Comparator$-CC (Android's desugar_jdk_libs, not
 * served on Maven Central): Comparator's static methods, onto java.util.Comparator.
 */
public final class Comparator$_CC {
    private Comparator$_CC() {
    }

    public static <T, U extends Comparable<? super U>> Comparator<T> comparing(Function<? super T, ? extends U> keyExtractor) {
        return Comparator.comparing(keyExtractor);
    }
}
