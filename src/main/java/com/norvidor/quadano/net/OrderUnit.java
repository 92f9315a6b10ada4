/*
 * Collects command bytes, request identifiers, connection-mode values and lock flags as shared
 * constants for the network code. RM1_INTO_STUDY and SP1_SWITCH_CONTROL both equal 0x66, so the
 * two cannot appear as labels in the same switch.
 */
package com.norvidor.quadano.net;

public class OrderUnit {

    public final static short RM1_SEND_CODE = 0x65;

    public final static short RM1_INTO_STUDY = 0x66;

    public final static short RM1_QUERY_STUDY_CODE = 0x67;

    public final static short SP1_SWITCH_CONTROL = 0x66;

    public final static short SP1_EDIT_TIMER = 0x68;

    public final static short OLD_EDIT_NAME = 0x08;

    public final static short GET_V1_FOCE_UPDATE = 0x76;

    public final static short GET_V1_VERSION = 0x74;

    /**
     * These two identifiers are strings, not shorts like the command bytes above.
     */
    public final static String GET_HTTP_SERVER = "1200";

    public final static String GET_HTTP_SERVER_RES = "1300";

    public static final int MODULE_LOCAL = 1;

    public static final int MODULE_REMOTE = 2;

    public static final int MODULE_OFFLINE = 3;

    public static final String DEVICE_TYPE_REMOTE = "01000000";

    public final static int DEVICE_LOCK_ON = 1;

    public static final int DEVICE_LOCK_OFF = 0;
}
