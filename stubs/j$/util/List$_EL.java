package j$.util;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the desugaring library's j$.util.List$-EL (Android's desugar_jdk_libs, not served
 * on Maven Central): List's default methods as static calls onto java.util.List.
 */
public final class List$_EL {
    private List$_EL() {
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        list.sort(comparator);
    }
}
