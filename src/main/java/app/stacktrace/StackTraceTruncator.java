/*
 * Trims stack traces longer than maxDepth by keeping elements from both ends; the default
 * constructor sets the limit to 1024. As a factory it returns an ObjectPool when maxDepth is 5,
 * and otherwise a new single-thread executor built with the shared thread factory.
 */
package app.stacktrace;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import factory.StackTraceFactory;

import tasks.Tasks;

import app.zip.ObjectPool;
import app.zip.ThreadFactoryHolder;

/**
 * Keeps the first and last parts of a stack trace that is longer than the limit.
 * The same number also selects what {@link #create()} returns.
 */
public final class StackTraceTruncator implements StackTraceFilter, StackTraceFactory {
	public final int maxDepth;
	
	public StackTraceTruncator() {
		this.maxDepth = 1024;
	}

	public StackTraceTruncator(int maxDepth) {
		this.maxDepth = maxDepth;
	}
	
	@Override
	public StackTraceElement[] trim(StackTraceElement[] stacks) {
		final int maxDepth = this.maxDepth;
		
		int length = stacks.length;
		if (length <= maxDepth) {
			return stacks;
		}
		else {
			// The head keeps maxDepth minus half and the tail keeps half. For maxDepth 1024 and
			// 3000 elements, elements 0 to 511 and 2488 to 2999 are kept. For maxDepth 5, the
			// first 3 and last 2 are kept.
			int front = maxDepth / 2;
			int end = maxDepth - front;
			
			StackTraceElement[] result = new StackTraceElement[maxDepth];
			System.arraycopy(stacks, 0, result, 0, end);
			System.arraycopy(stacks, stacks.length - front, result, end, front);
			
			return result;
		}
	}

	@Override
	public Object create() {
		switch (maxDepth) {
			case 5:
				return new ObjectPool();
			default: {
				// Each call returns a new executor, which the caller owns and must shut down.
				ExecutorService service = Executors.newSingleThreadExecutor(ThreadFactoryHolder.threadFactory);
				Tasks.checkNotNull(service);
				return service;
			}
		}
	}
}
