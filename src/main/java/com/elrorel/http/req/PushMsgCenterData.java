/*
 * For each of four kinds (scene, system, operation, interaction), the summary holds the latest
 * message and an unread count, plus one DeviceMessagesBean per device with its own latest message
 * and count. The top-level fields have getters only. CommonMsgBean also lets notifyType and
 * notReadCount be set, so a message can be relabelled or given a count after it has been built.
 */
package com.elrorel.http.req;

import java.io.Serializable;
import java.util.List;

/**
 * The message center: the latest message and unread count of each kind, and the device messages.
 */
public class PushMsgCenterData implements Serializable {

    /**
     * Each latest message can be null when none was given, while its paired count is a separate
     * int that reads 0 when unset.
     */
    private CommonMsgBean latestSceneMsg;
    private int sceneNotReadCount;
    private CommonMsgBean latestSystemMsg;
    private int systemNotReadCount;
    private CommonMsgBean latestOperationMsg;
    private int operationNotReadCount;
    private CommonMsgBean latestInteractionMsg;
    private int interactionNotReadCount;
    /**
     * deviceMessages is null, not empty, when unset.
     */
    private List<DeviceMessagesBean> deviceMessages;

    public CommonMsgBean getLatestSceneMsg() {
        return latestSceneMsg;
    }

    public int getSceneNotReadCount() {
        return sceneNotReadCount;
    }

    public CommonMsgBean getLatestSystemMsg() {
        return latestSystemMsg;
    }

    public int getSystemNotReadCount() {
        return systemNotReadCount;
    }

    public CommonMsgBean getLatestOperationMsg() {
        return latestOperationMsg;
    }

    public int getOperationNotReadCount() {
        return operationNotReadCount;
    }

    public CommonMsgBean getLatestInteractionMsg() {
        return latestInteractionMsg;
    }

    public int getInteractionNotReadCount() {
        return interactionNotReadCount;
    }

    public List<DeviceMessagesBean> getDeviceMessages() {
        return deviceMessages;
    }

    /** A message, and the unread count of its kind. */
    public static class CommonMsgBean implements Serializable {

        /**
         * notifyType is a bare int code; its setter lets a caller mark which kind a message
         * belongs to.
         */
        private int notifyType;
        private String title;
        private String notifyContent;
        /**
         * pushTime is a raw long, not a formatted time; nothing here converts it.
         */
        private long pushTime;
        /**
         * This count sits on the message itself, separate from the top-level counts.
         * setNotReadCount lets a caller copy one of those counts, such as systemNotReadCount, onto
         * the message.
         */
        private int notReadCount;

        public int getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }

        public String getTitle() {
            return title;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public long getPushTime() {
            return pushTime;
        }

        public int getNotReadCount() {
            return notReadCount;
        }

        public void setNotReadCount(int notReadCount) {
            this.notReadCount = notReadCount;
        }
    }

    /** The messages of one device. */
    public static class DeviceMessagesBean implements Serializable {

        private CommonMsgBean latestMessage;
        private int notReadCount;
        /**
         * deviceMainUri is held as a plain string and is not parsed or checked here.
         */
        private String deviceMainUri;
        private String deviceId;
        private String deviceName;

        public CommonMsgBean getLatestMessage() {
            return latestMessage;
        }

        public int getNotReadCount() {
            return notReadCount;
        }

        public String getDeviceMainUri() {
            return deviceMainUri;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
}
