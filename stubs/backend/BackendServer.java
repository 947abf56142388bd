// Stand-in for the app's backend server and for the place-details web service, which can't be had
// here: a small HTTP server on 127.0.0.1:8734 (the port that the app's api_base_url and
// place_detail_url name) that does the work from data.json beside this file. Login issues tokens;
// a call that carries a token the server did not issue is refused, one with no token is answered.
// The estates' pictures are all estate.jpg beside this file. Shares, deposits, districts and push
// ids are kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    public static final int PORT = 8734;
    private static final String[] FILTER_KEYS = {"price_from", "price_to", "price_rent_from", "price_rent_to",
            "foundation_from", "foundation_to", "estate_age_from", "estate_age_to", "estate_type", "building_type", "deal_type"};
    private static BackendServer running;

    private final JsonObject data;
    private HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> shares = new ConcurrentHashMap<>();
    public final List<String> pushIds = new CopyOnWriteArrayList<>();
    public final List<String> districts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> deposits = new CopyOnWriteArrayList<>();

    private BackendServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Starts the server with the data file of this folder, read from the project's root; after a
     * stop it answers again.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null)
            running = new BackendServer("stubs/backend/data.json");
        if (running.server == null) {
            running.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            running.server.createContext("/", running::handle);
            running.server.start();
        }
        return running;
    }

    /**
     * Stops answering, as when the backend is down; start() brings it back with what it kept.
     */
    public static synchronized void stop() {
        running.server.stop(0);
        running.server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            if (name.endsWith(".jpg") && estate(name.substring(0, name.length() - 4)) != null)
                send(exchange, 200, "image/jpeg", Files.readAllBytes(Paths.get("stubs/backend/estate.jpg")));
            else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String method = exchange.getRequestMethod();
        JsonObject answer = new JsonObject();
        int status = 200;
        // Unlike the Places details web service, which answers HTTP 200 with status OK and a full
        // place result, this path returns only the name. A found place comes back with error false
        // and no status. Any key sent is ignored, and an unknown placeid gets HTTP 404 with status
        // NOT_FOUND.
        if (path.equals("/maps/api/place/details/json")) {
            JsonElement name = data.getAsJsonObject("places").get(String.valueOf(params.get("placeid")));
            if (name == null) {
                status = 404;
                answer.addProperty("status", "NOT_FOUND");
            } else {
                JsonObject result = new JsonObject();
                result.add("name", name);
                answer.add("result", result);
            }
        } else if (path.equals("/api/version")) {
            JsonObject versions = new JsonObject();
            versions.add("android", data.get("version"));
            answer.add("data", versions);
        } else if (path.equals("/api/login")) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            answer.addProperty("data", token);
        } else if (path.equals("/api/notification")) {
            pushIds.add(params.get("push_id"));
        } else if (authorization != null && !tokens.contains(authorization.replace("Bearer ", ""))) {
            answer.addProperty("error", true);
            answer.addProperty("message", "ابتدا وارد برنامه شوید.");
            answer.add("data", new JsonObject());
        } else if (path.equals("/api/setting")) {
            answer.add("data", data.get("settings"));
        } else if (path.equals("/api/filter")) {
            filter(params, exchange, answer);
        } else if (path.equals("/api/house")) {
            JsonObject estate = estate(params.get("code"));
            if (estate == null) {
                status = 404;
                answer.addProperty("error", true);
                answer.addProperty("message", "ملکی با این کد یافت نشد.");
            } else
                answer.add("data", detail(estate, exchange));
        } else if (path.equals("/api/share") && method.equals("POST")) {
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            shares.put(code, share(params));
            answer.addProperty("data", "https://www.dalvania.com/" + code);
        } else if (path.equals("/api/share")) {
            JsonObject share = shares.get(String.valueOf(params.get("code")));
            if (share == null) {
                answer.addProperty("error", true);
                answer.addProperty("message", "فیلتر یافت نشد.");
            } else
                answer.add("data", share);
        } else if (path.equals("/api/district")) {
            for (String district : params.get("districts").split(","))
                districts.add(district);
        } else if (path.equals("/api/deposit")) {
            deposits.add(params);
            answer.addProperty("data", "ملک شما ثبت شد. کارشناسان ما به زودی با شما تماس می‌گیرند.");
        } else {
            status = 404;
            answer.addProperty("error", true);
            answer.addProperty("message", "Not found");
        }
        if (!answer.has("error") && !answer.has("status"))
            answer.addProperty("error", false);
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject estate(String code) {
        for (JsonElement estate : data.getAsJsonArray("estates"))
            if (estate.getAsJsonObject().get("code").getAsString().equals(code))
                return estate.getAsJsonObject();
        return null;
    }

    /**
     * The estates inside the box that meet every criterion sent; markers from zoom 15 on, clusters
     * below it.
     */
    private void filter(Map<String, String> params, HttpExchange exchange, JsonObject answer) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("estates")) {
            JsonObject estate = element.getAsJsonObject();
            if (between(estate, "x", params.get("swx"), params.get("nex"))
                    && between(estate, "y", params.get("swy"), params.get("ney"))
                    && between(estate, "price", params.get("price_from"), params.get("price_to"))
                    && between(estate, "price_rent", params.get("price_rent_from"), params.get("price_rent_to"))
                    && between(estate, "foundation", params.get("foundation_from"), params.get("foundation_to"))
                    && between(estate, "estate_age", params.get("estate_age_from"), params.get("estate_age_to"))
                    && between(estate, "deal_type", params.get("deal_type"), params.get("deal_type"))
                    && between(estate, "estate_type", params.get("estate_type"), params.get("estate_type"))
                    && between(estate, "building_type", params.get("building_type"), params.get("building_type"))
                    && hasFeatures(estate, params.get("features")))
                found.add(summary(estate, exchange));
        }
        answer.addProperty("count", found.size());
        answer.addProperty("type", Double.parseDouble(params.get("zoom")) >= 15 ? "marker" : "cluster");
        answer.add("data", found);
    }

    private static boolean between(JsonObject estate, String key, String from, String to) {
        double value = estate.get(key).getAsDouble();
        return (from == null || value >= Double.parseDouble(from)) && (to == null || value <= Double.parseDouble(to));
    }

    private static boolean hasFeatures(JsonObject estate, String features) {
        if (features == null)
            return true;
        for (String id : features.split(","))
            if (!estate.getAsJsonArray("features").contains(JsonParser.parseString(id)))
                return false;
        return true;
    }

    private JsonObject summary(JsonObject estate, HttpExchange exchange) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"code", "update_time", "price", "price_rent", "foundation", "estate_age", "x", "y"})
            summary.add(key, estate.get(key));
        summary.addProperty("deal_type", title("deal_types", estate.get("deal_type")));
        summary.addProperty("estate_type", title("estate_types", estate.get("estate_type")));
        summary.addProperty("main_image", image(estate, exchange));
        return summary;
    }

    private JsonObject detail(JsonObject estate, HttpExchange exchange) {
        JsonObject detail = summary(estate, exchange);
        for (String key : new String[]{"rooms", "description", "tell", "some_address"})
            detail.add(key, estate.get(key));
        detail.addProperty("image_panorama", image(estate, exchange));
        JsonObject features = new JsonObject();
        for (Map.Entry<String, JsonElement> feature : data.getAsJsonObject("settings").getAsJsonObject("features").entrySet())
            features.addProperty(feature.getValue().getAsString(),
                    estate.getAsJsonArray("features").contains(JsonParser.parseString(feature.getKey())) ? "دارد" : "ندارد");
        detail.add("features", features);
        return detail;
    }

    private String title(String list, JsonElement index) {
        return data.getAsJsonArray(list).get(index.getAsInt()).getAsString();
    }

    private static String image(JsonObject estate, HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + estate.get("code").getAsString() + ".jpg";
    }

    /**
     * The filter as sent, with "" for unset fields and the features as ids, and the map's region.
     */
    private static JsonObject share(Map<String, String> params) {
        JsonObject filter = new JsonObject();
        for (String key : FILTER_KEYS)
            filter.addProperty(key, params.getOrDefault(key, ""));
        JsonArray features = new JsonArray();
        if (params.containsKey("features"))
            for (String id : params.get("features").split(","))
                features.add(Integer.parseInt(id));
        filter.add("features", features);
        filter.addProperty("district_name", params.getOrDefault("district_name", ""));
        JsonObject map = new JsonObject();
        for (String key : new String[]{"swx", "swy", "nex", "ney", "zoom"})
            map.addProperty(key, Double.parseDouble(params.get(key)));
        JsonObject share = new JsonObject();
        share.add("filter", filter);
        share.add("map", map);
        return share;
    }
}
