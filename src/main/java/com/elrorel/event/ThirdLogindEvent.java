package com.elrorel.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The WeChat authorization answer for the third-party login page. */
public class ThirdLogindEvent {

    public BaseResp wxResp;
}
