/*
 * Product record nested inside a work order detail; most fields are typed Object, so a JSON value
 * of any shape can be read into them.
 */
package com.elrorel.smarthome.aftersale.work.detail;

import com.elrorel.smarthome.util.NameValue;

public class ProductBean {

    public Object Id;
    public Object ActualChannelType;
    public Object ChannelType;
    public Object BuyDate;
    public Object Phone;
    public Object ProductModelName;
    public int Type;
    public Object ProductName;
    public NameValue ProductGroupType;

}
