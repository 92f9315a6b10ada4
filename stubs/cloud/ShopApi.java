/*
 * Part of the cloud stand-in (see CloudStandIn): the shop orders the app reports. When the shop's
 * payment page of an order opens, the app uploads the order number (upload/shopping_order); the
 * stand-in keeps it for the signed-in user in the list "shoppingOrders" (order number, time).
 */
package cloud;

import com.google.gson.JsonObject;

import java.util.Map;

public final class ShopApi {

    private ShopApi() {
    }

    static {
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
