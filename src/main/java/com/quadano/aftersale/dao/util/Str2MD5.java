/*
 * Hashes strings and byte arrays with MD5 from MessageDigest; MD5 returns the middle 16 characters
 * of the lowercase hex digest, and md5 leaves formatting to Utils.byteToString.
 */
package com.quadano.aftersale.dao.util;

import com.elrorel.smarthome.auxacnetwork.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zz.base.lib.log.Finelog;

/**
 * 字符串转md5工具类
 *
 */
public class Str2MD5 {
    /**
     * 将字符串进行MD5加密，返回32位结果的中间16位
     *
     * @param s 原字符串
     */
    public static String MD5(String s) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            md.update(s.getBytes());

            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted up: -12 becomes 244, written f4;
                // values below 16 get a leading zero, so 5 becomes 05, keeping 32 characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            result = buf.toString();
            Finelog.d("MD5(32) = " + result);
            Finelog.d("MD5(16) = " + buf.toString().substring(8, 24));
        } catch (NoSuchAlgorithmException e) {
            Finelog.d(e);
        }
        // substring(8, 24) keeps hex characters 8 to 23 of the 32; if MessageDigest fails, result
        // is still empty and this throws StringIndexOutOfBoundsException.
        return result.substring(8, 24);
    }

    /**
     * 计算字节数组的MD5
     *
     * @param source 要加密的source
     * @return 转换为md5码的
     */
    public static String md5(byte[] source) {
        MessageDigest messageDigest;
        byte[] encryption;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source);
            encryption = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        String result = Utils.byteToString(encryption);
        return result;
    }


}
