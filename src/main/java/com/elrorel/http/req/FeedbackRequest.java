/*
 * Public-field request body for submitting user feedback: rating, type, content, contact phone,
 * image reference, and device and app details.
 */
package com.elrorel.http.req;

public class FeedbackRequest {
    public String messageId;
    public String starLevel;
    public String typeLabel;
    public String typeValue;
    public String content;
    public String phone;
    public String img;
    public String sysType;
    public String sysVersion;
    public String mobileModel;
    public String appVersion;
    public String sdkVersion;
    public String sn;

    /**
     * Lists all thirteen fields in declaration order, each wrapped in single quotes; a null field
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "FeedbackRequest{" +
                "messageId='" + messageId + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", typeLabel='" + typeLabel + '\'' +
                ", typeValue='" + typeValue + '\'' +
                ", content='" + content + '\'' +
                ", phone='" + phone + '\'' +
                ", img='" + img + '\'' +
                ", sysType='" + sysType + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", mobileModel='" + mobileModel + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sn='" + sn + '\'' +
                '}';
    }
}
