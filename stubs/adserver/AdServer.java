/*
 * Stand-in for the ad server that the SDK talks to (Config.endpointUrl1/2/3/5), which can't be had
 * here. A small HTTP server on the JDK's com.sun.net.httpserver: it reads its ads from ads.tsv
 * beside it and computes each answer from the request. Run alone: java stubs/adserver/AdServer.java PORT
 *   /init    dkstatus 1 when the request carries a non-empty appid, else 0
 *   /list    the ads of tab `flag` (0 all, 1 apps, 2 games), page `page` from 0, ten a page; none
 *            for a request with no appid
 *   /state, /report  answers ok
 * It keeps the body of every request by its path, for the tests to read.
 *   /img/NAME.png    a PNG of one solid colour per name
 *   /files/ID.apk    an app file of the size its ad states, with byte ranges (206)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class AdServer {
    private static final String[] COLUMNS = {"adid", "type", "title", "title2", "product", "pkg", "filesize",
        "versioname", "brief", "desc", "parts"};
    private final HttpServer server;
    private final List<Map<String, String>> ads = new ArrayList<>();
    private final Map<String, List<String>> requests = new HashMap<>();

    private AdServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/adserver/ads.tsv"), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (line.startsWith("#") || cells.length != COLUMNS.length) {
                continue;
            }
            Map<String, String> ad = new HashMap<>();
            for (int i = 0; i < cells.length; i++) {
                ad.put(COLUMNS[i], cells[i].equals("-") ? "" : cells[i]);
            }
            ads.add(ad);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start(int port) throws IOException {
        return new AdServer(port);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public synchronized List<String> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, Collections.emptyList()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7).replace(".apk", ""));
            } else {
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                boolean known = !form.getOrDefault("appid", "").isEmpty();
                if (path.equals("/init")) {
                    sendJson(ex, "{\"dkstatus\":" + (known ? 1 : 0) + "}");
                } else if (path.equals("/list")) {
                    sendJson(ex, list(known, Integer.parseInt(form.get("flag")), Integer.parseInt(form.get("page"))));
                } else if (path.equals("/state") || path.equals("/report")) {
                    sendJson(ex, "{\"status\":\"ok\"}");
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String list(boolean known, int flag, int page) {
        List<Map<String, String>> tab = new ArrayList<>();
        for (Map<String, String> ad : ads) {
            if (known && (flag == 0 || (flag == 1) == ad.get("type").equals("app"))) {
                tab.add(ad);
            }
        }
        StringBuilder json = new StringBuilder("{\"total\":").append(tab.size()).append(",\"list\":[");
        for (int i = page * 10; i >= 0 && i < Math.min(tab.size(), page * 10 + 10); i++) {
            json.append(i > page * 10 ? "," : "").append(adJson(tab.get(i)));
        }
        return json.append("]}").toString();
    }

    private String adJson(Map<String, String> ad) {
        String id = ad.get("adid");
        String file = url("/files/" + id + ".apk");
        String key = "key" + id;
        String fileurl;
        switch (ad.get("parts")) {
            case "2": fileurl = id + ";" + file; break;
            case "3": fileurl = id + ";" + file + ";" + key; break;
            default: fileurl = id + ";" + ad.get("pkg") + ";" + file + ";" + key;
        }
        StringBuilder json = new StringBuilder("{");
        for (String name : new String[] {"adid", "title", "title2", "product", "pkg", "filesize", "versioname", "brief", "desc"}) {
            json.append(quote(name)).append(':').append(quote(ad.get(name))).append(',');
        }
        return json.append("\"adappid\":").append(quote("app" + id))
            .append(",\"logo\":").append(quote(url("/img/" + id + "_logo.png")))
            .append(",\"fileurl\":").append(quote("adfile:" + fileurl))
            .append(",\"showimage\":[").append(quote(url("/img/" + id + "_s1.png"))).append(',')
            .append(quote(url("/img/" + id + "_s2.png"))).append("]}").toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append('"').toString();
    }

    private static byte[] png(String name) throws IOException {
        boolean shot = name.contains("_s");
        BufferedImage image = new BufferedImage(shot ? 120 : 64, shot ? 200 : 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void sendFile(HttpExchange ex, String id) throws IOException {
        for (Map<String, String> ad : ads) {
            if (ad.get("adid").equals(id)) {
                int size = (int) (Double.parseDouble(ad.get("filesize").replace("MB", "")) * 1024 * 1024);
                byte[] data = new byte[size];
                for (int i = 0; i < size; i++) {
                    data[i] = (byte) i;
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range == null || !range.startsWith("bytes=")) {
                    send(ex, 200, "application/vnd.android.package-archive", data);
                    return;
                }
                String[] ends = range.substring(6).split("-", -1);
                int from = Integer.parseInt(ends[0]);
                int to = ends[1].isEmpty() ? size - 1 : Math.min(size - 1, Integer.parseInt(ends[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
                send(ex, 206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(data, from, to + 1));
                return;
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = start(Integer.parseInt(args[0]));
        System.out.println("ad server stand-in at " + server.url("/"));
    }
}
