package com.elrorel.http.req;

/**
 * @description : 是否绑定了第三方
 */
public class BindInfoBean {

    /**
     * 是否绑定微信
     */
    public boolean bindingWechat;
    /**
     * 是否绑定QQ
     */
    public boolean bindingQQ;

}
