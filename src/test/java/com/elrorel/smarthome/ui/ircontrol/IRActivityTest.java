/*
 * Runs IRActivity under Robolectric with the phone's consumer IR service replaced by a dynamic
 * proxy registered through ShadowServiceManager. The proxy answers hasIrEmitter from the static
 * present flag and records each transmit's frequency and pattern into static fields, which the
 * tests read after tapping keys. frame decodes the recorded pattern back into 13 bytes and checks
 * their checksum. setUp must run before the activity is built so that the activity finds this
 * service.
 */
package com.elrorel.smarthome.ui.ircontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.IInterface;

import com.dormelor.AuxApp;
import com.elrorel.smarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

import standin.Screens;

/** The IR remote: each key sends the whole 13-byte frame, with the key code, to the phone's IR emitter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IRActivityTest {

    /** The phone's IR emitter service: present or not, and it keeps the last frame sent. */
    private static int frequency;
    /**
     * Last pattern sent, reset to null before each test so a test can tell that nothing was
     * transmitted.
     */
    private static int[] pattern;
    private static boolean present;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        AuxApp.init(RuntimeEnvironment.getApplication());
        pattern = null;
        present = true;
        // IConsumerIrService is not public API, so the interface is looked up by name and
        // implemented with a Proxy.
        Class<? extends IInterface> type = (Class<? extends IInterface>) Class.forName("android.hardware.IConsumerIrService");
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hasIrEmitter":
                    return present;
                case "transmit":
                    // args[1] and args[2] are read as the carrier frequency and the timing pattern
                    // of the call.
                    frequency = (int) args[1];
                    pattern = (int[]) args[2];
                    return null;
                case "getCarrierFrequencies":
                    return new int[]{30000, 60000};
                case "asBinder":
                    // Returns the same Binder on every call, giving the registered service a
                    // binder to stand for it.
                    return binder;
                default:
                    // Any other method gets null, which suits void methods; a method with a
                    // primitive return would make the proxy throw when unboxing.
                    return null;
            }
        });
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, type, service);
    }

    /** The 13 bytes of a frame: after the 9000/4500 lead-in, a long gap after a pulse is a 1 bit. */
    private static int[] frame() {
        int[] p = pattern;
        // The pattern holds 2 lead-in entries, one pulse and one gap for each of the 104 bits, and
        // one final entry: 2 + 208 + 1 = 211.
        assertEquals(13 * 8 * 2 + 3, p.length);
        assertEquals(9000, p[0]);
        assertEquals(4500, p[1]);
        int[] bytes = new int[13];
        for (int bit = 0; bit < 13 * 8; bit++) {
            // Bits are taken least significant first. For example, bit 10 sets 1 << 2 in byte 1,
            // and its gap sits at index 2 + 10*2 + 1 = 23.
            if (p[2 + bit * 2 + 1] > 1000) bytes[bit / 8] |= 1 << (bit % 8);
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += bytes[i];
        // Byte 12 must equal the low 8 bits of the sum of bytes 0 to 11.
        assertEquals("checksum", sum & 0xff, bytes[12]);
        return bytes;
    }

    @Test
    public void keysSendTheirFrameToTheEmitter() {
        IRActivity activity = Robolectric.buildActivity(IRActivity.class).setup().get();

        activity.findViewById(R.id.ir_power_iv).performClick();
        assertEquals(AuxIRManager.IR_CARRIER_FREQUENCY, frequency);
        int[] on = frame();
        // Byte 11 carries the key code with 0x40 set, and bit 0x20 of byte 9 is set after the
        // first power tap.
        assertEquals(0x40 | AuxIRManager.KEY_CODE_POWER, on[11]);
        assertEquals(0x20, on[9] & 0x20);

        Screens.tap(activity.findViewById(R.id.ir_t_add_iv));
        int[] warmer = frame();
        assertEquals(0x40 | AuxIRManager.KEY_CODE_T_ADD, warmer[11]);
        assertEquals(0x20, warmer[9] & 0x20);

        // the floor type shows its own wind panel only
        Screens.tap(activity.findViewById(R.id.ir_type_floor_btn));
        assertTrue(activity.findViewById(R.id.ir_floor_speed_high).isShown());
        assertFalse(activity.findViewById(R.id.ir_wall_speed_high).isShown());

        activity.findViewById(R.id.ir_power_iv).performClick();
        // A second power tap clears bit 0x20 of byte 9, and the mode key is then hidden.
        assertEquals(0, frame()[9] & 0x20);
        assertFalse(activity.findViewById(R.id.ir_mode_iv).isShown());
    }

    @Test
    public void aPhoneWithoutEmitterClosesTheRemote() {
        present = false;
        // Only create is run; with no emitter the activity is expected to finish there and
        // transmit nothing.
        ActivityController<IRActivity> controller = Robolectric.buildActivity(IRActivity.class).create();
        assertTrue(controller.get().isFinishing());
        assertFalse(pattern != null);
    }
}
