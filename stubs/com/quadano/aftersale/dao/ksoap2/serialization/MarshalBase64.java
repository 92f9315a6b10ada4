package com.quadano.aftersale.dao.ksoap2.serialization;

/**
 * Stand-in for ksoap2's MarshalBase64 (repackaged here, not served). SoapObject always writes byte[]
 * properties as Base64 text, so registering it on an envelope needs nothing more.
 */
public class MarshalBase64 {
    public void register(SoapSerializationEnvelope envelope) {
    }
}
