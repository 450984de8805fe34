// Stand-in for the tea house's booking server (ServerUrl.URL_BASE): login, logout, validate_code and the
// XML calls of /public/data.do, over state in memory loaded from a seed data file.
package bookingserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/** The booking-server stand-in; start(0) runs it on a free port of 127.0.0.1. */
public class BookingServer {

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TIME = Pattern.compile(
            "\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?\\s*");
    /** Seed times: "+Nd HH:mm" (N days from today) or "now+Nh" / "now-Nh" (from the current whole hour). */
    private static final Pattern SEED_TIME = Pattern.compile("([+-]\\d+)d (\\d{1,2}):(\\d{2})|now([+-]\\d+)h");
    /** Order states; the index is the order_status code sent out. */
    private static final List<String> STATES = Arrays.asList("PENDING", "BOOKED", "IN_USE", "FINISHED", "CANCELLED");
    private static final int PENDING = 0, BOOKED = 1, IN_USE = 2, FINISHED = 3, CANCELLED = 4;

    private HttpServer http;
    private JSONObject house;
    private JSONArray users, rooms, dicts;
    private final List<Order> orders = new ArrayList<Order>();

    /** An order; room is null while it is a customer's PENDING request. */
    private static class Order {
        long id;
        JSONObject room;
        int area, state, type, price;
        LocalDateTime begin, end, created;
        String phone, remark, clientId;
    }

    /** A refused call; its message goes out in the error envelope. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    public static BookingServer start(int port) {
        BookingServer s = new BookingServer();
        s.reset();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        BookingServer s = start(Integer.parseInt(System.getProperty("bookingserver.port", "8080")));
        System.out.println("booking server stand-in at " + s.getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts the state back to the seed (system property bookingserver.seed, else /bookingserver/seed.json). */
    public synchronized void reset() {
        String file = System.getProperty("bookingserver.seed");
        JSONObject seed;
        try (InputStream in = file != null ? Files.newInputStream(Paths.get(file))
                : BookingServer.class.getResourceAsStream("/bookingserver/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        house = seed.getJSONObject("quanora");
        users = seed.getJSONArray("users");
        rooms = seed.getJSONArray("rooms");
        dicts = seed.getJSONArray("dicts");
        orders.clear();
        LocalDateTime now = LocalDateTime.now();
        for (Object x : seed.getJSONArray("orders")) {
            JSONObject j = (JSONObject) x;
            Order o = new Order();
            o.id = j.getLongValue("order_id");
            o.state = STATES.indexOf(j.getString("state"));
            o.room = j.containsKey("room_id") ? room(j.getString("room_id")) : null;
            o.area = o.room != null ? o.room.getIntValue("area") : j.getIntValue("area");
            o.begin = seedTime(j.getString("begin"), now);
            o.end = seedTime(j.getString("end"), now);
            o.created = j.containsKey("create_time") ? seedTime(j.getString("create_time"), now) : now;
            o.type = j.getIntValue("order_type_id");
            o.price = j.getIntValue("total_price");
            o.phone = j.getString("phone_number");
            o.remark = j.getString("remark");
            o.clientId = j.getString("client_id");
            orders.add(o);
        }
        for (Object r : rooms) {
            recompute((JSONObject) r, now);
        }
    }

    private static LocalDateTime seedTime(String s, LocalDateTime now) {
        Matcher m = SEED_TIME.matcher(s);
        if (!m.matches()) {
            throw new IllegalArgumentException("seed time " + s);
        }
        if (m.group(4) != null) {
            return now.truncatedTo(ChronoUnit.HOURS).plusHours(Integer.parseInt(m.group(4)));
        }
        return now.toLocalDate().plusDays(Integer.parseInt(m.group(1)))
                .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        String out;
        synchronized (this) {
            try {
                if (path.endsWith("/public/data.do")) {
                    out = data(xmlRequest(body), LocalDateTime.now());
                } else if (path.endsWith("/public/mobile_user_login.do")) {
                    out = login(form(ex.getRequestURI().getRawQuery(), body), ex);
                } else if (path.endsWith("/quanora/user/client_exit_login.do")) {
                    out = ok("退出成功", null);
                } else if (path.endsWith("/public/validate_code.do")) {
                    String phone = form(ex.getRequestURI().getRawQuery(), body).get("phone_number");
                    if (phone == null || !phone.matches("\\d{11}")) {
                        throw new Fail("手机号码格式错误");
                    }
                    out = ok("验证码已发送", null);
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
            } catch (Fail e) {
                out = error(e.getMessage());
            } catch (Exception e) {
                out = error("服务器错误: " + e);
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> form(String query, String body) {
        Map<String, String> m = new HashMap<String, String>();
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = s.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(s.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** The fields of the single request element; a form-encoded body gives the value that holds the XML. */
    private static Map<String, String> xmlRequest(String body) throws Exception {
        String xml = body.trim();
        if (!xml.startsWith("<")) {
            for (String v : form(null, body).values()) {
                if (v.trim().startsWith("<")) {
                    xml = v.trim();
                }
            }
        }
        if (xml.isEmpty()) {
            throw new Fail("请求为空");
        }
        Node req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagName("request").item(0);
        Map<String, String> q = new HashMap<String, String>();
        for (Node n = req == null ? null : req.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                q.put(n.getNodeName(), n.getTextContent());
            }
        }
        return q;
    }

    private static String ok(String message, JSONArray items) {
        return reply(1, message, items);
    }

    private static String error(String message) {
        return reply(0, message, null);
    }

    /** The envelope: global and responses[0] carry the flag; a change call has no items. */
    private static String reply(int flag, String message, JSONArray items) {
        JSONObject r = new JSONObject(true);
        r.put("flag", flag);
        r.put("message", message);
        if (items != null) {
            r.put("items", items);
        }
        JSONObject g = new JSONObject(true);
        g.put("flag", flag);
        g.put("message", flag == 1 ? "ok" : message);
        JSONObject o = new JSONObject(true);
        o.put("global", g);
        o.put("responses", new JSONArray(Arrays.<Object>asList(r)));
        return o.toJSONString();
    }

    // ---- login ----

    private String login(Map<String, String> f, HttpExchange ex) {
        for (Object x : users) {
            JSONObject u = (JSONObject) x;
            if (u.getString("user_name").equals(f.get("userName")) && u.getString("password").equals(f.get("userPassword"))) {
                JSONObject info = new JSONObject(true);
                info.putAll(u);
                info.remove("password");
                info.put("quanora_id", house.get("quanora_id"));
                info.put("quanora_name", house.get("quanora_name"));
                info.put("group_id", house.get("group_id"));
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
                return ok("登录成功", new JSONArray(Arrays.<Object>asList(info)));
            }
        }
        throw new Fail("用户名或密码错误");
    }

    // ---- /public/data.do ----

    private String data(Map<String, String> q, LocalDateTime now) {
        String func = q.get("funcId");
        switch (func == null ? "" : func) {
            case "hex_quanora_queryAllDicts": {
                JSONArray a = new JSONArray();
                for (Object d : dicts) {
                    JSONObject root = new JSONObject(true);
                    root.putAll((JSONObject) d);
                    root.remove("items");
                    a.add(root);
                }
                return ok("ok", a);
            }
            case "hex_quanora_queryAllDictItems":
            case "hex_sys_queryDictByDictCode": {
                JSONArray a = new JSONArray();
                for (Object x : dicts) {
                    JSONObject d = (JSONObject) x;
                    if (func.startsWith("hex_sys") && !d.getString("dict_code").equals(q.get("dict_code"))) {
                        continue;
                    }
                    for (Object i : d.getJSONArray("items")) {
                        JSONObject item = new JSONObject(true);
                        item.putAll((JSONObject) i);
                        item.put("dict_id", d.get("dict_id"));
                        a.add(item);
                    }
                }
                return ok("ok", a);
            }
            case "hex_quanora_searchNearestRoomOrderFunction":
            case "hex_quanora_queryQuanoraRoomForLittleSister": {
                String area = filter(q, "area"), status = filter(q, "status");
                JSONArray a = new JSONArray();
                for (Object x : rooms) {
                    JSONObject r = roomJson((JSONObject) x, now);
                    if ((area == null || area.equals(r.getString("area"))) && (status == null || status.equals(r.getString("status")))) {
                        a.add(r);
                    }
                }
                return ok("ok", a);
            }
            case "hex_quanora_queryRoomListByQuanoraId": {
                JSONArray a = new JSONArray();
                String id = filter(q, "quanora_id");
                if (id == null || id.equals(house.getString("quanora_id"))) {
                    for (Object x : rooms) {
                        a.add(roomJson((JSONObject) x, now));
                    }
                }
                return ok("ok", a);
            }
            case "hex_quanora_searchRoomByTimeFunction": {
                LocalDateTime b = time(q.get("order_time"));
                return ok("ok", freeRooms(filter(q, "area"), b, b.plusHours(number(q.get("time_count"))), now));
            }
            case "hex_quanora_queryNewOrderFunction": {
                List<Order> list = new ArrayList<Order>();
                for (Order o : orders) {
                    if (o.state == PENDING) {
                        list.add(o);
                    }
                }
                list.sort(Comparator.comparing((Order o) -> o.created).thenComparingLong(o -> o.id).reversed());
                JSONArray a = new JSONArray();
                for (Order o : list) {
                    JSONObject j = orderJson(o);
                    j.put("room_list", freeRooms(String.valueOf(o.area), o.begin, o.end, now));
                    a.add(j);
                }
                return ok("ok", a);
            }
            case "hex_quanora_queryOrderStateFunction": {
                JSONObject r = room(q.get("room_id"));
                LocalDateTime day = time(q.get("order_time")).toLocalDate().atStartOfDay();
                return ok("ok", orderList(o -> o.room == r && active(o) && overlaps(o, day, day.plusDays(1))));
            }
            case "hex_quanora_queryUsingOrderByRoomIdFunction": {
                JSONObject r = room(q.get("room_id"));
                return ok("ok", orderList(o -> o.room == r && o.state == IN_USE));
            }
            case "hex_quanora_queryOrderForLittleSister": {
                String st = filter(q, "order_status"), name = filter(q, "room_name"), date = filter(q, "order_time");
                LocalDateTime day = date == null ? null : time(date).toLocalDate().atStartOfDay();
                return ok("ok", orderList(o -> (st == null || ("0".equals(st) ? o.state <= BOOKED : st.equals(String.valueOf(o.state))))
                        && (name == null || o.room != null && name.equals(o.room.getString("room_name")))
                        && (day == null || overlaps(o, day, day.plusDays(1)))));
            }
            case "hex_quanora_searchDetailOrderByOrderId":
                return ok("ok", new JSONArray(Arrays.<Object>asList(orderJson(order(q.get("order_id"))))));
            case "hex_quanora_insertQuanoraRoomOrderByUserFunction":
            case "hex_quanora_insertUsingRoomOrderByUserFunction": {
                boolean walkIn = func.contains("Using");
                Order o = new Order();
                o.room = room(q.get("room_id"));
                o.area = o.room.getIntValue("area");
                o.begin = time(q.get("begin_order_time"));
                o.end = time(q.get("end_order_time"));
                checkFree(o.room, o.begin, o.end, null);
                o.state = walkIn ? IN_USE : BOOKED;
                o.type = given(q, "order_type_id") != null ? number(q.get("order_type_id")) : 3;
                o.price = given(q, "total_price") != null ? price(q.get("total_price")) : 0;
                o.phone = q.get("phone_number");
                o.remark = q.get("remark");
                o.created = now;
                o.id = 1;
                for (Order x : orders) {
                    o.id = Math.max(o.id, x.id + 1);
                }
                orders.add(o);
                if (walkIn || o.room.getIntValue("status") != 1) {
                    o.room.put("status", walkIn ? 1 : 3);
                }
                return ok(walkIn ? "开台成功" : "预订成功", null);
            }
            case "hex_quanora_CancelQuanoraRoomOrderFunction": {
                Order o = order(q.get("order_id"));
                if (o.state != PENDING && o.state != BOOKED) {
                    throw new Fail("该订单不能取消");
                }
                o.state = CANCELLED;
                recompute(o.room, now);
                return ok("取消订单成功", null);
            }
            case "hex_quanora_updateOrderBeginTimeByOrderId": {
                Order o = order(q.get("order_id"));
                if (o.state != BOOKED) {
                    throw new Fail("该订单不能开始使用");
                }
                LocalDateTime b = given(q, "begin_order_time") != null ? time(q.get("begin_order_time")) : now.withNano(0);
                checkFree(o.room, b, o.end, o);
                o.begin = b;
                o.state = IN_USE;
                o.room.put("status", 1);
                return ok("开始使用成功", null);
            }
            case "hex_quanora_FinishQuanoraRoomOrderFunction": {
                Order o = order(q.get("order_id"));
                if (o.state != IN_USE) {
                    throw new Fail("该订单未在使用中");
                }
                o.end = given(q, "end_order_time") != null ? time(q.get("end_order_time")) : now.withNano(0);
                o.state = FINISHED;
                recompute(o.room, now);
                return ok("结束成功", null);
            }
            case "hex_quanora_updateOrderUnconfirmStatusFunction": {
                Order o = order(q.get("order_id"));
                if (o.state != PENDING) {
                    throw new Fail("该订单已处理");
                }
                JSONObject r = room(q.get("room_id"));
                if (r.getIntValue("area") != o.area) {
                    throw new Fail("包间类型与订单不符");
                }
                int p = price(q.get("total_price"));
                checkFree(r, o.begin, o.end, o);
                o.room = r;
                o.price = p;
                o.state = BOOKED;
                if (r.getIntValue("status") != 1) {
                    r.put("status", 3);
                }
                return ok("订单确认成功", null);
            }
            case "hex_quanora_updateOrderInfoByOrderIdFunction": {
                Order o = order(q.get("order_id"));
                JSONObject r = q.containsKey("room_id") ? room(q.get("room_id")) : o.room;
                LocalDateTime b = given(q, "begin_order_time") != null ? time(q.get("begin_order_time")) : o.begin;
                LocalDateTime e = given(q, "end_order_time") != null ? time(q.get("end_order_time")) : o.end;
                if (r != null && active(o)) {
                    checkFree(r, b, e, o);
                } else if (!b.isBefore(e)) {
                    throw new Fail("结束时间须晚于开始时间");
                }
                int p = given(q, "total_price") != null ? price(q.get("total_price")) : o.price;
                JSONObject old = o.room;
                o.room = r;
                o.area = r != null ? r.getIntValue("area") : o.area;
                o.begin = b;
                o.end = e;
                o.price = p;
                o.type = given(q, "order_type_id") != null ? number(q.get("order_type_id")) : o.type;
                o.phone = q.containsKey("phone_number") ? q.get("phone_number") : o.phone;
                o.remark = q.containsKey("remark") ? q.get("remark") : o.remark;
                recompute(old, now);
                recompute(r, now);
                return ok("修改订单成功", null);
            }
            case "hex_quanora_updateRoomStatusFunction": {
                JSONObject r = room(q.get("room_id"));
                String s = q.get("status");
                if (s == null || !s.trim().matches("[123]")) {
                    throw new Fail("包间状态错误");
                }
                r.put("status", Integer.parseInt(s.trim()));
                return ok("操作成功", null);
            }
            default:
                throw new Fail("未知的funcId: " + func);
        }
    }

    // ---- rules ----

    /** A field's trimmed value, or null when absent or blank. */
    private static String given(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    /** A filter's value; absent, "" and "9999" mean no filter. */
    private static String filter(Map<String, String> q, String key) {
        String v = given(q, key);
        return "9999".equals(v) ? null : v;
    }

    private static LocalDateTime time(String s) {
        Matcher m = TIME.matcher(s == null ? "" : s);
        try {
            if (m.matches()) {
                return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                        m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            }
        } catch (DateTimeException e) {
            // falls through to the error below
        }
        throw new Fail("时间格式错误: " + s);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail("数字格式错误: " + s);
        }
    }

    /** A price as text ("80", "30.0", "80.5"), stored as a whole amount. */
    private static int price(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            throw new Fail("价格格式错误: " + s);
        }
    }

    private JSONObject room(String id) {
        for (Object x : rooms) {
            if (((JSONObject) x).getString("room_id").equals(id == null ? null : id.trim())) {
                return (JSONObject) x;
            }
        }
        throw new Fail("包间不存在");
    }

    private Order order(String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id == null ? null : id.trim())) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private static boolean active(Order o) {
        return o.state == BOOKED || o.state == IN_USE;
    }

    /** Half-open spans: [begin,end) and [b,e) share some time. */
    private static boolean overlaps(Order o, LocalDateTime b, LocalDateTime e) {
        return o.begin.isBefore(e) && b.isBefore(o.end);
    }

    private boolean busy(JSONObject r, LocalDateTime b, LocalDateTime e, Order self) {
        for (Order o : orders) {
            if (o != self && o.room == r && active(o) && overlaps(o, b, e)) {
                return true;
            }
        }
        return false;
    }

    private void checkFree(JSONObject r, LocalDateTime b, LocalDateTime e, Order self) {
        if (!b.isBefore(e)) {
            throw new Fail("结束时间须晚于开始时间");
        }
        if (busy(r, b, e, self)) {
            throw new Fail("该时段已被预订");
        }
    }

    private boolean futureBooking(JSONObject r, LocalDateTime now) {
        for (Order o : orders) {
            if (o.room == r && o.state == BOOKED && o.end.isAfter(now)) {
                return true;
            }
        }
        return false;
    }

    /** Stored status after a change: 1 with an order in use, else 3 with a booking to come, else 2. */
    private void recompute(JSONObject r, LocalDateTime now) {
        if (r != null) {
            boolean inUse = false;
            for (Order o : orders) {
                inUse |= o.room == r && o.state == IN_USE;
            }
            r.put("status", inUse ? 1 : futureBooking(r, now) ? 3 : 2);
        }
    }

    /** Status as read: a stored 1 stays, otherwise 3 or 2 by the bookings to come. */
    private int status(JSONObject r, LocalDateTime now) {
        return r.getIntValue("status") == 1 ? 1 : futureBooking(r, now) ? 3 : 2;
    }

    /** 1 idle, 2 normal, 3 busy by today's booked and used hours (under 2, under 6, more). */
    private int busiest(JSONObject r, LocalDateTime now) {
        LocalDateTime day = now.toLocalDate().atStartOfDay(), next = day.plusDays(1);
        long minutes = 0;
        for (Order o : orders) {
            if (o.room == r && o.state >= BOOKED && o.state <= FINISHED && overlaps(o, day, next)) {
                minutes += ChronoUnit.MINUTES.between(o.begin.isAfter(day) ? o.begin : day, o.end.isBefore(next) ? o.end : next);
            }
        }
        return minutes < 120 ? 1 : minutes < 360 ? 2 : 3;
    }

    /** The order in use, else the earliest booking not yet ended. */
    private Order nearest(JSONObject r, LocalDateTime now) {
        Order best = null;
        for (Order o : orders) {
            if (o.room == r && o.state == IN_USE) {
                return o;
            }
            if (o.room == r && o.state == BOOKED && o.end.isAfter(now) && (best == null || o.begin.isBefore(best.begin))) {
                best = o;
            }
        }
        return best;
    }

    private JSONObject roomJson(JSONObject r, LocalDateTime now) {
        JSONObject j = new JSONObject(true);
        j.putAll(r);
        j.put("quanora_id", house.get("quanora_id"));
        j.put("quanora_name", house.get("quanora_name"));
        j.put("status", status(r, now));
        j.put("busiest", busiest(r, now));
        Order n = nearest(r, now);
        if (n != null) {
            j.put("begin_order_time", FMT.format(n.begin));
            j.put("end_order_time", FMT.format(n.end));
        }
        return j;
    }

    /** Rooms of the area (null: all) with no booking or use in [b,e), and not in use now if the span holds now. */
    private JSONArray freeRooms(String area, LocalDateTime b, LocalDateTime e, LocalDateTime now) {
        JSONArray a = new JSONArray();
        for (Object x : rooms) {
            JSONObject r = (JSONObject) x;
            boolean holdsNow = !now.isBefore(b) && now.isBefore(e);
            if ((area == null || area.equals(r.getString("area"))) && !busy(r, b, e, null)
                    && !(holdsNow && status(r, now) == 1)) {
                a.add(roomJson(r, now));
            }
        }
        return a;
    }

    private JSONObject orderJson(Order o) {
        JSONObject j = new JSONObject(true);
        j.put("order_id", String.valueOf(o.id));
        if (o.room != null) {
            j.put("room_id", o.room.get("room_id"));
            j.put("room_name", o.room.get("room_name"));
        }
        j.put("area", o.area);
        j.put("begin_order_time", FMT.format(o.begin));
        j.put("end_order_time", FMT.format(o.end));
        j.put("phone_number", o.phone);
        j.put("remark", o.remark);
        j.put("order_type_id", o.type);
        j.put("total_price", o.price);
        j.put("status", o.state == IN_USE ? 3 : 1);
        j.put("order_status", o.state);
        j.put("client_id", o.clientId);
        j.put("quanora_id", house.getString("quanora_id"));
        j.put("create_time", FMT.format(o.created));
        return j;
    }

    private JSONArray orderList(java.util.function.Predicate<Order> p) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders) {
            if (p.test(o)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Order o) -> o.begin));
        JSONArray a = new JSONArray();
        for (Order o : list) {
            a.add(orderJson(o));
        }
        return a;
    }
}
