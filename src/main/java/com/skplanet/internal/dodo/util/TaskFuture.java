/*
 * Handle for a submitted task, giving its result, cancellation state and originating Request.
 */
package com.skplanet.internal.dodo.util;

import java.util.concurrent.TimeUnit;

public interface TaskFuture<T> {
	boolean isCancelled();
	boolean isDone();
	boolean cancel(boolean mayInterruptIfRunning);
	
	T get();
	T get(long timeout, TimeUnit unit);
	
	Request getRequest();
}
