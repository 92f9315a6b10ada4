/*
 * Holds one sub-device's id byte, which starts at 0xff until set, and its raw name bytes, decoded
 * with the default charset on read.
 */
package com.norvidor.blauxparse;

public class SubDevName {

	private byte subDevId = (byte) 0xff;
	private byte[] subDevName;

	public byte getSubDevId() {
		return subDevId;
	}

	public void setSubDevId(byte subDevId) {
		this.subDevId = subDevId;
	}

	public String getSubDevName() {
		return new String(subDevName);
	}

	public void setSubDevName(byte[] subDevName) {
		this.subDevName = subDevName;
	}

}
