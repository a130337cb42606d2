package com.brivavan.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, used as the 16-byte trailer that marks a saved record as untouched.
 */
public class CatMD5 {

	/** The 16-byte MD5 of the text's UTF-8 bytes. */
	public static byte[] getMD5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(e);
		}
	}
}
