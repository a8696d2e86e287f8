// Stand-in for the station server, which is not part of this project: a small HTTP server on
// 127.0.0.1 with a free port. It starts with the stations in stubs/server/stations.json and the
// one account in stubs/server/account.json, and answers:
//   GET  getlist/staList?lat=&lng=   the stations, nearest first, each with staDistance in metres
//   POST getlist/staList/addOne      adds the posted form as a station (409 when it is listed)
//   POST system/upload               keeps the multipart image and answers its URL
//   GET  files/NAME                  a kept image (avatar.png is the account's)
//   GET  user/login?code=            the account as a User (a plain sign-in stand-in)
package stationserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StationServer {
    private static final File DATA = new File("stubs/server");
    private final Gson gson = new Gson();
    private final List<Map<String, String>> stations;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StationServer() throws IOException {
        stations = gson.fromJson(read("stations.json"), new TypeToken<List<Map<String, String>>>() { }.getType());
        files.put("avatar.png", Files.readAllBytes(new File(DATA, "avatar.png").toPath()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getlist/staList", this::list);
        server.createContext("/getlist/staList/addOne", this::addOne);
        server.createContext("/system/upload", this::upload);
        server.createContext("/files/", this::file);
        server.createContext("/user/login", this::login);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<Map<String, String>> stations() {
        return new ArrayList<>(stations);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        double lat, lng;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lng = Double.parseDouble(query.get("lng"));
        } catch (NullPointerException | NumberFormatException e) {
            send(exchange, 400, "text/plain", "lat and lng are required");
            return;
        }
        List<Map<String, String>> near = new ArrayList<>();
        for (Map<String, String> station : stations) {
            Map<String, String> copy = new HashMap<>(station);
            double metres = distance(lat, lng, Double.parseDouble(station.get("lat")), Double.parseDouble(station.get("lng")));
            copy.put("staDistance", String.valueOf(Math.round(metres)));
            near.add(copy);
        }
        near.sort(Comparator.comparingDouble(s -> Double.parseDouble(s.get("staDistance"))));
        send(exchange, 200, "application/json", gson.toJson(near));
    }

    private synchronized void addOne(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(new String(body(exchange), StandardCharsets.UTF_8));
        String name = form.getOrDefault("staName", ""), address = form.getOrDefault("staAddress", "");
        if (!"POST".equals(exchange.getRequestMethod()) || name.isEmpty() || address.isEmpty()) {
            send(exchange, 400, "text/plain", "staName and staAddress are required");
            return;
        }
        for (Map<String, String> station : stations) {
            if (name.equals(station.get("staName")) && address.equals(station.get("staAddress"))) {
                send(exchange, 409, "text/plain", "station already listed");
                return;
            }
        }
        // the form's staAddressNote is StaAddressNote in the list
        form.put("StaAddressNote", form.remove("staAddressNote"));
        stations.add(form);
        send(exchange, 200, "application/json", gson.toJson(form));
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        String body = new String(body(exchange), StandardCharsets.ISO_8859_1);
        int part = body.indexOf("filename=\"");
        if (at < 0 || part < 0) {
            send(exchange, 400, "text/plain", "a multipart image is required");
            return;
        }
        String fileName = body.substring(part + 10, body.indexOf('"', part + 10));
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf("\r\n--" + type.substring(at + 9), start);
        if (start < 4 || end < 0) {
            send(exchange, 400, "text/plain", "the image part is not closed");
            return;
        }
        String name = UUID.randomUUID() + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
        files.put(name, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        send(exchange, 200, "text/plain", url() + "files/" + name);
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (data == null) {
            send(exchange, 404, "text/plain", "no such file");
        } else {
            send(exchange, 200, "image/png", data);
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        String code = params(exchange.getRequestURI().getRawQuery()).get("code");
        if (code == null || code.isEmpty()) {
            send(exchange, 400, "text/plain", "code is required");
            return;
        }
        JsonObject user = gson.fromJson(read("account.json"), JsonObject.class);
        user.addProperty("headimgurl", url() + user.get("headimgurl").getAsString());
        send(exchange, 200, "application/json", gson.toJson(user));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
