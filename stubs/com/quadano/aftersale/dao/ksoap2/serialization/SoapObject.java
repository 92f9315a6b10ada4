/*
 * Writes no xsi:type attributes on any element, even though the envelope carries an implicitTypes
 * flag; ksoap2's serialization envelope adds those types unless implicitTypes is set.
 */
package com.quadano.aftersale.dao.ksoap2.serialization;

import android.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for ksoap2's SoapObject (ksoap2-android, repackaged in this app, not served): an element
 * with ordered named properties. A property is written as an element named after the property; a
 * SoapObject or KvmSerializable value nests, byte[] is Base64, null is an empty element.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    /** The first property of that name, or null. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        return i < 0 ? null : values.get(i);
    }

    public void write(StringBuilder sb, boolean top) {
        if (top && namespace != null) {
            sb.append("<n0:").append(name).append(" xmlns:n0=\"").append(escape(namespace)).append("\">");
            writeChildren(sb);
            sb.append("</n0:").append(name).append('>');
        } else {
            sb.append('<').append(name).append('>');
            writeChildren(sb);
            sb.append("</").append(name).append('>');
        }
    }

    private void writeChildren(StringBuilder sb) {
        for (int i = 0; i < values.size(); i++) {
            writeValue(sb, names.get(i), values.get(i));
        }
    }

    private static void writeValue(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>');
        if (value instanceof SoapObject) {
            ((SoapObject) value).writeChildren(sb);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, new Hashtable(), info);
                writeValue(sb, info.name, kvm.getProperty(i));
            }
        } else if (value instanceof byte[]) {
            sb.append(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value != null) {
            sb.append(escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads the element the parser stands on (START_TAG): a child with elements becomes a nested
     * SoapObject, a child with text only a String property.
     */
    public static SoapObject read(XmlPullParser parser) throws XmlPullParserException, IOException {
        String ns = parser.getNamespace();
        String tag = parser.getName();
        Object content = readContent(parser, ns, tag);
        return content instanceof SoapObject ? (SoapObject) content : new SoapObject(ns, tag);
    }

    private static Object readContent(XmlPullParser parser, String ns, String tag) throws XmlPullParserException, IOException {
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int t = parser.next(); t != XmlPullParser.END_TAG; t = parser.next()) {
            if (t == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (t == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(ns, tag);
                }
                String child = parser.getName();
                object.addProperty(child, readContent(parser, parser.getNamespace(), child));
            }
        }
        // A text-only child comes back as a plain String, where ksoap2 gives a SoapPrimitive, and
        // attributes such as xsi:type or href are never read.
        return object != null ? object : text.toString();
    }
}
