/*
 * Holds an air conditioner's settings in an AuxIRData object and turns them into infrared remote
 * commands. Each setter changes that state and applies rules linking mode, unit type, fan speed
 * and sleep, then calls sendData with a key code. sendData asks getData to pack the whole state
 * plus the key code into a 13-byte frame with a checksum. getData then expands the frame into a
 * mark/space pattern for ConsumerIrManager.transmit. Since every frame carries all fields, call
 * order matters only through the rules each setter applies. State still changes when no IR manager
 * was supplied.
 */
package com.mitevel.ircontrol;

import android.hardware.ConsumerIrManager;
import android.os.Build;

/**
 * 空调控制器
 */
public class AuxIRManager {
    /**
     * Unit type values stored in mACType; AC_TYPE_FLOOR, declared further down, is 1.
     */
    public final static int AC_TYPE_WALL = 0;


    /**
     * The constructor keeps the caller's instance when one is given, so whoever holds that
     * AuxIRData sees every change made here.
     */
    private AuxIRData mAuxIRData;

    public int getACType() {
        return mAuxIRData.mACType;
    }

    /**
     * Changing the type sends nothing. A floor unit cannot stay in auto mode, so that becomes wind
     * mode. In wind mode an auto fan speed for the current type becomes low and sleep is cleared,
     * the same rules setModel applies. Example: type 1 with mode 0 and mWindFloor 0 ends as mode
     * 3, mWindFloor 1, sleep off.
     */
    public int setACType(int type) {
        mAuxIRData.mACType = type;
        if (mAuxIRData.mACType == AC_TYPE_FLOOR && mAuxIRData.mMode == MODE_AUTO) {
            mAuxIRData.mMode = MODE_WIND;
        }
        if (mAuxIRData.mMode == MODE_WIND) {
            if (mAuxIRData.mACType == AC_TYPE_WALL && mAuxIRData.mWindWall == WIND_WALL_AUTO) {
                mAuxIRData.mWindWall = WIND_WALL_LOW;
            }
            if (mAuxIRData.mACType == AC_TYPE_FLOOR && mAuxIRData.mWindFloor == WIND_FLOOR_AUTO) {
                mAuxIRData.mWindFloor = WIND_FLOOR_LOW;
            }
            mAuxIRData.mSleep = false;
        }
        return mAuxIRData.mACType;
    }

    public boolean isPower() {
        return mAuxIRData.mPower;
    }

    /**
     * Turning power off also clears health and sleep, so those flags are off in the power frame
     * and in later frames. The power key is sent in both directions.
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


    /**
     * 获取当前温度
     */
    public float getTemperature() {
        return mAuxIRData.mTemperature;
    }

    /**
     * 加热，每次加0.5度
     */
    public float addTemperature() {
        // Whole degrees live in mTemperatureByte and the half degree (0 or 0.5) in
        // mTemperatureFloat; mTemperature is their sum. Below 16 the value snaps to 16.0. At or
        // above 32 the parts are reset to 32. Neither case sends a frame.
        if (mAuxIRData.mTemperature < TEMPERATURE_MIN) {
            mAuxIRData.mTemperature = TEMPERATURE_MIN;
            mAuxIRData.mTemperatureByte = (byte) mAuxIRData.mTemperature;
            mAuxIRData.mTemperatureFloat = 0;
            return mAuxIRData.mTemperature;
        }
        if (mAuxIRData.mTemperature >= TEMPERATURE_MAX) {
            mAuxIRData.mTemperatureByte = (byte) TEMPERATURE_MAX;
            mAuxIRData.mTemperatureFloat = 0;
            return mAuxIRData.mTemperature;
        }
        // Presses alternate between adding the half and carrying it into the whole degree: 25.0
        // becomes 25.5 (float 0.5), then 26.0 (float 0, byte 26). From 31.5 a press gives 32.0,
        // the last one that transmits.
        if (mAuxIRData.mTemperatureFloat == 0) {
            mAuxIRData.mTemperatureFloat = TEMPERATURE_STEP;
        } else {
            mAuxIRData.mTemperatureFloat = 0;
            mAuxIRData.mTemperatureByte++;
        }
        mAuxIRData.mTemperature = mAuxIRData.mTemperatureByte + mAuxIRData.mTemperatureFloat;
        sendData(KEY_CODE_T_ADD);
        return mAuxIRData.mTemperature;
    }

    /**
     * 减热，每次减低0.5度
     */
    public float subTemperature() {
        // At or below 16 the value is forced to 16.0, and above 32 only the parts are reset.
        // Neither case transmits.
        if (mAuxIRData.mTemperature <= TEMPERATURE_MIN) {
            mAuxIRData.mTemperature = TEMPERATURE_MIN;
            mAuxIRData.mTemperatureByte = (byte) mAuxIRData.mTemperature;
            mAuxIRData.mTemperatureFloat = 0;
            return mAuxIRData.mTemperature;
        }
        if (mAuxIRData.mTemperature > TEMPERATURE_MAX) {
            mAuxIRData.mTemperatureByte = (byte) TEMPERATURE_MAX;
            mAuxIRData.mTemperatureFloat = 0;
            return mAuxIRData.mTemperature;
        }
        // Stepping down from a whole degree borrows one: 25.0 becomes byte 24 plus 0.5, giving
        // 24.5. From 24.5 the half is dropped, giving 24.0, and 16.5 likewise gives 16.0.
        if (mAuxIRData.mTemperatureFloat == 0) {
            mAuxIRData.mTemperatureFloat = TEMPERATURE_STEP;
            mAuxIRData.mTemperatureByte--;
        } else {
            mAuxIRData.mTemperatureFloat = 0;
        }
        mAuxIRData.mTemperature = mAuxIRData.mTemperatureByte + mAuxIRData.mTemperatureFloat;
        sendData(KEY_CODE_T_SUB);
        return mAuxIRData.mTemperature;
    }

    /**
     * 获取模式
     */
    public int getModel() {
        return mAuxIRData.mMode;
    }

    /**
     * 设置模式
     */
    public int setModel(int model) {
        // Any int is stored without a range check; getData leaves the mode bits zero for values
        // outside 0–4, the same as auto. Entering wind mode turns an auto fan speed for the
        // current unit type into low, because the wind-mode speed setters refuse auto. Sleep is
        // cleared on every mode change.
        mAuxIRData.mMode = model;
        if (model == MODE_WIND) {
            mAuxIRData.mSleep = false;
            if (mAuxIRData.mACType == AC_TYPE_FLOOR && mAuxIRData.mWindFloor == WIND_FLOOR_AUTO) {
                mAuxIRData.mWindFloor = WIND_FLOOR_LOW;
            } else if (mAuxIRData.mACType == AC_TYPE_WALL && mAuxIRData.mWindWall == WIND_WALL_AUTO) {
                mAuxIRData.mWindWall = WIND_WALL_LOW;
            }
        }
        mAuxIRData.mSleep = false;
        sendData(KEY_CODE_MODE);
        return mAuxIRData.mMode;
    }

    /**
     * 获取上下摆风状态
     */
    public int getSwingUD() {
        return mAuxIRData.mSwindUD;
    }

    /**
     * 设置上下摆风状态
     */
    public int setSwingUD() {
        // Anything other than off, including unknown stored values, becomes off; only off becomes
        // on.
        mAuxIRData.mSwindUD = mAuxIRData.mSwindUD == SWING_UP_DOWN_OFF ? SWING_UP_DOWN_ON : SWING_UP_DOWN_OFF;
        sendData(KEY_CODE_SWING_UP_DOWN);
        return mAuxIRData.mSwindUD;
    }

    /**
     * 获取左右摆风状态
     */
    public int getSwingLF() {
        return mAuxIRData.mSwingLF;
    }

    /**
     * 设置左右摆风状态
     */
    public int setSwingLF() {
        mAuxIRData.mSwingLF = mAuxIRData.mSwingLF == SWING_LEFT_RIGHT_OFF ? SWING_LEFT_RIGHT_ON : SWING_LEFT_RIGHT_OFF;
        sendData(KEY_CODE_SWING_LEFT_RIGHT);
        return mAuxIRData.mSwingLF;
    }

    /**
     * 获取风速(挂机)
     */
    public int getWindWall() {
        return mAuxIRData.mWindWall;
    }

    /**
     * 设置风速(挂机)
     */
    public int setWindWall(int windWall) {
        // In wind mode a request for auto is ignored: the current speed is returned and nothing is
        // sent. Any other value is stored as given, and getData encodes unknown wall speeds the
        // same as auto.
        if (mAuxIRData.mMode == MODE_WIND && windWall == WIND_WALL_AUTO) {
            return mAuxIRData.mWindWall;
        }
        mAuxIRData.mWindWall = windWall;
        sendData(KEY_CODE_WIND_SPEED);
        return mAuxIRData.mWindWall;
    }

    /**
     * 获取风速(柜机)
     */
    public int getWindFloor() {
        return mAuxIRData.mWindFloor;
    }

    /**
     * 设置风速(柜机)
     */
    public int setWindFloor(int windFloor) {
        // Same wind-mode rule for floor units; unknown floor speeds also encode as auto in
        // getData.
        if (mAuxIRData.mMode == MODE_WIND && windFloor == WIND_FLOOR_AUTO) {
            return mAuxIRData.mWindFloor;
        }
        mAuxIRData.mWindFloor = windFloor;
        sendData(KEY_CODE_WIND_SPEED);
        return mAuxIRData.mWindFloor;
    }

    /**
     * 获取健康状态
     */
    public boolean getHealth() {
        return mAuxIRData.mHealth;
    }

    /**
     * 设置健康状态
     */
    public boolean setHealth() {
        // Toggles regardless of power, so health can be turned on while the unit is off.
        mAuxIRData.mHealth = !mAuxIRData.mHealth;
        sendData(KEY_CODE_HEALTH);
        return mAuxIRData.mHealth;
    }

    /**
     * 获取睡眠状态
     */
    public boolean getSleep() {
        return mAuxIRData.mSleep;
    }

    /**
     * 设置睡眠状态
     */
    public boolean setSleep() {
        // Sleep cannot change in wind mode; the call then returns the current value without
        // transmitting.
        if (mAuxIRData.mMode != MODE_WIND) {
            mAuxIRData.mSleep = !mAuxIRData.mSleep;

            sendData(KEY_CODE_SLEEP);
        }
        return mAuxIRData.mSleep;
    }


    // 按键
    public final static byte KEY_CODE_T_ADD = 0x00;
    /**
     * getData ORs each key code into data[11] on top of bit 0x40, so codes up to 0x3F leave that
     * bit intact: 0x27 gives 0x67.
     */
    public final static byte KEY_CODE_T_SUB = 0x01;
    public final static byte KEY_CODE_SWING_UP_DOWN = 0x02;
    public final static byte KEY_CODE_SWING_LEFT_RIGHT = 0x03;
    public final static byte KEY_CODE_WIND_SPEED = 0x04;
    public final static byte KEY_CODE_POWER = 0x05;
    public final static byte KEY_CODE_MODE = 0x06;
    public final static byte KEY_CODE_HEALTH = 0x07;
    public final static byte KEY_CODE_STRONG_MUTE = 0x08;
    public final static byte KEY_CODE_LIGHT_FEEL = 0x09;        // 灯感
    public final static byte KEY_CODE_HUMIDIFY = 0x0A;          // 加湿
    public final static byte KEY_CODE_SLEEP = 0x0B;
    public final static byte KEY_CODE_CLOCK = 0x0C;             // 钟表
    public final static byte KEY_CODE_TIMER = 0x0D;             // 定时
    public final static byte KEY_CODE_RESERVED_1 = 0x0E;        // 预留
    public final static byte KEY_CODE_RESERVED_2 = 0x0F;        // 预留
    public final static byte KEY_CODE_SETTING = 0x10;           // 设置
    public final static byte KEY_CODE_RESERVED_3 = 0x11;        // 预留
    public final static byte KEY_CODE_RESERVED_4 = 0x12;        // 预留
    public final static byte KEY_CODE_ECO = 0x13;               // 节能
    public final static byte KEY_CODE_LOCK = 0x14;              // 锁定
    public final static byte KEY_CODE_DISPLAY = 0x15;           // 显示
    public final static byte KEY_CODE_ELECTRIC_HEAT = 0x16;     // 电热
    public final static byte KEY_CODE_CF = 0x17;                // CF
    public final static byte KEY_CODE_COMFORT_WIND = 0x18;      // 舒风
    public final static byte KEY_CODE_CLEAN = 0x19;             // 清洁
    public final static byte KEY_CODE_QUICK_TIMER = 0x1B;       // 快捷定时
    public final static byte KEY_CODE_RESERVED_5 = 0x1A;        // 预留
    public final static byte KEY_CODE_BODY_FEEL = 0x1E;         // 体感
    public final static byte KEY_CODE_HUMAN_FEEL = 0x1C;        // 人感
    public final static byte KEY_CODE_RESERVED_6 = 0x1F;        // 预留
    public final static byte KEY_CODE_FRESHNESS = 0x27;         // 新风

    /**
     * Degrees, with half-degree resolution; the limits keep mTemperatureByte well inside the byte
     * range used by the casts.
     */
    private final static float TEMPERATURE_STEP = 0.5F;
    private final static float TEMPERATURE_MIN = 16.0F;
    private final static float TEMPERATURE_MAX = 32.0F;

    // 摆风
    public final static int SWING_UP_DOWN_OFF = 0;
    public final static int SWING_UP_DOWN_ON = 1;

    public final static int SWING_LEFT_RIGHT_OFF = 0;
    public final static int SWING_LEFT_RIGHT_ON = 1;

    // 风速（挂机）
    public final static int WIND_WALL_AUTO = 0;
    public final static int WIND_WALL_LOW = 1;
    public final static int WIND_WALL_MID = 2;
    public final static int WIND_WALL_HIGH = 3;

    // 风速（柜机）
    public final static int WIND_FLOOR_AUTO = 0;
    public final static int WIND_FLOOR_LOW = 1;
    public final static int WIND_FLOOR_MID_LOW = 2;
    public final static int WIND_FLOOR_MID = 3;
    public final static int WIND_FLOOR_MID_HIGH = 4;
    public final static int WIND_FLOOR_HIGH = 5;

    // 空调模式
    public final static int MODE_AUTO = 0;
    public final static int MODE_HOT = 1;
    public final static int MODE_CLOD = 2;
    public final static int MODE_WIND = 3;
    public final static int MODE_WET = 4;

    public final static int AC_TYPE_FLOOR = 1;

    /**
     * Durations in microseconds for transmit. A header mark and space come first. Each bit is a
     * 560 mark followed by a 560 space for zero or a 1690 space for one. A closing mark ends the
     * pattern.
     */
    private final static int GUIDE_CODE_0 = 9000;
    private final static int GUIDE_CODE_1 = 4500;
    private final static int ZERO_CODE_0 = 560;
    private final static int ZERO_CODE_1 = 560;
    private final static int ONE_CODE_0 = 560;
    private final static int ONE_CODE_1 = 1690;
    private final static int END_CODE = 560;

    /**
     * Carrier frequency in hertz, passed to ConsumerIrManager.transmit.
     */
    public final static int IR_CARRIER_FREQUENCY = 38000;

    /**
     * May be null; sendData then skips transmission while the setters still update state.
     */
    private ConsumerIrManager mIR;

    /**
     * A null data argument gets a new AuxIRData with its field defaults: 25 degrees, auto mode,
     * power off.
     */
    public AuxIRManager(AuxIRData data, ConsumerIrManager manager) {
        mAuxIRData = (data == null) ? new AuxIRData() : data;
        mIR = manager;
    }

    public int[] getData(byte keycode) {

        // 13字节数据，最后一字节为前12字节之和（校验和）
        byte[] data = new byte[13];

        data[0] = (byte) 0xC3;

        // 温度减8后放在高5位
        data[1] = 0;
        // In wind and auto modes the temperature bits stay zero. Otherwise whole degrees minus 8
        // go into the top five bits: 25 becomes 17 << 3 = 0x88. The range 16–32 maps to 8–24,
        // which fits in five bits.
        if (mAuxIRData.mMode == MODE_WIND) {
            data[1] = 0;
        } else if (mAuxIRData.mMode == MODE_AUTO) {
            data[1] = 0;
        } else {
            data[1] = (byte) ((mAuxIRData.mTemperatureByte - 8) << 3);
        }

        // The low three bits of data[1] are 0x07 when vertical swing is off and 0 when it is on;
        // 25 degrees with swing off gives 0x8F.
        if (mAuxIRData.mSwindUD == SWING_UP_DOWN_OFF) {
            data[1] |= 0x07;
        } else if (mAuxIRData.mSwindUD == SWING_UP_DOWN_ON) {
            // 开启摆风时低3位保持为0
        } else {
            data[1] &= 0x07;
        }

        data[2] = 0;
        // The top three bits of data[2] are set when horizontal swing is off and for any unknown
        // value; only on leaves them clear.
        if (mAuxIRData.mSwingLF == SWING_LEFT_RIGHT_OFF) {
            data[2] = (byte) (data[2] | 0xE0);
        } else if (mAuxIRData.mSwingLF == SWING_LEFT_RIGHT_ON) {
            // 开启摆风时高3位保持为0
        } else {
            data[2] = (byte) (data[2] | 0xE0);
        }

        data[3] = 0;
        if (mAuxIRData.mMode != MODE_AUTO) {
            // Bit 0x80 of data[3] carries the half degree, and stays clear in auto mode.
            if (mAuxIRData.mTemperatureFloat == 0.5f) data[3] |= 0x80;
        }

        data[4] = 0;
        // The top bits of data[4] hold the fan speed from a separate table per unit type, with
        // unknown speeds using that table's auto code. For a type that is neither 0 nor 1 the byte
        // stays 0.
        if (mAuxIRData.mACType == AC_TYPE_WALL) {
            if (mAuxIRData.mWindWall == WIND_WALL_AUTO) {
                data[4] |= 0xA0;
            } else if (mAuxIRData.mWindWall == WIND_WALL_LOW) {
                data[4] |= 0x60;
            } else if (mAuxIRData.mWindWall == WIND_WALL_MID) {
                data[4] |= 0x40;
            } else if (mAuxIRData.mWindWall == WIND_WALL_HIGH) {
                data[4] |= 0x20;
            } else {
                data[4] |= 0xA0;
            }
        } else if (mAuxIRData.mACType == AC_TYPE_FLOOR) {
            if (mAuxIRData.mWindFloor == WIND_FLOOR_AUTO) {
                data[4] |= 0xE0;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_LOW) {
                data[4] |= 0x60;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_MID_LOW) {
                data[4] |= 0x40;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_MID) {
                data[4] |= 0x20;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_MID_HIGH) {
                data[4] |= 0xC0;
            } else if (mAuxIRData.mWindFloor == WIND_FLOOR_HIGH) {
                data[4] |= 0xA0;
            } else {
                data[4] |= 0xE0;
            }
        }

        data[5] = 0x00;

        data[6] = 0;
        // Mode goes in the high bits of data[6]; sleep adds 0x04 on top of any mode.
        if (mAuxIRData.mMode == MODE_AUTO) {        //自动模式，所有位都是0
        } else if (mAuxIRData.mMode == MODE_HOT) {    //制热模式
            data[6] |= 0x80;
        } else if (mAuxIRData.mMode == MODE_CLOD) {   //制冷模式
            data[6] |= 0x20;
        } else if (mAuxIRData.mMode == MODE_WIND) {   //送风模式
            data[6] |= 0xC0;
        } else if (mAuxIRData.mMode == MODE_WET) {    //除湿模式
            data[6] |= 0x40;
        }
        if (mAuxIRData.mSleep) data[6] |= 0x04;

        data[7] = 0;

        data[8] = 0;
        // Floor units set bit 0x80 of data[8].
        if (mAuxIRData.mACType == AC_TYPE_FLOOR) {
            data[8] |= 0x80;
        }

        data[9] = 0;
        // Power and health flags share data[9].
        if (mAuxIRData.mPower) data[9] |= 0x20;
        if (mAuxIRData.mHealth) data[9] |= 0x02;

        data[10] = 0x00;
        data[11] = 0;
        // The key code tells which button produced this full-state frame.
        data[11] |= 0x40;
        data[11] |= keycode;
        data[12] = 0;
        // Java bytes are signed, but the cast to byte keeps only the low 8 bits, which equal the
        // unsigned sum modulo 256.
        int sum = 0;
        for (int i = 0; i < 12; ++i) {
            sum += data[i];
        }
        data[12] = (byte) sum;

        // 211 entries: 2 header values, 13 bytes × 8 bits × 2 durations, and 1 closing mark.
        int[] ret = new int[211];
        int pos = 0;
        ret[pos++] = GUIDE_CODE_0; // 9000
        ret[pos++] = GUIDE_CODE_1; // 4500
        for (int i = 0; i < 13; ++i) {
            // Bytes go out in order 0–12, each least significant bit first.
            for (int j = 0; j < 8; ++j) {
                if ((data[i] & (1 << j)) == 0) {
                    ret[pos++] = ZERO_CODE_0; // 560
                    ret[pos++] = ZERO_CODE_1; // 560
                } else {
                    ret[pos++] = ONE_CODE_0; // 560
                    ret[pos++] = ONE_CODE_1; // 1690
                }
            }
        }
        // The closing mark keeps the pattern alternating mark/space as transmit expects, ending
        // the last bit's space.
        ret[pos] = END_CODE; // 560

        return ret;
    }

    /**
     * 发送红外
     */
    private void sendData(byte keycode) {
        if (mIR == null) {
            return;
        }

        // ConsumerIrManager needs API 19 (KITKAT); on older devices state changes but no frame is
        // sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] data = getData(keycode);
            mIR.transmit(IR_CARRIER_FREQUENCY, data);
        }
    }

    /**
     * The mask stops sign extension, and padding gives two lowercase digits: (byte) 0x0A gives
     * "0a", (byte) 0xC3 gives "c3".
     */
    private String byteToHex(byte b) {
        String tmp;
        tmp = Integer.toHexString(b & 0xFF);
        if (tmp.length() < 2) {
            tmp = "0" + tmp;
        }
        return tmp;
    }

    /**
     * Same conversion per byte, each followed by a space, including after the last.
     */
    private String bytesToHex(byte[] b) {
        StringBuffer hex = new StringBuffer();
        String tmp;
        for (int i = 0; i < b.length; i++) {
            tmp = Integer.toHexString(b[i] & 0xFF);
            if (tmp.length() < 2 ) hex.append(0);
            hex.append(tmp).append(" ");
        }
        return hex.toString();
    }

    /**
     * Writes each value in decimal, not hex, followed by ", ": {9000, 4500} gives "9000, 4500, ".
     */
    private String intToHex(int[] b) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            hex.append(b[i]);
            hex.append(", ");
        }
        return hex.toString();
    }


}
