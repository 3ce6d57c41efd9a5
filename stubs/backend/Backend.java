// Stand-in for the app's backend server, which can't be had here. JDK only; from the project's root:
//   java stubs/backend/Backend.java 30001
// then start the app with -Dlogistics.server=http://127.0.0.1:30001
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    private static final Path HOME = Path.of("stubs", "backend");

    /** The evaluations posted to addSijiPingLun.action, each with its form's fields. */
    public final List<Map<String, String>> evaluations = new CopyOnWriteArrayList<>();
    private final Properties shippers = new Properties();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(HOME.resolve("shippers.properties"))) {
            shippers.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Bground/HZController/getHuoZhuById.action", exchange -> {
            String id = form(exchange).get("id");
            String audited = id == null ? null : shippers.getProperty(id);
            reply(exchange, 200, audited == null ? "{\"res\":\"no data!\"}" : "{\"ID\":" + id + ",\"SHIFOUSHENHE\":" + audited + "}");
        });
        server.createContext("/Bground/HZController/addSijiPingLun.action", exchange -> {
            Map<String, String> evaluation = form(exchange);
            boolean complete = evaluation.keySet().containsAll(List.of("siJiId", "yongHuId", "yongHuToken", "pingFen", "pingLun"));
            if (complete) {
                evaluations.add(evaluation);
            }
            reply(exchange, 200, "{\"res\":" + (complete ? 1 : 0) + "}");
        });
        server.createContext("/Bground/images/", exchange -> {
            Path file = HOME.resolve(exchange.getRequestURI().getPath().substring("/Bground/".length()));
            boolean found = Files.isRegularFile(file);
            reply(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        reply(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in on port " + new Backend(Integer.parseInt(args[0])).port());
    }
}
