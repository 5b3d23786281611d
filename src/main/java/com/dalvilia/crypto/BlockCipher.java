/*
 * Runs a block cipher's Feistel rounds on one 64-bit block held as two int halves, whitens them
 * with the last two subkeys and writes them swapped into output.
 */
package com.dalvilia.crypto;

/**
 * Blowfish 방식의 블록 암호연산을 실질적으로 수행하는 Class
 * 
 */
public final class BlockCipher {
	public static void reverseArray(int[] array) {
		for (int i = 0; i < array.length / 2; i++) {
			int b = array[i];
			array[i] = array[array.length - i - 1];
			array[array.length - i - 1] = b;
		}
	}

	public static void processBlock(int x0, int x1, boolean forEncryption,
			int rounds, final int[] key, final int[][] table, int[] output) {
		// Decryption reuses the same loop by reversing the subkey array in place; it is reversed
		// back after the whitening step.
		if (!forEncryption) {
			reverseArray(key);
		}

		for (int i = 0; i < rounds; i++)
		{
			int y1 = x0 ^ key[i];
			int y0 = table[0][y1 >>> 24] + table[1][(y1 >>> 16) & 0xFF];
			x0 = x1 ^ ((table[2][(y1 >>> 8) & 0xFF] ^ y0) + table[3][y1 & 0xFF]);
			x1 = y1;
		}

		int t0 = x0 ^ key[key.length - 2];
		int t1 = x1 ^ key[key.length - 1];
		if (!forEncryption) {
			reverseArray(key);
		}

		output[0] = t1;
		output[1] = t0;

	}

}
