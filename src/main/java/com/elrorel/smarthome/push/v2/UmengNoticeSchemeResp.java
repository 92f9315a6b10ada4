package com.elrorel.smarthome.push.v2;

/**
 * The "scheme" JSON that a push notice carries: what opening the notice does (action: a page of the
 * app or a web page), where it goes (target) and the ids of that page (params).
 */
public class UmengNoticeSchemeResp {
    private String action;
    private String target;
    private Params params;

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public Params getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "UmengNoticeSchemeResp{action=" + action + ", target=" + target + ", params=" + params + '}';
    }

    public static class Params {
        private String deviceId;
        private String feedbackId;

        public String getDeviceId() {
            return deviceId;
        }

        public String getFeedbackId() {
            return feedbackId;
        }

        @Override
        public String toString() {
            return "Params{deviceId=" + deviceId + ", feedbackId=" + feedbackId + '}';
        }
    }
}
