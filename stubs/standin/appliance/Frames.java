// Stand-in: the frame format of the stand-in appliance. The appliance's real link protocol lives in
// native libraries that are not here; this is the stand-in's own plain framing, used by the shadows
// of AUXNativeLib/AUXACControlInfo and by the BroadLink stand-in, so both ends agree.
package standin.appliance;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Frame: [0]=0xBB [1]=0 [2]=1 [3,4]=length [5]=version 1 [6]=direction (1 app, 3 appliance)
 * [7]=session [8]=address [9]=type&lt;&lt;4 [10..n-2]=body [n-1]=sum of the bytes before it.
 */
public final class Frames {
    public static final int HEAD = 0xBB;
    public static final int HEADER = 10;
    public static final int FROM_APP = 1;
    public static final int FROM_APPLIANCE = 3;

    private Frames() {
    }

    public static byte[] build(int type, int address, int session, int direction, byte[] body) {
        int n = HEADER + body.length + 1;
        byte[] f = new byte[n];
        f[0] = (byte) HEAD;
        f[2] = 0x01;
        f[3] = (byte) (n >> 8);
        f[4] = (byte) n;
        f[5] = 0x01;
        f[6] = (byte) direction;
        f[7] = (byte) session;
        f[8] = (byte) address;
        f[9] = (byte) ((type & 0x0f) << 4);
        System.arraycopy(body, 0, f, HEADER, body.length);
        f[n - 1] = (byte) sum(f, n - 1);
        return f;
    }

    public static int sum(byte[] buf, int length) {
        int s = 0;
        for (int i = 0; i < length && i < buf.length; i++) {
            s += buf[i] & 0xff;
        }
        return s;
    }

    /** Head, length field and checksum agree. */
    public static boolean valid(byte[] f) {
        if (f == null || f.length < HEADER + 1 || (f[0] & 0xff) != HEAD) {
            return false;
        }
        int n = ((f[3] & 0xff) << 8) | (f[4] & 0xff);
        return n == f.length && (f[n - 1] & 0xff) == (sum(f, n - 1) & 0xff);
    }

    public static int type(byte[] f) {
        return (f[9] & 0xf0) >>> 4;
    }

    public static int address(byte[] f) {
        return f[8] & 0xff;
    }

    public static int session(byte[] f) {
        return f[7] & 0xff;
    }

    public static byte[] body(byte[] f) {
        byte[] b = new byte[f.length - HEADER - 1];
        System.arraycopy(f, HEADER, b, 0, b.length);
        return b;
    }

    /** name/value pairs: [name length][name][value, 4 bytes]. */
    public static byte[] fields(Map<String, Integer> fields) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Map.Entry<String, Integer> e : new TreeMap<>(fields).entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.US_ASCII);
            out.write(name.length);
            out.write(name, 0, name.length);
            int v = e.getValue() == null ? 0 : e.getValue();
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        }
        return out.toByteArray();
    }

    public static Map<String, Integer> fields(byte[] body, int from, int to) {
        Map<String, Integer> map = new LinkedHashMap<>();
        int i = from;
        while (i < to) {
            int len = body[i++] & 0xff;
            String name = new String(body, i, len, StandardCharsets.US_ASCII);
            i += len;
            int v = ((body[i] & 0xff) << 24) | ((body[i + 1] & 0xff) << 16) | ((body[i + 2] & 0xff) << 8) | (body[i + 3] & 0xff);
            i += 4;
            map.put(name, v);
        }
        return map;
    }

    public static Map<String, Integer> fields(byte[] body) {
        return fields(body, 0, body.length);
    }

    /** A list of field maps: [count] then for each [length, 2 bytes][fields]. */
    public static byte[] records(List<Map<String, Integer>> records) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(records.size());
        for (Map<String, Integer> r : records) {
            byte[] b = fields(r);
            out.write(b.length >> 8);
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public static List<Map<String, Integer>> records(byte[] body) {
        List<Map<String, Integer>> list = new ArrayList<>();
        if (body.length == 0) {
            return list;
        }
        int count = body[0] & 0xff;
        int i = 1;
        for (int k = 0; k < count; k++) {
            int len = ((body[i] & 0xff) << 8) | (body[i + 1] & 0xff);
            i += 2;
            list.add(fields(body, i, i + len));
            i += len;
        }
        return list;
    }

    /** Names by address: [address][length][UTF-8 name]... */
    public static byte[] names(Map<Integer, String> names) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            byte[] b = (e.getValue() == null ? "" : e.getValue()).getBytes(StandardCharsets.UTF_8);
            out.write(e.getKey());
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public static Map<Integer, String> names(byte[] body) {
        Map<Integer, String> map = new TreeMap<>();
        int i = 0;
        while (i + 1 < body.length) {
            int addr = body[i] & 0xff;
            int len = body[i + 1] & 0xff;
            map.put(addr, new String(body, i + 2, len, StandardCharsets.UTF_8));
            i += 2 + len;
        }
        return map;
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
