package com.uc.platform.sample.base.booter;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A local HTTP server on 127.0.0.1 named by a stand-in's server property; answers every request with status and body. */
public final class LocalServer {
    public final List<String> queries = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String body;
    /** Requests received, oldest first. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Answers by the end of the path, instead of body; "redirect:LOCATION" answers 302 to LOCATION. */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String property;

    LocalServer(String property, String body) throws Exception {
        this.property = property;
        this.body = body;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            String path = exchange.getRequestURI().getPath();
            requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getQuery(),
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), exchange.getRequestHeaders()));
            String answer = this.body;
            for (Map.Entry<String, String> entry : answers.entrySet()) {
                if (path.endsWith(entry.getKey())) answer = entry.getValue();
            }
            if (answer.startsWith("redirect:")) {
                exchange.getResponseHeaders().add("Location", answer.substring(9));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(property, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    /** The base URL the server's property holds. */
    public String url() {
        return System.getProperty(property);
    }

    /** The last request to a path ending in suffix, or null. */
    public Request last(String suffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(suffix)) return requests.get(i);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request as the server got it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Headers headers;

        Request(String method, String path, String query, String body, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }
    }

    void stop() {
        System.clearProperty(property);
        server.stop(0);
    }
}
