package com.elrorel.smarthome.bean.voice;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A voice setting of a speaker AC, parsed from the device's TLS description: its identifier, kind (bool, enum, component), options (specs) and current status. The identifier tells the special rows apart.
 */
public class VoiceTls implements Serializable {

    private String identifier;
    private String name;
    private String tip;
    private int enable;
    private String type;
    private LinkedHashMap<String, String> specs;
    private String status;
    private String ver;
    private String adcode;
    private String switchType;
    private int silence;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LinkedHashMap<String, String> getSpecs() {
        return specs;
    }

    public void setSpecs(LinkedHashMap<String, String> specs) {
        this.specs = specs;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

        public static final String VOICE_SWITCH = "voice_switch";
        public static final String WAKE_WORD = "wake_word";
        public static final String DIALECT = "dialect";
        public static final String VOLUME = "volume";
        public static final String MUSIC_MEMBER = "music_member";
        public static final String DISTRIBUTED_VOICE = "distributed_voice";
        public static final String VOICE_MESSAGE = "voice_message";
        /** The silence value of a muted device (2 is unmuted). */
        private static final int SILENCE_MUTED = 3;

        public boolean isTypeBool() {
            return "bool".equals(type);
        }

        /** The row that switches the whole voice function on and off. */
        public boolean isVoiceSwitch() {
            return VOICE_SWITCH.equals(identifier);
        }

        public boolean isSwitch() {
            return isVoiceSwitch();
        }

        /** A bool row is on when its status is "1". */
        public boolean isSwitchOn() {
            return "1".equals(status);
        }

        public boolean isWakeWord() {
            return WAKE_WORD.equals(identifier);
        }

        public boolean isDialect() {
            return DIALECT.equals(identifier);
        }

        public boolean isSteplessVolume() {
            return VOLUME.equals(identifier);
        }

        public boolean isSilence() {
            return silence == SILENCE_MUTED;
        }

        /** The volume in the status; 0 when it is missing or not a number. */
        public int getSteplessVolume() {
            try {
                return Integer.parseInt(status);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean isMusicMember() {
            return MUSIC_MEMBER.equals(identifier);
        }

        /** The music membership is bound when the status is "true". */
        public boolean isMusicVip() {
            return "true".equals(status);
        }

        public boolean isDistributedVoice() {
            return DISTRIBUTED_VOICE.equals(identifier);
        }

        public boolean isVoiceMessage() {
            return VOICE_MESSAGE.equals(identifier);
        }
}
