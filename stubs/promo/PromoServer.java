/*
 * Stand-in for the maker's promotion server (dev.promo-server.example), which can't be had here.
 * POST /demo/promote2/link.php?package_name=P answers a JSON array of the apps in a catalogue file
 * (lines "package<TAB>name<TAB>icon file"), leaving out P; GET /icons/F serves the icon files beside it.
 * Start: java stubs/promo/PromoServer.java [port, 8080] [catalogue, stubs/promo/catalogue.tsv]
 */
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.StringJoiner;

public class PromoServer {

    public static HttpServer start(int port, Path catalogue) throws IOException {
        Path icons = catalogue.toAbsolutePath().resolveSibling("icons");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/demo/promote2/link.php", exchange -> {
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, new byte[0]);
                return;
            }
            String asking = query(exchange, "package_name");
            String host = exchange.getRequestHeaders().getFirst("Host");
            StringJoiner apps = new StringJoiner(",", "[", "]");
            for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
                String[] app = line.split("\t");
                if (app.length == 3 && !app[0].equals(asking)) {
                    apps.add("{\"app_icon_url\":" + json("http://" + host + "/icons/" + app[2])
                            + ",\"app_name\":" + json(app[1]) + ",\"package_name\":" + json(app[0]) + "}");
                }
            }
            send(exchange, 200, apps.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            Path icon = icons.resolve(exchange.getRequestURI().getPath().substring("/icons/".length()));
            if (Files.isRegularFile(icon)) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, Files.readAllBytes(icon));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** Starts on a free port and points the JVM's http proxy at it, so that the code's fixed host reaches it. */
    public static HttpServer startAsPromotionHost(Path catalogue) throws IOException {
        HttpServer server = start(0, catalogue);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/promo/catalogue.tsv"));
        System.out.println("Promotion server stand-in on http://127.0.0.1:" + port);
    }
}
