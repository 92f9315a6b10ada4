/*
 * Wraps a WeChat SDK BaseResp; withWxResp stores it and returns this, so an event can be built and
 * filled in one expression.
 */
package com.elrorel.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXLoginEvent {

    public BaseResp wxResp ;
    public WXLoginEvent withWxResp(BaseResp resp) {
        this.wxResp = resp ;
        return this ;
    }
}
