/*
 * Stand-in for the app's own backend (a billing and sign-in service, not rebuilt here). Its own
 * program, not part of the app: `java stubs/backend/Backend.java [port] [money] [seconds]`.
 * It serves on localhost, as JSON over GET:
 *   price?token=T          -> the price and the prompt interval given on the command line
 *   login?code=C&token=T   -> a new token for any code; membership always false
 *   order?token=T          -> always refused: this stand-in takes no payment
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Backend {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String money = args.length > 1 ? args[1] : "2";
        String time = args.length > 2 ? args[2] : "120";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/price", exchange -> send(exchange,
                "{\"code\":200,\"data\":{\"money\":\"" + money + "\",\"time\":\"" + time + "\"}}"));
        server.createContext("/login", exchange -> send(exchange,
                "{\"code\":200,\"data\":{\"token\":\"" + UUID.randomUUID() + "\",\"member\":false}}"));
        server.createContext("/order", exchange -> send(exchange, "{\"code\":1,\"msg\":\"payment refused\"}"));
        server.start();
        System.out.println("backend stand-in on http://localhost:" + port + "/");
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
