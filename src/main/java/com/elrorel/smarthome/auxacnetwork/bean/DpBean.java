/*
 * Describes one data point by a tag name and a tag code, paired with a conversion in one
 * direction. buildEncode makes a bean whose function turns an object into a string. buildDecode
 * makes one whose function reads an object from a byte array and an Integer argument. Each factory
 * sets only its own function and leaves the other null, so check for null before calling either
 * one.
 */
package com.elrorel.smarthome.auxacnetwork.bean;

import java.util.function.BiFunction;
import java.util.function.Function;

public class DpBean {
    public static final int DYNAMIC_LEN_DEFAULT = -1;

    private String tagName;
    private String tagCode;
    private Function<Object,String> encode;
    /**
     * The caller passes the Integer argument along with the bytes; this class gives it no fixed
     * meaning.
     */
    private BiFunction<byte[],Integer,Object> decode;


    public static DpBean buildEncode(String tagName, String tagCode,Function<Object,String> encode) {
        DpBean dpBean = new DpBean();
        dpBean.setTagName(tagName);
        dpBean.setTagCode(tagCode);
        dpBean.setEncode(encode);
        return dpBean;
    }

    public static DpBean buildDecode(String tagName, String tagCode, BiFunction<byte[],Integer,Object> decode) {
        DpBean dpBean = new DpBean();
        dpBean.setTagName(tagName);
        dpBean.setTagCode(tagCode);
        dpBean.setDecode(decode);
        return dpBean;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public Function<Object, String> getEncode() {
        return encode;
    }

    public void setEncode(Function<Object, String> encode) {
        this.encode = encode;
    }

    public BiFunction<byte[], Integer, Object> getDecode() {
        return decode;
    }

    public void setDecode(BiFunction<byte[], Integer, Object> decode) {
        this.decode = decode;
    }
}
