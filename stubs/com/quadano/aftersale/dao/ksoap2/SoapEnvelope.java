package com.quadano.aftersale.dao.ksoap2;

import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapEnvelope (ksoap2-android, repackaged in this app, not served): writes the
 * SOAP 1.1 / 1.2 envelope around bodyOut and reads the first element of a reply's Body into bodyIn.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The envelope as XML text. */
    public String write() {
        String env = version == VER12 ? ENV12 : ENV11;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(env).append("\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            ((SoapObject) bodyOut).write(sb, true);
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Reads a reply: bodyIn becomes the first element inside Body (a Fault included). */
    public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type = parser.getEventType();
        boolean inBody = false;
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                if (inBody) {
                    bodyIn = SoapObject.read(parser);
                    return;
                }
                if ("Body".equals(parser.getName())) {
                    inBody = true;
                }
            }
            type = parser.next();
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }
}
