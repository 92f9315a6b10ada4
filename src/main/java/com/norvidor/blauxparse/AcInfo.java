/*
 * Holds one snapshot of an air-conditioner's readings as plain public int fields, returned by the
 * native parseAcInfo and parseAcComInfo calls in BLAuxParse. Nothing here validates or converts
 * values, so any range or unit rule lives in the native parser.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class AcInfo implements Serializable {
	
	/**
	 * This is a fixed serialization id, and changing it makes previously serialized instances fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6031224142569781641L;
	
	public int acModel;
	public int acType;
	public int acFQ;
	public int acChild;
	
	/**
	 * A freshly constructed instance has every field at 0 until the parser sets it.
	 */
	public int mode;
	public int leftPanOn;
	public int rightPanOn;
	public int upDownPanOn;
	public int sleep;
	public int onOff;
	public int clean;
	public int mouldProof;
	public int defrost;
	public int exhaust;
	public int aireBlower;
	public int tapFan;
	public int air;
	public int dedusting;
	public int roomWindSpeed;
	public int PGWindSpeed;
	public int roomEnvironTem;
	public int roomEnvironTemPiont;
	public int roomCoilInTem;
	public int roomCoilMidTem;
	public int roomCoilOutTem;
	public int roomExpansionValve;
	public int outDoorEnvironTem;
	public int outDoorCoilerTem;
	public int outDoorExhaustTem;
	public int outDoorReturnAirTem;
	public int compressorFQ;
	public int compressorElectricity;
	public int compressorVoltage;
	public int outDoorExpansionValve;
	public int power;
	public int error;
	public int devicePe;
    
	/**
	 * Lists fields in declaration order but leaves out acChild, dedusting, roomEnvironTemPiont and
	 * devicePe, so a log line from this method never shows those four values.
	 */
	@Override
	public String toString() {
		return "AcInfo [acModel=" + acModel + ", acType=" + acType + ", acFQ="
				+ acFQ + ", mode=" + mode + ", leftPanOn=" + leftPanOn
				+ ", rightPanOn=" + rightPanOn + ", upDownPanOn=" + upDownPanOn
				+ ", sleep=" + sleep + ", onOff=" + onOff + ", clean=" + clean
				+ ", mouldProof=" + mouldProof + ", defrost=" + defrost
				+ ", exhaust=" + exhaust + ", aireBlower=" + aireBlower
				+ ", tapFan=" + tapFan + ", air=" + air + ", roomWindSpeed="
				+ roomWindSpeed + ", PGWindSpeed=" + PGWindSpeed
				+ ", roomEnvironTem=" + roomEnvironTem + ", roomCoilInTem="
				+ roomCoilInTem + ", roomCoilMidTem=" + roomCoilMidTem
				+ ", roomCoilOutTem=" + roomCoilOutTem + ", roomExpansionValve="
				+ roomExpansionValve + ", outDoorEnvironTem="
				+ outDoorEnvironTem + ", outDoorCoilerTem=" + outDoorCoilerTem
				+ ", outDoorExhaustTem=" + outDoorExhaustTem
				+ ", outDoorReturnAirTem=" + outDoorReturnAirTem
				+ ", compressorFQ=" + compressorFQ
				+ ", compressorElectricity=" + compressorElectricity
				+ ", compressorVoltage=" + compressorVoltage
				+ ", outDoorExpansionValve=" + outDoorExpansionValve
				+ ", power=" + power + ", error=" + error + "]";
	}
	
	
}
