/*
 * Stand-in for the license service, a sign-in service that can't be had here. It answers, on
 * 127.0.0.1, the three addresses that OkHttpMain names, from stubs/pilots.csv and stubs/update.json:
 *   client/cert/login       success with the pilot's card_id and a new ck when card id, name and
 *                           file number (sent as issueDate) match a registered pilot;
 *   client/cert/_vcode/_send success with the pilot's mobile for a registered card_id;
 *   update.json             the version file.
 * The app reaches it unchanged as its HTTP proxy (useAsProxy). Built with the tests, not the app.
 */
package licenseservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LicenseService {

    private static final Path DATA = Paths.get("stubs");

    /** card id -> {card id, name, file number, mobile} */
    private final Map<String, String[]> pilots = new HashMap<>();
    private final HttpServer server;

    public LicenseService() throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("pilots.csv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isBlank()) {
                String[] pilot = line.split(",");
                pilots.put(pilot[0], pilot);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/license/client/cert/login", exchange -> {
            JsonObject body = readJson(exchange);
            String[] pilot = pilots.get(text(body, "cardId"));
            JsonObject reply = new JsonObject();
            if (pilot != null && pilot[1].equals(text(body, "name")) && pilot[2].equals(text(body, "issueDate"))) {
                JsonObject data = new JsonObject();
                data.addProperty("card_id", pilot[0]);
                data.addProperty("ck", UUID.randomUUID().toString());
                reply.add("data", data);
            }
            answer(exchange, reply);
        });
        server.createContext("/license/client/cert/_vcode/_send", exchange -> {
            String[] pilot = pilots.get(text(readJson(exchange), "card_id"));
            JsonObject reply = new JsonObject();
            if (pilot != null) {
                reply.addProperty("data", pilot[3]);
            }
            answer(exchange, reply);
        });
        server.createContext("/mobile/e-license/android/pilot/update.json", exchange ->
                send(exchange, Files.readAllBytes(DATA.resolve("update.json"))));
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server, so that the app's own addresses reach it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new Gson().fromJson(in, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** success is true when the reply carries data. */
    private static void answer(HttpExchange exchange, JsonObject reply) throws IOException {
        reply.addProperty("success", reply.has("data"));
        send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
