package com.android.tmamcontrol.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static byte[] iv = new byte[16];

    public static String toHex(byte[] bytes) {
        int i = 0;
        int value = 0;
        String result = "";
        while (i < bytes.length) {
            if (bytes[i] < 0) {
                value = bytes[i] + 256;
            } else {
                value = bytes[i];
            }
            if (value <= 15) {
                result = result + "0";
            }
            result = result + Integer.toHexString(value);
            i++;
        }
        return result;
    }

    public static byte[] fromHex(String hex) {
        int i = 0;
        byte[] bytes = new byte[(hex.length() / 2)];
        int index = 0;
        while (i < hex.length()) {
            String digits;
            if (i + 2 < hex.length()) {
                digits = hex.substring(i, i + 2);
            } else {
                digits = hex.substring(i);
            }
            bytes[index] = (byte) Integer.parseInt(digits, 16);
            i += 2;
            index++;
        }
        return bytes;
    }

    public final String encryptToHex(byte[] data) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyGenerator keyGenerator = new KeyGenerator();
        KeyGenerator.seed("");
        keyGenerator.setLength(16);
        byte[] keyBytes = keyGenerator.generate().getBytes();
        byte[] encryptedData = encryptAes(data, keyBytes);
        int keyIndexLength = encryptedData.length / 16;
        int keyBytesLength = keyBytes.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(encryptedData.length + keyBytesLength);
        int dataIndex = 0;
        for (int i = 0; i < keyBytesLength; i++) {
            byteArrayOutputStream.write(encryptedData, dataIndex, keyIndexLength);
            byteArrayOutputStream.write(keyBytes, i, 1);
            dataIndex += keyIndexLength;
        }
        byte[] resultBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return toHex(resultBytes);
    }

    /** 암호 */
    public static byte[] encryptAes(byte[] originText, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(originText);
    }
}
