/*
 * Base64 helpers: encode writes one line with no line breaks, while decode uses DEFAULT, which
 * also accepts text that contains line breaks.
 */
package com.rentevo.circle.security;

import android.util.Base64;

/**
 * Plain Base64 for saves and Natives.doubleEncrypt / doubleDecrypt.
 */
public class Base64Nexus2 {

	public static String encode(byte[] _data) {
		return Base64.encodeToString(_data, Base64.NO_WRAP);
	}

	public static byte[] decode(String _str) {
		return Base64.decode(_str, Base64.DEFAULT);
	}
}
