// Stand-in for the native air-info parser of AUXACAirInfo (library AUXNativeLib, not here): a
// Robolectric shadow, registered for every run; it reads the frame the stand-in appliance sent.
package standin.shadows;

import com.elrorel.smarthome.auxacnetwork.AUXACAirInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.appliance.Frames;

@Implements(value = AUXACAirInfo.class, isInAndroidSdk = false)
public class ShadowAUXACAirInfo {

    @Implementation
    protected static AUXACAirInfo parseAUXACAirInfo(byte[] data) {
        AUXACAirInfo info = new AUXACAirInfo();
        if (Frames.valid(data)) {
            Integer rate = Frames.fields(Frames.body(data)).get("heapRate");
            info.heapRate = rate == null ? 0 : rate;
        }
        return info;
    }
}
