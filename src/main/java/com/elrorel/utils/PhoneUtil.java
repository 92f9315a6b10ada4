/*
 * Masks phone numbers for display, reports whether the device has an infrared emitter, and stores
 * an AES-encrypted phone number under the "user_account" preference key.
 */
package com.elrorel.utils;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;

public class PhoneUtil {
  public static String getInsensitivePhone(String phone) {
    // Only 11-character strings are masked, so "12345678901" becomes "123****8901". Null and
    // strings of any other length come back unchanged.
    if (phone != null && phone.length() == 11) {
      String tel = phone.substring(0, 3);
      tel += "****";
      tel += phone.substring(7);
      return tel;
    }
    return phone;
  }

  public static boolean isIREnable(Context context) {
    ConsumerIrManager manager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    return manager != null && manager.hasIrEmitter();
  }

  public static void savePhoneNum(String mobile) {
    try {
      mobile = AESCipher.aesEncryptString(mobile);
    } catch (Exception e) {
      e.printStackTrace();
      // If encryption fails nothing is stored, so any earlier value stays in place.
      return;
    }
    SpHelper.getInstance().putStringValue("user_account", mobile);

  }

}
