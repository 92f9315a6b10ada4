/*
 * Part of the cloud stand-in (see CloudStandIn): the shop orders the app reports. When the shop's
 * payment page of an order opens, the app uploads the order number (upload/shopping_order); the
 * stand-in keeps it for the signed-in user in the list "shoppingOrders" (order number, time).
 * It also serves the two config files the app fetches from its file host (HttpConfig.CONFIG_URL,
 * setting "config.url"): the shop's page addresses, under this server's eshop/ folder, and the
 * after-sales purchase channel types from the table CHANNEL_TYPES.
 */
package cloud;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopApi {

    /** Purchase channel types of after-sales requests: name shown, value sent. */
    public static final Map<String, String> CHANNEL_TYPES = new LinkedHashMap<>();

    private ShopApi() {
    }

    static {
        CHANNEL_TYPES.put("线上电商", "1");
        CHANNEL_TYPES.put("线下门店", "2");
        CloudStandIn.open("GET", "app/config/EShop_Url_Config_https.json", c -> {
            JsonObject o = new JsonObject();
            String[][] pages = {{"eshopIndex", "index.html"}, {"searchUrl", "search.html?keywords={{keywords}}"},
                    {"cart", "cart.html"}, {"orderList", "order/list.html"}, {"point", "point.html"},
                    {"coupon", "coupon.html"}, {"record", "record.html"}, {"rights", "rights.html"},
                    {"ucenter", "mobile/user.html"}, {"address", "address.html"}, {"productType", "goods/list.html"},
                    {"authRedirectPage", "auth.html?token={{token}}&redirectUrl={{redirectUrl}}"},
                    {"isAuthPage", "auth.html"}, {"isLoginPage", "login.html"}, {"isChatPage", "chat.html"}, {"ping_list", ""}};
            o.addProperty("domain", CloudStandIn.baseUrl() + "eshop/");
            for (String[] p : pages) o.addProperty(p[0], p[1]);
            return new CloudStandIn.Raw(o);
        });
        CloudStandIn.open("GET", "app/config/Artersale_Channeltype_Config.json", c -> {
            JsonArray types = new JsonArray();
            for (Map.Entry<String, String> e : CHANNEL_TYPES.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("Name", e.getKey());
                t.addProperty("Value", e.getValue());
                types.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("Channeltype", types);
            return new CloudStandIn.Raw(o);
        });
        CloudStandIn.on("POST", "upload/shopping_order", c -> {
            String orderNo = c.need("orderNo");
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", orderNo);
            o.addProperty("uploadTime", System.currentTimeMillis());
            Map<String, JsonObject> orders = c.user().list("shoppingOrders");
            synchronized (c.user()) {
                orders.put(orderNo, o);
            }
            return null;
        });
    }
}
