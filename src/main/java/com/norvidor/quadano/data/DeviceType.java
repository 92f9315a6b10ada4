/*
 * Groups integer constants: lock on and off values (0 and 1) and three hexadecimal device type
 * codes.
 */
package com.norvidor.quadano.data;

/**
 * role: 设备类型 
 */
public class DeviceType {
	
	public static final int LOCK_ON = 0;
	public static final int LOCK_OFF = 1;
	
	public static final int AUX_AIR_HUB = 0x4EA4;//中央控制器
	
	public static final int AUX_AIR_2 = 0x4E2A;
	public static final int AUX_AIR = 0xA;
	
}
