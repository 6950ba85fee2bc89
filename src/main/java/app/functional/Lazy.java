package app.functional;

/**
 * Holder whose value is computed on first getValue and fixed afterwards.
 */
public interface Lazy<T> {

    /**
     * Gets the lazily initialized value of the current Lazy instance.
     * Once the value was initialized it must not change during the complete life-time of this Lazy instance.
     *
     * @return The value created by the Lazy's initialization function on a first call.
     */
    public T getValue();
}
