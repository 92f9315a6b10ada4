/*
 * Carries a result code, a mac string, an int address and a message, stored as given in public
 * mutable fields.
 */
package com.elrorel.smarthome.app.sdk;

public class SendSleepDIY {
	/**
	 * Constant string equal to the class's simple name.
	 */
	public static final String KEY = "SendSleepDIY";
	public int resultCode;
	public String mac;
	public int address;
	public String message;

	public SendSleepDIY(int resultCode, String mac, int address, String message) {
		this.resultCode = resultCode;
		this.mac = mac;
		this.address = address;
		this.message = message;
	}
}
