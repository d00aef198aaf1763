// Stands in for the AnyCam backend (config, update, feedback, pay, binding, gift-box statistics) on 127.0.0.1.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {
    private final File dataDir = new File(System.getProperty("anycam.backend.data", "stubs/backend/data"));
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private volatile boolean paid;
    private volatile String bindInfo = "0";
    private HttpServer server;
    private ExecutorService executor;

    public static BackendStandIn start() {
        final BackendStandIn backend = new BackendStandIn();
        final IOException[] failure = new IOException[1];
        Thread starter = new Thread(() -> {
            try {
                backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                backend.executor = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                });
                backend.server.setExecutor(backend.executor);
                backend.server.createContext("/", backend::handle);
                backend.server.start();
            } catch (IOException e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException(failure[0]);
        }
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Map<String, String>> requests(String endpoint) {
        synchronized (received) {
            List<Map<String, String>> list = received.get(endpoint);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
        }
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setBindInfo(String isBind) {
        this.bindInfo = isBind;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            synchronized (received) {
                received.computeIfAbsent(name, k -> new ArrayList<>()).add(params);
            }
            if (path.startsWith("/files/")) {
                serveFile(exchange, new File(new File(dataDir, "files"), name));
                return;
            }
            switch (name) {
                case "getConfig.php":
                    send(exchange, 200, config(params));
                    break;
                case "getGiftBoxAd.php":
                    send(exchange, 200, "{\"code\":0,\"msg\":\"\",\"data\":{\"type\":\"0\"}}");
                    break;
                case "getAppPkname.php":
                    send(exchange, 200, "{\"code\":0,\"msg\":\"\",\"data\":{\"interval\":24}}");
                    break;
                case "update.php":
                    send(exchange, 200, update());
                    break;
                case "feedback.php":
                    String content = params.get("content");
                    send(exchange, 200, content == null || content.trim().isEmpty()
                            ? "{\"code\":1,\"msg\":\"反馈内容不能为空\"}" : "{\"code\":0,\"msg\":\"反馈成功\"}");
                    break;
                case "getPayVerification.php":
                    send(exchange, 200, "{\"code\":0,\"msg\":\"\",\"data\":{\"isPay\":" + paid + "}}");
                    break;
                case "getProEdition.php":
                    send(exchange, 200, data("pro.json"));
                    break;
                case "getPay.php":
                case "postOrder.php":
                    send(exchange, 200, "{\"code\":1,\"msg\":\"订单创建失败，暂不支持购买\"}");
                    break;
                case "getBindInfo.php":
                case "bind.php":
                    send(exchange, 200, "{\"code\":0,\"msg\":\"\",\"data\":{\"isBind\":\"" + (name.equals("bind.php") ? "0" : bindInfo) + "\",\"binded\":\"false\",\"retcode\":\"0\",\"msg\":\"未绑定\"}}");
                    break;
                case "tj":
                    send(exchange, 200, "{\"code\":0}");
                    break;
                default:
                    send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            }
        } catch (Exception e) {
            send(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private String config(Map<String, String> params) throws Exception {
        JsonObject app = new JsonParser().parse(data("app.json")).getAsJsonObject();
        String appId = app.get("appId").getAsString();
        String ts = params.get("ts");
        if (!appId.equals(params.get("appId")) || ts == null
                || !md5(appId + ts + app.get("secret").getAsString()).equals(params.get("sign"))) {
            return "{\"code\":1,\"msg\":\"签名错误\"}";
        }
        JsonObject config = new JsonParser().parse(data("config.json")).getAsJsonObject();
        config.getAsJsonObject("data").addProperty("appCheck", false);
        return config.toString();
    }

    private String update() throws Exception {
        JsonObject update = new JsonParser().parse(data("update.json")).getAsJsonObject();
        JsonObject info = update.getAsJsonObject("data");
        String url = info.get("url").getAsString();
        byte[] apk = Files.readAllBytes(new File(new File(dataDir, "files"), url.substring(url.lastIndexOf('/') + 1)).toPath());
        info.addProperty("size", String.valueOf(apk.length));
        info.addProperty("md5", md5(apk));
        return update.toString();
    }

    private String data(String file) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8)
                .replace("{base}", baseUrl());
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        String type = file.getName().endsWith(".html") ? "text/html; charset=utf-8"
                : file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) throws Exception {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
