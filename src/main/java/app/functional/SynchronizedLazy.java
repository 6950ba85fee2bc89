/*
 * Computes a value once, on the first getValue, using double-checked locking on the instance
 * itself. The volatile field holds the uninitialized marker until the producer runs, then holds
 * the result, and the producer reference is dropped.
 */
package app.functional;

import app.checks.Checks;
import app.functions.Producer;
import app.markers.Marker;

import java.io.Serializable;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {

    public SynchronizedLazy(Producer initializer) {
        Checks.checkParameter("initializer", initializer);
        this.initializer = initializer;
        this.value = Marker.UNINITIALIZED;
        this.lock = this;
    }

    @Override
    public final String toString() {
        // Reports the value only once it is set, so calling toString never triggers
        // initialization.
        return (value != Marker.UNINITIALIZED ? 1 : 0) != 0 ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    @Override // app.functional.Lazy
    public final T getValue() {
        T current = (T) this.value;
        Marker uninitialized = Marker.UNINITIALIZED;
        // Fast path without locking once the value is set.
        if (current != uninitialized) {
            return current;
        }
        T result;
        synchronized (this.lock) {
            result = (T) this.value;
            // Re-checked under the lock so only one thread runs the producer; if the producer
            // throws, the marker and producer stay in place and a later call retries.
            if (result == uninitialized) {
                Producer<? extends T> producer = this.initializer;
                Checks.checkNotNull(producer);
                result = producer.invoke();
                this.value = result;
                // Cleared so the producer and anything it captures can be released.
                this.initializer = null;
            }
        }
        return result;
    }

    public Producer<? extends T> initializer;
    public volatile Object value;
    public final Object lock;
}
