// Stand-in for the app's backend HTTP server (and the OSS bucket it uploads to), which can't be had here; runs on 127.0.0.1.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * The app's API on a free port of 127.0.0.1, paths as the app writes them after the host. Form
 * params (or the query of a GET) and the "token" header go to {@link Backend}; replies are the
 * Result envelope {success, msg, code, data}. PUTs are kept as OSS objects and can be read back
 * with GET; /img/NAME.png is a plain coloured placeholder picture. The seeds' "/img/ and "/#/
 * links are given this server's address.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Backend backend;
    private final String baseUrl;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private StubServer(Path seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        List<Path> files = new ArrayList<>();
        files.add(seed);
        try (java.util.stream.Stream<Path> areas = Files.list(seed.getParent())) {
            areas.filter(f -> f.getFileName().toString().matches("seed-.+\\.json")).sorted().forEach(files::add);
        }
        List<String> texts = new ArrayList<>();
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            texts.add(text.replace("\"/img/", "\"" + baseUrl + "/img/").replace("\"/#/", "\"" + baseUrl + "/#/"));
        }
        backend = new Backend(texts);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on a free port with the seed beside this file (stubs/backend/seed.json under the project) and the areas' seed-*.json. */
    public static StubServer start() throws IOException {
        String dir = System.getProperty("basedir", System.getProperty("user.dir"));
        return start(Paths.get(dir, "stubs", "backend", "seed.json"));
    }

    public static StubServer start(Path seed) throws IOException {
        return new StubServer(seed);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last issued for this phone (null if none is pending). */
    public String smsCode(String phone) {
        return backend.smsCode(phone);
    }

    /** The text of the picture code last issued by /client/login/imgVcode. */
    public String lastImgCode() {
        return backend.lastImgCode();
    }

    /** The billing stand-in: an order stays unpaid until a test marks it paid here. */
    public boolean markPaid(String orderCode) {
        return backend.markPaid(orderCode);
    }

    /** Publishes a release: its APK is served at /apk/VERSION.apk and the version check offers it. */
    public void publishVersion(String version, boolean force, String description, byte[] apk) {
        String path = "/apk/" + version + ".apk";
        objects.put(path, apk);
        AccountRoutes.publish(backend, version, force, description, baseUrl + path, apk);
    }

    /** Each request so far as "METHOD /path k=v&k=v", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The bytes PUT at this path (e.g. "/jlc_head_img/123.png"), or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // A path written "//seller/..." reads as an authority to java.net.URI: take the raw part.
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getScheme() == null ? uri.getRawSchemeSpecificPart() : uri.getRawPath();
            String path = raw.replaceAll("\\?.*", "").replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (method.equals("PUT")) {
                requests.add("PUT " + path + " " + body.length);
                objects.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", "stub-" + System.nanoTime());
                send(ex, 200, "application/octet-stream", new byte[0]);
                return;
            }
            if (method.equals("GET") && objects.containsKey(path)) {
                send(ex, 200, "application/octet-stream", objects.get(path));
                return;
            }
            if (method.equals("GET") && path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode(), null));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            token = token == null ? "" : URLDecoder.decode(token, "UTF-8");
            StringBuilder line = new StringBuilder(method + " " + path);
            String sep = " ";
            for (Map.Entry<String, String> e : params.entrySet()) {
                line.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = "&";
            }
            requests.add(line.toString());
            JSONObject reply = backend.call(path, params, token);
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject err = new JSONObject(true);
            err.put("success", false);
            err.put("msg", "服务器异常: " + e);
            err.put("code", 500);
            send(ex, 200, "application/json;charset=utf-8", err.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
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

    /** A 120x48 PNG of one colour picked by seed, with the text drawn on it when given. */
    static byte[] png(int seed, String text) throws IOException {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 120, 48);
        if (text != null) {
            g.setColor(Color.BLACK);
            g.setFont(g.getFont().deriveFont(28f));
            g.drawString(text, 14, 36);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Starts the server and prints its base URL; runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StubServer server = args.length > 0 ? start(Paths.get(args[0])) : start();
        System.out.println("stub backend at " + server.baseUrl());
    }
}
