// Stand-in for the game server: a JDK HttpServer on 127.0.0.1:8787 that answers the login check, orders,
// the pay callback and avatar uploads from what it is sent. The code names the host api.example; the
// hosts file given to the JVM (-Djdk.net.hosts.file=src/test/hosts) points it here.
package com.dorteno.mobile.platform;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public static final String ROOT = "http://api.example:8787";
    /** The fields of every request, by path; an uploaded file's bytes are a field read as ISO-8859-1. */
    public static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    public static final List<String> orders = new CopyOnWriteArrayList<>();
    public static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts a server that knows nothing yet. */
    public static void start() throws IOException {
        if (server != null) {
            return;
        }
        received.clear();
        orders.clear();
        avatars.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8787), 0);
        route("/shyg/login", fields -> String.format("{\"status\":%d,\"iswhite\":0,\"openid\":%s}",
                fields.getOrDefault("token", "").isEmpty() ? 1 : 0, JSONObject.quote(fields.get("openid"))));
        route("/sg/creareorder", fields -> {
            if (fields.get("giftid") == null || fields.getOrDefault("uid", "0").equals("0")) {
                return "{\"errno\":1,\"msg\":\"no role or gift\"}";
            }
            orders.add("ORD" + (orders.size() + 1));
            return "{\"errno\":0,\"orderid\":\"" + orders.get(orders.size() - 1) + "\"}";
        });
        route("/shyg/order", fields -> orders.contains(fields.getOrDefault("ext", "").split(",")[0])
                && isPurchase(fields.get("paydata")) ? "ok" : "fail");
        route("/avatar/upload", fields -> {
            String url = ROOT + "/avatar/" + fields.get("uid") + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(url, fields.get("file").getBytes(ISO_8859_1));
            return url;
        });
        server.createContext("/avatar/", exchange -> {
            byte[] file = avatars.get(ROOT + exchange.getRequestURI().getPath());
            reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static Map<String, String> last(String path) {
        List<Map<String, String>> requests = received.get(path);
        return requests == null ? null : requests.get(requests.size() - 1);
    }

    /** Answers each request to path with what answer makes of its fields. */
    public static void route(String path, Function<Map<String, String>, String> answer) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException e) {
            // not routed yet
        }
        server.createContext(path, exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
            Map<String, String> fields = type.startsWith("multipart/") ? parts(type, body) : form(body);
            received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(fields);
            reply(exchange, 200, answer.apply(fields).getBytes(UTF_8));
        });
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> parts(String type, String body) {
        Map<String, String> fields = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(Pattern.quote(boundary))) {
            int content = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (content >= 0 && name.find()) {
                fields.put(name.group(1), part.substring(content + 4, part.length() - 2));
            }
        }
        return fields;
    }

    private static boolean isPurchase(String json) {
        try {
            return json != null && new JSONObject(json).has("purchaseToken");
        } catch (JSONException e) {
            return false;
        }
    }
}
