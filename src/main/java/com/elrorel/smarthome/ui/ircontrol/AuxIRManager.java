/*
 * Drives an air conditioner through an infrared remote: the state-changing methods update the
 * shared AuxIRData and then, except setACType and calls stopped early by a guard, transmit a
 * frame. Each transmission goes through sendData, which has getData pack the whole state plus the
 * pressed key code into a 13-byte frame. getData then expands that frame into mark/space durations
 * for ConsumerIrManager.transmit on the 38 kHz carrier. Because every frame carries the full state
 * and not just the key, a setter must finish changing state before it calls sendData. With no
 * ConsumerIrManager, state still changes but nothing is sent.
 */
package com.elrorel.smarthome.ui.ircontrol;

import android.hardware.ConsumerIrManager;

public class AuxIRManager {
    /**
     * Carrier frequency in hertz for ConsumerIrManager.transmit; the pattern from getData is in
     * microseconds, alternating on and off and starting with on.
     */
    public static final int IR_CARRIER_FREQUENCY = 38000;

    //AC type wall mounted.
    public static final int AC_TYPE_WALL = 0;
    //AC type floor standing.
    public static final int AC_TYPE_FLOOR = 1;

    //Input the maxim temperature.(°C)
    private static final float TEMPERATURE_MAX = 32.0F;
    //Input the minimum temperature.(°C)
    private static final float TEMPERATURE_MIN = 16.0F;
    //Input the value of each parameter adjustment of temperature.(°C)
    private static final float TEMPERATURE_STEP = 0.5F;

    //Temperature adjustment.
    public static final byte KEY_CODE_T_ADD = (byte) 0x00;
    /**
     * Key codes are ORed into the low bits of frame byte 11, next to a fixed 0x40 bit; every
     * listed code is below 0x40, so the two never overlap.
     */
    public static final byte KEY_CODE_T_SUB = (byte) 0x01;
    //Swing.
    public static final byte KEY_CODE_SWING_UP_DOWN = (byte) 0x02;
    public static final byte KEY_CODE_SWING_LEFT_RIGHT = (byte) 0x03;
    //Wind spped adjustment.
    public static final byte KEY_CODE_WIND_SPEED = (byte) 0x04;
    //Power. false: off; true: on
    public static final byte KEY_CODE_POWER = (byte) 0x05;
    //Mode adjustment.
    public static final byte KEY_CODE_MODE = (byte) 0x06;
    //Health. false: off; true: on
    public static final byte KEY_CODE_HEALTH = (byte) 0x07;
    public static final byte KEY_CODE_STRONG_MUTE = (byte) 0x08;
    public static final byte KEY_CODE_LIGHT_FEEL = (byte) 0x09;
    public static final byte KEY_CODE_HUMIDIFY = (byte) 0x0a;
    //Sleep. false: off; true: on
    public static final byte KEY_CODE_SLEEP = (byte) 0x0b;
    public static final byte KEY_CODE_CLOCK = (byte) 0x0c;
    public static final byte KEY_CODE_TIMER = (byte) 0x0d;
    public static final byte KEY_CODE_RESERVED_1 = (byte) 0x0e;
    public static final byte KEY_CODE_RESERVED_2 = (byte) 0x0f;
    public static final byte KEY_CODE_SETTING = (byte) 0x10;
    public static final byte KEY_CODE_RESERVED_3 = (byte) 0x11;
    public static final byte KEY_CODE_RESERVED_4 = (byte) 0x12;
    public static final byte KEY_CODE_ECO = (byte) 0x13;
    public static final byte KEY_CODE_LOCK = (byte) 0x14;
    public static final byte KEY_CODE_DISPLAY = (byte) 0x15;
    public static final byte KEY_CODE_ELECTRIC_HEAT = (byte) 0x16;
    public static final byte KEY_CODE_CF = (byte) 0x17;
    public static final byte KEY_CODE_COMFORT_WIND = (byte) 0x18;
    public static final byte KEY_CODE_CLEAN = (byte) 0x19;
    public static final byte KEY_CODE_RESERVED_5 = (byte) 0x1a;
    public static final byte KEY_CODE_QUICK_TIMER = (byte) 0x1b;
    public static final byte KEY_CODE_HUMAN_FEEL = (byte) 0x1c;
    public static final byte KEY_CODE_BODY_FEEL = (byte) 0x1e;
    public static final byte KEY_CODE_RESERVED_6 = (byte) 0x1f;
    public static final byte KEY_CODE_FRESHNESS = (byte) 0x27;

    //Mode
    public static final int MODE_HOT = 1;  //hot
    /**
     * These mode values select the mode bits of frame byte 6 in getData; any other value sets no
     * mode bits, which encodes the same as auto.
     */
    public static final int MODE_CLOD = 2;  //clod
    public static final int MODE_WIND = 3;  //wind
    public static final int MODE_WET = 4;  //wet
    public static final int MODE_AUTO = 0;  //auto

    //Swing up down
    public static final int SWING_UP_DOWN_OFF = 0;
    public static final int SWING_UP_DOWN_ON = 1;

    //Swing left right
    public static final int SWING_LEFT_RIGHT_OFF = 0;
    public static final int SWING_LEFT_RIGHT_ON = 1;

    //Wind speed of wall.
    public static final int WIND_WALL_AUTO = 0;
    public static final int WIND_WALL_LOW = 1;
    public static final int WIND_WALL_MID = 2;
    public static final int WIND_WALL_HIGH = 3;

    //Wind speed of floor.
    public static final int WIND_FLOOR_AUTO = 0;
    public static final int WIND_FLOOR_LOW = 1;
    public static final int WIND_FLOOR_MID_LOW = 2;
    public static final int WIND_FLOOR_MID = 3;
    public static final int WIND_FLOOR_MID_HIGH = 4;
    public static final int WIND_FLOOR_HIGH = 5;


    //Data format
    private static final int GUIDE_CODE_0 = 9000;
    /**
     * The guide pair is a 9000 µs mark and a 4500 µs space, and each bit is a 560 µs mark followed
     * by a 560 µs (0) or 1690 µs (1) space.
     */
    private static final int GUIDE_CODE_1 = 4500;
    private static final int ZERO_CODE_0 = 560;    // bit = 0
    private static final int ZERO_CODE_1 = 560;
    private static final int ONE_CODE_0 = 560;    // bit = 1
    private static final int ONE_CODE_1 = 1690;
    /**
     * A final 560 µs mark closes the pattern, so the array ends on an "on" entry.
     */
    private static final int END_CODE = 560;

    /**
     * The constructor stores the caller's object itself, so changes made here show up in the
     * caller's AuxIRData.
     */
    private AuxIRData mAuxIRData;
    private ConsumerIrManager mIR;

    /**
     * A null auxIRData gets a fresh AuxIRData with its default values; a null IR manager is
     * accepted and only makes sendData skip transmission.
     */
    public AuxIRManager(AuxIRData auxIRData, ConsumerIrManager mConsumerIRManager) {
        if (auxIRData == null) {
            mAuxIRData = new AuxIRData();
        } else {
            mAuxIRData = auxIRData;
        }
        mIR = mConsumerIRManager;
    }


    public int getACType() {
        return mAuxIRData.mACType;
    }

    /**
     * The type is stored without a range check and nothing is transmitted. A floor unit cannot
     * stay in auto mode, so auto becomes fan mode. In fan mode, auto wind for the current type
     * becomes low and sleep is cleared, the same rule setModel applies. For example, floor type
     * with mode 0 and mWindFloor 0 ends with mode 3, mWindFloor 1 and sleep off.
     */
    public int setACType(int acType) {
        mAuxIRData.mACType = acType;
        if (mAuxIRData.mACType == AC_TYPE_FLOOR
                && mAuxIRData.mMode == MODE_AUTO) {
            mAuxIRData.mMode = MODE_WIND;
        }
        if (mAuxIRData.mMode == MODE_WIND) {
            if (mAuxIRData.mACType == AC_TYPE_WALL && mAuxIRData.mWindWall == WIND_WALL_AUTO)
                mAuxIRData.mWindWall = WIND_WALL_LOW;
            if (mAuxIRData.mACType == AC_TYPE_FLOOR && mAuxIRData.mWindFloor == WIND_FLOOR_AUTO)
                mAuxIRData.mWindFloor = WIND_FLOOR_LOW;
            mAuxIRData.mSleep = false;
        }

        return mAuxIRData.mACType;
    }

    public boolean isPower() {
        return mAuxIRData.mPower;
    }

    /**
     * Toggles power. Switching off also clears health and sleep before sending, so the off frame
     * carries both as off.
     */
    public boolean setPower() {
        mAuxIRData.mPower = !mAuxIRData.mPower;
        if (!mAuxIRData.mPower) {
            mAuxIRData.mHealth = false;
            mAuxIRData.mSleep = false;
        }
        sendData(KEY_CODE_POWER);
        return mAuxIRData.mPower;
    }

    public float getTemperature() {
        return mAuxIRData.mTemperature;
    }

    /**
     * Temperature is kept as a whole-degree byte plus a 0 or 0.5 fraction, with mTemperature as
     * their sum. Below 16 it snaps to 16.0, and at or above 32 only the byte and fraction are
     * reset; neither case transmits. Otherwise it steps by 0.5: 25.0 sets the fraction to give
     * 25.5, and 25.5 clears the fraction and increments the byte to give 26.0.
     */
    public float addTemperature() {
        if (mAuxIRData.mTemperature < TEMPERATURE_MIN) {
            mAuxIRData.mTemperature = TEMPERATURE_MIN;
            mAuxIRData.mTemperatureByte = (byte) mAuxIRData.mTemperature;
            mAuxIRData.mTemperatureFloat = 0.0F;
            return mAuxIRData.mTemperature;
        }
        if (mAuxIRData.mTemperature >= TEMPERATURE_MAX) {
            mAuxIRData.mTemperatureByte = (byte) TEMPERATURE_MAX;
            mAuxIRData.mTemperatureFloat = 0.0F;
            return mAuxIRData.mTemperature;
        }
        if (mAuxIRData.mTemperatureFloat == 0) {
            mAuxIRData.mTemperatureFloat = TEMPERATURE_STEP;
        } else {
            mAuxIRData.mTemperatureFloat = 0.0F;
            mAuxIRData.mTemperatureByte++;
        }
        mAuxIRData.mTemperature = mAuxIRData.mTemperatureByte + mAuxIRData.mTemperatureFloat;
        sendData(KEY_CODE_T_ADD);
        return mAuxIRData.mTemperature;
    }

    /**
     * Mirror of addTemperature. At or below 16 it clamps to 16.0, and above 32 only the byte and
     * fraction are reset; neither case transmits. A whole value borrows a degree: 25.0 becomes
     * byte 24 plus 0.5, giving 24.5. 24.5 drops the fraction, giving 24.0.
     */
    public float subTemperature() {
        if (mAuxIRData.mTemperature <= TEMPERATURE_MIN) {
            mAuxIRData.mTemperature = TEMPERATURE_MIN;
            mAuxIRData.mTemperatureByte = (byte) mAuxIRData.mTemperature;
            mAuxIRData.mTemperatureFloat = 0.0F;
            return mAuxIRData.mTemperature;
        }
        if (mAuxIRData.mTemperature > TEMPERATURE_MAX) {
            mAuxIRData.mTemperatureByte = (byte) TEMPERATURE_MAX;
            mAuxIRData.mTemperatureFloat = 0.0F;
            return mAuxIRData.mTemperature;
        }
        if (mAuxIRData.mTemperatureFloat == 0) {
            mAuxIRData.mTemperatureFloat = TEMPERATURE_STEP;
            mAuxIRData.mTemperatureByte--;
        } else {
            mAuxIRData.mTemperatureFloat = 0.0F;
        }
        mAuxIRData.mTemperature = mAuxIRData.mTemperatureByte + mAuxIRData.mTemperatureFloat;
        sendData(KEY_CODE_T_SUB);
        return mAuxIRData.mTemperature;
    }

    public int getModel() {
        return mAuxIRData.mMode;
    }

    /**
     * The mode is stored without a range check. Fan mode raises auto wind for the current AC type
     * to low.
     */
    public int setModel(int model) {
        mAuxIRData.mMode = model;
        if (mAuxIRData.mMode == MODE_WIND) {
            //sleep not work when mode is wind.
            mAuxIRData.mSleep = false;
            if (mAuxIRData.mACType == AC_TYPE_FLOOR && mAuxIRData.mWindFloor == WIND_FLOOR_AUTO) {
                mAuxIRData.mWindFloor = WIND_FLOOR_LOW;
            } else if (mAuxIRData.mACType == AC_TYPE_WALL && mAuxIRData.mWindWall == WIND_WALL_AUTO) {
                mAuxIRData.mWindWall = WIND_WALL_LOW;
            }
        }
        // Sleep is cleared for every mode, not only fan mode, so any mode change turns sleep off
        // in the frame sent next.
        mAuxIRData.mSleep = false;
        sendData(KEY_CODE_MODE);
        return mAuxIRData.mMode;
    }

    public int getSwingUD() {
        return mAuxIRData.mSwindUD;
    }

    /**
     * Any value other than 0 counts as on here, so an unexpected value toggles to off.
     */
    public int setSwingUD() {
        mAuxIRData.mSwindUD = mAuxIRData.mSwindUD == SWING_UP_DOWN_OFF ?
                SWING_UP_DOWN_ON : SWING_UP_DOWN_OFF;
        sendData(KEY_CODE_SWING_UP_DOWN);
        return mAuxIRData.mSwindUD;
    }

    public int getSwingLF() {
        return mAuxIRData.mSwingLF;
    }

    public int setSwingLF() {
        mAuxIRData.mSwingLF = mAuxIRData.mSwingLF == SWING_LEFT_RIGHT_OFF ?
                SWING_LEFT_RIGHT_ON : SWING_LEFT_RIGHT_OFF;
        sendData(KEY_CODE_SWING_LEFT_RIGHT);
        return mAuxIRData.mSwingLF;
    }

    public int getWindWall() {
        return mAuxIRData.mWindWall;
    }

    /**
     * In fan mode a request for auto is ignored: state is kept and nothing is sent. Any other
     * value is stored without a range or AC-type check and sent. The returned value is the one now
     * held.
     */
    public int setWindWall(int windValue) {
        if ((mAuxIRData.mMode == MODE_WIND && windValue != WIND_WALL_AUTO)
                || mAuxIRData.mMode != MODE_WIND) {
            mAuxIRData.mWindWall = windValue;
            sendData(KEY_CODE_WIND_SPEED);
        }
        return mAuxIRData.mWindWall;
    }

    public int getWindFloor() {
        return mAuxIRData.mWindFloor;
    }

    /**
     * Same rule as setWindWall, applied to the floor-standing wind field.
     */
    public int setWindFloor(int windValue) {
        if ((mAuxIRData.mMode == MODE_WIND && windValue != WIND_FLOOR_AUTO)
                || mAuxIRData.mMode != MODE_WIND) {
            mAuxIRData.mWindFloor = windValue;
            sendData(KEY_CODE_WIND_SPEED);
        }
        return mAuxIRData.mWindFloor;
    }

    public boolean getHealth() {
        return mAuxIRData.mHealth;
    }

    public boolean setHealth() {
        mAuxIRData.mHealth = !mAuxIRData.mHealth;
        sendData(KEY_CODE_HEALTH);
        return mAuxIRData.mHealth;
    }

    public boolean getSleep() {
        return mAuxIRData.mSleep;
    }

    /**
     * Sleep cannot be toggled in fan mode; the call then just returns the current value without
     * sending.
     */
    public boolean setSleep() {
        if (mAuxIRData.mMode != MODE_WIND) {
            mAuxIRData.mSleep = !mAuxIRData.mSleep;
            sendData(KEY_CODE_SLEEP);
        }
        return mAuxIRData.mSleep;
    }

    /**
     * Builds the 13-byte frame from the current state; bytes not set below stay 0.
     */
    public int[] getData(byte keyCode) {
        byte[] data = new byte[13];
        data[0] = (byte) 0xc3;
        //Byte[1]
        if (mAuxIRData.mMode == MODE_WIND || mAuxIRData.mMode == MODE_AUTO) {
            data[1] = (byte) 0x00;
        } else {
            // The whole degree goes in the top five bits as (T - 8) << 3, e.g. 25 gives 17 << 3 =
            // 0x88. The 16..32 range gives 0x40..0xC0. Fan and auto modes send 0 here.
            data[1] = (byte) ((mAuxIRData.mTemperatureByte - 8) << 3);
        }
        if (mAuxIRData.mSwindUD == SWING_UP_DOWN_ON) {
            data[1] |= (byte) 0x00;
        } else if (mAuxIRData.mSwindUD == SWING_UP_DOWN_OFF) {
            // The low three bits are 0x07 when up/down swing is off and 0 when it is on.
            data[1] |= (byte) 0x07;
        } else {
            data[1] &= (byte) 0x07;
        }

        //Byte[2]
        data[2] = (byte) 0x00;
        if (mAuxIRData.mSwingLF == SWING_LEFT_RIGHT_ON) {
            data[2] = (byte) 0x00;
        } else if (mAuxIRData.mSwingLF == SWING_LEFT_RIGHT_OFF) {
            // Left/right swing off sets the top three bits (0xe0); only the on state leaves the
            // byte 0.
            data[2] = (byte) 0xe0;//111
        } else {
            data[2] = (byte) 0xe0;
        }

        //Byte[3]
        data[3] = (byte) 0x00;
        // The half-degree flag 0x80 is sent in every mode except auto, including fan mode.
        if (mAuxIRData.mMode != MODE_AUTO) {//auto
            if (mAuxIRData.mTemperatureFloat == 0.5f) {
                data[3] = (byte) 0x80;
            }
        }

        //Byte[4]
        data[4] = (byte) 0x00;
        // Wind speed goes in the top three bits, with a separate table per AC type; an unknown
        // speed encodes as that type's auto. An unknown AC type leaves the byte 0.
        if (mAuxIRData.mACType == AC_TYPE_WALL) {
            if (mAuxIRData.mWindWall == WIND_WALL_AUTO) {
                data[4] |= (byte) 0xa0;
            } else if (mAuxIRData.mWindWall == WIND_WALL_LOW) {
                data[4] |= (byte) 0x60;
            } else if (mAuxIRData.mWindWall == WIND_WALL_MID) {
                data[4] |= (byte) 0x40;
            } else if (mAuxIRData.mWindWall == WIND_WALL_HIGH) {
                data[4] |= (byte) 0x20;
            } else {
                data[4] |= (byte) 0xa0;
            }
        } else if (mAuxIRData.mACType == AC_TYPE_FLOOR) {
            if (mAuxIRData.mWindFloor == WIND_FLOOR_AUTO) {
                data[4] |= (byte) 0xe0;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_LOW) {
                data[4] |= (byte) 0x60;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_MID_LOW) {
                data[4] |= (byte) 0x40;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_MID) {
                data[4] |= (byte) 0x20;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_MID_HIGH) {
                data[4] |= (byte) 0xc0;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_HIGH) {
                data[4] |= (byte) 0xa0;
            } else {
                data[4] |= (byte) 0xe0;
            }
        }

        //Byte[5]
        data[5] = (byte) 0x00;

        //Byte[6]
        data[6] = (byte) 0x00;
        if (mAuxIRData.mMode == MODE_AUTO) {
            data[6] |= (byte) 0x00;
        } else if (mAuxIRData.mMode == MODE_HOT) {
            data[6] |= (byte) 0x80;
        } else if (mAuxIRData.mMode == MODE_CLOD) {
            data[6] |= (byte) 0x20;
        } else if (mAuxIRData.mMode == MODE_WIND) {
            data[6] |= (byte) 0xc0;
        } else if (mAuxIRData.mMode == MODE_WET) {
            data[6] |= (byte) 0x40;
        }

        // Sleep adds bit 0x04 on top of the mode bits of byte 6.
        if (mAuxIRData.mSleep) {
            data[6] |= (byte) 0x04;
        }

        //Byte[7]
        data[7] = (byte) 0x00;

        //Byte[8]
        data[8] = (byte) 0x00;
        // Byte 8 marks a floor-standing unit with 0x80.
        if (mAuxIRData.mACType == AC_TYPE_FLOOR) {
            data[8] |= (byte) 0x80;
        }

        //Byte[9]
        data[9] = (byte) 0x00;
        // Power adds 0x20 and health adds 0x02 to byte 9.
        if (mAuxIRData.mPower) {
            data[9] |= (byte) 0x20;
        }
        if (mAuxIRData.mHealth) {
            data[9] |= (byte) 0x02;
        }

        //Byte[10]
        data[10] = (byte) 0x00;

        //Byte[11]
        data[11] = (byte) 0x00;
        data[11] |= (byte) 0x40;
        data[11] |= keyCode;

        //Byte[12]
        data[12] = (byte) 0x00;
        // The checksum is the sum of bytes 0..11 truncated to 8 bits. The sign extension of
        // negative bytes only shifts the sum by multiples of 256, so the low byte equals the
        // unsigned sum mod 256. For example, a sum of 0x14B stores 0x4B.
        int verifyCode = 0;
        for (int i = 0; i < 12; i++) {
            verifyCode += data[i];
        }
        data[12] = (byte) verifyCode;

        // guide pair + two pulses per bit of 13 bytes + end pulse
        int[] sendData = new int[13 * 8 * 2 + 3];
        int count = 0;
        sendData[count++] = GUIDE_CODE_0;
        sendData[count++] = GUIDE_CODE_1;
        for (int i = 0; i < 13; i++) {
            // Bits go out least significant first, so 0xc3 (11000011) is sent as 1,1,0,0,0,0,1,1.
            for (int j = 0; j < 8; j++) {
                if ((data[i] & (0x01 << j)) == 0) {
                    sendData[count++] = ZERO_CODE_0;
                    sendData[count++] = ZERO_CODE_1;
                } else {
                    sendData[count++] = ONE_CODE_0;
                    sendData[count++] = ONE_CODE_1;
                }
            }
        }
        sendData[count++] = END_CODE;

        return sendData;
    }

    private String byteToHex(byte data) {
        String string = Integer.toHexString(data & 0xff);
        if (string.length() < 2) {
            string = "0" + string;
        }
        return string;
    }

    private String bytesToHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] sendData = data;
        for (int i = 0; i < sendData.length; i++) {
            String string = Integer.toHexString(sendData[i] & 0xff);
            if (string.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(string);
            stringBuffer.append(" ");
        }
        return stringBuffer.toString();
    }

    private String intToHex(int[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        int[] sendData = data;
        for (int i = 0; i < sendData.length; i++) {
            stringBuffer.append(sendData[i]);
            stringBuffer.append(", ");
        }
        return stringBuffer.toString();
    }

    private void sendData(byte keyCode) {
        // Without an IR manager the state change made by the caller stands but no signal is sent.
        if (mIR == null) {
            return;
        }
        // The frame is rebuilt from the current state at each call, which is why callers update
        // state first.
        int[] sendData = getData(keyCode);
        mIR.transmit(IR_CARRIER_FREQUENCY, sendData);
    }
}
