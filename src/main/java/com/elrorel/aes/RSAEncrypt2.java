package com.elrorel.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for passwords and feedback data sent to the cloud: RSA/ECB/PKCS1Padding with a Base64
 * X.509 public key (the one the cloud hands out from auth/getPubkey, or the fixed SaaS key),
 * Base64 result.
 */
public class RSAEncrypt2 {

    public static final String SAAS_APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDamh0oN3OqQZrqCeJo6Ih/YPHLue432grmrKftuUGGXF40iHVfjdYPpiEAbZGQVEIHZailFxKL+IOyp7iPwCuFz4yxfSXMUxb/35uzRFuMfi39vkeFpbsb/6omrCgVD8cBE2yFB6dz5PZkHE004E9H1aD63xfgjn26Wq9W2yQ73QIDAQAB";

    public static String encrypt(String content, String publicKeyBase64) throws Exception {
        byte[] der = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plain = content.getBytes(StandardCharsets.UTF_8);
        int block = ((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += block) {
            out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
