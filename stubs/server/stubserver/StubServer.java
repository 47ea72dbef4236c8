package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in of the app's server on the loopback address and a free port; state in memory, seeded
 * from stubs/data.json. POST routes answer {code, msg, data} and need a token it issued (else
 * HTTP 401) unless public; GET routes serve pages and images.
 */
public class StubServer {

    public interface Route {
        Object handle(JsonObject body, String docFlow) throws ApiError;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();
    private final Map<String, Function<Map<String, String>, byte[]>> pages = new HashMap<>();
    private final Map<String, String> pageTypes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private JsonObject data;
    private int flowSeq;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        reset();
        LoginRoutes.register(this);
        DoctorRoutes.register(this);
        ServiceRoutes.register(this);
        TemplateRoutes.register(this);
        PrescriptionRoutes.register(this);
        PickerRoutes.register(this);
        OfflineRoutes.register(this);
        ListRoutes.register(this);
        server.start();
        log("listening on " + baseUrl());
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
    }

    public JsonObject data() {
        return data;
    }

    public void post(String path, Route route) {
        routes.put(path, route);
    }

    public void postPublic(String path, Route route) {
        routes.put(path, route);
        publicRoutes.add(path);
    }

    public void getHtml(String path, Function<Map<String, String>, String> page) {
        pages.put(path, query -> ("<html><head><meta charset=\"utf-8\"></head><body>" + page.apply(query)
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
        pageTypes.put(path, "text/html; charset=utf-8");
    }

    public void getPng(String path, Function<Map<String, String>, byte[]> image) {
        pages.put(path, image);
        pageTypes.put(path, "image/png");
    }

    public synchronized String issueToken(String docFlow) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, docFlow);
        return token;
    }

    public synchronized String docFlowOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The array under key, created when missing. */
    public JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** E.g. newFlow("TP") gives TP1001. */
    public synchronized String newFlow(String prefix) {
        return prefix + (1000 + ++flowSeq);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The non-empty string field, or a refusal with msg. */
    public static String require(JsonObject body, String field, String msg) throws ApiError {
        String value = str(body, field);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(msg);
        }
        return value;
    }

    public static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void log(String msg) {
        System.out.println("[stub-server] " + msg);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(exchange.getRequestMethod()) && pages.containsKey(path)) {
                Map<String, String> query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                send(exchange, 200, pageTypes.get(path), pages.get(path).apply(query));
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String docFlow = docFlowOf(exchange.getRequestHeaders().getFirst("token"));
            if (docFlow == null && !publicRoutes.contains(path)) {
                log(path + ": unknown token, 401");
                send(exchange, 401, "text/plain", new byte[0]);
                return;
            }
            JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject answer = new JsonObject();
            try {
                Object result = route.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), docFlow);
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.add("data", GSON.toJsonTree(result));
            } catch (ApiError e) {
                log(path + ": refused: " + e.getMessage());
                answer.addProperty("code", 500);
                answer.addProperty("msg", e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log(path + ": " + e);
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
