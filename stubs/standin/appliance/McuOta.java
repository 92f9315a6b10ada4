// Stand-in: the firmware-update side of a stand-in appliance's MCU. It answers the app's OTA frames
// (BB 00 0D 80 .. framing): an update request (0x01) is accepted when the offered version differs
// from the appliance's; the download request (0x11) announces the packages (size and CRC-32 each);
// the MCU then asks for each slice by file offset (0x20), takes the app's slices (0x21), checks each package's
// CRC-32, and reports the transfer complete (0x30); the app's final ack (0x31) installs the version.
package standin.appliance;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class McuOta {
    /** Package size the MCU offers, and the most it asks for at once. */
    public static final int PART_SIZE = 1024;
    public static final int SLICE = 200;

    private final Appliance appliance;
    private String offeredVersion;
    private int number;
    private final List<int[]> packages = new ArrayList<>();
    private ByteArrayOutputStream current = new ByteArrayOutputStream();
    private int currentPackage;
    /** Bytes received and checked, over all packages. */
    public volatile int received;

    McuOta(Appliance appliance) {
        this.appliance = appliance;
    }

    static boolean isOta(byte[] f) {
        return f.length > 10 && (f[0] & 0xff) == 0xBB && (f[2] & 0x0f) == 0x0d;
    }

    /** Answers one OTA frame; the list may be empty. */
    synchronized List<byte[]> answer(byte[] f) {
        List<byte[]> out = new ArrayList<>();
        byte[] d = java.util.Arrays.copyOfRange(f, 8, f.length - 2);
        switch (d[0] & 0xff) {
            case 0x01: {
                number = d[1] & 0xff;
                int boot = d[2] & 0xff;
                int appLen = d[3 + boot] & 0xff;
                offeredVersion = new String(d, 4 + boot, appLen, StandardCharsets.US_ASCII);
                boolean update = !offeredVersion.equals(appliance.firmwareVersion);
                byte[] r = new byte[8];
                r[0] = 0x00;
                r[1] = (byte) number;
                r[2] = (byte) (update ? 1 : 0);
                le(r, 3, PART_SIZE, 4);
                r[7] = (byte) (update ? 0 : 1);
                out.add(frame(r));
                break;
            }
            case 0x11: {
                packages.clear();
                int total = d[1] & 0xff;
                int pos = 16;
                for (int i = 0; i < total; i++) {
                    packages.add(new int[]{le(d, pos + 1, 4), le(d, pos + 5, 4)});
                    pos += 9;
                }
                currentPackage = 0;
                current = new ByteArrayOutputStream();
                received = 0;
                out.add(frame(new byte[]{0x10, (byte) number, 0, 0, 0, 0, 0, 0}));
                out.add(request(0));
                break;
            }
            case 0x21: {
                int index = le(d, 2, 4);
                if (index != packageStart() + current.size()) {
                    out.add(request(current.size()));
                    break;
                }
                current.write(d, 6, d.length - 6);
                int[] p = packages.get(currentPackage);
                if (current.size() < p[0]) {
                    out.add(request(current.size()));
                    break;
                }
                CRC32 crc = new CRC32();
                crc.update(current.toByteArray());
                if ((int) crc.getValue() != p[1]) {
                    current = new ByteArrayOutputStream();
                    out.add(request(0));
                    break;
                }
                received += current.size();
                if (currentPackage + 1 < packages.size()) {
                    currentPackage++;
                    current = new ByteArrayOutputStream();
                    out.add(request(0));
                } else {
                    out.add(frame(new byte[]{0x30, (byte) currentPackage, 0, 0, 0, 0, 0, 0}));
                }
                break;
            }
            case 0x31:
                if ((d[1] & 0xff) == packages.size() - 1 && offeredVersion != null) {
                    appliance.firmwareVersion = offeredVersion;
                }
                break;
            default:
                break;
        }
        return out;
    }

    /** File offset of the current package. */
    private int packageStart() {
        int start = 0;
        for (int i = 0; i < currentPackage; i++) {
            start += packages.get(i)[0];
        }
        return start;
    }

    /** Asks for the slice at this offset within the current package (the frame names the file offset). */
    private byte[] request(int start) {
        int need = Math.min(SLICE, packages.get(currentPackage)[0] - start);
        byte[] r = new byte[8];
        r[0] = 0x20;
        r[1] = (byte) currentPackage;
        le(r, 2, packageStart() + start, 4);
        le(r, 6, need, 2);
        return frame(r);
    }

    /** BB 00 0D 80 00 00, data length, data, sum of the bytes before it. */
    private static byte[] frame(byte[] data) {
        byte[] f = new byte[8 + data.length + 1];
        f[0] = (byte) 0xBB;
        f[2] = 0x0D;
        f[3] = (byte) 0x80;
        f[6] = (byte) data.length;
        f[7] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, f, 8, data.length);
        f[f.length - 1] = (byte) Frames.sum(f, f.length - 1);
        return f;
    }

    private static void le(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v |= (b[at + i] & 0xff) << (8 * i);
        }
        return v;
    }
}
