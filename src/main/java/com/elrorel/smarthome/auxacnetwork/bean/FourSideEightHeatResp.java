/*
 * Models a status response for the four-side swing and eight-heat features: an online flag, sn,
 * raw mcu data and a nested status. StatusBean holds a mac, one swing setting each for left-right
 * and up-down, and an eight_heat int. Each SwingBean holds a unified-control flag and a list of
 * per-swing entries. Fields use snake case but most accessors use camel case, so a mapper that
 * works by field name sees different property names than one that works by getter or setter name.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import com.elrorel.smarthome.auxacnetwork.AUXTlvDataInfo;

import java.io.Serializable;
import java.util.List;

public class FourSideEightHeatResp implements Serializable {

    private boolean online;
    private int sn;
    private String mcuData;
    private StatusBean status;

    /**
     * Prints only status and leaves out online, sn and mcuData.
     */
    @Override
    public String toString() {
        return "FourSideResp{" +
                "status=" + status +
                '}';
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getMcuData() {
        return mcuData;
    }

    public void setMcuData(String mcuData) {
        this.mcuData = mcuData;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public static class StatusBean implements Serializable {

        private String mac;
        private SwingBean left_right_swing;
        private SwingBean up_down_swing;
        private int eight_heat;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        @Override
        public String toString() {
            return "StatusBean{" +
                    "mac='" + mac + '\'' +
                    ", left_right_swing=" + left_right_swing +
                    ", up_down_swing=" + up_down_swing +
                    ", eight_heat=" + eight_heat +
                    '}';
        }

        /**
         * The accessor names drop the snake case of the left_right_swing and up_down_swing fields.
         */
        public SwingBean getLeftRightSwing() {
            return left_right_swing;
        }

        public void setLeftRightSwing(SwingBean left_right_swing) {
            this.left_right_swing = left_right_swing;
        }

        public SwingBean getUpDownSwing() {
            return up_down_swing;
        }

        public void setUpDownSwing(SwingBean up_down_swing) {
            this.up_down_swing = up_down_swing;
        }

        /**
         * Unlike the swing accessors, this pair keeps the field's snake case name.
         */
        public int getEight_heat() {
            return eight_heat;
        }

        public void setEight_heat(int eight_heat) {
            this.eight_heat = eight_heat;
        }

        public static class SwingBean implements Serializable {

            private boolean unified_control;
            /**
             * The list type comes from AUXTlvDataInfo and stays null until it is set.
             */
            private List<AUXTlvDataInfo.FourSwingArrBean> swing_arr;

            @Override
            public String toString() {
                return "SwingBean{" +
                        "unified_control=" + unified_control +
                        ", swing_arr=" + swing_arr +
                        '}';
            }

            /**
             * Two setters write the same field, setUnified_control here and setUnifiedControl
             * below, so either name works.
             */
            public void setUnified_control(boolean unified_control) {
                this.unified_control = unified_control;
            }

            /**
             * The getter keeps the snake case name, so it pairs with setUnified_control rather
             * than setUnifiedControl.
             */
            public boolean isUnified_control() {
                return unified_control;
            }

            public void setUnifiedControl(boolean unified_control) {
                this.unified_control = unified_control;
            }

            public List<AUXTlvDataInfo.FourSwingArrBean> getSwingArr() {
                return swing_arr;
            }

            public void setSwingArr(List<AUXTlvDataInfo.FourSwingArrBean> swing_arr) {
                this.swing_arr = swing_arr;
            }

        }
    }
}
