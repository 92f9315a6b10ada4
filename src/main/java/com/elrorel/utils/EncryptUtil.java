/*
 * Encrypts a password with AESCipher, using the first 16 characters of the decrypted "token"
 * preference as the key. Any failure, including a token shorter than 16 characters, is logged and
 * yields null.
 */
package com.elrorel.utils;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;

public class EncryptUtil {

  private static final boolean passwordEncrypt = true;

  public static String encryptPassWord(String pwd) {
    try {
      return AESCipher.encrypt(AESCipher.aesDecryptString(SpHelper.getInstance().getStringValue("token")).substring(0, 16), pwd);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
}
