/*
 * Carries one QR code's content string in a public field.
 */
package com.elrorel.smarthome.bean;

public class QrBean {
    public String qrContent;
}
