/*
 * RequestCallback declares no methods, so any class can implement it.
 */
package com.skplanet.dodo;

/**
 * The plug-in that IapConnector.create takes; a Request holds its RequestCallback.
 */
public class IapPlugin {

	public interface RequestCallback {
	}
}
