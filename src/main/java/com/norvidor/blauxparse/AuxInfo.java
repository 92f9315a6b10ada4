/*
 * Carries the full control state of an air-conditioner. The native controlAux and controlAuxBySub
 * calls turn an instance into a command frame, and parseAuxInfo and parseAuxComInfo build one from
 * a reply. DescWrapUnit clones an instance and overwrites the scheduled fields before encoding, so
 * the clone must not share state with the original.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class AuxInfo  implements Serializable, Cloneable {
	private static final long serialVersionUID = 1371178464412013081L;
	
	public int tem;
	public int panMode;
	public int panType;
	public int nowTimeHour;
	public int setTem05;
	public int antoSenseYards;
	public int nowTimeMin;
	public int windSpeed;
	public int timerHour;
	public int voice;
	public int timerMin;
	public int mode;
	public int hasDew;
	public int hasSenseYards;
	public int hasSleep;
	public int isFollow;
	public int roomTem;
	public int roomHum;
	public int timeEnable;
	public int open;
	public int hasElectHeat;
	public int hasEco;
	public int hasClean;
	public int hasHealth;
	public int hasAir;
	public int weedSet;
	public int smartElec;
	public int electronicLock;
	public int showDisplyBoard;
	public int mouldProof;
	public int wise_eye;
	public int charge;
	public int charge_percent;
	
	public int peakValley;//峰谷电
	
	public int displyBoardMode;//显示面板模式
	
	public int controlMode;//控制模式
	
	public int sleepMode;//睡眠模式
	public int tempUnit;
	public int tempPoint;
    
	@Override
	public AuxInfo clone() {
		AuxInfo o = null;
		try {
			o = (AuxInfo)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

    
	
	/**
	 * Omits smartElec, wise_eye, charge, charge_percent, peakValley, displyBoardMode, tempUnit and
	 * tempPoint from the output.
	 */
	@Override
	public String toString() {
		return "AuxInfo [tem=" + tem + ", panMode=" + panMode + ", panType="
				+ panType + ", nowTimeHour=" + nowTimeHour + ", setTem05="
				+ setTem05 + ", antoSenseYards=" + antoSenseYards
				+ ", nowTimeMin=" + nowTimeMin + ", windSpeed=" + windSpeed
				+ ", timerHour=" + timerHour + ", voice=" + voice
				+ ", timerMin=" + timerMin + ", mode=" + mode + ", hasDew="
				+ hasDew + ", hasSenseYards=" + hasSenseYards + ", hasSleep="
				+ hasSleep + ", isFollow=" + isFollow + ", roomTem=" + roomTem
				+ ", roomHum=" + roomHum + ", timeEnable=" + timeEnable
				+ ", open=" + open + ", hasElectHeat=" + hasElectHeat
				+ ", hasEco=" + hasEco + ", hasClean=" + hasClean
				+ ", hasHealth=" + hasHealth + ", hasAir=" + hasAir
				+ ", weedSet=" + weedSet + ", electronicLock=" + electronicLock
				+ ", showDisplyBoard=" + showDisplyBoard + ", mouldProof="
				+ mouldProof + ", controlMode=" + controlMode + ", sleepMode="
				+ sleepMode + "]";
	}
	
	
}
