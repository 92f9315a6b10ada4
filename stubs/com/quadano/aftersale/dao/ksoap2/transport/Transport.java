/*
 * Request bytes are the envelope's own write() text, and replies go to envelope.parse through a
 * namespace-aware platform pull parser; nothing here sets or reads debug, requestDump or
 * responseDump.
 */
package com.quadano.aftersale.dao.ksoap2.transport;

import com.quadano.aftersale.dao.ksoap2.SoapEnvelope;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.List;

/**
 * Stand-in for ksoap2's Transport (ksoap2-android, repackaged in this app, not served): the base of a
 * SOAP transport; turns an envelope into request bytes and a reply stream back into the envelope.
 */
public abstract class Transport {
    protected Proxy proxy;
    protected String url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public Transport(Proxy proxy, String url) {
        this.proxy = proxy;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    protected byte[] createRequestData(SoapEnvelope envelope, String encoding) throws IOException {
        return envelope.write().getBytes(encoding);
    }

    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(is, null);
        envelope.parse(parser);
    }

    public abstract void call(String soapAction, SoapEnvelope envelope) throws HttpResponseException, IOException, XmlPullParserException;

    public abstract List call(String soapAction, SoapEnvelope envelope, List headers) throws HttpResponseException, IOException, XmlPullParserException;

    public abstract List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile) throws HttpResponseException, IOException, XmlPullParserException;

    public abstract ServiceConnection getServiceConnection() throws IOException;
}
