/*
 * An IapResponse backed by a byte array plus the name of its encoding. The String constructors
 * encode with that name (utf-8 by default) and getContentToString decodes with it, each falling
 * back to the platform default charset if the name is unsupported. getContent returns a fresh
 * stream over the same array on every call.
 */
package com.skplanet.internal.dodo;

import com.skplanet.dodo.IapResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ByteArrayResponse implements IapResponse {

	private byte[] mData;
	private String mEncoding;

	public ByteArrayResponse(byte[] data, String encoding) {
		mData = data;
		mEncoding = encoding;
	}

	public ByteArrayResponse(String data) {
		this(data, "utf-8");
	}

	public ByteArrayResponse(String data, String encoding) {
		try {
			mData = data.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			mData = data.getBytes();
		}
		mEncoding = encoding;
	}

	@Override
	public long getContentLength() {
		return mData.length;
	}

	@Override
	public InputStream getContent() throws IOException {
		return new ByteArrayInputStream(mData);
	}

	@Override
	public String getContentToString() {
		try {
			return new String(mData, mEncoding);
		} catch (UnsupportedEncodingException e) {
			return new String(mData);
		}
	}

	@Override
	public String getContentEncoding() {
		return mEncoding;
	}
}
