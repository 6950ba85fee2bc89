/*
 * Helpers for a result value that is either a plain value or a Failure wrapping the thrown
 * exception, told apart only by type.
 */
package app.functional;

import app.checks.Checks;

import java.io.Serializable;

public final class Result<T> implements Serializable {

    public static final class Failure implements Serializable {

        public final Throwable exception;

        public Failure(Throwable exception) {
            Checks.checkParameter("exception", exception);
            this.exception = exception;
        }

        @Override
        public final boolean equals(Object other) {
            // Two failures are equal when their wrapped exceptions are equal.
            return other instanceof Failure && Checks.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public final int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    /**
     * Any value that is not a Failure, null included, yields null.
     */
    public static final Throwable exceptionOrNull(Object value) {
        if (value instanceof Failure) {
            return ((Failure) value).exception;
        }
        return null;
    }
}
