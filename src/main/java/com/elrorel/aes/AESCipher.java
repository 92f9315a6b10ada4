package com.elrorel.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for values the app keeps or sends hidden (the stored token, phone numbers, positions):
 * AES/CBC/PKCS5Padding, the 16-byte key doubling as the IV, Base64 text without line breaks.
 */
public class AESCipher {

    /** The app's own key for what it stores on the phone. */
    private static final String APP_KEY = "quadano.app.key!";

    public static String aesEncryptString(String content) throws Exception {
        return encrypt(APP_KEY, content);
    }

    public static String aesDecryptString(String content) throws Exception {
        return decrypt(APP_KEY, content);
    }

    public static String aesEncryptToString(String content, String key) throws Exception {
        return encrypt(key, content);
    }

    public static String encrypt(String key, String content) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String content) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k, 0, 16));
        return cipher;
    }
}
