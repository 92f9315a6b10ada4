/*
 * Builds and sends SOAP requests for the after-sale service. getParams fills the caller's
 * parameter map with a seconds timestamp, a salted MD5 security value and the user phone
 * (AES-encrypted for GetWorkOrderListByAes). It wraps them in a SOAP 1.2 envelope and returns the
 * header map and encoded body, keeping the envelope in a field for getSoapEnvelope. The call
 * overloads instead send a given envelope over the Transport's ServiceConnection, scan the
 * response headers for length, type and gzip, pick the body or error stream, and parse the reply
 * into that envelope. getInstance supplies one shared instance.
 */
package com.quadano.aftersale.dao.ksoap2.transport;

import android.text.TextUtils;

import com.quadano.aftersale.dao.ksoap2.HeaderProperty;
import com.quadano.aftersale.dao.ksoap2.SoapEnvelope;
import com.quadano.aftersale.dao.ksoap2.serialization.MarshalBase64;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapObject;
import com.quadano.aftersale.dao.ksoap2.serialization.SoapSerializationEnvelope;
import com.quadano.aftersale.dao.util.Str2MD5;
import com.elrorel.aes.AESCipher;
import com.elrorel.app.MyUser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParserException;

import zz.base.lib.log.Finelog;

/**
 * SOAP 请求辅助类
 */
public class SoapHelper extends Transport {
    /**
     * Set by each getParams call and read back by getSoapEnvelope; the call methods use their own
     * envelope parameter instead.
     */
    private SoapSerializationEnvelope envelope;
    private static SoapHelper instance;

    /**
     * Lazily creates the shared instance with a null URL on first use and returns the same one
     * afterwards.
     */
    public static SoapHelper getInstance() {
        if (instance == null) {
            instance = new SoapHelper(null);
        }
        return instance;
    }

    public SoapHelper(String str) {
        super(null, str);
    }

    @Override
    public void call(String soapAction, SoapEnvelope envelope) throws HttpResponseException, IOException, XmlPullParserException {
        // Discards the returned response headers; passing null means only the default request
        // headers are sent.
        call(soapAction, envelope, null);
    }

    @Override
    public List call(String str, SoapEnvelope soapEnvelope, List list) throws HttpResponseException, IOException, XmlPullParserException {
        // Passes a null dump file, so a debug read keeps the body in memory.
        return call(str, soapEnvelope, list, null);
    }

    @Override
    public List call(String str, SoapEnvelope soapEnvelope, List list, File file) throws HttpResponseException, IOException, XmlPullParserException {
        // A null action becomes two double-quote characters, so the SOAPAction header below is
        // never set to null.
        if (str == null) {
            str = "\"\"";
        }
        ServiceConnection serviceConnection = getServiceConnection();
        serviceConnection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        // Version 120 is SOAP 1.2, which gets no SOAPAction header and the application/soap+xml
        // content type; other versions get SOAPAction plus text/xml.
        if (soapEnvelope.version != 120) {
            serviceConnection.setRequestProperty("SOAPAction", str);
        }
        if (soapEnvelope.version == 120) {
            serviceConnection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        } else {
            serviceConnection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        }
        // Asking for gzip is why the response scan below looks for Content-Encoding and wraps the
        // stream when it says gzip.
        serviceConnection.setRequestProperty("Accept-Encoding", "gzip");
        // Caller headers are set after the defaults, in list order; every entry must be a
        // HeaderProperty or the cast throws ClassCastException.
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                HeaderProperty headerProperty = (HeaderProperty) list.get(i);
                serviceConnection.setRequestProperty(headerProperty.getKey(), headerProperty.getValue());
            }
        }
        serviceConnection.setRequestMethod("POST");
        // The body is serialized once; its byte length, not its character count, goes into
        // Content-Length and into sendData's fixed-length mode, so the two agree.
        byte[] createRequestData = createRequestData(soapEnvelope, "UTF-8");
        // The request text is kept only in debug mode, and the previous responseDump is cleared so
        // it cannot show an earlier reply.
        requestDump = this.debug ? new String(createRequestData) : null;
        responseDump = null;
        serviceConnection.setRequestProperty("Content-Length", "" + createRequestData.length);
        sendData(createRequestData, serviceConnection, soapEnvelope);
        int responseCode = serviceConnection.getResponseCode();
        // 8192 is the buffer size used when the response has no Content-Length or one that does
        // not parse as an int.
        int contentLength = 8192;
        List responseProperties = null;
        InputStream inputStream = null;
        boolean isXmlResponse = false;
        boolean isZipped = false;
        try {
            // Header keys are matched case-insensitively; a null key is skipped, and the last
            // matching header wins.
            responseProperties = serviceConnection.getResponseProperties();
            for (int i = 0; i < responseProperties.size(); i++) {
                HeaderProperty headerProperty = (HeaderProperty) responseProperties.get(i);
                if (!(headerProperty.getKey() == null)) {
                    if (headerProperty.getKey().equalsIgnoreCase("content-length")) {
                        if (!(headerProperty.getValue() == null)) {
                            try {
                                contentLength = Integer.parseInt(headerProperty.getValue());
                            } catch (NumberFormatException e) {
                                contentLength = 8192;
                            }
                        }
                    }
                    if (headerProperty.getKey().equalsIgnoreCase("Content-Type")) {
                        if (headerProperty.getValue().contains("xml")) {
                            isXmlResponse = true;
                        }
                    }
                    if (headerProperty.getKey().equalsIgnoreCase("Content-Encoding")) {
                        if (headerProperty.getValue().equalsIgnoreCase("gzip")) {
                            isZipped = true;
                        }
                    }
                }
            }
            // Only 200 and 202 read the normal body. Any other status throws
            // HttpResponseException, which the catch below handles because it is an IOException.
            if (responseCode == 200 || responseCode == 202) {
                // A Content-Length of 0 leaves inputStream null, so parsing is skipped and the
                // envelope gets no response.
                if (contentLength > 0) {
                    if (isZipped) {
                        inputStream = getUnZippedInputStream(new BufferedInputStream(serviceConnection.openInputStream(), contentLength));
                    } else {
                        inputStream = new BufferedInputStream(serviceConnection.openInputStream(), contentLength);
                    }
                }
            } else {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + responseCode, responseCode, responseProperties);
            }
        } catch (IOException e) {
            // After a failure the body comes from the error stream, with the same gzip and buffer
            // handling as the success path.
            if (contentLength > 0) {
                if (isZipped) {
                    inputStream = getUnZippedInputStream(new BufferedInputStream(serviceConnection.getErrorStream(), contentLength));
                } else {
                    inputStream = new BufferedInputStream(serviceConnection.getErrorStream(), contentLength);
                }
            }
            // 非 XML 的 HTTP 错误响应无法解析，直接抛出
            if (e instanceof HttpResponseException && !isXmlResponse) {
                // In debug mode the error body is still captured into responseDump before the
                // connection is closed and the exception rethrown.
                if (this.debug && inputStream != null) {
                    readDebug(inputStream, contentLength, file);
                }
                serviceConnection.disconnect();
                throw e;
            }
        }
        // Reached on success, after an HTTP error whose body is XML (such as a SOAP fault), or
        // after an IOException that is not an HttpResponseException. In debug mode the stream is
        // fully read into responseDump and replaced by a fresh stream over the same bytes, so
        // parsing still sees the whole body.
        if (this.debug) {
            inputStream = readDebug(inputStream, contentLength, file);
        }
        if (inputStream != null) {
            parseResponse(soapEnvelope, inputStream, responseProperties);
        }
        // Returns the response headers read above; they stay null if getResponseProperties itself
        // threw.
        serviceConnection.disconnect();
        return responseProperties;
    }

    /**
     * Fixed-length streaming needs the exact byte count up front, so the whole request is written
     * in one call, then flushed and closed to finish the body.
     */
    protected void sendData(byte[] requestData, ServiceConnection connection, SoapEnvelope envelope) throws IOException {
        connection.setFixedLengthStreamingMode(requestData.length);
        OutputStream outputStream = connection.openOutputStream();
        outputStream.write(requestData, 0, requestData.length);
        outputStream.flush();
        outputStream.close();
    }

    /**
     * The response header list is ignored; parsing is left to the two-argument Transport method.
     */
    protected void parseResponse(SoapEnvelope envelope, InputStream is, List list) throws XmlPullParserException, IOException {
        parseResponse(envelope, is);
    }

    /**
     * Copies the whole stream to a file when one is given, otherwise to memory, closes the source,
     * and returns a new stream over the copy.
     */
    private InputStream readDebug(InputStream is, int contentLength, File outputFile) throws IOException {
        OutputStream byteArrayOutputStream;
        if (outputFile != null) {
            byteArrayOutputStream = new FileOutputStream(outputFile);
        } else {
            // With no usable length the memory buffer starts at 262144 bytes (256 KiB);
            // ByteArrayOutputStream still grows past it if needed.
            if (contentLength <= 0) {
                contentLength = 262144;
            }
            byteArrayOutputStream = new ByteArrayOutputStream(contentLength);
        }
        byte[] buf = new byte[256];
        while (true) {
            int rd = is.read(buf, 0, 256);
            if (rd == -1) {
                break;
            }
            byteArrayOutputStream.write(buf, 0, rd);
        }
        byteArrayOutputStream.flush();
        // With a file, the dump text comes from the 256-byte read buffer, so it holds what the
        // last reads left there rather than the whole body.
        byte[] bs = byteArrayOutputStream instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) byteArrayOutputStream).toByteArray() : buf;
        responseDump = new String(bs);
        is.close();
        if (outputFile != null) {
            return new FileInputStream(outputFile);
        }
        return new ByteArrayInputStream(bs);
    }

    /**
     * A stream that already is a GZIPInputStream is returned as is; otherwise it is wrapped. The
     * callers here pass a BufferedInputStream, so they get a new wrapper.
     */
    private InputStream getUnZippedInputStream(InputStream is) throws IOException {
        InputStream gZIPInputStream;
        try {
            gZIPInputStream = (GZIPInputStream) is;
        } catch (ClassCastException e) {
            gZIPInputStream = new GZIPInputStream(is);
        }
        return gZIPInputStream;
    }

    /**
     * 获取联网参数
     *
     * @param methodName 方法名
     * @param namespace  命名空间
     * @param params     传参
     * @return 列表：0->头(Map), 1->请求体(byte[])
     */
    public List<Object> getParams(String methodName, String namespace, HashMap<String, Object> params) {
        // Null params get a new map; a non-null map is changed in place with the timestamp,
        // security and userphone entries.
        if (null == params) {
            params = new HashMap<>();
        }
        // Seconds, not milliseconds: a clock of 12345678 ms gives timestamp 12345, and the
        // security value is the 16-character Str2MD5.MD5 of the fixed salt followed by 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("timestamp", timestamp);
        params.put("security", Str2MD5.MD5("YOUR_SECURITY_SALT" + timestamp));
        // Only GetWorkOrderListByAes sends the phone AES-encrypted; if encryption throws, the
        // error is printed and no userphone entry is added.
        if (TextUtils.equals(methodName, "GetWorkOrderListByAes")) {
            try {
                String encryptPhone = AESCipher.aesEncryptToString(MyUser.getPhone(), "YOUR_AES_KEY_16B");
                Finelog.d(encryptPhone);
                params.put("userphone", encryptPhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            params.put("userphone", MyUser.getPhone());
        }
        List<Object> list = new ArrayList<>();

        /*以上初始化*/

        // 设置SoapObject、Envelope、版本号、命名空间等
        SoapObject soapObject = new SoapObject(namespace, methodName);
        if (null != params) {
            // Each map entry becomes one SOAP property, in the map's iteration order.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // Version 120 means SOAP 1.2, which decides the header branches below: no SOAPAction and
        // the application/soap+xml content type.
        envelope = new SoapSerializationEnvelope(120);
        // 支持byte[]互转String（Base64编码）
        new MarshalBase64().register(envelope);
        // bodyOut is set both directly and through setOutputSoapObject; dotNet and implicitTypes
        // change how ksoap2 writes the XML, implicitTypes keeping type attributes out.
        envelope.bodyOut = soapObject;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        envelope.implicitTypes = true;

        /*以上创建Soap*/

        // 添加Header头
        Map headers = new HashMap();
        // These mirror the headers that call sets on its connection, so the returned map describes
        // the same request.
        headers.put("User-Agent", "ksoap2-android/2.6.0+");

        if (envelope.version != 120) {
            headers.put("SOAPAction", "");
        }
        if (envelope.version == 120) {
            headers.put("Content-Type", "application/soap+xml;charset=utf-8");
        } else {
            headers.put("Content-Type", "text/xml;charset=utf-8");
        }
        headers.put("Accept-Encoding", "gzip");

        byte[] content;
        try {
            // If serialization fails the body is empty and Content-Length is 0, so the caller gets
            // a request with no envelope rather than an exception.
            content = createRequestData(envelope, "UTF-8");
        } catch (IOException e) {
            content = new byte[0];
        }
        headers.put("Content-Length", "" + content.length);

        /*以上添加Header*/

        // 将Header头和Content封装
        list.add(0, headers);
        list.add(1, content);

        return list;
    }

    /**
     * Returns the envelope of the latest getParams call, or null before any; through the shared
     * instance, a later getParams call replaces it.
     */
    public SoapEnvelope getSoapEnvelope() {
        return envelope;
    }

    @Override
    public ServiceConnection getServiceConnection() throws IOException {
        return null;
    }

}
