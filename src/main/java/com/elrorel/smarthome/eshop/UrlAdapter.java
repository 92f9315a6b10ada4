/*
 * Builds the web shop's page URLs from a shared EShopURLConfig and sorts loaded URLs by matching
 * substrings or suffixes against fixed lists. Page paths from the config are appended to its
 * domain. Account pages such as cart, orders, points and coupons are then wrapped by getAuth into
 * the configured auth redirect page, which carries the user's token. Apart from isValid and
 * isAuthPage, every method reads the static config without a null check, so it must be set first.
 */
package com.elrorel.smarthome.eshop;

import android.net.Uri;

import com.dormelor.device.TextUtils;
import com.dormelor.utils.SpHelper;
import com.elrorel.aes.AESCipher;
import com.elrorel.smarthome.bean.EShopURLConfig;

public class UrlAdapter {
    /**
     * Null until it is assigned from outside this class; isValid reports whether it has been set.
     */
    public static EShopURLConfig EShopURLConfig;

    public static boolean isValid(){
        return EShopURLConfig!=null;
    }

    public static String getDomain(){
        return EShopURLConfig.domain;
    }
    public static String getProductType(){
        return EShopURLConfig.domain+ EShopURLConfig.productType;
    }

    public static String getEshopIndex(){
        return EShopURLConfig.domain+ EShopURLConfig.eshopIndex ;
    }

    public static boolean isLoginPage(String url){
        // Substring test, so the configured marker may sit anywhere in the URL. url must not be
        // null.
        return url.contains(EShopURLConfig.isLoginPage);
    }
    public static boolean isChatPage(String url){
        return url.contains(EShopURLConfig.isChatPage);
    }

    /**
     * The percent sign is escaped first so the escapes added after it are not escaped again. For
     * example, '50% off' becomes '50%25%20off' in place of {{keywords}}, and the domain is then
     * put in front.
     */
    public static String getSearchUrl(String s){
        // The characters that would end the keyword or the query (%, space, &, # and ?) are URL
        // encoded; other text, such as Chinese, goes in as typed.
        String format = EShopURLConfig.searchUrl.replace("{{keywords}}", s.replace("%", "%25")
                .replace(" ", "%20").replace("&", "%26").replace("#", "%23").replace("?", "%3F"));
        return getDomain()+format;
    }
    public static boolean isAuthPage(String url){
        return !TextUtils.isEmpty(url)  &&  EShopURLConfig!=null && !TextUtils.isEmpty(EShopURLConfig.isAuthPage) && url.contains(EShopURLConfig.isAuthPage);
    }

    /**
     * Matches a marker anywhere in the URL, so a URL containing 'settings' also counts.
     */
    public static boolean isNoTitlePage(String url){
        String[] noTitlePage={
                "orderComment",
                "feedback",
                "point-exchange",
                "setting",
        };
        for (String s : noTitlePage) {
            if (url.contains(s)) return true;
        }
        return false;
    }

    /**
     * Suffix matches only: '.../mobile/goods/list' matches, but the same path followed by
     * '?page=2' does not. A null url gives false.
     */
    public static boolean isHasTitlePage(String url){
        String[] hasTitle={
                //我的
                "mobile/user",
                "mobile",
                "list?ids=31",
                "list?ids=32",
                "list?ids=11",
                "list?ids=12",
                "list?ids=13",
                "list?ids=14",
//              列表
                "mobile/goods/list",
//              购物车
                "shopping-cart",
        };
        for (String s : hasTitle) {
            if (url!=null && url.endsWith(s)) return true;
        }
        return false;
    }

    /**
     * Like isHasTitlePage, except that 'goods/list' takes the place of 'mobile/goods/list', so any
     * URL ending in goods/list matches. url must not be null here.
     */
    public static boolean hideTitleBarRightIcon(String url){
        String[] goneList={
                //我的
                "mobile/user",
                "mobile",
                "goods/list",
                "list?ids=31",
                "list?ids=32",
                "list?ids=11",
                "list?ids=12",
                "list?ids=13",
                "list?ids=14",
//              购物车
                "shopping-cart",
        };
        for (String s : goneList) {
            if (url.endsWith(s)) return true;
        }
        return false;
    }

    public static boolean shouldWebViewBack(String url){
        String[] noGoHome={
                "is_no_auth=1",
        };
        return isHasTitlePage(url) && url.endsWith(noGoHome[0]);
    }

    public static String cart(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.cart);
    }
    public static String ucenter(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.ucenter);
    }
    public static String right(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.rights);
    }
    public static String orderList(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.orderList);
    }
    //    我的 积分
    public static String point(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.point);
    }

    //    优惠券
    public static String coupon(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.coupon);
    }

    //     收货地址
    public static String address(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.address);
    }
    //     聊天
    public static String chat(){
        return getAuth(EShopURLConfig.domain+ EShopURLConfig.isChatPage);
    }

    /**
     * The stored token is AES-decrypted, and if decryption throws, the stored value is used as is.
     * The target URL is passed through Uri.encode so its own '/', '?' and '&' don't split the
     * outer query; for example, 'a/b?x=1' becomes 'a%2Fb%3Fx%3D1'. Both placeholders of
     * authRedirectPage are then filled and the domain is prefixed.
     */
    public static String getAuth(String url){
        String token2;
        String token = SpHelper.getInstance().getStringValue("token");
        try {
            token2 = AESCipher.aesDecryptString(token);
        } catch (Exception e) {
            e.printStackTrace();
            token2=SpHelper.getInstance().getStringValue("token");
        }
        String enableUrl = Uri.encode(url);
        String replace = EShopURLConfig.authRedirectPage.replace("{{token}}", token2).replace("{{redirectUrl}}", enableUrl);
        url = UrlAdapter.getDomain() +  replace;
        return url;
    }

}
