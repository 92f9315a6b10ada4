/*
 * Builds and parses the byte frames of a Bluetooth pairing and Wi-Fi provisioning session, plus
 * unencrypted firmware update frames, passing all data around as hex strings. Session frames are
 * "a5a5", a two-byte little-endian length, a two-byte type, the AES-CBC ciphertext of a
 * little-endian two-byte sn followed by the payload, and a CRC-16 over everything before it.
 * sendKeyAgreement must run first: the "sessKey" in its returned map is the key that every later
 * send and parse method takes. Parsers decrypt with decEncryptToString and read fields at fixed
 * hex offsets. Update frames use a fixed header and the checksum from
 * AUXACControlInfo.getCheckSum.
 */
package com.elrorel.smarthome.auxacnetwork.bluetooth;

import android.text.TextUtils;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.Utils;
import com.elrorel.smarthome.auxacnetwork.bean.BleBindBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import zz.base.lib.log.Finelog;

public class ComboProtocol {

    /**
     * Returns an empty map when the error byte (decrypted byte 2) is not "00". Byte 3 acts as a
     * tag: only "0a" selects a 10-byte passcode at hex chars 8..28. Any other tag leaves the
     * length at 0, so "passcode" is stored as an empty string. The did is read as 22 bytes at
     * chars 30..74, skipping the byte at chars 28..30, and only when the reply is at least 37
     * bytes long. The first two bytes are not inspected.
     */
    public static HashMap<String, String> getBleBindResult(byte[] bytes, String sessKey) throws Exception {
        String content = decEncryptToString(bytes, sessKey);
        Finelog.d(content);
        Finelog.i("ble 绑定请求应答 content: " + content);
        String errCode = content.substring(4 , 6);
        HashMap<String, String> result = new HashMap<>();
        if(TextUtils.equals(errCode, "00")){
            String passCodeTlv = content.substring(6, 8);
            int did_Tlv_Index = 0;
            if(TextUtils.equals(passCodeTlv, "0a")){
                did_Tlv_Index += 0x0a;
            }
            // With tag "0a" this needs 28 hex chars (14 bytes). Otherwise it needs only 8, and
            // substring(8, 8) yields "".
            if(content.length() >= 8 + did_Tlv_Index * 2){
                String passCode = content.substring(8, 8 + did_Tlv_Index * 2);
                result.put("passcode", new String(ComboProtocol.hexStringToByteArray(passCode), StandardCharsets.UTF_8));
                if(content.length() >= 74){
                    String did = content.substring(30, 74);
                    result.put("did", new String(ComboProtocol.hexStringToByteArray(did), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    /**
     * Succeeds only on an exact match of the whole decrypted content, so a reply with extra
     * trailing bytes counts as failure.
     */
    public static boolean getResOfKeyAgreement(byte[] bytes, String sessKey) throws Exception {
        String content = decEncryptToString(bytes, sessKey);
        return TextUtils.equals(content, "00004f4b");
    }

    public static HashMap<String, String> sendKeyAgreement(String pin, int sn) throws Exception {
        Finelog.d("sn: " + sn);
        HashMap<String, String> hashMap = keyAgreement(pin);
        String data = hashMap.get("encryptedData");
        byte[] aesArray = ComboProtocol.hexStringToByteArray(data);
        // Unlike the other frames, this length adds 6 instead of 4 to the header size. For a
        // 48-byte payload it gives 58, which is written as "3a00", low byte first.
        int countLength = 6 + 4 + aesArray.length;
        int length1 = countLength & 0xff;
        int length2 = (countLength >> 8) & 0xff;
        String snVal = "0700";
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        // The key-agreement payload is not encrypted with a session key here: keyAgreement already
        // encrypted it under the PIN-derived key. The sn sits in clear after type "0700".
        String content = "a5a5" + String.format("%02x", length1) + String.format("%02x", length2) + snVal + String.format("%02x", snBit1) + String.format("%02x", snBit2) + data;
        String fcc = getCheckSum(content);
        // Overwrites the raw payload with the full framed hex string. "sessKey" stays in the map
        // for the caller's later frames.
        hashMap.put("encryptedData", content + fcc);
        return hashMap;
    }

    /**
     * ble绑定
     */
    public static String sendBleBind(int sn, String sessKey) throws Exception {
        // The plaintext is sn plus "0100", which is 4 bytes. Padding brings it to 16, so the
        // length field is 4+4+16=24, written "1800".
        Finelog.d("sn: " + sn);
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        String accountStr = String.format("%02x", snBit1) + String.format("%02x", snBit2) + "0100";
        String aesData = aesEncryptToString(accountStr, sessKey);
        int countLength = 4 + 4 + ComboProtocol.hexStringToByteArray(aesData).length;
        String length1 = String.format("%02x", countLength & 0xff);
        String length2 = String.format("%02x", (countLength >> 8) & 0xff);
        String content = "a5a5" + length1 + length2 + "0500" + aesData;
        String fcc = getCheckSum(content);

        return content + fcc;
    }


    /**
     * Uses the same frame type "0500" as bind and verify, but with sub-command byte 03. The byte
     * after the sub-command is fixed at 0x0a whatever the actual UTF-8 length of wifiDid.
     */
    public static byte[] sendBleUnBind(String wifiDid, int sn, String sessKey) throws Exception {
        Finelog.d("sn: " + sn);
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        StringBuilder accountStr = new StringBuilder(String.format("%02x", snBit1) + String.format("%02x", snBit2) + "030a");
        accountStr.append(bytesToHexString(wifiDid.getBytes(StandardCharsets.UTF_8)));
        String aesData = aesEncryptToString(accountStr.toString(), sessKey);
        int bindLength = hexStringToByteArray(aesData).length + 4 + 4;
        String length1 = String.format("%02x", bindLength & 0xff);
        String length2 = String.format("%02x", (bindLength >> 8) & 0xff);
        String content = "a5a5" + length1 + length2 + "0500" + aesData;
        String fcc = getCheckSum(content);
        content = content + fcc;
        return hexStringToByteArray(content);
    }


    /**
     * Bind-verify variant of the "0500" frame with sub-command 02. It returns the frame as a hex
     * string, whereas the unbind variant returns bytes.
     */
    public static String sendBleBindVerify(String wifiDid, int sn, String sessKey) throws Exception {
        Finelog.d("sn: " + sn);
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        StringBuilder accountStr = new StringBuilder(String.format("%02x", snBit1) + String.format("%02x", snBit2) + "020a");

        accountStr.append(bytesToHexString(wifiDid.getBytes(StandardCharsets.UTF_8)));
        String aesData = aesEncryptToString(accountStr.toString(), sessKey);
        int bindVerifyLength = hexStringToByteArray(aesData).length + 4 + 4;
        String length1 = String.format("%02x", bindVerifyLength & 0xff);
        String length2 = String.format("%02x", (bindVerifyLength >> 8) & 0xff);
        String content = "a5a5" + length1 + length2 + "0500" + aesData;
        String fcc = getCheckSum(content);
        content = content + fcc;
        Finelog.d("fcc: " + fcc);
        return content;
    }


    /**
     * Wraps raw UART bytes in a type "0b00" frame. The length field counts ciphertext bytes plus
     * 8.
     */
    public static byte[] sendUartData(byte[] uartData, int sn, String sessKey) throws Exception {
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        StringBuilder accountStr = new StringBuilder(String.format("%02x", snBit1) + String.format("%02x", snBit2) + ComboProtocol.bytesToHexString(uartData));
        String aesData = aesEncryptToString(accountStr.toString(), sessKey);
        int bindLength = ComboProtocol.hexStringToByteArray(aesData).length + 4 + 4;
        String length1 = String.format("%02x", bindLength & 0xff);
        String length2 = String.format("%02x", (bindLength >> 8) & 0xff);
        String content = "a5a5" + length1 + length2 + "0b00" + aesData;
        String fcc = getCheckSum(content);
        content = content + fcc;
        return ComboProtocol.hexStringToByteArray(content);
    }

    /**
     * Same framing as sendUartData but with type "0c00"; the caller supplies the JSON already
     * encoded as bytes.
     */
    public static byte[] sendJsonData(byte[] jsonData, int sn, String sessKey) throws Exception {
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        StringBuilder accountStr = new StringBuilder(String.format("%02x", snBit1) + String.format("%02x", snBit2) + ComboProtocol.bytesToHexString(jsonData));
        String aesData = aesEncryptToString(accountStr.toString(), sessKey);
        int bindLength = ComboProtocol.hexStringToByteArray(aesData).length + 4 + 4;
        String length1 = String.format("%02x", bindLength & 0xff);
        String length2 = String.format("%02x", (bindLength >> 8) & 0xff);
        String content = "a5a5" + length1 + length2 + "0c00" + aesData;
        String fcc = getCheckSum(content);
        content = content + fcc;
        return ComboProtocol.hexStringToByteArray(content);
    }


    /**
     * Drops the first two decrypted bytes (4 hex chars) and returns the rest as bytes.
     */
    public static byte[] getUartData(byte[] bytes, String sessKey) throws Exception {
        String content = decEncryptToString(bytes, sessKey);
        return hexStringToByteArray(content.substring(4));
    }

    public static String getJsonData(byte[] bytes, String sessKey) throws Exception {
        String content = decEncryptToString(bytes, sessKey);
        // Decoded with the platform default charset, not an explicit one.
        return new String(hexStringToByteArray(content.substring(4)));
    }

    public static BleBindBean.Request getConfigRet(byte[] bytes, String sessKey) throws Exception {
        String content = decEncryptToString(bytes, sessKey);
        BleBindBean.Request request = new BleBindBean.Request();
        // Requires at least 22 decrypted bytes. Byte 4 must be tag "06" for a 6-byte MAC at hex
        // chars 10..22, which is kept as hex text. Byte 11 must be tag "0a" for a 10-byte passcode
        // at chars 24..44, which is decoded to text. A failed check leaves that field unset on the
        // returned request.
        if(content.length() >= 44){
            String macTlvStr = content.substring(8, 8 + 2);
            if(TextUtils.equals(macTlvStr, "06")){
                request.setMac(content.substring(10, 10 + 0x6 * 2));
            }
            String passcodeTlvStr = content.substring(22, 22 + 2);
            if(TextUtils.equals(passcodeTlvStr, "0a")){
                request.setPassCode(new String(hexStringToByteArray(content.substring(24, 24 + 0x0a *2))));
            }
        }

        return request;
    }

    /**
     * 生成校验码
     */
    private static String getCheckSum(String hexStr) {
        // CRC-16 with polynomial 0x1021, initial value 0xFFFF, processed most significant bit
        // first with no final XOR. The result is four hex chars, high byte first, which is the
        // opposite order to the frame's length field.
        byte[] aes = hexStringToByteArray(hexStr);
        int crc = 0xFFFF;
        for (int i = 0; i < aes.length; i++) {
            crc = (crc ^ ((aes[i] & 0xff) << 8)) & 0xFFFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    final int divisor = 0x1021;
                    crc = ((crc << 1) ^ divisor) & 0xFFFF;
                } else {
                    crc = (crc << 1) & 0xFFFF;
                }
            }
        }
        String result = String.format("%04x", crc);
        return result;
    }

    private static HashMap<String, String> keyAgreement(String pin) throws Exception {
        // A fixed ten-byte prefix is placed before the PIN bytes. The PIN is parsed as hex, so it
        // must contain only hex digits and have an even length.
        byte[] salt = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        byte[] pinBytes = ComboProtocol.hexStringToByteArray(pin);
        byte[] saltedPin = new byte[salt.length + pinBytes.length];
        System.arraycopy(salt, 0, saltedPin, 0, salt.length);
        System.arraycopy(pinBytes, 0, saltedPin, salt.length, pinBytes.length);
        String md5 = md5(saltedPin);
        // 16 random bytes (32 hex chars) form the AES-128 session key. Appending 15 more bytes
        // gives 31 bytes, which pad to a single 32-byte block pair.
        String sessKey = randomNum(16);
        String account = sessKey + randomNum(15);
        // The MD5 result string is used as the AES key, and aesEncryptToString parses its key as
        // hex.
        String result = aesEncryptToString(account, md5);
        String sessKeyMd5 = md5(ComboProtocol.hexStringToByteArray(sessKey));
        // The MD5 of the raw session-key bytes follows the ciphertext.
        result += sessKeyMd5;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sessKey", sessKey);
        hashMap.put("encryptedData", result);
        return hashMap;
    }

    private static String aesEncryptToString(String cleartext, String sessKey) throws Exception {
        // The key hex must decode to 16, 24 or 32 bytes, or init throws. Session keys from
        // keyAgreement are 16 bytes.
        byte[] rawKey = ComboProtocol.hexStringToByteArray(sessKey);
        SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
        IvParameterSpec emptyIvSpec = new IvParameterSpec(new byte[16]);
        byte[] rawData = ComboProtocol.hexStringToByteArray(cleartext);
        // Rounds up to the next multiple of 16 and always adds at least one byte. For example, 4
        // bytes become 16 with pad value 12, and 16 bytes become 32 with pad value 16. The mask
        // limits sizes to below 16 MiB.
        byte[] encodeData = new byte[(rawData.length + 16) & 0xfffff0];
        byte remain = (byte) (encodeData.length - rawData.length);
        // Fills the last block with the pad count before the data is copied over the front, so the
        // pad bytes remain only after the data. decEncryptToString strips them by reading the
        // final byte.
        Arrays.fill(encodeData, encodeData.length - 16, encodeData.length, remain);
        System.arraycopy(rawData, 0, encodeData, 0, rawData.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, emptyIvSpec);
        byte[] resultData = cipher.doFinal(encodeData);
        String result = bytesToHexString(resultData);
        return result;
    }

    private static String decEncryptToString(byte[] enContent, String sessKey) throws Exception {
        byte[] rawKey = ComboProtocol.hexStringToByteArray(sessKey);
        SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
        IvParameterSpec emptyIvSpec = new IvParameterSpec(new byte[16]);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, emptyIvSpec);
        // With NoPadding, input whose length is not a multiple of 16 makes doFinal throw.
        byte[] decodeData = cipher.doFinal(enContent);
        // The byte is signed, so values of 0x80 and above are negative and, like 0 or anything
        // over 16, cause nothing to be stripped.
        byte remain = decodeData[decodeData.length - 1];
        if (remain <= 0 || remain > 16) {
            remain = 0;
        }
        byte[] decodeContent = Arrays.copyOfRange(decodeData, 0, decodeData.length - remain);
        return bytesToHexString(decodeContent);
    }

    private static String md5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] md5Array = digest.digest();
            return Utils.byteToString(md5Array);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
    }

    /**
     * 得到随机数
     */
    public static String randomNum(int length) {
        // Emits length bytes as 2*length lowercase hex chars. nextInt(0xff) yields 0..254, and
        // single-digit values get a leading zero.
        StringBuilder sb = new StringBuilder();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < length; i++) {
            int result = r.nextInt(0xff);
            String hex = Integer.toHexString(result);
            if (hex.length() % 2 != 0) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // Accepts either letter case and ignores spaces. An odd length makes charAt(i + 1) throw
        // on the last pair, and non-hex characters give digit -1, which corrupts the byte.
        hex = hex.replaceAll(" ", "");
        int len = hex.length();
        byte[] bytes = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF avoids sign extension, so each byte becomes exactly two lowercase
            // hex chars.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }


    public static String getConfigDeviceData(String ssid, String passWord, String token, String apiServer, String m2mServer) {
        byte[] A = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] B = passWord.getBytes(StandardCharsets.UTF_8);
        byte[] C = token.getBytes(StandardCharsets.UTF_8);
        byte[] D = apiServer.getBytes(StandardCharsets.UTF_8);
        byte[] E = m2mServer.getBytes(StandardCharsets.UTF_8);
        // Each field is a one-byte length followed by its UTF-8 bytes. For example, ssid "ab"
        // becomes "026162". A trailing "00" ends the list.
        String A_ = String.format("%02x", A.length & 0xff) + ComboProtocol.bytesToHexString(A);
        String B_ = String.format("%02x", B.length & 0xff) + ComboProtocol.bytesToHexString(B);
        String C_ = String.format("%02x", C.length & 0xff) + ComboProtocol.bytesToHexString(C);
        String D_ = String.format("%02x", D.length & 0xff) + ComboProtocol.bytesToHexString(D);
        String E_ = String.format("%02x", E.length & 0xff) + ComboProtocol.bytesToHexString(E);
        String config = A_ + B_ + C_ + D_ + E_ + "00";
        return config;
    }

    /**
     * Frames the getConfigDeviceData output with type "0100" and returns it as hex text rather
     * than bytes.
     */
    public static String sendConfigData(String configData, int sn, String sessKey) throws Exception {
        int snBit1 = sn & 0xff;
        int snBit2 = (sn >> 8) & 0xff;
        StringBuilder accountStr = new StringBuilder(String.format("%02x", snBit1) + String.format("%02x", snBit2) + configData);
        String aesData = aesEncryptToString(accountStr.toString(), sessKey);
        int bindLength = ComboProtocol.hexStringToByteArray(aesData).length + 4 + 4;
        String length1 = String.format("%02x", bindLength & 0xff);
        String length2 = String.format("%02x", (bindLength >> 8) & 0xff);
        String content = "a5a5" + length1 + length2 + "0100" + aesData;
        String fcc = getCheckSum(content);
        content = content + fcc;
        return content;
    }

    public static byte[] sendUpdateRequest(int version, String bootVersion, String appVersion) {
        // Unlike session frames, update frames have a fixed 6-byte header, no encryption, and no
        // sn.
        String snStr = "BB000D800000";
        String verStr = String.format("%02x", version & 0xff);
        String bootVersionStr = bootVersion;
        byte[] bootVersionBytes = bootVersionStr.getBytes(StandardCharsets.US_ASCII);
        String lengthBootVersionStr = String.format("%02x", bootVersionBytes.length & 0xff);
        String bootVersionHex = ComboProtocol.bytesToHexString(bootVersionBytes);
        String appVersionStr = appVersion;
        byte[] appVersionBytes = appVersionStr.getBytes(StandardCharsets.US_ASCII);
        String lengthAppVersionStr = String.format("%02x", appVersionBytes.length & 0xff);
        String appVersionHex = ComboProtocol.bytesToHexString(appVersionBytes);
        String fill = "00000000000000";
        String eviversion = "01";
        String data = eviversion + verStr + lengthBootVersionStr + bootVersionHex + lengthAppVersionStr + appVersionHex + fill;
        // The length field holds the number of hex characters, twice the byte count. For example,
        // boot "1.0" and app "2.0" give 17 data bytes, so 34 is written as "2200".
        int count = data.length();

        String length1 = String.format("%02x", count & 0xff);
        int length2Int = (count >> 8) & 0xff;
        String length2 = String.format("%02x", length2Int);
        String unCheckCmd = snStr + length1 + length2 + data;
        Finelog.d("unCheckCmd:" + unCheckCmd);

        byte[] byteData = ComboProtocol.hexStringToByteArray(unCheckCmd);
        // Masked to 16 bits and written high byte first.
        int fccDec = AUXACControlInfo.getCheckSum(byteData, byteData.length) & 0xFFFF;
        String fcc = String.format("%04x", fccDec);
        Finelog.d("FCC:" + fcc);
        return ComboProtocol.hexStringToByteArray(unCheckCmd + fcc);

    }

    /**
     * l == 2 writes a short; any other l writes an int. l below 4 therefore overflows the buffer,
     * which is caught and returns "". For example, littleEndian(0x1234, 4) gives "34120000". The
     * output is uppercase, which hexStringToByteArray accepts.
     */
    public static String littleEndian(int n, int l) {
        try {
            ByteBuffer bb = ByteBuffer.allocate(l);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            if (l == 2) {
                short s = (short) n;
                bb.putShort(s);
            } else {
                bb.putInt(n);
            }
            bb.flip();
            return bytesToHex(bb.array());
        } catch (Exception e) {
            Finelog.e(e);
            return "";
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte temp : bytes) {
            result.append(String.format("%02X", temp));
        }
        return result.toString();
    }

    /**
     * The data is "11", the package count byte, then file length, tcp_type and host_type as 4-byte
     * little-endian values, and lock_type as 2 bytes. A sequence byte, size and CRC-32 follow for
     * each package. totalpackage must match the file and package sizes, or arraycopy throws.
     */
    public static byte[] sendDownloadRequest(int totalpackage, int filelength, byte[] fileBytes, int packageSizeT, int tcp_type, int host_type, int lock_type){
        int packageSize = packageSizeT; // 分包大小（除最后一包）
        String A = "11";

        int BInt = totalpackage & 0xff;
        String B = String.format("%02x", BInt);
        int C_int = filelength;
        String C = littleEndian(C_int, 4);
        int D_int = tcp_type;
        String D = littleEndian(D_int, 4);
        int E_int = host_type;
        String E = littleEndian(E_int, 4);
        int F_int = lock_type;
        String F = littleEndian(F_int, 2);

        String G;
        StringBuilder aStringBuilder = new StringBuilder();
        aStringBuilder.append(A);
        aStringBuilder.append(B);
        aStringBuilder.append(C);
        aStringBuilder.append(D);
        aStringBuilder.append(E);
        aStringBuilder.append(F);

        Finelog.d(" A: " + A);
        Finelog.d(" B: " + B);
        Finelog.d(" CF: " + C);
        Finelog.d(" GJ: " + D);
        Finelog.d(" KN: " + E);
        Finelog.d(" OP: " + F);

        for (int i=0; i < totalpackage; i++) {
            // Sequence numbers wrap after 255 because only the low byte is sent.
            int seq = i & 0xff;
            String seqHex = String.format("%02x", seq);

            aStringBuilder.append(seqHex);
            Finelog.d("序号: " + seqHex);

            String sizeHex;
            String checkCrc32;
            if (i == totalpackage -1) {
                // Gives the remainder without ever producing 0. With filelength 1000 and size 256
                // it gives 232; with filelength 1024 it gives a full 256.
                int lastPackageSize = (filelength - 1) % packageSize + 1;

                sizeHex = littleEndian(lastPackageSize, 4);
                aStringBuilder.append(sizeHex);
                Finelog.d("大小: "+ littleEndian(lastPackageSize, 4));

                byte[] lastPackageData = new byte[lastPackageSize];
                System.arraycopy(fileBytes, i * packageSize, lastPackageData, 0, lastPackageSize);
                int lastPackageCrc32 = getCrc32Indirect(lastPackageData, lastPackageSize);
                checkCrc32 = littleEndian(lastPackageCrc32, 4);
                aStringBuilder.append(checkCrc32);
                Finelog.d("校验和: " + littleEndian(lastPackageCrc32, 4));

            } else {
                sizeHex = littleEndian(packageSizeT, 4);
                aStringBuilder.append(sizeHex);
                Finelog.d("大小: " + littleEndian(packageSizeT, 4));

                byte[] packageData = new byte[packageSizeT];
                System.arraycopy(fileBytes, i * packageSize, packageData, 0, packageSizeT);
                int packageCrc32 = getCrc32Indirect(packageData, packageSizeT);
                checkCrc32 = littleEndian(packageCrc32, 4);
                aStringBuilder.append(checkCrc32);
                Finelog.d("校验和: " + littleEndian(packageCrc32, 4));
            }
        }
        G = aStringBuilder.toString();

        // As in sendUpdateRequest, the length counts hex characters, not bytes.
        int DATAlength = G.length();
        String LENGTH1 = String.format("%02x", DATAlength & 0xFF);
        String LENGTH2 = String.format("%02x", (DATAlength >> 8) & 0xFF);
        String HEADCMDRET_CMDVER = "BB000D800000";

        Finelog.d(" HEAD + CMD + RET_CMD + VER: " + HEADCMDRET_CMDVER);
        Finelog.d(" LENGTH1 + LENGTH2: " + LENGTH1 + LENGTH2);
        Finelog.d(" DATA: " + G);

        String un_check_cmd = HEADCMDRET_CMDVER + LENGTH1 + LENGTH2 + G;
        byte[] un_check_b = hexStringToByteArray(un_check_cmd);

        int fccI = AUXACControlInfo.getCheckSum(un_check_b, un_check_b.length) & 0xFFFF;
        String fcc = String.format("%04x", fccI);

        String updateData = un_check_cmd + fcc;
        byte[] updateDataB = hexStringToByteArray(updateData);
        return updateDataB;
    }

    // file send ack
    public static byte[] sendFileSendAck(int packageID, int packageSize, byte[] fileBytes, int index, int fileLength) {
        String A = "21";
        String B = String.format("%02x", packageID & 0xff);
        String C = littleEndian(index, 4);
        byte[] fileSubBytes = new byte[fileLength];
        System.arraycopy(fileBytes, packageID * packageSize + index, fileSubBytes, 0, fileLength);

        StringBuilder G_ = new StringBuilder();
        G_.append(A);
        G_.append(B);
        G_.append(C);

        G_.append(bytesToHexString(fileSubBytes));
        String G = G_.toString();

        int DATAlength = G.length();

        String LENGTH1 = String.format("%02x", DATAlength & 0xFF);
        String LENGTH2 = String.format("%02x", (DATAlength >> 8) & 0xFF);
        String HEADCMDRET_CMDVER = "BB000D800000";
        String un_check_cmd = HEADCMDRET_CMDVER + LENGTH1 + LENGTH2 + G;
        byte[] un_check_b = hexStringToByteArray(un_check_cmd);

        // Int
        int fccI = AUXACControlInfo.getCheckSum(un_check_b, un_check_b.length) & 0xFFFF;
        // Hex
        String fcc = String.format("%04x", fccI);

        String c = un_check_cmd + fcc;
        byte[] updateData = hexStringToByteArray(c);
        return updateData;
    }

    // file send success ack
    public static byte[] sendFileSendSuccessAck(int packageid, int packageAllLenth, int fileLength, byte[] fileBytes, int packageSize) {
        String A = "31";
        String B = String.format("%02x", packageid & 0xff);
        int C_int;
        // The last package uses the same nonzero-remainder size as sendDownloadRequest, so the CRC
        // matches the one announced there.
        if (packageid == packageAllLenth - 1) {
            C_int = (fileLength - 1) % packageSize + 1;
            // last one
            byte[] lastPackageData = new byte[C_int];
            System.arraycopy(fileBytes, packageid * packageSize, lastPackageData, 0, C_int);
            int crc32Int = getCrc32Indirect(lastPackageData, C_int);
            C_int = crc32Int;
        } else {
            C_int = packageSize;
            byte[] packageData = new byte[C_int];
            System.arraycopy(fileBytes, packageid * packageSize, packageData, 0, C_int);
            int crc32Int = getCrc32Indirect(packageData, C_int);
            C_int = crc32Int;
        }
        String C = littleEndian(C_int, 4);

        // Seven zero bytes follow "31", the id and the CRC.
        String D = "00000000000000";
        StringBuilder G_ = new StringBuilder();
        G_.append(A);
        G_.append(B);
        G_.append(C);
        G_.append(D);
        String G = G_.toString();

        int DATAlength = G.length();

        String LENGTH1 = String.format("%02x", DATAlength & 0xFF);
        String LENGTH2 = String.format("%02x", (DATAlength >> 8) & 0xFF);

        String HEADCMDRET_CMDVER = "BB000D800000";
        String un_check_cmd = HEADCMDRET_CMDVER + LENGTH1 + LENGTH2 + G;
        byte[] un_check_b = hexStringToByteArray(un_check_cmd);

        // Int
        int fccI = AUXACControlInfo.getCheckSum(un_check_b, un_check_b.length) & 0xFFFF;
        // Hex
        String fcc = String.format("%04x", fccI);

        String c = un_check_cmd + fcc;
        byte[] updateData = hexStringToByteArray(c);
        return updateData;
    }

    // headlength 为参与校验的字节数
    public static int getCrc32Indirect(byte[] fileBytes, int headlength, int dataCrc32) {
        // Bitwise reflected CRC-32 with polynomial 0xEDB88320. Masking with 0x7fffffff turns
        // Java's signed shift into a logical one. Only the first headlength bytes are read.
        // Because the result is inverted, continuing over more bytes needs the complement of the
        // earlier result.
        int crc = dataCrc32;
        for (int p = 0; p < headlength; p++) {
            int data = fileBytes[p] & 0xff;
            for (int j = 0; j < 8; j++) {
                if (((crc ^ data) & 1) != 0) {
                    crc = (crc >> 1 & 0x7fffffff) ^ 0xedb88320;
                } else {
                    crc = crc >> 1 & 0x7fffffff;
                }
                data = data >> 1 & 0x7fffffff;
            }
        }
        return ~crc;
    }

    public static int getCrc32Indirect(byte[] fileBytes, int headlength) {
        // The standard initial value makes the result equal to the usual CRC-32, for example
        // 0xCBF43926 for "123456789".
        int crc=0xFFFFFFFF;
        return getCrc32Indirect(fileBytes, headlength, crc);
    }
}
