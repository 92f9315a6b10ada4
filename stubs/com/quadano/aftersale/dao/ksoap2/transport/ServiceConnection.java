package com.quadano.aftersale.dao.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Stand-in for ksoap2's ServiceConnection (repackaged here, not served): the HTTP connection a Transport posts on. */
public interface ServiceConnection {
    void setRequestProperty(String key, String value) throws IOException;

    void setRequestMethod(String method) throws IOException;

    void setFixedLengthStreamingMode(int length);

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();

    int getResponseCode() throws IOException;

    /** The reply headers, as HeaderProperty items. */
    List getResponseProperties() throws IOException;

    void disconnect() throws IOException;
}
