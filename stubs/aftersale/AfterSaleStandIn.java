/*
 * Runs a loopback HTTP server whose one handler, serve, reads each posted body as namespaced XML,
 * turns the first element inside Body into a map through read, and passes that element's local
 * name and the map to answer. Records stay in the shared static lists across calls until reset
 * clears them. start creates the server only once, and on every call sets both the aftersale.url
 * property and AfterSaleConstant.url to the same base URL. An IllegalArgumentException thrown
 * inside answer becomes code 0 with its message; any other failure in serve becomes an HTTP 500
 * reply.
 */
package aftersale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.quadano.aftersale.dao.AfterSaleConstant;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the after-sales SOAP service (a server of the maker that can't be had here): a small
 * HTTP server on 127.0.0.1. It reads the SOAP 1.2 call the app posts (method element and its
 * arguments), answers from what earlier calls stored (contacts, work orders, evaluations) and wraps
 * the JSON reply {"code":1,"message":..,"data":..} in <MethodResponse><MethodResult>. An unknown
 * method gets code 0 and "unknown method". start() points AfterSaleConstant.url at it.
 * A work order (install: type 1; repair: the app's type 5, listed as type 2) starts accepted (step 1
 * of 5) with one progress entry; advance(...) stands in for the service's staff, adding the steps
 * of dispatch, appointment and completion (step 4 finishes the order). CheckIsOperate allows date
 * changes and cancelling (1, 4) before completion and the evaluation (3) of a finished order that
 * has none yet; GetShortUrl answers the link of the order (found by its name) for the operation;
 * an evaluation keeps its pictures (ImgIds) and closes the order (step 5).
 */
public final class AfterSaleStandIn {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static String baseUrl;

    /** Address contacts of the signed-in user (fields as the app sends them, plus Id). */
    public static final List<Map<String, Object>> contacts = new CopyOnWriteArrayList<>();
    /** Install (type 1) and repair (type 2) work orders. */
    public static final List<Map<String, Object>> workOrders = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> evaluations = new CopyOnWriteArrayList<>();
    /** Regions: id -> name, parent id in PARENT. */
    private static final Map<String, String> REGION = new LinkedHashMap<>();
    private static final Map<String, String> PARENT = new LinkedHashMap<>();

    static {
        region("p1", "", "广东省");
        region("c1", "p1", "珠海市");
        region("d1", "c1", "香洲区");
        region("t1", "d1", "拱北街道");
        region("p2", "", "浙江省");
        region("c2", "p2", "宁波市");
        region("d2", "c2", "鄞州区");
        region("t2", "d2", "首南街道");
    }

    private static void region(String id, String parent, String name) {
        REGION.put(id, name);
        PARENT.put(id, parent);
    }

    private AfterSaleStandIn() {
    }

    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", AfterSaleStandIn::serve);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            baseUrl = "http://localhost:" + server.getAddress().getPort() + "/aftersale/";
        }
        System.setProperty("aftersale.url", baseUrl);
        AfterSaleConstant.url = baseUrl;
        return baseUrl;
    }

    public static synchronized void reset() {
        contacts.clear();
        workOrders.clear();
        evaluations.clear();
    }

    private static void serve(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(body.toByteArray())).getDocumentElement();
            Element call = firstElement(firstElement(envelope, "Body"), null);
            String method = call.getLocalName();
            Object read = read(call);
            @SuppressWarnings("unchecked")
            Map<String, Object> args = read instanceof Map ? (Map<String, Object>) read : new LinkedHashMap<>();
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                reply.put("data", answer(method, args));
                reply.put("code", 1);
                reply.put("message", "success");
            } catch (IllegalArgumentException refused) {
                reply.put("code", 0);
                reply.put("message", refused.getMessage());
            }
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                    + "http://www.w3.org/2003/05/soap-envelope\"><soap:Body><" + method + "Response xmlns=\""
                    + AfterSaleConstant.xmlns + "\"><" + method + "Result>" + escape(GSON.toJson(reply)) + "</"
                    + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
            send(exchange, 200, xml);
        } catch (Exception e) {
            send(exchange, 500, "<error>" + escape(String.valueOf(e)) + "</error>");
        }
    }

    private static Object answer(String method, Map<String, Object> args) {
        if (args.get("userphone") == null || args.get("security") == null) {
            throw new IllegalArgumentException("no user or signature");
        }
        switch (method) {
            case "GetProvinceListView":
                return regions("");
            case "GetCityListView":
            case "GetCountyListView":
            case "GetTownListView":
                return regions(need(args, "id"));
            case "GetTopContactList":
                return new ArrayList<>(contacts);
            case "GetDefaultTopContact":
                for (Map<String, Object> c : contacts) {
                    if ("true".equals(String.valueOf(c.get("IsDefault")))) {
                        return c;
                    }
                }
                return null;
            case "SaveTopContactInfo": {
                @SuppressWarnings("unchecked")
                Map<String, Object> model = (Map<String, Object>) args.get("model");
                if (model == null || isEmpty(model.get("Name")) || isEmpty(model.get("Phone"))
                        || isEmpty(model.get("ProvinceId"))) {
                    throw new IllegalArgumentException("contact incomplete");
                }
                model.put("Province", REGION.get(String.valueOf(model.get("ProvinceId"))));
                model.put("City", REGION.get(String.valueOf(model.get("CityId"))));
                model.put("County", REGION.get(String.valueOf(model.get("CountyId"))));
                model.put("Town", REGION.get(String.valueOf(model.get("TownId"))));
                model.put("IsDefault", "true".equals(String.valueOf(model.get("IsDefault"))));
                String id = String.valueOf(model.get("Id"));
                Map<String, Object> old = find(contacts, isEmpty(model.get("Id")) ? null : id);
                if (old == null) {
                    id = UUID.randomUUID().toString();
                    model.put("Id", id);
                    contacts.add(model);
                } else {
                    old.putAll(model);
                }
                if (Boolean.TRUE.equals(model.get("IsDefault"))) {
                    setDefault(id);
                }
                return id;
            }
            case "DeleteTopContactInfo":
                contacts.remove(existing(contacts, need(args, "Id")));
                return null;
            case "SetTopContactDefault": {
                Map<String, Object> c = existing(contacts, need(args, "Id"));
                if ("true".equals(String.valueOf(args.get("isDefault")))) {
                    setDefault(String.valueOf(c.get("Id")));
                } else {
                    c.put("IsDefault", false);
                }
                return null;
            }
            case "GetProductGroup": {
                List<Map<String, Object>> groups = new ArrayList<>();
                groups.add(pick("空调", "1"));
                groups.add(pick("热泵", "2"));
                return groups;
            }
            case "SaveWorkOrderByhsid": {
                @SuppressWarnings("unchecked")
                Map<String, Object> model = (Map<String, Object>) args.get("model");
                if (model == null || !(model.get("TopContact") instanceof Map)) {
                    throw new IllegalArgumentException("no contact");
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> contact = (Map<String, Object>) model.get("TopContact");
                if (isEmpty(contact.get("Name")) || isEmpty(contact.get("Phone"))) {
                    throw new IllegalArgumentException("contact incomplete");
                }
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("Id", UUID.randomUUID().toString());
                order.put("type", "5".equals(String.valueOf(args.get("type"))) ? 2 : 1);
                order.put("State", "已受理");
                order.put("IsFinsh", false);
                order.put("Contact", contact.get("Name"));
                order.put("Phone", contact.get("Phone"));
                order.put("ProductGroup", value(model, "Product", "ProductGroupType", "Name"));
                order.put("Createdon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
                order.put("Status", 1);
                order.put("ProgressList", new ArrayList<Map<String, Object>>());
                order.put("new_name", "WO" + (workOrders.size() + 1));
                order.put("EntityName", "new_srv_workorder");
                order.put("userphone", args.get("userphone"));
                order.put("model", model);
                step(order, "已受理", "报装（报修）服务工单已提交，正在等待派单");
                workOrders.add(order);
                return order.get("Id");
            }
            case "GetWorkOrderListByAes": {
                List<Map<String, Object>> list = new ArrayList<>();
                String type = String.valueOf(args.get("type"));
                for (Map<String, Object> o : workOrders) {
                    if (type.equals(String.valueOf(o.get("type")))) {
                        list.add(o);
                    }
                }
                return list;
            }
            case "GetWorkOrderDetail": {
                Map<String, Object> o = existing(workOrders, firstOf(args, "id", "Id", "oid"));
                @SuppressWarnings("unchecked")
                Map<String, Object> model = (Map<String, Object>) o.get("model");
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("new_name", o.get("new_name"));
                detail.put("createdon", o.get("Createdon"));
                detail.put("TopContact", model.get("TopContact"));
                detail.put("RequireinstalTime2", String.valueOf(model.get("RequireinstalTime")).replace('T', ' '));
                detail.put("new_timequantum", model.get("new_timequantum"));
                detail.put("new_purchase_date", String.valueOf(value(model, "Product", "BuyDate")));
                detail.put("new_channeltypeText", value(model, "Product", "ChannelType", "Name"));
                detail.put("Logistics", model.get("Logistics"));
                detail.put("LogisticsType", model.get("LogisticsType"));
                detail.put("Memo", model.get("Memo"));
                return detail;
            }
            case "CheckIsOperate": {
                Map<String, Object> o = existing(workOrders, need(args, "orderName"), "new_name");
                int status = (Integer) o.get("Status");
                return "3".equals(String.valueOf(args.get("operType"))) ? status == 4 : status < 4;
            }
            case "GetProgress": {
                Map<String, Object> o = existing(workOrders, firstOf(args, "id", "Id", "oid"));
                Map<String, Object> track = new LinkedHashMap<>();
                track.put("Name", o.get("new_name"));
                track.put("CreatedOn", o.get("Createdon"));
                track.put("ProductGroup", o.get("ProductGroup"));
                track.put("Status", o.get("Status"));
                track.put("ProgressList", o.get("ProgressList"));
                return track;
            }
            case "CreateEvaluation": {
                @SuppressWarnings("unchecked")
                Map<String, Object> evaluation = (Map<String, Object>) args.get("evaluation");
                if (evaluation == null) {
                    throw new IllegalArgumentException("no evaluation");
                }
                Map<String, Object> order = existing(workOrders, String.valueOf(evaluation.get("Oid")));
                order.put("State", "已评价");
                order.put("IsFinsh", true);
                order.put("Status", 5);
                step(order, "已评价", String.valueOf(evaluation.get("Memo")));
                evaluations.add(evaluation);
                return null;
            }
            case "GetShortUrl": {
                Map<String, Object> o = existing(workOrders, need(args, "orderName"), "new_name");
                return baseUrl + "wo/" + o.get("Id") + "?operType=" + need(args, "operType");
            }
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    /** The service's staff take the order a step on: 2 dispatched, 3 appointed, 4 completed (finished). */
    public static void advance(String orderId, int status, String memo) {
        Map<String, Object> order = existing(workOrders, orderId);
        order.put("Status", status);
        order.put("State", new String[]{"已受理", "已派单", "已预约", "已完工", "已评价"}[status - 1]);
        order.put("IsFinsh", status >= 4);
        step(order, String.valueOf(order.get("State")), memo);
    }

    /** A progress entry, newest first. */
    @SuppressWarnings("unchecked")
    private static void step(Map<String, Object> order, String status, String memo) {
        Date now = new Date();
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("Id", UUID.randomUUID().toString());
        entry.put("Status", status);
        entry.put("Memo", memo);
        entry.put("DealDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
        entry.put("DealTime", new SimpleDateFormat("HH:mm").format(now));
        ((List<Map<String, Object>>) order.get("ProgressList")).add(0, entry);
    }

    /** The value at a path of nested maps, or null. */
    private static Object value(Map<String, Object> map, String... path) {
        Object o = map;
        for (String key : path) {
            o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
        }
        return o;
    }

    private static void setDefault(String id) {
        for (Map<String, Object> c : contacts) {
            c.put("IsDefault", id.equals(String.valueOf(c.get("Id"))));
        }
    }

    private static Map<String, Object> pick(String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Name", name);
        m.put("Value", value);
        return m;
    }

    private static List<Map<String, Object>> regions(String parent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : PARENT.entrySet()) {
            if (e.getValue().equals(parent)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("text", REGION.get(e.getKey()));
                m.put("value", e.getKey());
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        return find(list, id, "Id");
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id, String key) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> existing(List<Map<String, Object>> list, String id) {
        return existing(list, id, "Id");
    }

    private static Map<String, Object> existing(List<Map<String, Object>> list, String id, String key) {
        Map<String, Object> m = find(list, id, key);
        if (m == null) {
            throw new IllegalArgumentException("no record " + id);
        }
        return m;
    }

    private static String firstOf(Map<String, Object> args, String... names) {
        for (String n : names) {
            if (!isEmpty(args.get(n))) {
                return String.valueOf(args.get(n));
            }
        }
        throw new IllegalArgumentException("missing " + names[0]);
    }

    private static String need(Map<String, Object> args, String name) {
        return firstOf(args, name);
    }

    private static boolean isEmpty(Object o) {
        return o == null || String.valueOf(o).isEmpty();
    }

    /** An element with child elements becomes a map (name -> value), one with text only its text. */
    private static Object read(Element e) {
        Map<String, Object> map = null;
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n instanceof Element) {
                if (map == null) {
                    map = new LinkedHashMap<>();
                }
                Object value = read((Element) n);
                Object before = map.get(n.getLocalName());
                if (before == null) {
                    map.put(n.getLocalName(), value);
                } else {
                    // a repeated element (e.g. the pictures of ImgIds) becomes a list
                    @SuppressWarnings("unchecked")
                    List<Object> all = before instanceof List ? (List<Object>) before : new ArrayList<>(java.util.Collections.singletonList(before));
                    all.add(value);
                    map.put(n.getLocalName(), all);
                }
            }
        }
        return map != null ? map : e.getTextContent();
    }

    private static Element firstElement(Element parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no " + localName);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int code, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }
}
