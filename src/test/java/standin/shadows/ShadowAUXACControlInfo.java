// Stand-in for the native frame codec of AUXACControlInfo (library AUXNativeLib, not here): a
// Robolectric shadow, registered for every run in robolectric.properties. Control frames carry
// the control state passed in; parsing reads back the frame the stand-in appliance sent.
package standin.shadows;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.appliance.Frames;

@Implements(value = AUXACControlInfo.class, isInAndroidSdk = false)
public class ShadowAUXACControlInfo {

    @Implementation
    protected static byte[] controlBufferData(AUXACControlInfo controlInfo, int infNumber) {
        return Frames.build(0, infNumber, 0, Frames.FROM_APP, Frames.fields(Codec.fields(controlInfo)));
    }

    @Implementation
    protected static byte[] t100ControlBufferData(AUXACControlInfo controlInfo, int infNumber) {
        return controlBufferData(controlInfo, infNumber);
    }

    @Implementation
    protected static AUXACControlInfo parseControlInfo(byte[] data) {
        if (!Frames.valid(data)) {
            return null;
        }
        return Codec.create(AUXACControlInfo.class, Frames.fields(Frames.body(data)));
    }

    @Implementation
    protected static AUXACControlInfo parseT100ControlInfo(byte[] data) {
        return parseControlInfo(data);
    }

    /** The frame's last byte is the sum of the bytes before it (sumIndex is the frame length). */
    @Implementation
    protected static boolean checkSum(byte[] buf, int sumIndex) {
        return buf != null && sumIndex > 1 && sumIndex <= buf.length
                && (buf[sumIndex - 1] & 0xff) == (Frames.sum(buf, sumIndex - 1) & 0xff);
    }

    @Implementation
    protected static int getCheckSum(byte[] buf, int length) {
        return Frames.sum(buf, length);
    }
}
