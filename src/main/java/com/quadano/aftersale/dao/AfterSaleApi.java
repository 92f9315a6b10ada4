/*
 * Forwards CC calls to the after-sales SOAP service. onCall starts a named worker thread that runs
 * request and hands its CCResult back through CC.sendCCResult under the same call id. request
 * merges the "param" map, has SoapHelper build the headers and body for the action name, posts
 * them to AfterSaleConstant.url plus getName, reads the reply whatever the status and lets the
 * SOAP envelope parse it. Subclasses override only getName, which changes both the component name
 * and the service path. A successful reply also sets the shared AfterSaleConstant.isSaleLogined
 * flag.
 */
package com.quadano.aftersale.dao;

import android.util.Xml;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IDynamicComponent;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapSerializationEnvelope;
import com.quadano.aftersale.dao.ksoap2.transport.SoapHelper;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.base.lib.log.Finelog;

/**
 * CC component of the after-sales SOAP service: the action name is the service method, the "param"
 * map its arguments. The call is posted on a worker thread to AfterSaleConstant.url + getName(); the
 * method's result (the service's JSON text) is sent back under "data".
 */
public class AfterSaleApi implements IDynamicComponent {
    @Override
    public String getName() {
        return "AfterSaleApi";
    }

    @Override
    public boolean onCall(final CC cc) {
        // The blocking HTTP call runs off the caller's thread; the thread is named after component
        // and action, such as "AfterSaleApi_GetBaseInfo-" plus the method name.
        new Thread(() -> CC.sendCCResult(cc.getCallId(), request(cc.getActionName(), cc.getParamItem("param"))),
                getName() + "-" + cc.getActionName()).start();
        // Returning true tells CC that the result comes later, through sendCCResult from the
        // worker thread.
        return true;
    }

    @SuppressWarnings("unchecked")
    private CCResult request(String method, Object param) {
        HashMap<String, Object> params = new HashMap<>();
        // A missing or non-map "param" leaves params empty instead of failing.
        if (param instanceof Map) {
            params.putAll((Map<String, Object>) param);
        }
        SoapHelper helper = new SoapHelper(AfterSaleConstant.url + getName());
        List<Object> request = helper.getParams(method, AfterSaleConstant.xmlns, params);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(helper.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Index 0 of SoapHelper's list holds the headers and index 1 holds the body bytes.
            // Accept-Encoding is left to HttpURLConnection, which on Android unpacks gzip replies
            // only when it sets that header itself.
            for (Map.Entry<String, String> header : ((Map<String, String>) request.get(0)).entrySet()) {
                if (!"Accept-Encoding".equals(header.getKey())) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = (byte[]) request.get(1);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, so a SOAP fault body is still
            // parsed. A null stream ends up as an empty reply.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) != -1; ) {
                reply.write(buf, 0, n);
            }
            SoapSerializationEnvelope envelope = (SoapSerializationEnvelope) helper.getSoapEnvelope();
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new java.io.ByteArrayInputStream(reply.toByteArray()), "UTF-8");
            envelope.parse(parser);
            Object result = envelope.getResponse();
            // A parsed fault with HTTP 500, or a 200 reply without a result, both become an error
            // result.
            if (code != 200 || result == null) {
                return CCResult.error("after-sales service: HTTP " + code);
            }
            AfterSaleConstant.isSaleLogined = true;
            return CCResult.success("data", result.toString());
        } catch (Exception e) {
            Finelog.d(e);
            // String.valueOf turns a null exception message into the text "null" instead of
            // throwing.
            return CCResult.error(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
