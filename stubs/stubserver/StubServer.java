// Stub server: a small working stand-in for the app's server, which can't be had. HTTP on 127.0.0.1:18080
// answers every endpoint of com.jalnevik.wwhome.apis.Api; a WebSocket on 127.0.0.1:18081 serves WSManager
// (login, runner_update, accept_order in; publish, query_runner_pos, order_cancel out). State is in memory,
// seeded from stubs/stubserver/seed.json (relative to the working directory). The customer's side (place,
// cancel, ask where the runner is, the receive code) is here as methods and as HTTP commands under /customer/.
// Each SMS it "sends" is printed as "SMS to <phone>: <code>" and appended to target/sms.log.
// Run from the project directory: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class StubServer {
    public static final int HTTP_PORT = 18080, WS_PORT = 18081;
    static final String SEED = "stubs/stubserver/seed.json", SMS_LOG = "target/sms.log", APPROVED = "审核成功";
    static final long CODE_TTL = 5 * 60_000L, VERIFIED_TTL = 10 * 60_000L, DELIVERY_TIME = 60 * 60_000L;
    static final String[] STEPS = {"默认", "联系发货人", "我已到达", "拍照取货", "联系收货人", "我已送达", "收货码", "已结束"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A runner's account and state. */
    public static class Runner {
        public String phone, password, token, oldToken, user_id, user_name, user_sex, head_img, user_state;
        public String push_platform, push_token;
        public double balance, earn;
        public boolean working;
        public Double lat, lng; // last position the app reported
        public List<String> undone = new ArrayList<>(); // ids of taken, unfinished orders
        public List<Trade> trades = new ArrayList<>(); // newest first
        public List<Invite> invites = new ArrayList<>();
    }

    public static class Trade {
        public String title, money, time;
    }

    /** type 1: an invited user; 0: an invited runner. */
    public static class Invite {
        public int type;
        public String tel, belong_city, date;
    }

    /** Pay orders are made unpaid; nothing here pays them. */
    public static class PayOrder {
        public String id, phone, money;
        public int channel, biz;
        public boolean paid;
    }

    /** An order in the shape the app's OrderInfoForWS reads, plus the server's own fields. */
    public static class Order {
        public String id, order_status, buss_id, buss_name, pay_amount, remark, start_lat, start_lng, start_address,
                start_add_detail, end_lat, end_lng, end_address, end_add_detail, buyer_name, buyer_tel, sellers_name,
                seller_tel, create_user, chat_id, city_code, adcode, runner, deadline, appeal;
        public int send_status;
        public long accept_time;
        transient String receiveCode;
    }

    static class Seed {
        int max_accept;
        String version;
        List<Runner> runners;
        List<Order> orders;
        Order new_order;
        Map<String, Object> notice;
        Map<String, Map<String, String>> share;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(String msg) {
            this(200, msg);
        }

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Random random = new SecureRandom();
    private Seed seed;
    private final Map<String, Runner> runners = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>(), verified = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>(); // connection -> runner's phone
    public final List<PayOrder> payOrders = new ArrayList<>();
    private int nextId;
    private HttpServer http;
    private Ws ws;

    public static StubServer start(int httpPort, int wsPort) {
        StubServer s = new StubServer();
        s.reset();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool());
            s.http.start();
            s.ws = s.new Ws(new InetSocketAddress("127.0.0.1", wsPort));
            s.ws.start();
            s.ws.started.await(10, TimeUnit.SECONDS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public static void main(String[] args) {
        start(HTTP_PORT, WS_PORT);
        System.out.println("Stub server: http://127.0.0.1:" + HTTP_PORT + "/ and ws://127.0.0.1:" + WS_PORT
                + "; SMS codes print here and go to " + SMS_LOG);
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Back to the seed file's state; open WebSocket logins stay. */
    public synchronized void reset() {
        try {
            seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        runners.clear();
        orders.clear();
        codes.clear();
        lastCodes.clear();
        codeTimes.clear();
        verified.clear();
        files.clear();
        payOrders.clear();
        nextId = 5000;
        seed.runners.forEach(r -> runners.put(r.phone, r));
        seed.orders.forEach(o -> orders.put(o.id, o));
    }

    public synchronized Runner runner(String phone) {
        return runners.get(phone);
    }

    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized String receiveCode(String orderId) {
        return order(orderId).receiveCode;
    }

    /** The customer places an order near the seed position; working runners get it as publish. */
    public synchronized String placeOrder() {
        Order o = GSON.fromJson(GSON.toJson(seed.new_order), Order.class);
        o.id = String.valueOf(++nextId);
        o.start_lat = jitter(o.start_lat);
        o.start_lng = jitter(o.start_lng);
        o.end_lat = jitter(o.end_lat);
        o.end_lng = jitter(o.end_lng);
        orders.put(o.id, o);
        for (Runner r : runners.values()) {
            if (r.working) {
                push(r, map("action", "publish", "data", map("orderinfo", o)));
            }
        }
        return o.id;
    }

    /** The customer cancels: the runner who took it, or else every working runner, gets order_cancel. */
    public synchronized void cancelOrder(String orderId) {
        Order o = order(orderId);
        if ("5".equals(o.order_status) || "6".equals(o.order_status)) {
            throw new Fail("订单已结束");
        }
        o.order_status = "6";
        Runner owner = o.runner == null ? null : runners.get(o.runner);
        if (owner != null) {
            owner.undone.remove(o.id);
        }
        for (Runner r : runners.values()) {
            if (r == owner || owner == null && r.working) {
                push(r, map("action", "order_cancel", "user_id", r.user_id, "order_id", o.id, "data", o.id));
            }
        }
    }

    /** The customer asks where the runner is: the runner who took the order gets query_runner_pos. */
    public synchronized Runner queryRunnerPos(String orderId) {
        Runner r = taker(order(orderId));
        push(r, map("action", "query_runner_pos", "user_id", r.user_id, "data", orderId));
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, Object> p = params(ex);
            synchronized (this) {
                if (path.equals("download/wwhome.apk") || path.startsWith("files/")) {
                    body = path.startsWith("files/") ? files.get(path.substring(6))
                            : "stub update package\n".getBytes(StandardCharsets.UTF_8);
                    if (body == null) {
                        throw new Fail(404, "文件不存在");
                    }
                    type = "application/octet-stream";
                } else {
                    Object data = answer(path, p, ex.getRequestHeaders().getFirst("Host"));
                    body = GSON.toJson(map("result", true, "msg", "", "data", data)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            status = f.status;
            body = GSON.toJson(map("result", false, "msg", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(map("result", false, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object answer(String path, Map<String, Object> p, String host) {
        String phone = s(p, "phone"), id = s(p, "order_id");
        Runner r;
        Order o;
        double money;
        switch (path) {
            case "sms/send":
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail("手机号格式不正确");
                }
                codes.put(phone, sms(phone));
                codeTimes.put(phone, System.currentTimeMillis());
                lastCodes.put(phone, codes.get(phone));
                return null;
            case "sms/check_user":
                if (!auth(p).phone.equals(phone)) {
                    throw new Fail("不是本账号的手机号");
                } // then as sms/check
            case "sms/check":
                checkCode(phone, s(p, "code"));
                verified.put(phone, System.currentTimeMillis());
                return null;
            case "user/login_code":
                checkCode(phone, s(p, "code"));
                return login(existing(phone), p);
            case "user/login":
                r = runners.get(phone);
                if (r == null || !r.password.equals(s(p, "pwd"))) {
                    throw new Fail("手机号或密码错误");
                }
                return login(r, p);
            case "user/register":
                r = runners.get(phone);
                if (s(p, "pwd").isEmpty()) {
                    throw new Fail("请输入密码");
                } else if (s(p, "code").isEmpty()) {
                    verified(phone); // checked by sms/check just before; an existing account gets the new password
                } else if (r != null) {
                    throw new Fail("该手机号已注册");
                } else {
                    checkCode(phone, s(p, "code"));
                }
                if (r == null) {
                    r = new Runner();
                    r.phone = phone;
                    r.user_id = String.valueOf(++nextId);
                    r.user_name = r.user_sex = r.head_img = "";
                    r.user_state = "未审核";
                    runners.put(phone, r);
                    Runner inviter = runners.get(s(p, "inviter"));
                    if (inviter != null) {
                        Invite i = new Invite();
                        i.tel = phone;
                        i.belong_city = "";
                        i.date = now("yyyy-MM-dd", 0);
                        inviter.invites.add(0, i);
                    }
                }
                r.password = s(p, "pwd");
                r.token = token();
                return map("token", r.token);
            case "user/reset_pwd_nologin":
                r = existing(phone);
                verified(phone);
                r.password = need(p, "pwd");
                return null;
            case "user/reset_pwd":
                r = auth(p);
                verified(r.phone);
                r.password = need(p, "pwd");
                return null;
            case "user/refresh_token":
                try {
                    r = auth(p);
                } catch (Fail unknownToken) { // the app logs out on an empty token
                    return map("token", "");
                }
                r.oldToken = r.token;
                r.token = token();
                return map("token", r.token);
            case "user/logout":
                r = auth(p);
                r.token = r.oldToken = null;
                r.working = false;
                return null;
            case "user/details":
                return map("user_state", auth(p).user_state);
            case "user/info":
                r = auth(p);
                return map("yj", money(r.earn), "yue", money(r.balance));
            case "user/work_type":
                r = auth(p);
                if ("1".equals(s(p, "work_type")) && !APPROVED.equals(r.user_state)) {
                    throw new Fail("您还未通过审核!");
                }
                r.working = "1".equals(s(p, "work_type"));
                return null;
            case "user/cancel_agreement":
                r = auth(p);
                need(p, "reason");
                r.user_state = "已解约";
                r.working = false;
                return true;
            case "user/push_token":
                r = auth(p);
                r.push_platform = s(p, "platform");
                r.push_token = need(p, "push_token");
                return null;
            case "msg/notice":
                auth(p);
                if (seed.notice == null) {
                    throw new Fail("暂无消息");
                }
                return seed.notice;
            case "app/update":
                return map("update", !seed.version.equals(s(p, "version")), "version", seed.version,
                        "url", "http://" + host + "/download/wwhome.apk");
            case "share/content":
                if (!seed.share.containsKey(s(p, "type"))) {
                    throw new Fail("暂无分享内容");
                }
                return seed.share.get(s(p, "type"));
            case "order/max_accept":
                return seed.max_accept;
            case "order/nearby": {
                auth(p);
                String city = s(p, "city_code");
                double lat = num(p, "lat"), lng = num(p, "lng");
                List<Order> list = new ArrayList<>();
                for (Order x : orders.values()) {
                    if ("2".equals(x.order_status) && (city.isEmpty() || city.equals(x.city_code) || city.equals(x.adcode))) {
                        list.add(x);
                    }
                }
                list.sort(Comparator.comparingDouble(x -> {
                    boolean buy = x.start_lat.isEmpty(); // buy nearby: no pick-up point
                    return Math.hypot(Double.parseDouble(buy ? x.end_lat : x.start_lat) - lat,
                            Double.parseDouble(buy ? x.end_lng : x.start_lng) - lng);
                }));
                return map("data", page(list, p));
            }
            case "order/undone":
            case "order/list": {
                r = auth(p);
                List<Order> list = new ArrayList<>();
                for (Order x : orders.values()) {
                    if (path.equals("order/list") ? r.phone.equals(x.runner) : r.undone.contains(x.id)) {
                        list.add(x);
                    }
                }
                list.sort(Comparator.comparingLong(x -> -x.accept_time));
                return page(list, p);
            }
            case "order/accept":
                r = auth(p);
                o = order(id);
                if (!r.working) {
                    throw new Fail("请先开工");
                } else if (!"2".equals(o.order_status)) {
                    throw new Fail("订单已被接走");
                } else if (r.undone.size() >= seed.max_accept) {
                    throw new Fail("已达最大接单数");
                }
                o.order_status = "3";
                o.runner = r.phone;
                o.chat_id = s(p, "chat_id");
                o.accept_time = System.currentTimeMillis();
                o.deadline = now("yyyy-MM-dd HH:mm:ss", DELIVERY_TIME);
                r.undone.add(o.id);
                if (!s(p, "lat").isEmpty()) {
                    r.lat = num(p, "lat");
                    r.lng = num(p, "lng");
                }
                return map("result", true);
            case "order/detail":
                auth(p);
                return order(id);
            case "order/save_step": {
                o = own(auth(p), id);
                int seq = (int) num(p, "seq");
                if (seq != o.send_status + 1 || seq > 6) {
                    throw new Fail("请按步骤操作");
                }
                o.send_status = seq;
                if (seq >= 4) {
                    o.order_status = "4"; // picked up, on the way to the receiver
                }
                return map("msg", STEPS[seq], "server", now("yyyy-MM-dd HH:mm:ss", 0));
            }
            case "order/time":
                return own(auth(p), id).deadline;
            case "user/head_img":
                r = auth(p);
                r.head_img = "http://" + host + "/files/" + file(p, "img", "head" + r.user_id);
                return r.head_img;
            case "order/photo": {
                String name = file(p, "photo", own(auth(p), id).id);
                return map("fileName", name, "url", "http://" + host + "/files/" + name);
            }
            case "order/send_receive_code":
                o = own(auth(p), id);
                if (o.send_status != 6) {
                    throw new Fail("请先送达");
                }
                o.receiveCode = sms(o.seller_tel);
                return null;
            case "order/check_receive_code":
                r = auth(p);
                o = own(r, id);
                if (o.receiveCode == null || !o.receiveCode.equals(s(p, "code"))) {
                    throw new Fail("收货码错误");
                }
                o.send_status = 7;
                o.order_status = "5";
                r.undone.remove(o.id);
                return null;
            case "order/appeal":
                o = own(auth(p), id);
                o.appeal = need(p, "content");
                return null;
            case "pay/create": {
                PayOrder po = new PayOrder();
                po.phone = auth(p).phone;
                money = num(p, "money");
                if (money <= 0) {
                    throw new Fail("金额不正确");
                }
                po.id = "P" + ++nextId;
                po.money = money(money);
                po.channel = (int) num(p, "pay_channel");
                po.biz = (int) num(p, "biz_category");
                payOrders.add(po);
                if (po.channel == 1) {
                    // The returned order string holds only these four fields, with app_id set to
                    // the fixed text stub and no sign. An order string from Alipay's server-side
                    // SDK is signed and carries more fields, such as method and biz_content, with
                    // the subject inside biz_content.
                    return "app_id=stub&out_trade_no=" + po.id + "&total_amount=" + po.money + "&subject=" + po.biz;
                }
                // appid, partnerid and sign are the fixed text stub, and prepayid is this server's
                // own pay order id. WeChat Pay's APP payment fields instead carry a prepay id
                // issued by WeChat and a signature computed over the other fields.
                return map("appid", "stub", "partnerid", "stub", "prepayid", po.id, "package", "Sign=WXPay",
                        "noncestr", token(), "timestamp", System.currentTimeMillis() / 1000, "sign", "stub");
            }
            case "account/withdraw":
                r = auth(p);
                money = num(p, "money");
                if (money <= 0 || money > r.balance) {
                    throw new Fail("提现金额不正确");
                }
                need(p, "name");
                need(p, "card_no");
                verified(r.phone); // the SMS code was checked (sms/check) just before
                r.balance -= money;
                Trade t = new Trade();
                t.title = "提现";
                t.money = "-" + money(money);
                t.time = now("yyyy-MM-dd HH:mm:ss", 0);
                r.trades.add(0, t);
                return map("yue", money(r.balance));
            case "account/trades":
                return page(auth(p).trades, p);
            case "invite/list": {
                r = auth(p);
                String from = s(p, "start_date"), to = s(p, "end_date");
                List<Invite> users = new ArrayList<>(), runnersInvited = new ArrayList<>();
                for (Invite i : r.invites) {
                    if ((from.isEmpty() || i.date.compareTo(from) >= 0) && (to.isEmpty() || i.date.compareTo(to) <= 0)) {
                        (i.type == 1 ? users : runnersInvited).add(i);
                    }
                }
                return map("user_count", "" + users.size(), "pn_count", "" + runnersInvited.size(),
                        "data", page("1".equals(s(p, "type")) ? users : runnersInvited, p));
            }
            case "customer/order":
                return placeOrder();
            case "customer/cancel":
                cancelOrder(id);
                return null;
            case "customer/query_pos":
                r = queryRunnerPos(id);
                return map("lat", r.lat, "lng", r.lng);
            case "customer/receive_code":
                return receiveCode(id);
            default:
                throw new Fail(404, "没有这个接口");
        }
    }

    private Map<String, Object> login(Runner r, Map<String, Object> p) {
        r.token = token();
        r.oldToken = null;
        return map("token", r.token, "runman", map("user_id", r.user_id, "account_money", money(r.balance),
                "total_get_money", money(r.earn), "head_img", r.head_img, "user_name", r.user_name, "user_sex", r.user_sex));
    }

    /** Keeps an uploaded image; it is served under /files/ by the returned name. */
    private String file(Map<String, Object> p, String key, String prefix) {
        if (!(p.get(key) instanceof byte[])) {
            throw new Fail("请上传照片");
        }
        String name = prefix + "_" + (files.size() + 1) + ".jpg";
        files.put(name, (byte[]) p.get(key));
        return name;
    }

    private String sms(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        String line = "SMS to " + phone + ": " + code;
        System.out.println(line);
        try {
            Files.createDirectories(Paths.get(SMS_LOG).getParent());
            Files.write(Paths.get(SMS_LOG), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("sms log: " + e);
        }
        return code;
    }

    /** A right, unexpired code is used up. */
    private void checkCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent == null) {
            throw new Fail("请先获取验证码");
        } else if (System.currentTimeMillis() - codeTimes.get(phone) > CODE_TTL) {
            codes.remove(phone);
            throw new Fail("验证码已过期，请重新获取");
        } else if (!sent.equals(code)) {
            throw new Fail("验证码错误");
        }
        codes.remove(phone);
    }

    /** The phone passed sms/check within VERIFIED_TTL; that check is used up. */
    private void verified(String phone) {
        Long at = verified.remove(phone);
        if (at == null || System.currentTimeMillis() - at > VERIFIED_TTL) {
            throw new Fail("请先验证手机号");
        }
    }

    private Runner auth(Map<String, Object> p) {
        Runner r = byToken(s(p, "token"));
        if (r == null) {
            throw new Fail("登录已失效，请重新登录");
        }
        return r;
    }

    /** The runner whose token, or the one before its refresh, this is; null for none. */
    private Runner byToken(String token) {
        for (Runner r : runners.values()) {
            if (!token.isEmpty() && (token.equals(r.token) || token.equals(r.oldToken))) {
                return r;
            }
        }
        return null;
    }

    private Runner existing(String phone) {
        if (!runners.containsKey(phone)) {
            throw new Fail("该手机号未注册");
        }
        return runners.get(phone);
    }

    private Order order(String id) {
        if (!orders.containsKey(id)) {
            throw new Fail("订单不存在");
        }
        return orders.get(id);
    }

    private Order own(Runner r, String id) {
        Order o = order(id);
        if (!r.phone.equals(o.runner)) {
            throw new Fail("不是您的订单");
        }
        return o;
    }

    private Runner taker(Order o) {
        if (o.runner == null || !"3".equals(o.order_status) && !"4".equals(o.order_status)) {
            throw new Fail("订单不在配送中");
        }
        return runners.get(o.runner);
    }

    private void push(Runner r, Map<String, Object> msg) {
        String text = GSON.toJson(msg);
        sockets.forEach((c, phone) -> {
            if (phone.equals(r.phone) && c.isOpen()) {
                c.send(text);
            }
        });
    }

    /**
     * A message from the app's WSManager (login, runner_update, accept_order): a valid token binds the
     * connection to its runner, and the runner's position is kept.
     */
    private synchronized void message(WebSocket c, String text) {
        JsonObject m = new JsonParser().parse(text).getAsJsonObject();
        Runner r = m.has("token") ? byToken(m.get("token").getAsString()) : null;
        if (r == null) {
            return;
        }
        sockets.put(c, r.phone);
        if (m.has("data") && m.getAsJsonObject("data").has("runner_lat")) { // runner_update, accept_order
            r.lat = m.getAsJsonObject("data").get("runner_lat").getAsDouble();
            r.lng = m.getAsJsonObject("data").get("runner_lng").getAsDouble();
        }
    }

    class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Ws(InetSocketAddress address) {
            super(address, Arrays.<Draft>asList(new Draft_17(), new Draft_10()));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket c, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket c, String text) {
            try {
                message(c, text);
            } catch (RuntimeException e) {
                System.err.println("ws: bad message " + text);
            }
        }

        @Override
        public void onClose(WebSocket c, int code, String reason, boolean remote) {
            sockets.remove(c);
        }

        @Override
        public void onError(WebSocket c, Exception e) {
            System.err.println("ws: " + e);
        }
    }

    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        String body = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            form(body, p);
            return p;
        }
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (name.find()) {
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                boolean file = part.substring(0, h).contains("filename=");
                p.put(name.group(1), file ? value : new String(value, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void form(String s, Map<String, Object> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static String s(Map<String, Object> p, String key) {
        return p.get(key) instanceof String ? (String) p.get(key) : "";
    }

    private static String need(Map<String, Object> p, String key) {
        if (s(p, key).isEmpty()) {
            throw new Fail("请填写完整");
        }
        return s(p, key);
    }

    private static double num(Map<String, Object> p, String key) {
        try {
            return s(p, key).isEmpty() ? 0 : Double.parseDouble(s(p, key));
        } catch (NumberFormatException e) {
            throw new Fail("参数格式不正确: " + key);
        }
    }

    private static <T> List<T> page(List<T> list, Map<String, Object> p) {
        int size = p.containsKey("size") ? (int) num(p, "size") : 10, from = (int) num(p, "page") * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now(String pattern, long plusMillis) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(System.currentTimeMillis() + plusMillis));
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private String jitter(String coordinate) {
        return String.format(Locale.ROOT, "%.6f", Double.parseDouble(coordinate) + (random.nextDouble() - 0.5) * 0.01);
    }
}
