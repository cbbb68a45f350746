/*
 * Answers every path under /api/user/ on 127.0.0.1. A path ending in signin records today once and
 * adds 90000 VIP seconds; any other path returns the account info.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server: one account in memory; sign-in once a day adds VIP time.
 */
public class ApiServer {
    public String partnerUrl = "", serviceTitle = "", serviceUrl = "";
    public boolean contact;
    private long vipSeconds;
    private final List<String> signedDays = new ArrayList<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/user/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("signin") ? signIn() : info()).toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject info() {
        return new JSONObject(Map.of("code", 0, "data", new JSONObject(Map.of("account", "10086", "username", "frog",
                "signed_in", signedDays.contains(LocalDate.now().toString()), "partner_url", partnerUrl,
                "service_title", serviceTitle, "service_url", serviceUrl, "contact", contact,
                "vip_seconds", vipSeconds, "signed_days", new JSONArray(signedDays)))));
    }

    private synchronized JSONObject signIn() {
        if (signedDays.contains(LocalDate.now().toString())) {
            return new JSONObject(Map.of("code", 1, "msg", "今天已签到"));
        }
        signedDays.add(LocalDate.now().toString());
        vipSeconds += 90000;
        return new JSONObject(Map.of("code", 0, "data", new JSONObject(Map.of("reward", 90000))));
    }
}
