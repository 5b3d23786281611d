package com.dalvilia.tmas.common;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * TMAS 서버와의 암호화 규약: AES-128/CBC/PKCS5Padding, 공유 키 SHARED_KEY.
 * 보내는 글 = Base64(NO_WRAP) ( 임의 IV 16 byte + 암호문 ), 한 줄이다.
 */
public class TMASAESCipher {

	/**
	 * 클라이언트와 서버가 같이 쓰는 키 (16 byte)
	 */
	public static final String SHARED_KEY = "TMAS-shared-key!";

	public static final int IV_LENGTH = 16;

	public Cipher getCipher(int mode, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		SecretKeySpec keySpec = new SecretKeySpec(SHARED_KEY.getBytes("UTF-8"), "AES");
		cipher.init(mode, keySpec, new IvParameterSpec(iv));
		return cipher;
	}

	public String encrtptWithKey(byte[] data) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, iv).doFinal(data);

		byte[] result = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public String decryptWithKey(String text) throws Exception {
		byte[] data = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, Arrays.copyOfRange(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}
}
