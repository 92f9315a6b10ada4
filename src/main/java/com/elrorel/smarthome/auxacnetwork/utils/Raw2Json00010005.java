/*
 * Decodes raw binary frames into JSON strings. raw2json reads the frame type, version and length
 * from the header, then passes the frame to decodeApp2dev (type 6) or decodeDev2app (type 7).
 * Those decoders read a subtype nibble, a destination byte and a sequence byte. For tag-carrying
 * subtypes they hand the tag-length-value body to dataPoint2json. dataPoint2json looks each tag up
 * in DP_INTEGER_MAP, which the static initializer builds once from DP_LIST, and runs that entry's
 * decode lambda on a copy of the value bytes. The little-endian helpers at the end are shared by
 * the lambdas and the header parsing.
 */
package com.elrorel.smarthome.auxacnetwork.utils;

import com.elrorel.smarthome.auxacnetwork.bean.DpBean;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

public class Raw2Json00010005 {
    /**
     * Each entry pairs a JSON key with a hex tag code and a lambda that receives only that tag's
     * value bytes plus the frame version. None of the 17 codes repeat once parsed, so every entry
     * gets its own map key.
     */
    public static final DpBean[] DP_LIST = new DpBean[]{
            DpBean.buildDecode("onoff", "00", (arr, ver) -> arr[0] & 0xFF),
            DpBean.buildDecode("mode", "02", (arr, ver) -> arr[0] & 0xFF),
            DpBean.buildDecode("temperature", "03", (arr, ver) -> getUnsignedShortLE(arr, 0)),
            DpBean.buildDecode("silence", "0C", (arr, ver) -> {
                // The silence, auto_temperature and eco entries share this two-byte layout: byte 0
                // is on/off and byte 1 is mode, both read unsigned.
                Map<String, Object> map = new HashMap<>();
                map.put("onoff", arr[0] & 0xFF);
                map.put("mode", arr[1] & 0xFF);
                return map;
            }),
            DpBean.buildDecode("auto_temperature", "0D", (arr, ver) -> {
                // Same layout as the silence entry.
                Map<String, Object> map = new HashMap<>();
                map.put("onoff", arr[0] & 0xFF);
                map.put("mode", arr[1] & 0xFF);
                return map;
            }),
            DpBean.buildDecode("eco", "0E", (arr, ver) -> {
                // Same layout as the silence entry.
                Map<String, Object> map = new HashMap<>();
                map.put("onoff", arr[0] & 0xFF);
                map.put("mode", arr[1] & 0xFF);
                return map;
            }),
            DpBean.buildDecode("outgoing", "0F", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                map.put("onoff", arr[0] & 0xFF);
                // Only byte 0 is required. Each later field is added only when the array reaches
                // its offset, so a short value yields a smaller map instead of an exception.
                if (arr.length > 1)
                    map.put("hot_water_switch", arr[1] & 0xFF);
                if (arr.length > 2)
                    map.put("sterilization_switch", arr[2] & 0xFF);
                if (arr.length > 3)
                    map.put("heat_switch", arr[3] & 0xFF);
                // The year is a little-endian pair at offsets 4 and 5, so it needs at least 6
                // bytes, hence the test length > 5.
                if (arr.length > 5)
                    map.put("start_year", getUnsignedShortLE(arr, 4));
                if (arr.length > 6)
                    map.put("start_month", arr[6] & 0xFF);
                if (arr.length > 7)
                    map.put("start_day", arr[7] & 0xFF);

                if (arr.length > 9)
                    map.put("end_year", getUnsignedShortLE(arr, 8));
                if (arr.length > 10)
                    map.put("end_month", arr[10] & 0xFF);
                if (arr.length > 11)
                    map.put("end_day", arr[11] & 0xFF);

                // The whole part comes from byte 12 and tenths from byte 15 when present. Division
                // binds before addition, so only the fraction byte is scaled: byte 12 = 45 and
                // byte 15 = 5 give 45.5, and without byte 15 the result is 45.0.
                if (arr.length > 12)
                    map.put("hot_water_temperature", (arr[12] & 0xFF) + (arr.length > 15 ? (arr[15] & 0xFF) : 0) / 10.0);
                if (arr.length > 13)
                    map.put("ac_temperature", (arr[13] & 0xFF) + (arr.length > 16 ? (arr[16] & 0xFF) : 0) / 10.0);
                if (arr.length > 14)
                    map.put("ac_room_temperature", (arr[14] & 0xFF) + (arr.length > 17 ? (arr[17] & 0xFF) : 0) / 10.0);
                return map;
            }),
            DpBean.buildDecode("key_status", "19", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                // Values are stored with 32 added, so byte 57 gives 25 and byte 0 gives -32. This
                // lambda reads up to index 35 and needs at least 36 bytes. A shorter value throws,
                // and the exception is caught and logged only in raw2json.
                map.put("outdoor_temperature", (arr[0] & 0xFF) - 32);
                map.put("room_temperature", (arr[1] & 0xFF) - 32);
                map.put("control_mode", (arr[4] >> 1) & 0x1);
                map.put("water_shortage_and_antifreeze_alarm", (arr[6] >> 6) & 0x1);
                // Shift binds tighter than &, so this takes bits 1 to 3. For example 0x0B becomes
                // 0x05 after the shift and 5 after the mask.
                map.put("temperature_precision", arr[35] >> 1 & 0x7);
                map.put("low_water_flow_warning", arr[35] & 0x1);
                byte devicesLow = arr[15];
                byte devicesHigh = arr[34];
                // Builds 16 flags: entries 0 to 7 are bits 0 to 7 of byte 15, and entries 8 to 15
                // are bits 0 to 7 of byte 34. Sign extension of the byte cannot leak in, because
                // no shift exceeds 7 and each result is masked to one bit.
                Integer[] devices = new Integer[]{
                        devicesLow & 0x1,
                        devicesLow >> 1 & 0x1,
                        devicesLow >> 2 & 0x1,
                        devicesLow >> 3 & 0x1,
                        devicesLow >> 4 & 0x1,
                        devicesLow >> 5 & 0x1,
                        devicesLow >> 6 & 0x1,
                        devicesLow >> 7 & 0x1,
                        devicesHigh & 0x1,
                        devicesHigh >> 1 & 0x1,
                        devicesHigh >> 2 & 0x1,
                        devicesHigh >> 3 & 0x1,
                        devicesHigh >> 4 & 0x1,
                        devicesHigh >> 5 & 0x1,
                        devicesHigh >> 6 & 0x1,
                        devicesHigh >> 7 & 0x1};
                map.put("devices", devices);
                return map;
            }),
            DpBean.buildDecode("fault", "1B", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                // A count byte is followed by count pairs of bytes, and each pair is turned into a
                // two-character UTF-8 string. A count of 2 reads bytes 1-2 and 3-4, so the value
                // needs 1 + 2 * count bytes.
                byte num = arr[0];
                map.put("count", num);
                int offset = 0;
                List<String> list = new ArrayList<>();
                while (offset < num) {
                    byte high = arr[1 + 2 * offset];
                    byte low = arr[2 + 2 * offset];
                    String str = new String(new byte[]{high, low}, StandardCharsets.UTF_8);
                    list.add(str);
                    offset++;
                }
                map.put("data", list);
                return map;
            }),
            DpBean.buildDecode("fault2", "36", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                // Needs 64 bytes. The first 32 hold fault bits and the next 32 hold display bits
                // for the same codes. A shorter value returns an empty map.
                if (arr.length >= 64) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (int i = 0; i < 16; i++) {
                        byte high = arr[i * 2 + 0];
                        byte low = arr[i * 2 + 1];
                        for (int j = 0; j < 8; j++) {
                            // The code is the hex pair index followed by 0xF minus the bit
                            // position. For pair 1, the top bit of the high byte gives "1F" and
                            // the top bit of the low byte gives "17". Each pair yields codes "iF"
                            // down to "i0", so the list ends with 256 items.
                            String code = String.format("%X%01X", i, 0xF - j);
                            Map<String, Object> item = new HashMap<>();
                            item.put("code", code);
                            item.put("fault", (high & (1 << (7 - j))) != 0);
                            item.put("show", false);
                            list.add(item);
                        }
                        for (int j = 0; j < 8; j++) {
                            String code = String.format("%X%01X", i, 0xF - (j + 8));
                            Map<String, Object> item = new HashMap<>();
                            item.put("code", code);
                            item.put("fault", (low & (1 << (7 - j))) != 0);
                            item.put("show", false);
                            list.add(item);
                        }
                    }

                    // The second half only switches show to true. It finds the item by a linear
                    // scan on its code, and because codes are unique the scan stops at the first
                    // match.
                    for (int i = 0; i < 16; i++) {
                        byte high = arr[i * 2 + 0 + 32];
                        byte low = arr[i * 2 + 1 + 32];
                        for (int j = 0; j < 8; j++) {
                            if ((high & (1 << (7 - j))) != 0) {
                                String code = String.format("%X%01X", i, 0xF - j);
                                for (Map<String, Object> item : list) {
                                    if (code.equals(item.get("code"))) {
                                        item.put("show", true);
                                        break;
                                    }
                                }
                            }
                        }
                        for (int j = 0; j < 8; j++) {
                            if ((low & (1 << (7 - j))) != 0) {
                                String code = String.format("%X%01X", i, 0xF - (j + 8));
                                for (Map<String, Object> item : list) {
                                    if (code.equals(item.get("code"))) {
                                        item.put("show", true);
                                        break;
                                    }
                                }
                            }
                        }
                        map.put("count", list.size());
                        map.put("data", list);
                    }
                }
                return map;
            }),
            DpBean.buildDecode("turbo", "27", (arr, ver) -> arr[0] & 0xFF),
            DpBean.buildDecode("settings", "1E", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                // Reads a little-endian index and length, then len bytes, each cast to int with
                // its sign kept. For 05 00 03 00 FE 01 02, index is 5 and data is [-2, 1, 2]. A
                // len larger than the remaining bytes throws.
                if (arr.length < 4) {
                    return map;
                }
                int index = getUnsignedShortLE(arr, 0);
                int len = getUnsignedShortLE(arr, 2);
                List<Integer> curve = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    curve.add((int) arr[4 + i]);
                }
                map.put("data", curve);
                map.put("index", index);
                return map;
            }),
            DpBean.buildDecode("backend_data", "1a", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                // All fields sit at fixed offsets up to 0x35, so the value needs at least 54
                // bytes. The scaled fields work like this: a current byte of 10 gives 2.5, a power
                // byte of 20 gives 1.0, a voltage byte of 150 gives 300, and a fan byte of 20
                // gives 100.
                map.put("operation_status", arr[0x0d] & 0xFF);
                map.put("compressor_frequency", arr[0x0e] & 0xFF);
                map.put("compressor_running_current", (arr[0x11] & 0xFF) * 0.25);
                map.put("max_allowed_operating_current", arr[0x2c] & 0xFF);

                map.put("plate_exchanger_inlet_temp_tw_i", (arr[0x04] & 0xFF) - 32);
                map.put("electric_heating_outlet_temp_two_b", (arr[0x02] & 0xFF) - 32);
                map.put("outside_temp", (arr[0x2A] & 0xFF) - 32);
                map.put("compressor_discharge_temp_tp", (arr[0x17] & 0xFF) - 32);
                map.put("compressor_suck_temp_ts", (arr[0x16] & 0xFF) - 32);
                map.put("outdoor_coil_temp", (arr[0x18] & 0xFF) - 32);
                map.put("high_pressure_saturation_temp", (arr[0x2D] & 0xFF) - 32);
                map.put("plate_exchanger_liquid_pipe_temp_t_ici", (arr[0x06] & 0xFF) - 32);
                map.put("plate_exchanger_gas_inlet_temp_t_gi", (arr[0x2E] & 0xFF) - 32);
                map.put("plate_exchanger_gas_outlet_temp_t_go", (arr[0x2F] & 0xFF) - 32);

                map.put("outdoor_expansion_valve_opening", (arr[0x10] & 0xFF) * 2);
                map.put("outdoor_expansion_valve_2_opening", (arr[0x30] & 0xFF) * 2);

                map.put("fan_speed", (arr[0x0F] & 0xFF) * 5);
                map.put("fan_2_speed", (arr[0x31] & 0xFF) * 5);

                // Single-bit states, masked after an unsigned read. For example, byte 0 = 0x60
                // sets both circulation pump flags to 1.
                map.put("four_way_valve_status", (arr[0x2B] & 0xFF) >> 3 & 0x01);
                map.put("inner_circulation_pump", (arr[0x00] & 0xFF) >> 5 & 0x01);
                map.put("outer_circulation_pump", (arr[0x00] & 0xFF) >> 6 & 0x01);
                map.put("expansion_tank_heating_strip", (arr[0x01] & 0xFF) >> 2 & 0x01);
                map.put("chassis_heating_belt_status", (arr[0x01] & 0xFF) >> 3 & 0x01);
                map.put("water_module_electric_heating_status", (arr[0x01] & 0xFF) >> 5 & 0x01);

                // Combines byte 0x32 (low) and byte 0x33 (high) little-endian. Bits 0 to 7 are
                // separate booleans, and sub_actual_frequency is true when any of bits 12 to 15 is
                // set. For example, 0x05 0x10 gives 0x1005, which sets pd_too_high,
                // compression_ratio_too_high and sub_actual_frequency.
                short flag = (short) ((short) (arr[0x32] & 0xFF) | (short) (arr[0x33] << 8));
                Map<String, Object> flagMap = new HashMap<>();
                flagMap.put("pd_too_high", (flag & 0x1) != 0);
                flagMap.put("pd_too_low", (flag & 0x2) != 0);
                flagMap.put("compression_ratio_too_high", (flag & 0x4) != 0);
                flagMap.put("td_too_high", (flag & 0x8) != 0);
                flagMap.put("current_too_high", (flag & 0x10) != 0);
                flagMap.put("module_temperature_too_high", (flag & 0x20) != 0);
                flagMap.put("compressor_speed_protection", (flag & 0x40) != 0);
                flagMap.put("sub_mac_capability_protection", (flag & 0x80) != 0);
                flagMap.put("sub_actual_frequency", (flag >> 12 & 0xF) != 0);
                map.put("frequency_limit_drop_reason", flagMap);

                map.put("fan_current", (arr[0x34] & 0xFF) * 0.25);
                map.put("current_power", (arr[0x35] & 0xFF) * 0.05);
                map.put("unit_capacity", arr[0x0C] & 0xFF);
                map.put("power_bus_voltage", (arr[0x13] & 0xFF) * 2);
                map.put("module_temperature", (arr[0x15] & 0xFF) - 32);
                return map;
            }),
            DpBean.buildDecode("force_control", "28", (arr, ver) -> {
                Map<String, Object> map = new HashMap<>();
                // Two unsigned little-endian shorts at offsets 0 and 2, so the value needs at
                // least 4 bytes.
                int cmd = getUnsignedShortLE(arr, 0);
                int data = getUnsignedShortLE(arr, 2);
                map.put("cmd", cmd);
                map.put("data", data);
                return map;
            }),
            DpBean.buildDecode("zone1_timer", "2C", (arr, ver) -> {
                Map<String, Object> result = new HashMap<>();
                // 主开关
                result.put("zone_onoff", arr[0] & 0xFF);

                int count = arr[1] & 0xFF;  // 定时器总数
                result.put("count", count);

                int offset = 2;
                // Each timer record is 19 bytes, although only the first 12 are read.
                int single_len = 13 + 1 + 5;
                List<Map<String, Object>> timers = new ArrayList<>();

                // 计算可解析的完整定时器数量
                int remaining = arr.length - offset;
                // Only whole records are parsed. With 40 bytes, 38 remain after the header, so 2
                // timers fit. If count says 3, only 2 are parsed, while the count key still
                // reports 3.
                int maxTimers = Math.max(0, remaining / single_len);
                int parseCount = Math.min(count, maxTimers); // 不超过count且不超过数据长度
                for (int i = 0; i < parseCount; i++) {
                    int base = offset + i * single_len;

                    Map<String, Object> timer = new HashMap<>();
                    timer.put("id", arr[base] & 0xFF);
                    timer.put("repeat_rule", arr[base + 1] & 0xFF);
                    timer.put("start_hour", arr[base + 2] & 0xFF);
                    timer.put("start_minute", arr[base + 3] & 0xFF);
                    timer.put("status", arr[base + 4] & 0xFF);

                    int cfg = arr[base + 5] & 0xFF;
                    // Bits 7-6 are on/off and bits 5-2 are mode. Bits 1-0 are not read.
                    timer.put("onoff", (cfg >> 6) & 0x03);
                    timer.put("mode", (cfg >> 2) & 0x0F);

                    // 有符号小端，0x8000 表示无值
                    short waterTemp = getSignedShortLE(arr, base + 6);
                    // Signed tenths: bytes 0xFB 0xFF give -5, which becomes -0.5. Bytes 0x00 0x80
                    // equal the no-value marker and give null.
                    timer.put("water_temperature", (waterTemp == (short) 0x8000) ? null : (waterTemp / 10.0));
                    short roomTemp = getSignedShortLE(arr, base + 8);
                    timer.put("room_temperature", (roomTemp == (short) 0x8000) ? null : (roomTemp / 10.0));
                    timer.put("eco_level", arr[base + 10] & 0xFF);

                    int eco = arr[base + 11] & 0xFF;
                    // Bits 7-5 are the mode and bits 4-0 are the level, so 0x45 gives mode 2 and
                    // level 5.
                    timer.put("eco_mode", (eco >> 5) & 0x07);
                    timer.put("silence_level", eco & 0x1F);

                    timers.add(timer);
                }
                result.put("timers", timers);
                return result;
            }),
            DpBean.buildDecode("auto_temperature_2", "30", (arr, ver) -> {
                Map<String, Object> result = new HashMap<>();
                int offset = 0;
                // 区域id+模式
                int zoneModeByte = arr[offset] & 0xFF;
                result.put("zone_id", (zoneModeByte >> 4) & 0x0F);
                result.put("zone_mode", zoneModeByte & 0x0F);
                offset++;
                // 功能档位
                result.put("func_level", arr[offset] & 0xFF);
                offset++;
                // 水/室温回差，有符号
                result.put("cool_water_temp_high", parseSignedByte(arr[offset++]));
                result.put("cool_water_temp_low", parseSignedByte(arr[offset++]));
                result.put("cool_room_temp_high", parseSignedByte(arr[offset++]));
                result.put("cool_room_temp_low", parseSignedByte(arr[offset++]));
                result.put("heat_water_temp_high", parseSignedByte(arr[offset++]));
                result.put("heat_water_temp_low", parseSignedByte(arr[offset++]));
                result.put("heat_room_temp_high", parseSignedByte(arr[offset++]));
                result.put("heat_room_temp_low", parseSignedByte(arr[offset++]));
                // 定时开关+定时器总数
                int timerSwitchByte = arr[offset] & 0xFF;
                result.put("timer_switch", (timerSwitchByte >> 6) & 0x03);
                result.put("timer_count", timerSwitchByte & 0x3F);
                offset++;
                // 定时器帧数
                int timerFrameCount = arr[offset] & 0x07;
                result.put("timer_frame_count", timerFrameCount);
                offset++;
                List<Map<String, Object>> timers = new ArrayList<>();
                if (timerFrameCount > 0 && timerFrameCount <= 4 && arr.length >= offset + timerFrameCount * 15) {
                    for (int i = 0; i < timerFrameCount; i++) {
                        Map<String, Object> timer = new HashMap<>();
                        int base = offset + i * 15;
                        int timerInfo = arr[base] & 0xFF;
                        // Bits 7-2 are the timer id and bits 1-0 the enable state, so 0x0D gives
                        // id 3 and enable 1.
                        timer.put("id", (timerInfo >> 2) & 0x3F);
                        timer.put("enable", timerInfo & 0x03);
                        timer.put("func_level", arr[base + 1] & 0xFF);
                        timer.put("cool_water_temp_high", parseSignedByte(arr[base + 2]));
                        timer.put("cool_water_temp_low", parseSignedByte(arr[base + 3]));
                        timer.put("cool_room_temp_high", parseSignedByte(arr[base + 4]));
                        timer.put("cool_room_temp_low", parseSignedByte(arr[base + 5]));
                        timer.put("heat_water_temp_high", parseSignedByte(arr[base + 6]));
                        timer.put("heat_water_temp_low", parseSignedByte(arr[base + 7]));
                        timer.put("heat_room_temp_high", parseSignedByte(arr[base + 8]));
                        timer.put("heat_room_temp_low", parseSignedByte(arr[base + 9]));
                        timer.put("start_hour", arr[base + 10] & 0xFF);
                        timer.put("start_minute", arr[base + 11] & 0xFF);
                        timer.put("end_hour", arr[base + 12] & 0xFF);
                        timer.put("end_minute", arr[base + 13] & 0xFF);
                        timer.put("repeat_rule", arr[base + 14] & 0xFF);
                        timers.add(timer);
                    }
                }
                result.put("timers", timers);
                return result;
            }),
            DpBean.buildDecode("peak_valley", "33", (arr, ver) -> {
                Map<String, Object> result = new HashMap<>();
                int offset = 0;
                // Bits 7-4 are the zone, bits 3-2 the function switch and bits 1-0 the timer
                // switch. Byte 1 is skipped, and byte 2 holds the total count in bits 7-3 and the
                // frame count in bits 2-0.
                int zoneFunc = arr[offset] & 0xFF;
                result.put("zone_id", (zoneFunc >> 4) & 0x0F);
                result.put("func_switch", (zoneFunc >> 2) & 0x03);
                result.put("timer_switch", zoneFunc & 0x03);
                // 跳过第二个字节
                offset += 2;
                int totalByte = arr[offset] & 0xFF;
                result.put("total_count", (totalByte >> 3) & 0x1F);
                result.put("frame_count", totalByte & 0x07);
                offset++;
                // 解析最多6项定时器帧
                List<Map<String, Object>> timers = new ArrayList<>();
                int frameCount = totalByte & 0x07;
                // Frames are 10 bytes each starting at offset 3. At most 6 are parsed, and only
                // when all of them fit: 6 frames need 63 bytes.
                if (frameCount > 0 && frameCount <= 6 && arr.length >= offset + frameCount * 10) {
                    for (int i = 0; i < frameCount; i++) {
                        Map<String, Object> timer = new HashMap<>();
                        int base = offset + i * 10;

                        int timerInfo = arr[base] & 0xFF;
                        // Bits 7-3 are the id and bits 2-1 the enable state. Bit 0 is not read.
                        timer.put("id", (timerInfo >> 3) & 0x1F);
                        timer.put("enable", (timerInfo >> 1) & 0x03);

                        int modeInfo = arr[base + 1] & 0xFF;
                        timer.put("power_mode", (modeInfo >> 5) & 0x07);

                        // Same 0x8000 no-value marker and tenths scaling as in the zone timer
                        // entry.
                        timer.put("water_temperature", getSignedShortLE(arr, base + 2) == (short) 0x8000 ? null : (getSignedShortLE(arr, base + 2) / 10.0));
                        timer.put("room_temperature", getSignedShortLE(arr, base + 4) == (short) 0x8000 ? null : (getSignedShortLE(arr, base + 4) / 10.0));
                        timer.put("start_hour", arr[base + 6] & 0xFF);
                        timer.put("start_minute", arr[base + 7] & 0xFF);
                        timer.put("end_hour", arr[base + 8] & 0xFF);
                        timer.put("end_minute", arr[base + 9] & 0xFF);

                        timers.add(timer);
                    }
                }
                result.put("timers", timers);
                return result;
            })
    };
    /**
     * Keyed by the tag code parsed as hex, so "1a" and "1A" would both map to 26. It is filled
     * once by the static block below, before any decoder runs.
     */
    static Map<Integer, DpBean> DP_INTEGER_MAP = new HashMap<>();
    // 初始化
    static {
        for (DpBean dpBean : DP_LIST) {
            DP_INTEGER_MAP.put(Integer.parseInt(dpBean.getTagCode(), 16), dpBean);
        }
    }

    /**
     * index points at the tag-count byte, so records start at index + 1. Each record is a tag
     * byte, a length byte and len value bytes. Records that run past the payload stop the loop
     * with a log, and tags already decoded are kept. Unknown tags are skipped by their length, and
     * a repeated tag overwrites the earlier value. For example, 00 01 01 yields onoff = 1 and
     * moves pos forward by 3.
     */
    public static Map<String, Object> dataPoint2json(byte[] payload, int tagCount, int index, int version) {
        Map<String, Object> resultMap = new HashMap<>();
        int pos = index + 1;
        for (int i = 0; i < tagCount; i++) {
            // Both the tag and length bytes must exist before either is read.
            if (pos + 2 > payload.length) {
                Finelog.e("dataPoint2json: index out of bounds, index=" + pos + ", dataLen=" + payload.length);
                break;
            }
            int tag = Byte.toUnsignedInt(payload[pos++]);
            int len = Byte.toUnsignedInt(payload[pos]);
            int len_pos = pos + 1;
            if (len_pos + len > payload.length) {
                Finelog.e("dataPoint2json: len exceeds data, tag=" + tag + ", end=" + (len_pos + len) + ", dataLen=" + payload.length);
                break;
            }
            DpBean bean = DP_INTEGER_MAP.get(tag);
            if (bean != null && bean.getDecode() != null) {
                // Copying gives each lambda a zero-based array whose length equals len, which the
                // lambdas' own length checks depend on.
                byte[] dataBytes = Arrays.copyOfRange(payload, len_pos, len_pos + len);
                Object value = bean.getDecode().apply(dataBytes, version);
                resultMap.put(bean.getTagName(), value);
            } else {
                Finelog.e("dataPoint2json: unknown tag=" + tag + ", len=" + len);
            }
            pos = len_pos + len;
        }
        return resultMap;
    }

    /**
     * Reads byte 8 as the destination, the high nibble of byte 9 as the subtype, and byte 10 as
     * the sequence number. Payloads shorter than 11 bytes, or null, return an empty map.
     */
    public static Map<String, Object> decodeDev2app(byte[] payload, int len, int version) {
        Map<String, Object> result = new HashMap<>();
        if (payload == null || payload.length < 11) {
            Finelog.e("decodeDev2app: data too short, len=" + (payload == null ? 0 : payload.length));
            return result;
        }
        // For example, byte 9 = 0xE0 gives subtype 0xE, a common_report. Other subtypes leave type
        // unset, but sn, ver and dst are still filled.
        int subType = (payload[9] & 0xF0) >>> 4;
        int dst = payload[8] & 0xFF;
        switch (subType) {
            case 0xc:
                result.put("type", "common_query_reply");
                break;
            case 0xd:
                result.put("type", "common_control_reply");
                break;
            case 0xe:
                result.put("type", "common_report");
                break;
            default:
                break;
        }
        // 只处理有效数据
        if ((subType == 0xc || subType == 0xe) && len > 0 && payload.length > 11) {
            // Byte 11 is read only here, so its presence is checked in this condition.
            int tagCount = Byte.toUnsignedInt(payload[11]);
            // Passing 11 makes dataPoint2json start at byte 12. Only query replies and reports
            // carry tags here, not control replies.
            result.put("tags", dataPoint2json(payload, tagCount, 11, version));
        }
        result.put("sn", payload[10] & 0xFF);
        result.put("ver", version);
        result.put("dst", dst);
        return result;
    }

    /**
     * In this direction byte 8 holds the subtype and byte 9 the destination, the reverse of
     * decodeDev2app. There is no length check, so a short payload throws and the exception is
     * handled by raw2json.
     */
    public static Map<String, Object> decodeApp2dev(byte[] payload, int len, int version) {
        Map<String, Object> result = new HashMap<>();
        int subType = (payload[8] & 0xF0) >>> 4;
        int dst = payload[9] & 0xFF;
        int pos = 11;
        switch (subType) {
            case 0xc:
                result.put("type", "common_query");
                if (len > 0) {
                    // A query body is a count followed by bare tag bytes with no lengths. The tags
                    // are mapped to names, and unknown ones are dropped.
                    int tagCount = Byte.toUnsignedInt(payload[pos++]);
                    List<String> tags = new ArrayList<>();
                    for (int i = 0; i < tagCount; i++) {
                        int tag = Byte.toUnsignedInt(payload[pos++]);
                        DpBean bean = DP_INTEGER_MAP.get(tag);
                        if (bean != null) {
                            tags.add(bean.getTagName());
                        }
                    }
                    result.put("tags", tags);
                }
                break;
            case 0xd:
                result.put("type", "common_control");
                if (len > 0) {
                    int tagCount = Byte.toUnsignedInt(payload[pos++]);
                    // pos is 12 after reading the count, so pos - 1 rewinds to byte 11, because
                    // dataPoint2json adds 1 itself.
                    result.put("tags", dataPoint2json(payload, tagCount, pos - 1, version));
                }
                break;
            default:
                // 其他类型不处理
                break;
        }
        result.put("sn", payload[10] & 0xFF);
        result.put("dst", dst);
        return result;
    }

    /**
     * Reads the type from byte 2, the version from byte 5 and a little-endian length from bytes
     * 6-7. Types other than 6 and 7 return the initial string. Any exception from a decoder, such
     * as an index past the end of a short frame, is logged and leaves that initial value.
     */
    public static String raw2json(final byte[] raw) {
        String hpJson = "";
        try {
            final int type = raw[2] & 0xff;//byte 转整型不能直接赋值，因为byte是有符号的
            final int version = raw[5] & 0xff;
            // The 2 is subtracted from the header length, so bytes 0x10 0x00 give 14. A header of
            // 0x02 0x00 gives 0, which makes the decoders skip the body.
            final int dataLen = getUnsignedShortLE(raw, 6) - 2;
            Gson gson = new Gson();
            if (type == 6) {
                hpJson = gson.toJson(decodeApp2dev(raw, dataLen, version));
            } else if (type == 7) {
                hpJson = gson.toJson(decodeDev2app(raw, dataLen, version));
            }
        } catch (Exception exception) {
            Finelog.e("raw2json error:{}", exception);
        }
        Finelog.i("parseHPRawTlv json: " + hpJson);
        return hpJson;
    }

    /**
     * Byte offset is the low byte and byte offset + 1 the high byte, both unsigned, giving 0 to
     * 65535. For example, 0x34 0x12 gives 4660.
     */
    public static int getUnsignedShortLE(final byte[] bytes, final int offset) {
        final int b1 = bytes[offset] & 0xff;
        final int b2 = bytes[offset + 1] & 0xff;
        return (b2 << 8) | b1;
    }

    public static short getSignedShortLE(final byte[] bytes, final int offset) {
        // The high byte is shifted without masking so its sign carries into the short. For
        // example, 0x18 0xFC gives 0xFC18 = -1000.
        return (short) ((short) (bytes[offset + 1] << 8) | (short) (bytes[offset] & 0xff));
    }

    private static Integer parseSignedByte(byte b) {
        // 0x80 marks no value and returns null. Other bytes keep their sign, so 0x05 gives 5 and
        // 0xFB gives -5.
        return (b & 0xFF) == 0x80 ? null : (int) b;
    }
}
