/*
 * Two MD5 helpers. MD5 returns a 16-character middle slice, characters 8 to 23, of a string's
 * 32-digit lowercase hex digest and logs both forms. md5 hashes raw bytes and leaves formatting of
 * the digest to Utils.byteToString.
 */
package com.obvaren.config.util;

import com.elrorel.smarthome.auxacnetwork.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zz.base.lib.log.Finelog;

public class Str2MD5 {
    public static String MD5(String s) {
        String transfer = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are shifted into 0 to 255, and values below
                // 16 get a leading zero, giving two hex digits per byte. For example, -1 becomes
                // 255, written "ff", and 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            transfer = buf.toString();
            Finelog.d("MD5(" + s + ",32) = " + transfer);
            Finelog.d("MD5(" + s + ",16) = " + buf.toString().substring(8, 24));
        } catch (NoSuchAlgorithmException e) {
            Finelog.d(e);
        }
        return transfer.substring(8, 24);
    }


    //md5加密
    public static String md5(final byte[] password) {

        // 创建具有指定算法名称的信息摘要,
        // 对字节数组进行哈希, 生成 byte字节数组
        byte[] result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        return Utils.byteToString(result);
    }
}
