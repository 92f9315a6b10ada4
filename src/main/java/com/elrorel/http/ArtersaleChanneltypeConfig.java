/*
 * Holds a list of name and value string pairs under the Channeltype field.
 */
package com.elrorel.http;

import java.util.List;

public class ArtersaleChanneltypeConfig {
    public List<ChanneltypeBean> Channeltype;

    public static class ChanneltypeBean {
        public String Name;
        public String Value;
    }
}
