// Stand-in for the app store, which can't be had here: serves on a loopback port the details page
// of one app id, listing the version it was started with, in the form VersionChecker reads; 404
// for any other id. Start: java stubs/store/StoreStandIn.java APP_ID VERSION [PORT]
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreStandIn {

    private final HttpServer server;

    public StoreStandIn(String appId, String version, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Any extra query parameter gives 404 here, unlike the store, which accepts extras
            // such as hl.
            if (("id=" + appId).equals(query)) {
                reply(exchange, 200, "<html><body><div itemprop=\"softwareVersion\"> " + version + " </div></body></html>");
            } else {
                reply(exchange, 404, "<html><body>Not found</body></html>");
            }
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, String page) throws IOException {
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The details page address of appId on this stand-in.
    public String detailsUrl(String appId) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=" + appId;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StoreStandIn store = new StoreStandIn(args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : 8080);
        System.out.println("store stand-in at " + store.detailsUrl(args[0]));
    }
}
