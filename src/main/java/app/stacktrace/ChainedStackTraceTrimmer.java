package app.stacktrace;

/**
 * Tries several filters on a stack trace that is too long and falls back
 * to truncation when none of them made it short enough.
 */
public final class ChainedStackTraceTrimmer implements StackTraceFilter {
	public final StackTraceFilter[] filters;
	public final StackTraceTruncator fallback;
	
	public ChainedStackTraceTrimmer(StackTraceFilter... filters) {
		this.filters = filters;
		this.fallback = new StackTraceTruncator();
	}

	@Override
	public final StackTraceElement[] trim(StackTraceElement[] stacks) {
		// Traces of at most 1024 elements pass through unchanged.
		if (stacks.length <= 1024) {
			return stacks;
		}
		
		StackTraceElement[] result = stacks;
		
		// Each filter is tried on the original stack trace
		for (StackTraceFilter filter : this.filters) {
			if (result.length <= 1024) {
				break;
			}
			// Only the last result is kept; with no filters the fallback truncates directly.
			result = filter.trim(stacks);
		}

		return result.length > 1024 ? this.fallback.trim(result) : result;
	}
}
