package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

/** Stand-in for DCloud uni-MP's UniMPOpenConfiguration (not served): the splash class and the data a mini-program is opened with. */
public class UniMPOpenConfiguration {
    public Class splashClass;
    public JSONObject extraData = new JSONObject();
}
