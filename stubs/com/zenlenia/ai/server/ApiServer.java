/*
 * Stand-in for the app's API server (ApiClient.baseUrl), which can't be had here: every endpoint the app
 * calls, on the JDK's HttpServer, with users, codes, reset tickets and sessions kept in memory. Answers use
 * the envelope JsonResponseConverter reads: {"success", "code", "msg", "data", "requestId"}.
 * Settings are system properties read on each request: api.latestVersion (default 1.0.0), api.forceUpdate,
 * api.imagesDown (images answer 503 while true). api.users seeds users as mobile:password:name[,...].
 * SMS and voice codes are "sent" by printing them; apply(mobile) gives the last code sent to a phone.
 */
package com.zenlenia.ai.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class ApiServer implements Function<String, String> {
    static class User {
        String mobileNo, name, password, faceUrl;
    }

    /** A business error the app shows (code 1-3) or a login demand (code 4). */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String SESSION = "SESSION";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> resetTickets = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        for (String seed : System.getProperty("api.users", "").split(",")) {
            String[] parts = seed.split(":");
            if (parts.length == 3) addUser(parts[0], parts[2]).password = parts[1];
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("[ApiServer] listening on " + server.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to this phone, or null. */
    @Override
    public String apply(String mobileNo) {
        return codes.get(mobileNo);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                if (Boolean.getBoolean("api.imagesDown")) {
                    send(exchange, 503, "text/plain", "images are down".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", png(path));
                }
                return;
            }
            if (path.equals("/download/app.apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", ("APK " + latestVersion()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(exchange);
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("requestId", params.getOrDefault("requestId", UUID.randomUUID().toString()));
            try {
                Object data = answer(path, params, exchange);
                if (data == NOT_FOUND) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.put("success", true);
                envelope.put("code", 0);
                envelope.put("data", data);
            } catch (Failure failure) {
                envelope.put("success", false);
                envelope.put("code", failure.code);
                envelope.put("msg", failure.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object answer(String path, Map<String, String> p, HttpExchange exchange) throws Failure {
        String mobileNo = p.get("mobileNo");
        switch (path) {
            case "/app/common/verify":
                requireCaptcha(p);
                if ("3".equals(p.get("type")) && !users.containsKey(mobileNo)) throw new Failure(1, "该手机号未注册");
                sendCode(mobileNo, "SMS");
                return null;
            case "/app/user/voice":
                requireCaptcha(p);
                sendCode(mobileNo, "voice");
                return new HashMap<>();
            case "/app/user/verifyByToken":
                checkCode(mobileNo, p.get("verify"));
                if (!users.containsKey(mobileNo)) return retCode(8);
                codes.remove(mobileNo);
                login(exchange, mobileNo);
                return retCode(6);
            case "/app/user/register":
                checkCode(mobileNo, p.get("verify"));
                codes.remove(mobileNo);
                if (!users.containsKey(mobileNo)) addUser(mobileNo, "用户" + mobileNo.substring(mobileNo.length() - 4));
                login(exchange, mobileNo);
                return new HashMap<>();
            case "/app/user/login": {
                requireCaptcha(p);
                User user = users.get(String.valueOf(mobileNo));
                if (user == null || user.password == null || !user.password.equals(p.get("password"))) {
                    throw new Failure(1, "手机号或密码错误");
                }
                login(exchange, mobileNo);
                return new HashMap<>();
            }
            case "/app/user/startReset": {
                checkCode(mobileNo, p.get("verify"));
                codes.remove(mobileNo);
                String ticket = UUID.randomUUID().toString();
                resetTickets.put(ticket, mobileNo);
                return ticket;
            }
            case "/app/user/reset": {
                String ticket = String.valueOf(p.get("token"));
                if (!ticket.isEmpty() && mobileNo != null && mobileNo.equals(resetTickets.get(ticket))) {
                    resetTickets.remove(ticket);
                    users.get(mobileNo).password = p.get("newPwd");
                    return null;
                }
                throw new Failure(1, "重置凭证无效，请重新获取验证码");
            }
            case "/app/user/logout":
                String session = session(exchange);
                if (session != null) sessions.remove(session);
                return new HashMap<>();
            case "/app/user/current": {
                String current = session(exchange);
                User user = current == null ? null : users.get(String.valueOf(sessions.get(current)));
                if (user == null) return null;
                Map<String, String> account = new LinkedHashMap<>();
                account.put("name", user.name);
                account.put("mobileNo", user.mobileNo);
                account.put("faceUrl", user.faceUrl);
                return account;
            }
            case "/app/common/checkVersion": {
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("version", latestVersion());
                version.put("url", baseUrl() + "/download/app.apk");
                version.put("force", Boolean.getBoolean("api.forceUpdate"));
                version.put("title", "发现新版本");
                version.put("description", "版本 " + latestVersion() + " 已发布");
                return version;
            }
            default:
                return NOT_FOUND;
        }
    }

    private static String latestVersion() {
        return System.getProperty("api.latestVersion", "1.0.0");
    }

    private static Map<String, Integer> retCode(int retCode) {
        Map<String, Integer> data = new HashMap<>();
        data.put("retCode", retCode);
        return data;
    }

    private User addUser(String mobileNo, String name) {
        User user = new User();
        user.mobileNo = mobileNo;
        user.name = name;
        user.faceUrl = baseUrl() + "/images/avatar_" + mobileNo + ".png";
        users.put(mobileNo, user);
        return user;
    }

    private static void requireCaptcha(Map<String, String> p) throws Failure {
        if (isBlank(p.get("ticket")) || isBlank(p.get("randstr"))) throw new Failure(1, "请先完成安全验证");
    }

    private void sendCode(String mobileNo, String channel) throws Failure {
        if (mobileNo == null || !mobileNo.matches("1\\d{10}")) throw new Failure(1, "手机号码格式错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobileNo, code);
        System.out.println("[ApiServer] " + channel + " code for " + mobileNo + ": " + code);
    }

    private void checkCode(String mobileNo, String code) throws Failure {
        if (mobileNo == null || code == null || !code.equals(codes.get(mobileNo))) throw new Failure(1, "验证码错误");
    }

    private void login(HttpExchange exchange, String mobileNo) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, mobileNo);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/; HttpOnly");
    }

    private static String session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION)) return pair[1];
            }
        }
        return null;
    }

    /** JSON body or form body params, plus the query string's. */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) params.putAll(form(query));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && !body.isEmpty()) {
            Map<String, Object> json = gson.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                Object value = entry.getValue();
                // Gson reads JSON numbers as doubles: 3.0 stands for the int 3.
                params.put(entry.getKey(), value instanceof Double && (Double) value % 1 == 0
                        ? String.valueOf(((Double) value).longValue()) : value == null ? null : String.valueOf(value));
            }
        } else if (!body.isEmpty()) {
            params.putAll(form(body));
        }
        return params;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    /** A 64x64 PNG of one colour, picked from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
