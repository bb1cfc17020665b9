/*
 * A Callable that captures a Context, a Request and the PluginMode instance at construction. Both
 * call, which yields a ByteArrayResponse, and iapQuery are implemented natively.
 */
package com.skplanet.internal.dodo;

import android.content.Context;

import com.skplanet.internal.dodo.util.Request;

import java.util.concurrent.Callable;

public class IapQueryTask implements Callable<ByteArrayResponse> {

	private final Object request;
	private final Object context;

	private final PluginMode mPluginMode;

	@Override
	public native ByteArrayResponse call() throws Exception;

	public native String iapQuery(Context context, String action, String requestString);

	public IapQueryTask(Context context, Request request) {
		this.request = request;
		this.context = context;
		this.mPluginMode = PluginMode.getInstance();
	}
}
