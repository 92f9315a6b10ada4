/*
 * Keeps two firmware lists exactly as set and hands out filtered copies of them. Each getter
 * builds a new list of only the entries whose getPublished() returns 1, keeping their order; for
 * entries published 1, 0, 1, it returns the first and third. Because the filter runs on every call
 * against the stored reference, it sees later changes to that list. The setters must run first,
 * since looping over a null list throws.
 */
package com.elrorel.smarthome.bean.voice;

import com.elrorel.smarthome.VoiceFirmware;

import java.util.ArrayList;
import java.util.List;

public class VoiceFirmwareListVo {
    private List<VoiceFirmware> otherList;
    private List<VoiceFirmware> recommendList;

    public List<VoiceFirmware> getOtherList() {
        List<VoiceFirmware> voiceFirmwares = new ArrayList<>();
        for (VoiceFirmware voiceFirmware : otherList) {
            if(voiceFirmware.getPublished() == 1){
                voiceFirmwares.add(voiceFirmware);
            }
        }
        return voiceFirmwares;
    }

    public void setOtherList(List<VoiceFirmware> otherList) {
        this.otherList = otherList;
    }

    public List<VoiceFirmware> getRecommendList() {
        List<VoiceFirmware> voiceFirmwares = new ArrayList<>();
        for (VoiceFirmware voiceFirmware : recommendList) {
            if(voiceFirmware.getPublished() == 1){
                voiceFirmwares.add(voiceFirmware);
            }
        }
        return voiceFirmwares;
    }

    public void setRecommendList(List<VoiceFirmware> recommendList) {
        this.recommendList = recommendList;
    }
}
