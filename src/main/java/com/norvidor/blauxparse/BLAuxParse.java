/*
 * Gives Java access to the native BLAuxParse library. Each method either builds a command frame as
 * a byte array or parses a reply frame into AuxInfo, AcInfo, EnergyCollector, SleepInfo,
 * SubDevName or period-task objects. The class keeps no Java state, so DescWrapUnit simply creates
 * a fresh instance for each call.
 */
package com.norvidor.blauxparse;

import java.util.ArrayList;

public class BLAuxParse {
	
    static {
        // Runs once when the class is first loaded. If the library is not on the library path,
        // this throws UnsatisfiedLinkError, and every later use of the class fails with
        // NoClassDefFoundError.
        System.loadLibrary("BLAuxParse");
    }
    
    public native int init(int model_tag);
    public native byte[] querryOnlineDev();
    public native byte[] parseQuerryOnlineDev(byte[] data);
    
    public native byte[] controlAux(AuxInfo data);
    public native byte[] controlAuxBySub(int id,AuxInfo data);
    
    public native byte[] getAuxInfo();
    public native AuxInfo parseAuxInfo(byte[] data);
    public native AuxInfo parseAuxComInfo(byte[] data);
    
    public native byte[] getAcInfo();
    public native AcInfo parseAcInfo(byte[] data);
    public native AcInfo parseAcComInfo(byte[] data);
    
    public native byte[] querrySubDevName(byte[] data);
    public native ArrayList<SubDevName> parseSubName(byte[] data, int id);
    public native byte[] setSubDevName(byte[] data, int id);
    
    public native byte[] clearFlag();
    
    public native byte[] getEnergyCMD();
    public native EnergyCollector parseEnergy(byte[] data);
    public native byte[] clearEnergyCMD();
    
    public native byte[] querrySubDevState(int id);
    public native byte[] getStates();
    public native byte[] querrySubDevData(int id);
    
    public native byte[] querryPeriodTaskList();
    public native byte[] querryPeriodTaskListBySub(int id);
    public native byte[] addPeriodTask(int id, BLDataPassthroughPeriodTaskInfo data);
    public native byte[] editPeriodTask(int id, BLDataPassthroughPeriodTaskInfo data);
    public native ArrayList<BLDataPassthroughPeriodTaskInfo> parsePeriodTaskList(byte[] data);
    public native byte[] deletePeriodTask(int id, int sub_id);
    public native byte[] getTimerData(int cmd, int sub_id);
    
    public native int isCheckSumRight(byte[] data);
    public native byte[] setSleepInfoList(ArrayList<SleepInfo> siList);
    public native ArrayList<SleepInfo> parseSleepInfoList(byte[] data);
    
    public native int getWastage(byte[] data);
}
