package com.uc.platform.sample.base.booter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server on 127.0.0.1 named by a stand-in's server property; answers every request with status and body
 * and keeps each request's query and body.
 */
public final class LocalServer {
    public final List<String> queries = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String body;
    private final HttpServer server;
    private final String property;

    LocalServer(String property, String body) throws Exception {
        this.property = property;
        this.body = body;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(property, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    void stop() {
        System.clearProperty(property);
        server.stop(0);
    }
}
