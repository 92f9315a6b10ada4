/*
 * Static helpers for the air-conditioner networking code. They convert hex and MAC text, test a
 * device-type mask against the two Wi-Fi device kinds an AUXACDevice can hold, and clear invalid
 * fields in an AUXACControlInfo. They also map numeric error codes to Chinese messages and read
 * the Wi-Fi gateway address. The rest are environment checks built from build properties, CPU
 * info, file paths and the app's signing certificates. No state is shared except one fixed path
 * table, so every method stands alone and can be called in any order. Several methods need an
 * Android Context or touch system services, child processes or the file system.
 */
package com.elrorel.smarthome.auxacnetwork;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * 将MAC地址格式化为XX:XX:XX:XX:XX:XX形式
     * @param s 原始MAC地址，形式为：XXXXXXXXXXXX
     * @return 格式化后的MAC地址，形式为：XX:XX:XX:XX:XX:XX
     */
    public static String formatMac(String s){
        // Only the first 12 characters are read. Shorter input throws
        // StringIndexOutOfBoundsException, and anything past index 11 is ignored.
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < 12; i++){
            ret.append(s.charAt(i));
            // A colon follows each odd index up to 9 (1, 3, 5, 7, 9), which gives five separators
            // and none at the end. For example, AABBCCDDEEFF becomes aa:bb:cc:dd:ee:ff.
            if ((i&1)==1 && i<=9){
                ret.append(":");
            }
        }
        // Lowercasing happens after the join, so uppercase and lowercase input give the same
        // result.
        return ret.toString().toLowerCase();
    }

    /**
     * 将byte数组以十六进制的格式放置于String中
     * @param b 待格式化的byte数组
     * @return 包含byte数据的十六进制String
     */
    public static String byteToString(byte[] b) {
        StringBuilder ret = new StringBuilder();
        for (byte aB : b) {
            // Masking with 0xFF maps the signed byte to 0..255, so negative bytes do not produce
            // ffffff-prefixed text. For example, (byte)0xFF gives ff, and 0x0A gives a, which is
            // padded to 0a below.
            String hex = Integer.toHexString(aB & 0xFF);
            if (hex.length() == 1) {
                ret.append("0");
            }
            ret.append(hex);
        }
        // The output is lowercase, two characters per byte, and empty for an empty array.
        return ret.toString();
    }

    /**
     * 将十六进制字串转换为byte数组
     * @param s 十六进制字串，奇数长度会被忽略掉最后一个字符
     * @return 转换后的byte数组
     */
    public static byte[] stringToByte(String s){
        // The length is floored, so an odd trailing character is dropped; "abc" yields one byte,
        // and an empty string yields an empty array.
        byte[] ret = new byte[s.length()/2];
        for (  int i = 0; i < (s.length()/2); i++)
        {
            // Each pair is parsed base 16 in either case, and a non-hex pair throws
            // NumberFormatException. Values 128..255 wrap to negative on the cast, so "ff" becomes
            // -1.
            ret[i] = (byte) Integer.valueOf(s.substring(i*2, (i+1)*2), 16).intValue();
        }
        return ret;
    }
    /**
     * True only when the BL Wi-Fi part exists and has a non-null MAC. The int overload below tests
     * a type mask instead.
     */
    public static boolean isBLWifiDevice(AUXACDevice a) {
        return a.getBLWifiDevice() != null && a.getBLWifiDevice().getMac() != null;
    }
    public static boolean isAUXWifiDevice(AUXACDevice a) {
        return a.getAUXWifiDevice() != null && a.getAUXWifiDevice().mac != null;
    }
    /**
     * Bit 0 of the type mask marks the BL kind and bit 1 the AUX kind. Type 3 sets both, and type
     * 2 sets only AUX.
     */
    public static boolean isBLWifiDevice(int deviceType) {
        return (deviceType&1) == 1;
    }
    public static boolean isAUXWifiDevice(int deviceType) {
        return ((deviceType>>1)&1) == 1;
    }
    /**
     * Unlike the AUXACDevice overloads above, no MAC is checked here. A set mask bit plus the
     * matching device object is enough, so deviceType 2 with only a BL device returns false.
     */
    public static boolean isWifiDevcieType(AUXACDevice a, int deviceType) {
        if(((deviceType&1) == 1)&&a.getBLWifiDevice() != null) {
            return true;
        }
        if((((deviceType>>1)&1) == 1)&&a.getAUXWifiDevice() != null) {
            return true;
        }
        return false;
    }
    /**
     * 对本地缓存的状态进行验证，如果出现无效的值则进行适当的修改，避免发送无效的状态到设备端
     * @return 经过验证后的状态
     */
    public static AUXACControlInfo validateControlInfo(AUXACControlInfo acControlInfo){
        //  开机时清除clean，否则清除其余功能开关
        if (acControlInfo.getOnOff() == 1){
            // The object is changed in place and the same reference is returned, so any other
            // holder of it sees the cleared fields too.
            acControlInfo.setClean(0);
        }else{
            // Any onOff value other than 1 is treated as off, including unexpected ones, and
            // clears all seven feature switches.
            acControlInfo.setSilence(0);
            acControlInfo.setTurbo(0);
            acControlInfo.setSleepMode(0);
            acControlInfo.setSleepDiy(0);

            acControlInfo.setElectricHeating(0);
            acControlInfo.setEco(0);
            acControlInfo.setHealthy(0);
        }

        //  模式为0时温度重置为24并清除半度设置
        if ( (acControlInfo.getAirConFunc() == 0)){
            // This runs after the power branch, so it applies whether the unit is on or off.
            acControlInfo.setTemperature(24);
            acControlInfo.setHalf(0);
        }

        //  只有模式1才有舒适风，其它模式该功能无效
        if (acControlInfo.getAirConFunc()!=1){
            // Because the test is != 1, mode 0 loses comfort wind as well, after its temperature
            // reset above.
            acControlInfo.setComfortWind(0);
        }
        return acControlInfo;
    }
    /**
     * 错误信息
     *
     * @param i
     *            错误代码
     * @return 错误对应的字符串信息
     */
    public static String errorInfo(int i,boolean isHasSubErr) {
        // i>>8 is an arithmetic shift, so any set bit above the low byte, or a negative code,
        // selects the second table. Only the low byte (i & 255) is matched. For example, 0x105
        // (261) goes to the second table as case 5.
        if ((i>>8) == 0)
        {
            switch ((i & 255))
            {
                case 37:
                    return "断电保护";
                case 0:
                    return "正常";
                case 1:
                    return "模块保护故障";
                case 2:
                    return "PFC 保护故障";
                case 3:
                    return "压缩机启动失败或运行失步故障";
                case 4:
                    return "压缩机排气传感器故障";
                case 5:
                    return "室外盘管传感器故障";
                case 6:
                    return "室外环境传感器故障";
                case 7:
                    return "室内外通信故障";
                case 8:
                    return "主控板与驱动板通信故障";
                case 9:
                    return "室外 EE 故障";
                case 10:
                    return "室外风机故障";
                case 11:
                    return "室内环境温度传感器故障";
                case 12:
                    return "室内盘管传感器故障";
                case 13:
                    return "室内风机故障";
                case 14:
                    return "其他故障或保护见工装显示";
                case 15:
                    return "压机壳体传感器故障";
                case 16:
                    return "回气传感器故障";
                case 17:
                    return "压机超功率保护";
                case 18:
                    return "过电流保护";
                case 19:
                    return "压缩机排气保护";
                case 20:
                    return "制冷防过载保护";
                case 21:
                    return "制热室内防高温保护";
                case 22:
                    return "制冷室内防冻结保护";
                case 23:
                    return "压缩机壳体温度保护";
                case 24:
                    return "过欠压保护";
                case 25:
                    return "高压开关保护";
                case 26:
                    return "低压开关保护或者缺液保护";
                case 27:
                    return "内机主板和显示板通信故障";
                case 28:
                    return "IPM 温度过高保护";
                case 30:
                    return "滑动门开关故障";
                case 31:
                    return "四通阀故障";
                case 32:
                    return "室外冷凝温度传感器故障";
                case 33:
                    return "2#外风机故障";
                case 34:
                    return "冷凝温度过高保护";
                case 35:
                    return "内机EEPROM故障（柜机）";
                case 50:
                    return "排气温度过低保护";
                case 51:
                    return "低压开关断开保护";
                case 52:
                    return "低压过低保护";
                case 53:
                    return "四通阀故障";
                case 54:
                    return "室内机蒸发器进口温度传感器Te2故障";
                case 55:
                    return "室内机蒸发器出口温度传感器Te1故障";
                case 56:
                    return "内机间通讯线接错故障";
                case 57:
                    return "室内水泵排水故障";
                case 58:
                    return "线控器通讯故障";
                case 60:
                    return "高压压力传感器故障";
                case 61:
                    return "PFC温度过高或模块温度过高";
                case 62:
                    return "PFC温度传感器故障";
                case 81:
                    return "光敏功能故障";
                case 82:
                    return "显示板接收触摸通信故障";
                case 83:
                    return "PM2.5通信故障";
            }
        }
        else
        {
            switch ((i & 255))
            {
                case 0:
                    return "模块保护故障";
                case 1:
                    return "直流过欠压故障";
                case 2:
                    return "压缩机相电流过流保护";
                case 3:
                    return "压缩机失步故障";
                case 4:
                    return "压缩机缺相故障";
                case 5:
                    return "压缩机驱动模块 IPM 故障";
                case 6:
                    return "PFC 过流硬件保护";
                case 7:
                    return "PFC 过流软件保护";
                case 8:
                    return "电流检测 AD 异常保护";
                case 9:
                    return "shunt电阻不平衡故障";
                case 10:
                    return "IPM 温度传感器故障";
                case 11:
                    return "压缩机启动失败";
                case 12:
                    return "PFC 电流检测 AD 异常保护";
                case 13:
                    return "直流风机电流检测 AD 异常保护";
                case 14:
                    return "直流风机缺相保护";
                case 15:
                    return "直流风机失步保护";
                case 16:
                    return "直流风机 IPM 保护";
            }
        }
        // This is reached whenever the selected table had no case for the low byte, from either
        // branch. With isHasSubErr false, a third table is tried: i = 49 misses the first table
        // and returns the case 49 text here. A low byte such as 50 that already matched in the
        // first table never gets this far.
        if(!isHasSubErr){
            switch ((i & 255))
            {
                case 49:
                    return "压机1驱动IPM模块保护";
                case 50:
                    return "压机1驱动硬件保护";
                case 51:
                    return "压机1驱动模块软件保护";
                case 52:
                    return "压机1驱动压缩机未联";
                case 53:
                    return "压机1驱动过电流保护";
                case 54:
                    return "压机1驱动DC过欠压保护";
                case 55:
                    return "压机1驱动温度传感器故障";
                case 56:
                    return "压机1驱动欠相保护";
                case 57:
                    return "压机1驱动模块温度过高保护";
                case 58:
                    return "直流风机1模块温度保护";
                case 59:
                    return "直流风机1模块启动失败或运转失步";
                case 60:
                    return "直流风机1过电流保护";
                case 61:
                    return "直流风机1DC过欠压保护";
                case 62:
                    return "压机1驱动交流输入电流保护";
                case 63:
                    return "压机1驱动PFC模块保护";
                case 65:
                    return "直流风机1驱动板IPM报警";
                case 67:
                    return "直流风机1驱动板硬件保护";
                case 71:
                    return "室内机丢失故障";
                case 73:
                    return "直流风机2驱动板IPM报警";
                case 75:
                    return "直流风机2驱动板硬件保护";
                case 215:
                    return "EEPROM故障";
                case 216:
                    return "控制板与2#压缩机驱动板通讯故障";
                case 217:
                    return "控制板与2#风机驱动板通讯故障";
                case 221:
                    return "能力超配故障";
                case 222:
                    return "除霜、回油故障";
                case 223:
                    return "MCU复位故障";
                case 225:
                    return "四通阀切换故障";
                case 227:
                    return "压缩机1排气温度Tda过高保护";
                case 228:
                    return "压缩机2排气温度Tdb过高保护";
                case 229:
                    return "压缩机3排气温度Tdc过高保护";
                case 233:
                    return "模块散热器温度过低保护";
                case 236:
                    return "排气温度Tdb过低保护";
                case 237:
                    return "排气温度Tdc过低保护";
                case 241:
                    return "高压压力传感器Pd故障";
                case 243:
                    return "高压传感器Pd过高保护";
                case 244:
                    return "低压压力传感器Ps故障";
                case 246:
                    return "低压传感器Ps过低保护";
                case 248:
                    return "压缩比ε过高保护";
                case 249:
                    return "压缩比ε过低保护";
                case 250:
                    return "高低压无压差";
                case 251:
                    return "变频排气温度Tda过低保护";
                case 81:
                    return "压机2驱动IPM模块保护";
                case 82:
                    return "压机2驱动硬件保护";
                case 83:
                    return "压机2驱动模块软件保护";
                case 84:
                    return "压机2驱动压缩机未联";
                case 85:
                    return "压机2驱动过电流保护";
                case 86:
                    return "压机2驱动DC过欠压保护";
                case 87:
                    return "压机2驱动温度传感器故障";
                case 88:
                    return "压机2驱动欠相保护";
                case 89:
                    return "压机2驱动模块温度过高保护";
                case 90:
                    return "直流风机2模块温度保护";
                case 91:
                    return "直流风机2模块启动失败或运转失步";
                case 92:
                    return "直流风机2过电流保护";
                case 93:
                    return "直流风机2DC过欠压保护";
                case 94:
                    return "压机2驱动交流输入电流保护";
                case 95:
                    return "压机2驱动PFC模块保护";
                case 153:
                    return "内机与风机驱动板通讯故障";
                case 154:
                    return "内风机模块温度保护";
                case 155:
                    return "内风机模块启动失败或运转失步";
                case 156:
                    return "内风机过电流保护";
                case 157:
                    return "内风机DC过欠压保护";
                case 158:
                    return "内风机驱动板IPM报警";
                case 159:
                    return "内风机驱动板EE故障";
                case 161:
                    return "室内环境温度传感器故障";
                case 162:
                    return "室内盘管中部温度传感器故障";
                case 163:
                    return "室内盘管入口温度传感器故障";
                case 164:
                    return "室内盘管出口温度传感器故障";
                case 165:
                    return "室内水泵故障";
                case 166:
                    return "室内风机故障";
                case 168:
                    return "EEPROM故障";
                case 169:
                    return "室内机与外机通讯故障";
                case 170:
                    return "内机与线控器通信故障";
                case 171:
                    return "室内机地址冲突";
                case 172:
                    return "集中重机号故障";
                case 173:
                    return "室内机盘管中部防冻结保护";
                case 174:
                    return "异模式运转";
                case 177:
                    return "高压压力开关HPSa故障";
                case 178:
                    return "高压压力开关HPSb故障";
                case 179:
                    return "高压压力开关HPSc故障";
                case 180:
                    return "低压压力开关LPS故障";
                case 181:
                    return "冷媒不足保护";
                case 182:
                    return "阀门异常保护";
                case 183:
                    return "膨胀阀接错故障";
                case 184:
                    return "定频压缩机1过电流保护";
                case 185:
                    return "定频压缩机2过电流保护";
                case 189:
                    return "三相电源缺相或相序错误";
                case 190:
                    return "机组交流输入电压过高保护";
                case 191:
                    return "油温过低保护";
                case 193:
                    return "环温温度传感器Tao故障";
                case 194:
                    return "除霜温度传感器Tdef故障";
                case 195:
                    return "压缩机1排气温度传感器Tda故障";
                case 196:
                    return "压缩机2排气温度传感器Tdb故障";
                case 197:
                    return "压缩机3排气温度传感器Tdc故障";
                case 198:
                    return "吸气温度传感器Ts故障";
                case 200:
                    return "室外冷凝器中部温度传感器Tc1故障";
                case 201:
                    return "热交换器入口温度Tco1故障";
                case 202:
                    return "热交换器入口温度Tco2故障";
                case 203:
                    return "过冷却热液管温度Tci故障";
                case 204:
                    return "板换液出传感器故障";
                case 205:
                    return "（压机1）油温传感器Toila故障";
                case 206:
                    return "板换气进传感器故障";
                case 207:
                    return "板换气出传感器故障";
                case 209:
                    return "室外机之间通讯故障";
                case 210:
                    return "室内外机通讯故障";
                case 211:
                    return "控制板与1#压缩机驱动板通讯故障";
                case 212:
                    return "控制板与1#风机驱动板通讯故障";
                case 213:
                    return "室外机台数、地址或匹数设定错误";
            }
        }
        // The fallback embeds the full decimal code, not just the low byte. For example, i = 49
        // with isHasSubErr true ends here with 49 in the brackets.
        return "其他故障（" + i + "）";
    }
    /**
     * The Wi-Fi service is taken from the application context, and the result comes from the DHCP
     * information that WifiManager holds for the current Wi-Fi link.
     */
    public static String getGatewayAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        int ipaddress = info.gateway;
        byte[] iptemp = new byte[]{(byte) (ipaddress & 0xff), (byte) (ipaddress >> 8 & 0xff), (byte) (ipaddress >> 16 & 0xff), (byte) (ipaddress >> 24 & 0xff)};
        try {
            String iptext = InetAddress.getByAddress(iptemp).getHostAddress();
            return iptext;
        } catch (UnknownHostException e) {
            // getByAddress only fails for an array of illegal length. This array always has four
            // bytes, so this branch is not expected to run.
            throw new AssertionError();
        }
    }

    public static String getSignature(Context context) {
        try {
            // GET_SIGNATURES makes the package manager fill info.signatures for this app's own
            // package.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            StringBuilder stringBuilder = new StringBuilder();
            for (Signature signature : signatures) {
                MessageDigest messageDigest = null;
                try {
                    // A fresh digest is made per signature. "SHA" resolves to SHA-1, so each entry
                    // is a 20-byte hash.
                    messageDigest = MessageDigest.getInstance("SHA");
                    messageDigest.update(signature.toByteArray());
                    // Base64.DEFAULT ends each encoded hash with a newline. Several signatures are
                    // therefore joined as newline-terminated 28-character lines, in the order the
                    // package manager returns them.
                    stringBuilder.append(Base64.encodeToString(messageDigest.digest(),
                            Base64.DEFAULT));
                } catch (NoSuchAlgorithmException e) {
                    // A missing algorithm only skips that signature's hash; the loop continues
                    // with the rest.
                    e.printStackTrace();
                }
            }
            return stringBuilder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string is returned when the package lookup throws NameNotFoundException.
        return "";
    }
    public static boolean isFeatures() {
        // Returns true as soon as any single build property matches one of these markers. The
        // brand/device test needs both values to start with generic, and the fingerprint is
        // matched both as-is and lowercased.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }
        return false;
    }
    /**
     * Fixed paths, read only by checkEmulatorFiles.
     */
    private static String[] known_files = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };
    public static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        // This is a substring search on the lowercased, line-joined text, so an empty result from
        // a failed read gives false.
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    private static String readCpuInfo() {
        ProcessBuilder cmd;
        String result = "";
        try {
            // cat is run as a child process, and its standard output is read to the end instead of
            // opening the file directly.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            cmd = new ProcessBuilder(args);
            // The process is not waited on; reading stops when its output stream reaches end of
            // stream.
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Lines are appended without separators, so the text is one continuous run. result
                // stays empty unless the whole read finishes, because any IOException skips the
                // assignment below.
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }
    public static Boolean checkEmulatorFiles() {
        File fi;
        // Stops at the first path that exists. The boxed Boolean returned is always true or false,
        // never null here.
        for (int i = 0; i < known_files.length; i++) {
            String file_name = known_files[i];
            fi = new File(file_name);
            if (fi.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean CheckRootPathSU() {
        // Looks for an su file in each of these five directories and returns true at the first one
        // found. Any exception during the scan is printed and the result falls through to false.
        String[] strArray = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < strArray.length; i++) {
                File file = new File(strArray[i] + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
