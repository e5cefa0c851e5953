// Stand-in for the app's backend server (for tests and local runs), not the real one: a small in-memory
// HTTP server on 127.0.0.1 that answers the calls of shared/api.md with {"state", "return_data"}.
package com.tornelor.al.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads users, courses, chapters and suites from catalogue.json under stubs/server when
 * constructed, then answers each request on a daemon thread pool. The query string and form body
 * are merged into one map, with body values overwriting query values of the same name, and the
 * synchronized handle dispatches on the path. A member_id whose session_key does not match counts
 * as logged out, so the paths picked by needsUser answer state -1. Tests set up state directly
 * through login, purchase and remainingSeconds: purchase grants 68 hours of study time, and each
 * sync_time call takes 60 seconds off it, never going below zero. Port 0 picks a free port, which
 * baseUrl reports.
 */
public class ApiServer {
    static final String DIR = "stubs/server";
    static final long STUDY_SECONDS = 68L * 3600;

    /** One account with its session, cart, purchases ({end millis, remaining seconds}), marks and wrong answers. */
    static class User {
        String id, name, password, session;
        final Map<String, String> profile = new HashMap<>();
        final Set<String> cart = new LinkedHashSet<>();
        final Map<String, long[]> bought = new LinkedHashMap<>();
        final Set<String> marks = new HashSet<>();
        final Map<String, Set<String>> wrongs = new HashMap<>();

        String get(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, JSONObject> courses = new LinkedHashMap<>();
    private final Map<String, JSONObject> chapters = new LinkedHashMap<>();
    private final Map<String, String> chapterCourse = new HashMap<>();
    private final Map<String, JSONObject> suites = new LinkedHashMap<>();
    private final Map<String, String> suiteCourse = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextMember = 1, nextOrder = 1;

    private ApiServer(int port) throws IOException, JSONException {
        load(new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "catalogue.json")), StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("ApiServer could not start: " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    public synchronized String[] login(String name, String password) {
        User u = byName(name);
        if (u == null || !u.password.equals(password)) return null;
        u.session = UUID.randomUUID().toString().replace("-", "");
        return new String[]{u.id, u.session};
    }

    public synchronized void purchase(String memberId, String courseIdx, long endTimeMillis) {
        User u = users.get(memberId);
        if (u == null) throw new IllegalArgumentException("no member " + memberId);
        u.bought.put(courseIdx, new long[]{endTimeMillis, STUDY_SECONDS});
        u.cart.remove(courseIdx);
    }

    public synchronized int remainingSeconds(String memberId, String courseIdx) {
        User u = users.get(memberId);
        long[] b = u == null ? null : u.bought.get(courseIdx);
        return b == null ? 0 : (int) b[1];
    }

    private void load(JSONObject cat) throws JSONException {
        JSONArray us = cat.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject o = us.getJSONObject(i);
            User u = new User();
            u.id = o.getString("member_id");
            u.name = o.getString("name");
            u.password = o.getString("password");
            for (String k : new String[]{"trname", "phone", "qq", "idcard", "addr"}) u.profile.put(k, o.optString(k));
            users.put(u.id, u);
            nextMember = Math.max(nextMember, Integer.parseInt(u.id) + 1);
        }
        JSONArray cs = cat.getJSONArray("courses");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            String ci = c.getString("idx");
            courses.put(ci, c);
            JSONArray chs = c.getJSONArray("chapters");
            for (int j = 0; j < chs.length(); j++) {
                JSONObject ch = chs.getJSONObject(j);
                chapters.put(ch.getString("idx"), ch);
                chapterCourse.put(ch.getString("idx"), ci);
                addSuites(ch.getJSONArray("suites"), ci);
            }
            addSuites(c.getJSONArray("detain"), ci);
        }
    }

    private void addSuites(JSONArray list, String courseIdx) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            suites.put(list.getJSONObject(i).getString("idx"), list.getJSONObject(i));
            suiteCourse.put(list.getJSONObject(i).getString("idx"), courseIdx);
        }
    }

    private User byName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.matches("/banner/\\d+\\.png")) {
                Path file = Paths.get(DIR, path.substring(1));
                if (Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JSONObject answer = handle(path, p);
            int code = answer == null ? 404 : 200;
            if (answer == null) answer = reply("0", "接口不存在");
            send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject reply(String state, Object data) throws JSONException {
        return new JSONObject().put("state", state).put("return_data", data);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return reply("1", data);
    }

    private static JSONObject no(String msg) throws JSONException {
        return reply("0", msg);
    }

    private static String hms(long s) {
        return s / 3600 + "," + s % 3600 / 60 + "," + s % 60;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, src.getString(k));
        return o;
    }

    private static JSONArray list(JSONArray src, String... keys) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < src.length(); i++) a.put(pick(src.getJSONObject(i), keys));
        return a;
    }

    private static boolean needsUser(String path) {
        return path.startsWith("/api/ucenter/") || path.startsWith("/api/cart/") || path.startsWith("/api/quizz/")
                || path.equals("/api/order/pay") || path.equals("/api/course/my_course") || path.equals("/api/course/test_pool");
    }

    private synchronized JSONObject handle(String path, Map<String, String> p) throws Exception {
        String idx = p.getOrDefault("idx", ""), type = p.getOrDefault("type", "");
        User u = users.get(p.getOrDefault("member_id", ""));
        if (u != null && (u.session == null || !u.session.equals(p.get("session_key")))) u = null;
        if (u == null && needsUser(path)) return reply("-1", "请先登录");
        JSONObject course = courses.get(idx);
        JSONArray a = new JSONArray();
        switch (path) {
            case "/api/index/banner":
                for (int i = 1; i <= 3; i++) a.put(new JSONObject().put("img", baseUrl() + "/banner/" + i + ".png"));
                return ok(a);
            case "/api/user/register": {
                String phone = p.getOrDefault("phone", ""), pw = p.getOrDefault("password", "");
                if (phone.isEmpty()) return no("请输入手机号");
                if (byName(phone) != null) return no("该手机号已注册");
                if (p.getOrDefault("code", "").isEmpty()) return no("请输入验证码");
                if (pw.isEmpty()) return no("请输入密码");
                if (!pw.equals(p.get("password_again"))) return no("两次输入的密码不一致");
                User n = new User();
                n.id = String.valueOf(nextMember++);
                n.name = phone;
                n.password = pw;
                n.profile.put("phone", phone);
                n.profile.put("trname", p.getOrDefault("trname", ""));
                n.profile.put("qq", p.getOrDefault("qq", ""));
                users.put(n.id, n);
                return ok(new JSONObject().put("member_id", n.id).put("name", n.name));
            }
            case "/api/user/login": {
                User n = byName(p.getOrDefault("name", ""));
                if (n == null) return no("用户不存在");
                if (!n.password.equals(p.get("password"))) return no("密码错误");
                login(n.name, n.password);
                return ok(new JSONObject().put("member_id", n.id).put("session_id", n.session).put("name", n.name));
            }
            case "/api/ucenter/get_user_profile": {
                JSONObject o = new JSONObject().put("member_id", u.id).put("name", u.name);
                for (String k : new String[]{"trname", "phone", "qq", "idcard", "addr"}) o.put(k, u.get(k));
                return ok(o);
            }
            case "/api/ucenter/add_user_profile":
                for (String k : new String[]{"trname", "phone", "qq", "idcard", "addr"})
                    if (p.containsKey(k)) u.profile.put(k, p.get(k));
                return ok("保存成功");
            case "/api/ucenter/change_user_profile": {
                String key = p.getOrDefault("upkey", "");
                String content = p.getOrDefault("upcontent", "");
                if (!key.matches("name|phone|qq|addr")) return no("不支持修改该项");
                if (!key.equals("name")) u.profile.put(key, content);
                else if (content.isEmpty() || byName(content) != null) return no("该账号不可用");
                else u.name = content;
                return ok("修改成功");
            }
            case "/api/ucenter/change_passwd": {
                String n1 = p.getOrDefault("new_password1", "");
                if (!u.password.equals(p.get("old_password"))) return no("原密码错误");
                if (n1.isEmpty() || !n1.equals(p.get("new_password2"))) return no("两次输入的密码不一致");
                u.password = n1;
                return ok("修改成功");
            }
            case "/api/ucenter/is_full_profile":
                return ok(u.get("trname").isEmpty() || u.get("phone").isEmpty() || u.get("idcard").isEmpty()
                        || u.get("addr").isEmpty() ? "0" : "1");
            case "/api/public/course_list":
                for (JSONObject c : courses.values())
                    if (c.getString("parentx").equals(p.get("parentx"))) a.put(pick(c, "idx", "namex"));
                return ok(a);
            case "/api/course/my_course":
                for (String c : u.bought.keySet()) if (courses.containsKey(c)) a.put(pick(courses.get(c), "idx", "namex"));
                return ok(a);
            case "/api/course/detail": {
                if (course == null) return no("课程不存在");
                long[] b = u == null ? null : u.bought.get(idx);
                return ok(pick(course, "idx", "namex", "class_hour", "price").put("is_buy", b == null ? "0" : "1")
                        .put("status", b == null ? "0" : b[0] < System.currentTimeMillis() ? "8" : "1")
                        .put("remaining_time", hms(b == null ? 0 : b[1])).put("end_time", b == null ? "" : day(b[0])));
            }
            case "/api/course/chapter":
                if (course == null) return no("课程不存在");
                return ok(list(course.getJSONArray("chapters"), "idx", "namex", "is_free"));
            case "/api/course/suit": {
                JSONObject ch = chapters.get(idx);
                if (ch == null) return no("章节不存在");
                if (type.equals("free_setlist") && !ch.getString("is_free").equals("1")) return no("该章节不是免费章节");
                return ok(list(ch.getJSONArray("suites"), "idx", "namex"));
            }
            case "/api/course/detain_suit":
                if (course == null) return no("课程不存在");
                return ok(list(course.getJSONArray("detain"), "idx", "namex"));
            case "/api/cart/add":
                if (course == null) return no("课程不存在");
                if (u.bought.containsKey(idx)) return no("您已购买该课程");
                if (!u.cart.add(idx)) return no("该课程已在购物车中");
                return ok("加入购物车成功");
            case "/api/cart/index":
                for (String c : u.cart) a.put(pick(courses.get(c), "idx", "namex", "class_hour", "price"));
                return ok(a);
            case "/api/cart/delete":
                u.cart.remove(idx);
                return ok("删除成功");
            case "/api/order/pay":
                return pay(u, p);
            case "/api/course/test_pool":
            case "/api/quizz/get_mark_error_question":
                return testList(u, idx, path.endsWith("test_pool") ? "all" : type);
            case "/api/quizz/mark_question":
                u.marks.add(idx);
                return ok("标记成功");
            case "/api/quizz/mark_question_cancel":
                u.marks.remove(idx);
                return ok("取消标记成功");
            case "/api/quizz/sync_time": {
                long[] b = u.bought.get(idx);
                if (b != null) b[1] = Math.max(0, b[1] - 60);
                return ok("同步成功");
            }
            case "/api/quizz/error_question": {
                Set<String> w = new HashSet<>();
                for (String q : p.getOrDefault("wrongs", "").split(",")) if (!q.trim().isEmpty()) w.add(q.trim());
                u.wrongs.put(idx, w);
                return ok("提交成功");
            }
            default:
                return null;
        }
    }

    private JSONObject testList(User u, String suiteIdx, String type) throws JSONException {
        JSONObject suite = suites.get(suiteIdx);
        if (suite == null) return no("试卷不存在");
        if (!type.matches("all|1|2")) return no("参数错误");
        String ci = suiteCourse.get(suiteIdx);
        long[] b = u.bought.get(ci);
        JSONObject r = new JSONObject().put("course_idx", ci).put("remaining_time", hms(b == null ? 0 : b[1]))
                .put("status_descri", b == null ? "未购买" : b[0] < System.currentTimeMillis() ? "已过期" : "学习中")
                .put("exam_time", suite.getString("exam_time"));
        if (b != null) r.put("end_time", day(b[0]));
        Set<String> wrong = u.wrongs.containsKey(suiteIdx) ? u.wrongs.get(suiteIdx) : new HashSet<String>();
        JSONArray qs = suite.getJSONArray("questions"), out = new JSONArray();
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i);
            String qi = q.getString("idx");
            if (type.equals("1") && !u.marks.contains(qi) || type.equals("2") && !wrong.contains(qi)) continue;
            out.put(pick(q, "idx", "book_page", "answer", "complexity", "explain", "namex", "type", "title")
                    .put("is_label", u.marks.contains(qi) ? "1" : "0")
                    .put("options", list(q.getJSONArray("options"), "key", "value")));
        }
        return ok(r.put("test_list", out));
    }

    private JSONObject pay(User u, Map<String, String> p) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String c : p.getOrDefault("product", "").split(",")) if (!c.trim().isEmpty()) ids.add(c.trim());
        if (ids.isEmpty()) return no("请选择课程");
        String payType = p.getOrDefault("pay_type", "");
        if (!payType.equals("1") && !payType.equals("2")) return no("不支持的支付方式");
        long total = 0;
        StringBuilder names = new StringBuilder();
        for (String c : ids) {
            if (!courses.containsKey(c)) return no("课程不存在");
            total += Long.parseLong(courses.get(c).getString("price"));
            names.append(names.length() == 0 ? "" : "、").append(courses.get(c).getString("namex"));
        }
        String orderId = "ORD" + System.currentTimeMillis() + (nextOrder++);
        orders.add(new JSONObject().put("id", orderId).put("member_id", u.id).put("courses", new JSONArray(ids))
                .put("total", String.valueOf(total)).put("paid", "0"));
        if (payType.equals("1"))
            return ok("out_trade_no=\"" + orderId + "\"&subject=\"" + names + "\"&total_fee=\"" + total + "\"&body=\"课程购买\"");
        Map<String, String> f = new TreeMap<>();
        f.put("appid", "wx0000000000000000");
        f.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        f.put("package", "Sign=WXPay");
        f.put("partnerid", "1900000000");
        f.put("prepayid", "wx" + orderId);
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        StringBuilder sign = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8)))
            sign.append(String.format("%02X", x));
        JSONObject o = new JSONObject(f);
        return ok(o.put("sign", sign.toString()));
    }
}
