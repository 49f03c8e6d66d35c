/*
 * Stand-in for the ad server that com.lib.las talks to: ad services are not rebuilt here. JDK
 * only, started as `java stubs/AdServer.java PORT` from the project's root; it reads its ads from
 * stubs/ads.tsv (AppId, AppName, PackageName, Image, CampId) and answers, by path, the four
 * endpoints of AppConstant. Clients reach it through the proxy setting
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. Every reply has one form:
 * {"success": true|false, "message": "...", "data": [{"AppId", "AppName", "PackageName", "Image", "CampId"}, ...]}
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class AdServer {

    static final String[] FIELDS = {"AppId", "AppName", "PackageName", "Image", "CampId"};
    static final List<String[]> ADS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", "ads.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            ADS.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/APICall/OpenAppCall.aspx", ex -> {
            String appId = query(ex).get("AppId");
            if (appId == null || appId.isEmpty()) {
                reply(ex, false, "AppId is missing.", List.of());
            } else {
                System.out.println("open: AppId=" + appId);
                reply(ex, true, "Open recorded.", List.of());
            }
        });
        server.createContext("/APICall/GetExitAdDetail.aspx", ex -> {
            String appId = query(ex).get("AppId");
            list(ex, appId, "AppId", ad -> !ad[0].equals(appId));
        });
        server.createContext("/APICall/GetSpecialAdDetail.aspx", ex -> {
            String campId = query(ex).get("CampId");
            list(ex, campId, "CampId", ad -> ad[4].equals(campId));
        });
        server.createContext("/APICall/HitAdsReport.aspx", ex -> {
            System.out.println("hit: " + ex.getRequestURI().getRawQuery());
            reply(ex, true, "Hit recorded.", List.of());
        });
        server.start();
        System.out.println("AdServer listening on 127.0.0.1:" + args[0]);
    }

    /** Answers the ads that match, or success false when the id is missing or none match. */
    static void list(HttpExchange ex, String id, String name, Predicate<String[]> match) throws IOException {
        if (id == null || id.isEmpty()) {
            reply(ex, false, name + " is missing.", List.of());
            return;
        }
        List<String[]> found = new ArrayList<>();
        for (String[] ad : ADS) {
            if (match.test(ad)) {
                found.add(ad);
            }
        }
        if (found.isEmpty()) {
            reply(ex, false, "No ads for " + name + " " + id + ".", found);
        } else {
            reply(ex, true, "", found);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void reply(HttpExchange ex, boolean success, String message, List<String[]> ads) throws IOException {
        StringBuilder json = new StringBuilder("{\"success\": " + success + ", \"message\": " + quote(message) + ", \"data\": [");
        for (int i = 0; i < ads.size(); i++) {
            json.append(i == 0 ? "{" : ", {");
            for (int f = 0; f < FIELDS.length; f++) {
                json.append(f == 0 ? "" : ", ").append(quote(FIELDS[f])).append(": ").append(quote(ads.get(i)[f]));
            }
            json.append("}");
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
