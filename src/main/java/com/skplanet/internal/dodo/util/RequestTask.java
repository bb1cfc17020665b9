package com.skplanet.internal.dodo.util;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the callable once. If it throws, the result is null.
 */
public class RequestTask<T> implements TaskFuture<T>, Runnable {
	private Callable<T> _t;
	private TaskListener<T> _l;
	private final Request _rq;
	private boolean _d;
	private T _r;
	private volatile boolean _c;
	
	public RequestTask(Callable<T> pTask, Request pRequest, TaskListener<T> pListener) {
		_t = pTask;
		_l = pListener;
		_rq = pRequest;
	}
	@Override
	public void run() {
		T r = null;
		try {
			r = _t.call();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		// Written before the lock. get() reads it only after seeing _d under the same lock, so it
		// sees this value.
		_r = r;
		// Wake up threads blocked in get()
		synchronized(this) {
			_d = true;
			notifyAll();
		}
		// Called on the worker thread after waiters in get() are released.
		if(_l != null) {
			_l.onTaskDone(this);
		}
	}
	@Override
	public boolean isCancelled() {
		return _c;
	}
	@Override
	public synchronized boolean isDone() {
		return _d;
	}
	
	public void waitDone() {
		get();
	}
	
	/**
	 * Only sets the flag, which run() never checks. It always returns true.
	 */
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if(!_c) {
			_c = true;
			return true;
		}
		return true;
	}
	@Override
	public T get() {
		synchronized(this) {
			while(!_d) {
				try {
					wait();
				}
				catch(Exception ex) {
					ex.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return _r;
	}
	@Override
	public T get(long timeout, TimeUnit unit) {
		// Timed waiting is not supported; always returns null.
		return null;
	}
	
	@Override
	public Request getRequest() {
		return _rq;
	}
}
