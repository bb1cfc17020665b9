/*
 * Only getContent declares IOException; the other accessors return their values directly.
 */
package com.skplanet.dodo;

import java.io.IOException;
import java.io.InputStream;

/**
 * A response from the plug-in: its content as bytes, stream or text, and the encoding's name.
 */
public interface IapResponse {
	long getContentLength();

	InputStream getContent() throws IOException;

	String getContentToString();

	String getContentEncoding();
}
