/*
 * Makes threads named "tpool-1", "tpool-2" and so on, each dropping itself to background priority
 * before running its task.
 */
package com.skplanet.internal.dodo.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	
	private final String mNamePrefix;	
	/**
	 * Atomic so concurrent newThread calls get distinct numbers.
	 */
	private AtomicInteger mThreadNumber = new AtomicInteger(1);
	
	public NamedThreadFactory() {
		mNamePrefix = "tpool-";
	}

	@Override
	public Thread newThread(final Runnable r) {
		return new Thread(r, mNamePrefix + mThreadNumber.getAndIncrement()) {
			@Override
			public void run() {
				// Done inside run because the one-argument setThreadPriority changes the calling
				// thread, which here is the new thread.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				super.run();				
			}
		};
	}
}
