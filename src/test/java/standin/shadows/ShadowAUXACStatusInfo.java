// Stand-in for the native status parsers of AUXACStatusInfo (library AUXNativeLib, not here): a
// Robolectric shadow, registered for every run; it reads the status frame the stand-in appliance sent.
package standin.shadows;

import com.elrorel.smarthome.auxacnetwork.AUXACStatusInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.appliance.Frames;

@Implements(value = AUXACStatusInfo.class, isInAndroidSdk = false)
public class ShadowAUXACStatusInfo {

    @Implementation
    protected static AUXACStatusInfo parseStatusInfo(byte[] data) {
        if (!Frames.valid(data)) {
            return null;
        }
        return Codec.create(AUXACStatusInfo.class, Frames.fields(Frames.body(data)));
    }

    @Implementation
    protected static AUXACStatusInfo parseNewStatusInfo(byte[] data) {
        return parseStatusInfo(data);
    }
}
