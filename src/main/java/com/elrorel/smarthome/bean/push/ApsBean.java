package com.elrorel.smarthome.bean.push;

/**
 * Mirrors the push payload's aps object; field names must match the JSON keys for parsing.
 */
public class ApsBean {
    /**
     * alert : {"body":"aps测试 body","title":"aps测试 title"}
     */

    public AlertBean alert;

    /**
     * Holds the body and title of the alert object; both may be null if absent.
     */
    public static class AlertBean {
        /**
         * body : aps测试 body
         * title : aps测试 title
         */

        public String body;
        public String title;
    }
}
