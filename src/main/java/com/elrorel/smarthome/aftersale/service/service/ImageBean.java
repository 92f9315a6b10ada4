/*
 * Plain holder that pairs an image URL string with an integer image type.
 */
package com.elrorel.smarthome.aftersale.service.service;

public class ImageBean {
    public String ImageUrlAddress;
    public int ImageType;
}
