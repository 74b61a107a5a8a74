/*
 * Starts the JDK's built-in HttpServer on a loopback port chosen by the OS and handles every path
 * with one handler. For each request the handler appends to four recording lists, may block on a
 * per-path latch, and then picks a status and body: either the next queued answer for that path or
 * the shared defaults. The constructor publishes the base URL in a system property, and stop()
 * clears it before shutting the server down. Tests queue answers and latches before the request
 * and read the lists afterwards.
 */
package com.uc.platform.sample.base.booter;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local HTTP server on 127.0.0.1 named by a stand-in's server property; answers every request with status and body,
 * or a path with the answers given for it by {@link #answer} (in turn, the last one repeating; a 3xx answer's body
 * is its Location).
 */
public final class LocalServer {
    /**
     * String.valueOf records a request that has no query as "null".
     */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    /** Each request as "METHOD path body" (the body's bytes as ISO-8859-1 chars). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each request's body as UTF-8. */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    /** Each request with its query and headers, oldest first. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /**
     * Answers are keyed by the exact path; each entry is {Integer code, String body}, consumed in
     * the order they were added.
     */
    private final Map<String, LinkedList<Object[]>> answers = new ConcurrentHashMap<>();
    /** Paths whose answer waits until their latch is opened (the request is recorded first). */
    public final Map<String, java.util.concurrent.CountDownLatch> holds = new ConcurrentHashMap<>();
    public volatile int status = 200;
    public volatile String body;
    private final HttpServer server;
    private final String property;

    LocalServer(String property, String body) throws Exception {
        this.property = property;
        this.body = body;
        // Port 0 lets the OS pick a free port; url() and the published property read it back from
        // the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            String path = exchange.getRequestURI().getPath();
            // The body is read once and reused, so all four lists describe the same bytes for this
            // request.
            byte[] received = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestMethod() + " " + path + " " + new String(received, StandardCharsets.ISO_8859_1));
            bodies.add(new String(received, StandardCharsets.UTF_8));
            this.received.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getQuery(),
                    new String(received, StandardCharsets.UTF_8), exchange.getRequestHeaders()));
            // The latch is awaited only after recording, so a test can inspect the request while
            // its response is still held back.
            java.util.concurrent.CountDownLatch hold = holds.get(path);
            try {
                if (hold != null) hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The defaults are read fresh for every request; they are volatile so the handler
            // thread sees changes made by a test.
            int code = status;
            String text = this.body;
            LinkedList<Object[]> list = answers.get(path);
            if (list != null) {
                Object[] answer;
                synchronized (list) {
                    // While more than one answer is queued, the first one is consumed; the last
                    // one stays and repeats. For example, answer(p, 500, "") followed by answer(p,
                    // 200, "ok") gives 500 once, then 200 with "ok" for every later request.
                    answer = list.size() > 1 ? list.removeFirst() : list.getFirst();
                }
                code = (Integer) answer[0];
                text = (String) answer[1];
            }
            // Integer division puts every code from 300 to 399 here, and the body text becomes the
            // Location header.
            if (code / 100 == 3) {
                // A redirect: the answer is the Location.
                exchange.getResponseHeaders().add("Location", text);
                text = "";
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // Passing -1 tells HttpExchange that no body follows; otherwise the exact byte length
            // is sent.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property holds the base address with "/api" appended, while url() builds addresses
        // without it.
        System.setProperty(property, "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Adds an answer for path. */
    public LocalServer answer(String path, int code, String body) {
        // computeIfAbsent creates a path's list on its first answer; later answers go to the back
        // of that list.
        answers.computeIfAbsent(path, p -> new LinkedList<>()).add(new Object[]{code, body});
        return this;
    }

    /** The last request to a path ending in suffix, or null. */
    public Request last(String suffix) {
        // Scans from the newest request back, matching only the path and not the query.
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.endsWith(suffix)) return received.get(i);
        }
        return null;
    }

    /** One request as the server got it (the body as UTF-8). */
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

    /**
     * Clears the property first, then stops the server without a grace delay.
     */
    void stop() {
        System.clearProperty(property);
        server.stop(0);
    }
}
