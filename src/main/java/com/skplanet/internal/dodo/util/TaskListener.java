/*
 * Callback handed a task's future once that task finishes.
 */
package com.skplanet.internal.dodo.util;

public interface TaskListener<T> {
	void onTaskDone(TaskFuture<T> pFuture);
}
