package com.pelmevan.pc.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a value (an employee code or PIN) to the hex string that is stored and compared in its
 * place.
 */
public class HexUtil {
	private final String value;

	public HexUtil(String value) {
		this.value = value;
	}

	/** The SHA-256 digest of the value's UTF-8 bytes, as lower-case hex. */
	public String getEncryptedValue() {
		try {
			// value must not be null, since getBytes on null throws NullPointerException.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// A byte is formatted as two hex digits even when it is negative, e.g. -1 gives
				// "ff" and 10 gives "0a", so the result is always 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
