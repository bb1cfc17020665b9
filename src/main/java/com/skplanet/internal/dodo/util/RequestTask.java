package com.skplanet.internal.dodo.util;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the callable once. If it throws, the result is null.
 */
public class RequestTask<T> implements TaskFuture<T>, Runnable {
	private Callable<T> _task;
	private TaskListener<T> _listener;
	private final Request _request;
	private boolean _done;
	private T _result;
	private volatile boolean _cancelled;
	
	public RequestTask(Callable<T> pTask, Request pRequest, TaskListener<T> pListener) {
		_task = pTask;
		_listener = pListener;
		_request = pRequest;
	}
	@Override
	public void run() {
		T r = null;
		try {
			r = _task.call();
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		// Written before the lock. get() reads it only after seeing _done under the same lock, so
		// it sees this value.
		_result = r;
		// Wake up threads blocked in get()
		synchronized(this) {
			_done = true;
			notifyAll();
		}
		// Called on the worker thread after waiters in get() are released.
		if(_listener != null) {
			_listener.onTaskDone(this);
		}
	}
	@Override
	public boolean isCancelled() {
		return _cancelled;
	}
	@Override
	public synchronized boolean isDone() {
		return _done;
	}
	
	public void waitDone() {
		get();
	}
	
	/**
	 * Only sets the flag, which run() never checks. It always returns true.
	 */
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		if(!_cancelled) {
			_cancelled = true;
			return true;
		}
		return true;
	}
	@Override
	public T get() {
		synchronized(this) {
			while(!_done) {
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
		return _result;
	}
	@Override
	public T get(long timeout, TimeUnit unit) {
		// Timed waiting is not supported; always returns null.
		return null;
	}
	
	@Override
	public Request getRequest() {
		return _request;
	}
}
