package com.cyvotia.app482341.util;

import android.util.Base64;

/**
 * URL-safe Base64 without line breaks, so the text never holds the '|', ':' and ',' separators of
 * the cache files or a newline.
 */
public final class StringCodec {
	private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

	private StringCodec() {
	}

	public static final String encode(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static final byte[] decode(String text) {
		return Base64.decode(text, FLAGS);
	}

	public static final byte[] encodeRaw(byte[] data) {
		return Base64.encode(data, FLAGS);
	}

	/**
	 * Ignores the trailing newline that Streams.readLines leaves on a line.
	 */
	public static final String decodeRaw(String text) {
		return new String(Base64.decode(text.trim(), FLAGS));
	}
}
