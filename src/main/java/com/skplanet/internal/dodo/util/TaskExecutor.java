package com.skplanet.internal.dodo.util;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private final static int CORE_POOL_SIZE = 4;
	private final static int MAX_POOL_SIZE = 4;
	private final static long KEEP_ALIVE_TIME = 30;
	private final static TimeUnit TIME_UNIT = TimeUnit.SECONDS;
	private final ThreadPoolExecutor _executor;
	
	public TaskExecutor() {
		// The queue is unbounded, so the pool stays at four threads and extra tasks wait in line.
		// Core threads don't time out, so keep-alive has no effect.
		_executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory()); 
	}
	
	public <T> TaskFuture<T> submit(Callable<T> pTask,Request pReq, TaskListener<T> pListener) {
		RequestTask<T> rw = new RequestTask<T>(pTask, pReq, pListener);
		_executor.execute(rw);
		return rw;
	}
	
	public <T> TaskFuture<T> submit(Callable<T> pTask, Request pReq) {
		return submit(pTask, pReq, null);
	}
	
	/**
	 * Queued tasks that haven't started never run. Their listeners aren't called and get() on them
	 * returns (null) only when the waiting thread is interrupted.
	 */
	public void shutdownNow0() {
		_executor.shutdownNow();
	}
}
