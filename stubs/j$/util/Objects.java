package j$.util;

/**
 * Stand-in for the desugaring library's j$.util.Objects (Android's desugar_jdk_libs, not served
 * on Maven Central): the same members as java.util.Objects.
 */
public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T value) {
        return java.util.Objects.requireNonNull(value);
    }

    public static String toString(Object value) {
        return java.util.Objects.toString(value);
    }
}
