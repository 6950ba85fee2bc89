package app.functional;

/**
 * The type with only one value: the Unit object. This type corresponds to the void type in Java.
 */
public final class Unit {

    /**
     * The only instance, so identity comparison suffices.
     */
    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
