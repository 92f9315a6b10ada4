package com.billy.cc.core.component;

import java.util.List;

/** Stand-in for CC's Chain (com.billy.android:cc, not served): runs the call's interceptors in order, the component last. */
public class Chain {
    private final CC cc;
    private final List<ICCInterceptor> interceptors;
    private int index;

    Chain(CC cc, List<ICCInterceptor> interceptors) {
        this.cc = cc;
        this.interceptors = interceptors;
    }

    public CC getCC() {
        return cc;
    }

    /** Runs the next interceptor (or, after the last one, the component) and returns its result. */
    public CCResult proceed() {
        if (cc.isFinished()) {
            return cc.getResult();
        }
        if (index >= interceptors.size()) {
            return CCResult.defaultNullResult();
        }
        ICCInterceptor next = interceptors.get(index++);
        CCResult result;
        try {
            result = next.intercept(this);
        } catch (Exception e) {
            result = CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, String.valueOf(e));
        }
        return result == null ? CCResult.defaultNullResult() : result;
    }
}
