// Stand-in for the BroadLink data-parse SDK (not served): builds the "set device info" data of the
// older (V1) and newer (V2) modules: the name in a fixed field (zero padded, cut if longer), then
// the lock flag; V2 puts a length byte before the name.
package cn.com.broadlink.blnetworkdataparse;

public class BLNetworkDataParse {

    private static final int V1_NAME_SIZE = 32;
    private static final int V2_NAME_SIZE = 63;

    public byte[] BLSetV1DeviceInfoBytes(BLDeviceInfo info) {
        byte[] out = new byte[V1_NAME_SIZE + 1];
        copyName(info.deviceName, out, 0, V1_NAME_SIZE);
        out[V1_NAME_SIZE] = (byte) info.deviceLock;
        return out;
    }

    public byte[] BLSetV2DeviceInfoBytes(BLDeviceInfo info) {
        byte[] out = new byte[1 + V2_NAME_SIZE + 1];
        int len = copyName(info.deviceName, out, 1, V2_NAME_SIZE);
        out[0] = (byte) len;
        out[1 + V2_NAME_SIZE] = (byte) info.deviceLock;
        return out;
    }

    private static int copyName(byte[] name, byte[] out, int offset, int size) {
        if (name == null) {
            return 0;
        }
        int len = Math.min(name.length, size);
        System.arraycopy(name, 0, out, offset, len);
        return len;
    }
}
