// Stand-in for the admin API (admin.service.example) and the log API (log-api.example), which
// can't be had here: answers the app's path codes from stub-data.json and records every log body.
package surf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    public static final String DATA = "stubs/surf/stub/stub-data.json";
    /** What the server answers from: stub-data.json, keyed by path code. */
    public static JsonObject data;
    /** Every body posted to the log path "bojo/", in arrival order. */
    public static final List<String> logs = new CopyOnWriteArrayList<>();

    /** Usage: StubServer PORT (0 = any free port); prints the port it listens on. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("StubServer " + exchange.getRequestMethod() + " /" + path);
            if (path.equals("bojo/")) {
                logs.add(body);
                System.out.println("StubServer log: " + body);
                reply(exchange, 200, "{}");
            } else if (path.equals("i9000x")) {
                JsonObject ip = data.getAsJsonObject(path).deepCopy();
                ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                reply(exchange, 200, ip.toString());
            } else if (path.startsWith("5950x-0")) {
                // A caller whose area (the country code of the IP info) is listed is refused.
                if (data.getAsJsonArray("limitedAreas").contains(data.getAsJsonObject("i9000x").getAsJsonArray("country").get(1))) {
                    reply(exchange, 403, "{}");
                } else {
                    reply(exchange, 200, accounts(data.getAsJsonArray("5950x-0"), path.substring(7)).toString());
                }
            } else if (data.has(path)) {
                reply(exchange, 200, data.get(path).toString());
            } else {
                reply(exchange, 404, "{}");
            }
        });
        server.start();
        return server;
    }

    /** The accounts of one server code; no code (the smart server) gives every account. */
    static JsonArray accounts(JsonArray all, String code) {
        JsonArray result = new JsonArray();
        for (JsonElement account : all) {
            if (code.isEmpty() || code.equalsIgnoreCase(account.getAsJsonObject().get("patie").getAsString())) {
                result.add(account);
            }
        }
        return result;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
