/*
 * Spoken command phrases for temperature steps, cooling, heating, auto, fan and dry modes, power
 * and fan volume. Each of the fifteen English constants is named like its Chinese counterpart plus
 * an _EN suffix.
 */
package com.norvidor.quadano.common;

public class SpeechCode {
	//语音
	public static final String ADD_TEMP_EN = "increase one degree";
	public static final String REDUCE_TEMP_EN = "decrease one degree";
	public static final String COOL_MODE_EN = "cooling mode";
	/**
	 * COOL_MODE_EN and COOL_MODE2_EN are two phrasings that both name cooling, and the HOT pair
	 * likewise both name heating.
	 */
	public static final String COOL_MODE2_EN = "start cooling";
	public static final String HOT_MODE_EN = "heating mode";
	public static final String HOT_MODE2_EN = "start heating";
	public static final String AUTO_MODE_EN = "auto mode";
	public static final String BLAST_MODE_EN = "fan mode";
	public static final String ARE_MODE_EN = "dry mode";
	public static final String POWER_ON_EN = "power on";
	public static final String POWER_OFF_EN = "power off";
	public static final String MID_WIND_EN = "middle air volume";
	public static final String HIGH_WIND_EN = "highest air volume";
	public static final String LOW_WIND_EN = "lowest air volume";
	public static final String AUTO_WIND_EN = "auto air volume";
	
	
	/**
	 * The Chinese phrases follow the same order as the English ones, so the two sets pair by
	 * position as well as by name.
	 */
	public static final String ADD_TEMP = "加一度";
	public static final String REDUCE_TEMP = "减一度";
	public static final String COOL_MODE = "冷气模式";
	public static final String COOL_MODE2 = "开冷气";
	public static final String HOT_MODE = "加热模式";
	public static final String HOT_MODE2 = "开加热";
	public static final String AUTO_MODE = "自动模式";
	public static final String BLAST_MODE = "送风模式";
	public static final String ARE_MODE = "除湿模式";
	public static final String POWER_ON = "开机";
	public static final String POWER_OFF = "关机";
	public static final String MID_WIND = "中等风量";
	public static final String HIGH_WIND = "最高风量";
	public static final String LOW_WIND = "最低风量";
	public static final String AUTO_WIND = "自动风量";
}
