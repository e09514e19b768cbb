package com.tellevia.voe.android;

/**
 * Base64 for the image uploads, on the platform's encoder.
 */
public class Base64 {

	/** Standard alphabet, no line breaks. */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
