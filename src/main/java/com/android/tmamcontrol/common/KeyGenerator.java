package com.android.tmamcontrol.common;

import java.security.SecureRandom;

/**
 * Makes random keys of letters and digits. The keys are used as bytes (HMAC and AES keys) and are
 * sent as text, so every character is plain ASCII and the bytes decode back to the same string.
 */
public final class KeyGenerator {
	public static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	public static SecureRandom random = new SecureRandom();

	public int length;

	public KeyGenerator() {
		length = 16;
	}

	public KeyGenerator(int length) {
		this.length = length;
	}

	/**
	 * Adds the text to the random source; it supplements the seed and never replaces it.
	 */
	public static void seed(String seed) {
		random.setSeed(seed.getBytes());
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final String generate() {
		StringBuilder key = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			key.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return key.toString();
	}

	public final String generate(int length, String seed) {
		seed(seed);
		setLength(length);
		return generate();
	}
}
