// Stand-in for the food-orders web service (https://food-orders.example/webservices/) and Google's
// geocoding service, which can't be reached here: a small HTTP server on 127.0.0.1 that answers the
// paths the app calls, with answers computed by Store from stubs/webservice-data.json.
package stubs.webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class WebServiceStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final byte[] png;
    private final int port;

    private WebServiceStandIn(HttpServer server, File dataFile) throws IOException {
        this.server = server;
        this.port = server.getAddress().getPort();
        this.store = new Store(dataFile, "http://127.0.0.1:" + port + "/img/");
        this.png = placeholderPng();
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "webservice-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static WebServiceStandIn start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WebServiceStandIn w;
        try {
            w = new WebServiceStandIn(server, dataFile);
        } catch (IOException | RuntimeException e) {
            server.stop(0);
            throw e;
        }
        server.start();
        return w;
    }

    public int port() { return port; }

    public String baseUrl() { return "http://127.0.0.1:" + port + "/webservices/"; }

    public String geocodeUrl() { return "http://127.0.0.1:" + port + "/maps/api/geocode/json"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port] [dataFile]; defaults 8080 and stubs/webservice-data.json. Prints the base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/webservice-data.json");
        WebServiceStandIn w = start(port, data);
        System.out.println(w.baseUrl());
        Thread.currentThread().join(); // the pool threads are daemons; keep the JVM alive until killed
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png);
            } else if (path.matches("/maps/api/geocode/json/?")) {
                JsonObject answer;
                Map<String, String> p = params(ex);
                synchronized (store) {
                    // Only the address field reaches the geocoding answer, so a key parameter is
                    // ignored and any request gets an answer; Google's geocoding service instead
                    // refuses a request without a valid API key, answering with the status
                    // REQUEST_DENIED.
                    answer = store.geocode(p.get("address"));
                }
                sendJson(ex, 200, answer);
            } else if (path.startsWith("/webservices/")) {
                String name = path.substring("/webservices/".length()).replaceAll("/+$", "");
                if (name.equals("search_view/1")) {
                    String page;
                    synchronized (store) {
                        page = store.searchPage();
                    }
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> p = params(ex);
                JsonElement answer;
                synchronized (store) {
                    answer = store.call(name, p);
                }
                if (answer == null) sendJson(ex, 404, Store.fail("Unknown service " + name));
                else sendJson(ex, 200, answer);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, Store.fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- request fields: query string, urlencoded, multipart/form-data and JSON bodies, merged ----

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        // Query values arrive unencoded from the app, so only %XX is decoded ('+' stays '+', e.g. a+b@x.com).
        parsePairs(ex.getRequestURI().getRawQuery(), false, p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p);
            } else if (lower.contains("json")) {
                try {
                    JsonElement j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (j.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            put(p, e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all: no fields
                }
            } else {
                parsePairs(new String(body, StandardCharsets.ISO_8859_1), true, p);
            }
        }
        return p;
    }

    /** Stores a field; the literal text "null" (from "" + null in the app) counts as empty. */
    private static void put(Map<String, String> p, String key, String value) {
        if (key.isEmpty()) return;
        p.put(key, value == null || value.equals("null") ? "" : value);
    }

    private static void parsePairs(String text, boolean plusIsSpace, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            put(p, decode(k, plusIsSpace), decode(v, plusIsSpace));
        }
    }

    /** Tolerant percent-decoding (UTF-8); a malformed escape is kept as it is. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    /** A small multipart/form-data parser: one text value per part; file parts are skipped. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p) {
        Matcher bm = BOUNDARY.matcher(type);
        if (!bm.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delimiter = "--" + bm.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break; // closing delimiter
            int next = text.indexOf(delimiter, start);
            if (next < 0) break;
            String part = text.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            int sepLen = 4;
            if (split < 0) { split = part.indexOf("\n\n"); sepLen = 2; }
            if (split >= 0) {
                String headers = part.substring(0, split);
                String content = part.substring(split + sepLen).replaceFirst("\r?\n$", "");
                Matcher nm = NAME.matcher(headers);
                if (nm.find() && !headers.toLowerCase(Locale.ROOT).contains("filename=")) {
                    Matcher cm = CHARSET.matcher(headers);
                    Charset cs = StandardCharsets.UTF_8;
                    if (cm.find()) {
                        try { cs = Charset.forName(cm.group(1)); } catch (RuntimeException ignored) { /* keep UTF-8 */ }
                    }
                    put(p, nm.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), cs));
                }
            }
            pos = next;
        }
    }

    /** The placeholder image served for every /img/ path: a small solid-colour PNG. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, 0xE07A2F);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
