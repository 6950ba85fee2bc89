package app.stacktrace;

/**
 * A instance of {@code StackTraceFilter} can have the {@link #trim(StackTraceElement[])}
 * method called on it with a stack trace element array, and it will
 * return back a stack trace element array.
 * <p>
 * It is used to shorten stack traces that are longer than 1024 elements.
 */
public interface StackTraceFilter {
	/**
	 * Returns the array to use in place of the given one.
	 */
	StackTraceElement[] trim(StackTraceElement[] stacks);
}
