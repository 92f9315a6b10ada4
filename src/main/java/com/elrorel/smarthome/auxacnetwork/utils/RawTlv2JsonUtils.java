/*
 * Decodes an air-conditioner status packet into per-device state kept in two shared maps. It reads
 * a fixed header: device type at byte 2, device id at byte 8, message type in the high nibble of
 * byte 9 and the TLV count at byte 11. Only for device type 0x07 with message type 0x0C or 0x0E
 * does it walk the TLV records in order, writing into the AUXTlvDataInfo cached for that device
 * id. A record of type 0x64 instead rebuilds an AUXACControlInfo and replaces the cached entry in
 * controlMap. Any exception, such as an index past the end of a short packet, is logged and ends
 * parsing, and updates from earlier records stay in place.
 */
package com.elrorel.smarthome.auxacnetwork.utils;

import com.elrorel.smarthome.auxacnetwork.AUXACControlInfo;
import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import zz.base.lib.log.Finelog;

public class RawTlv2JsonUtils {
    /**
     * 解析设备上报的TLV数据包
     *
     * @param sendDataHex 消息数据包
     */
    public static void parseRawTlv(byte[] sendDataHex
            , ConcurrentHashMap<Integer, AUXTlvDataInfo> deviceMapT10PropertyTmp
            , ConcurrentHashMap<Integer, AUXACControlInfo> controlMap) {
        // Wrapping the whole parse means a truncated packet throws ArrayIndexOutOfBoundsException
        // here rather than to the caller; nothing already written is rolled back.
        try {
            //设备类型
            int deviceType = (sendDataHex[2] & 0xff);
            //消息类型
            int cmdType = ((sendDataHex[9] & 0xf0) >>> 4);
            //设备ID
            int deviceId = (sendDataHex[8] & 0xff);
            //TLV个数
            int count = (sendDataHex[11] & 0xff);


            // Packets of other device or message types change neither map. computeIfAbsent keeps
            // one mutable object per device id, so each packet overwrites only the fields its
            // records carry and leaves the rest as earlier packets set them.
            if (deviceType == 0x07 && (cmdType == 0x0C || cmdType == 0x0E)) {
                //获取T属性值
                AUXTlvDataInfo auxTlvDataInfo = deviceMapT10PropertyTmp.computeIfAbsent(deviceId, k -> new AUXTlvDataInfo());

                // The cursor sits one byte before each record: T is at cursor+1, L at cursor+2 and
                // the value starts at cursor+3. Starting at 11, the first T is byte 12, right
                // after the count byte.
                int startBytePosition = 11;
                // count comes from the packet, not from the array length, so a count larger than
                // the records present ends in the catch block.
                for (int i = 0; i < count; i++) {
                    //参数类型
                    int tValue = ((sendDataHex[startBytePosition + 1]) & 0xff);
                    //参数长度
                    int lValue = (sendDataHex[startBytePosition + 2] & 0xff);

                    // The AQI bytes are read at value offsets 3 and 4, which lie beyond the three
                    // bytes the length check guarantees, so they are read only when L covers them.
                    if (tValue == 0x01 && lValue >= 0x03) {
                        //空气质量：第1字节为湿度，第2字节低两位为空气质量等级，第4、5字节为AQI（低字节在前）
                        final byte quality = sendDataHex[startBytePosition + 3 + 2];

                        // Value byte 0 is humidity, read unsigned, so it ranges 0..255.
                        auxTlvDataInfo.humidity_value = sendDataHex[startBytePosition + 3] & 0xFF;
                        // Bands: 0 means no reading, below 40 is dry, above 60 is humid, and
                        // 40..60 inclusive is comfortable; for example 55 gives 适宜.
                        if (auxTlvDataInfo.humidity_value == 0) {
                            auxTlvDataInfo.humidity_level = "未知";
                        } else if (auxTlvDataInfo.humidity_value < 40) {
                            auxTlvDataInfo.humidity_level = "偏干";
                        } else if (auxTlvDataInfo.humidity_value > 60) {
                            auxTlvDataInfo.humidity_level = "偏湿";
                        } else {
                            auxTlvDataInfo.humidity_level = "适宜";
                        }

                        // Only the low two bits of value byte 1 are kept, giving 0..3; for example
                        // byte 0x06 yields 2, which maps to 中, while 0 maps to 未知.
                        auxTlvDataInfo.air_quality_value = sendDataHex[startBytePosition + 4] & 0b0000_0011;
                        if (auxTlvDataInfo.air_quality_value == 1) {
                            auxTlvDataInfo.air_quality_level = "差";
                        } else if (auxTlvDataInfo.air_quality_value == 2) {
                            auxTlvDataInfo.air_quality_level = "中";
                        } else if (auxTlvDataInfo.air_quality_value == 3) {
                            auxTlvDataInfo.air_quality_level = "优";
                        } else {
                            auxTlvDataInfo.air_quality_level = "未知";
                        }
                        // AQI occupies value bytes 3 and 4, low byte first, so it needs L of at
                        // least 5; otherwise aqi_value keeps whatever an earlier packet set.
                        // Example: bytes 0x2C then 0x01 give 0x012C = 300.
                        if (lValue >= 0x05) {
                            auxTlvDataInfo.aqi_value = (sendDataHex[startBytePosition + 7] & 0xff) << 8 | sendDataHex[startBytePosition + 7 - 1] & 0xff;
                        }

                        Finelog.d("空气质量,tValue:" + tValue
                                + ", lValue:" + lValue
                                + ", humidity_value:" + auxTlvDataInfo.humidity_value
                                + ", air_quality_value:" + auxTlvDataInfo.air_quality_value
                                + ", aqi_value:" + auxTlvDataInfo.aqi_value);
                    } else if ((tValue == 0x0A || tValue == 0x0B) && lValue > 0x0) {
                        //摇摆 0x0A 上下 0x0B左右
                        int m = startBytePosition + 3;
                        AUXTlvDataInfo.SwingBean swingBean = new AUXTlvDataInfo.SwingBean();
                        // Value byte 0 is either 0xFF for unified control, or the number of
                        // id/swing byte pairs that follow.
                        int swingCount = (sendDataHex[m] & 0xFF);
                        final boolean uni = 0X000000FF == swingCount;
                        swingBean.unified_control = uni;
                        // Unified control carries one id byte and one swing byte, and the swing is
                        // copied onto every entry already held for that direction. If no
                        // independent-control record has yet created four_side_wind, the record
                        // changes nothing. The id is only logged; it does not pick which entry is
                        // updated.
                        if (swingBean.unified_control) {
                            //摇摆统控
                            if (auxTlvDataInfo.four_side_wind != null) {
                                m++;
                                int id = (sendDataHex[m] & 0xFF);
                                m++;
                                int swing = (sendDataHex[m] & 0xFF);
                                Finelog.d("摆风统控,tValue:" + tValue
                                        + ",lValue:" + lValue
                                        + ",id:" + id
                                        + ",wing:" + swing);
                                if (tValue == 0x0A && auxTlvDataInfo.four_side_wind.up_down_swing != null) {
                                    for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : auxTlvDataInfo.four_side_wind.up_down_swing.swing_arr) {
                                        fourSwingArrBean.setSwing(swing);
                                        Finelog.d("摆风统控, data:" + new Gson().toJson(auxTlvDataInfo.four_side_wind.up_down_swing));
                                    }
                                } else if (tValue == 0x0B && auxTlvDataInfo.four_side_wind.left_right_swing != null) {
                                    for (AUXTlvDataInfo.FourSwingArrBean fourSwingArrBean : auxTlvDataInfo.four_side_wind.left_right_swing.swing_arr) {
                                        fourSwingArrBean.setSwing(swing);
                                    }
                                }

                            }
                        } else {
                            //摇摆独控
                            List<AUXTlvDataInfo.FourSwingArrBean> swingArr = new ArrayList<>();
                            // Each pair is an id then a swing, and m advances by two per pair; for
                            // example count 2 followed by bytes 01 03 02 05 yields entries (1,3)
                            // and (2,5).
                            for (int j = 0; j < swingCount; j++) {
                                int id = (sendDataHex[m + 1] & 0xFF);
                                m++;
                                int swing = (sendDataHex[m + 1] & 0xFF);
                                m++;
                                Finelog.d("摆风独控,tValue:" + tValue
                                        + ",lValue:" + lValue
                                        + ",id:" + id
                                        + ",wing:" + swing);
                                swingArr.add(new AUXTlvDataInfo.FourSwingArrBean(id, swing));
                            }
                            // The new list replaces the whole direction, so entries absent from
                            // this record are dropped.
                            swingBean.swing_arr = swingArr;
                            // This is the only place in the method that creates four_side_wind.
                            if (auxTlvDataInfo.four_side_wind == null) {
                                auxTlvDataInfo.four_side_wind = new AUXTlvDataInfo.FourSideWind();
                            }
                            // Type 0x0A stores up-down swing; 0x0B stores left-right swing.
                            if (tValue == 0x0A) {
                                auxTlvDataInfo.four_side_wind.up_down_swing = swingBean;
                            } else {
                                auxTlvDataInfo.four_side_wind.left_right_swing = swingBean;
                            }
                        }
                    } else if (tValue == 0x12 && lValue > 0x0) {
                        //8度制热
                        auxTlvDataInfo.eight_heat = ((sendDataHex[startBytePosition + 3] & 0b0011_0000) >> 4);
                        // eight_heat takes bits 4-5 of value byte 0, so 0x20 gives 2; the
                        // ultra-silence branch below uses the same bits.
                        Finelog.d("8度制热,tValue:" + tValue
                                + ",lValue:" + lValue
                                + ",value:" + auxTlvDataInfo.eight_heat);
                    } else if (tValue == 0x13 && lValue > 0x0) {
                        //超静音
                        auxTlvDataInfo.ultra_silence = ((sendDataHex[startBytePosition + 3] & 0b0011_0000) >> 4);
                        Finelog.d("超静音,tValue:" + tValue
                                + ",lValue:" + lValue
                                + ",value:" + auxTlvDataInfo.ultra_silence);
                    } else if (tValue == 0x1B && lValue > 0x0) {
                        //人感
                        byte ap = sendDataHex[startBytePosition + 3];
                        // Wind flow is in bits 0-1 and auto eco in bits 2-3 of one byte; for
                        // example 0x06 gives windFlow 2 and autoEco 1.
                        int windFlow = (ap & 0x03);//风流
                        int autoEco = ((ap & 0b0000_1100) >> 2);
                        Finelog.d("人感,tValue:" + tValue
                                + ",lValue:" + lValue
                                + ",ecoValue:" + autoEco
                                + ",windValue:" + windFlow);
                        // A fresh object replaces any previous human_detection rather than
                        // updating it.
                        AUXTlvDataInfo.HumanDetection humanDetection = new AUXTlvDataInfo.HumanDetection();
                        humanDetection.auto_eco = autoEco;
                        humanDetection.wind_flow = windFlow;
                        auxTlvDataInfo.human_detection = humanDetection;
                    } else if (tValue == 0x1D && lValue > 0x3) {
                        // This record needs at least four value bytes, which L > 3 guarantees, and
                        // each byte packs several settings.
                        int m = startBytePosition + 3;
                        //AI面板位
                        auxTlvDataInfo.ai_good_air = ((sendDataHex[m] & 0b0110_0000) >> 5);//AI面板
                        // Byte 0 splits into the AI panel in bits 5-6, wind avoidance in bits 2-4
                        // and wide wind in bits 0-1; for example 0x45 gives 2, 1 and 1.
                        auxTlvDataInfo.wind_proof = ((sendDataHex[m] & 0b0001_1100) >> 2);//避风
                        auxTlvDataInfo.wind_wide = (sendDataHex[m] & 0b0000_0011);//广风
                        //AI面板位 end
                        auxTlvDataInfo.purify = (sendDataHex[m + 1] & 0b0000_0111);//净化
                        auxTlvDataInfo.purify_auxiliary = ((sendDataHex[m + 1] & 0b0011_1000) >> 3);//净化辅助

                        auxTlvDataInfo.ventilate = (sendDataHex[m + 2] & 0b0000_0111);//排风
                        auxTlvDataInfo.ventilate_auxiliary = ((sendDataHex[m + 2] & 0b0011_1000) >> 3);//排风辅助

                        // Byte 3 gives ai_clean from bits 3-6, clean from bits 3-5 and humidity
                        // control from bits 0-1.
                        auxTlvDataInfo.ai_clean = (sendDataHex[m + 3] >> 3) & 0x0F;//AI清洁
                        auxTlvDataInfo.humidity_control = (sendDataHex[m + 3] & 0b0000_0011);//调湿
                        auxTlvDataInfo.clean = ((sendDataHex[m + 3] & 0b0011_1000) >> 3);//自清洁

                        Finelog.d("ai_good_air:" + auxTlvDataInfo.ai_good_air
                                + ",wind_proof:" + auxTlvDataInfo.wind_proof
                                + ",wind_wide:" + auxTlvDataInfo.wind_wide
                                + ",purify:" + auxTlvDataInfo.purify
                                + ",ventilate:" + auxTlvDataInfo.ventilate
                                + ",humidity_control:" + auxTlvDataInfo.humidity_control
                                + ",self_clean:" + auxTlvDataInfo.clean
                                + ",ai_clean:" + auxTlvDataInfo.ai_clean
                        );
                    } else if (tValue == 0x064 && lValue == 0x0D) {
                        // Type 0x64 must carry exactly 13 value bytes; they are copied out so
                        // parseT100ControlInfo receives only the value.
                        byte[] tmp = new byte[13];
                        for (int i1 = 0; i1 < tmp.length; i1++) {
                            tmp[i1] = sendDataHex[startBytePosition + 2 + i1 + 1];
                        }
                        // The cached entry is fetched so its swing and new-wind settings can be
                        // carried into the freshly parsed info.
                        final AUXACControlInfo cacheControlInfo = controlMap.get(deviceId);
                        final AUXACControlInfo t100ControlInfo = AUXACControlInfo.parseT100ControlInfo(tmp);
                        if (t100ControlInfo == null) {
                            Finelog.d("解析T_A1 空数据");
                        } else {
                            // The parsed info is stored only when an entry for this device already
                            // exists; otherwise it is discarded.
                            if (cacheControlInfo != null) {
                                //T100代替T0,不包含摇摆风档变化
                                t100ControlInfo.setUpDownSwing(cacheControlInfo.getUpDownSwing());
                                t100ControlInfo.setLeftRightSwing(cacheControlInfo.getLeftRightSwing());
                                t100ControlInfo.setNewWind(cacheControlInfo.getNewWind());
                                t100ControlInfo.setNewWind2(cacheControlInfo.getNewWind2());
                                Finelog.d("解析T_A1:" + t100ControlInfo);
                                controlMap.put(deviceId, t100ControlInfo);
                            }
                        }
                    }
                    // Advance past T, L and the value: cursor 11 with L 3 moves to 16, putting the
                    // next T at byte 17. Records of unknown type are skipped the same way.
                    startBytePosition = startBytePosition + 2 + lValue;
                }
            }

        } catch (Exception e) {
            Finelog.d("远程通知解析错误：" + e);
        }
    }
}
