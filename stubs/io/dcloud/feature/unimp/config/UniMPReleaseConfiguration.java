package io.dcloud.feature.unimp.config;

/** Stand-in for DCloud uni-MP's UniMPReleaseConfiguration (not served): where a downloaded mini-program package (.wgt) lies. */
public class UniMPReleaseConfiguration {
    public String wgtPath;
}
