/*
 * Runs RequestTask requests built by RequestBuilder against a local server, with UrlClient as the
 * transport and one observer that appends each outcome to results. Each delivery adds two entries:
 * the result or error text, then the caller's params. That puts the second request's outcome at
 * index 2. The tests cover a success that hands the params back, HTTP and empty-body errors, and a
 * decoder that throws.
 */
package com.uc.base.net.core;

import static org.junit.Assert.assertEquals;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The request pipeline as a library caller uses it (README's example), against a local server. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    private final List<Object> results = new ArrayList<>();

    /** The caller's transport (README): one HttpURLConnection per request. */
    static final class UrlClient implements RequestClient {
        final ResponseListener listener;
        String url;
        String method = "GET";
        byte[] body;

        UrlClient(ResponseListener listener) { this.listener = listener; }
        public void setUrl(String url) { this.url = url; }
        /**
         * A null method keeps GET.
         */
        public void setMethod(String method) { if (method != null) this.method = method; }
        public void setBody(byte[] data) { body = data; }
        /**
         * Timeouts, tag and header values are accepted but never applied.
         */
        public void setConnectTimeout(int timeout) { }
        public void setReadTimeout(int timeout) { }
        public void setTag(String tag) { }
        public void setAccept(String s) { }
        public void setAcceptEncoding(String s) { }
        public void setContentType(String type) { }

        /**
         * The status is read before the body because getInputStream throws on an error status. Any
         * status other than 200 goes to onError with the server's code and message, and an I/O
         * failure goes with code −1.
         */
        public void send() {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod(method);
                if (body != null) {
                    // setDoOutput must come before getOutputStream, and try-with-resources closes
                    // the stream before the response is read.
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) { out.write(body); }
                }
                if (c.getResponseCode() != 200) {
                    listener.onError(c.getResponseCode(), c.getResponseMessage());
                    return;
                }
                byte[] data = c.getInputStream().readAllBytes();
                listener.onData(data, data.length);
            } catch (IOException e) {
                listener.onError(-1, e.toString());
            }
        }
    }

    private RequestTask<String, Integer> build(String url) {
        return new RequestBuilder<String, Integer>()
                .setUrl(url)
                .setMethod("GET")
                .addParam("req-1", 7)
                .setClientFactory(UrlClient::new)
                .setParser(bytes -> new String(bytes, StandardCharsets.UTF_8))
                .setProcessor(text -> text.isEmpty() ? null : Integer.valueOf(text.trim()))
                .build();
    }

    private final ResultObserver<Integer> observer = new ResultObserver<Integer>() {
        @Override
        public void onSuccess(Integer result, List<Object> params) {
            results.add(result);
            results.add(params);
        }

        @Override
        public void onError(ErrorResponse error, List<Object> params) {
            results.add(error.errorType + ":" + error.statusCode);
            results.add(params);
        }
    };

    @Test
    public void readmeExampleGetsParsesAndProcessesWithTheCallersParams() throws Exception {
        LocalServer server = driver.serve("core.test.url", "42");
        build(server.url("/api") + "/count").addObserver(observer);
        // The results are read straight after addObserver, so delivery has already happened by
        // then.
        assertEquals(42, results.get(0));
        assertEquals(List.of("req-1", 7), results.get(1));
        // The server saw the path built from /api plus /count.
        assertEquals("/api/count", server.last("/count").path);
    }

    @Test
    public void httpErrorsAndEmptyBodiesReachObserversAsErrors() throws Exception {
        LocalServer server = driver.serve("core.test.url", "");
        // Both requests go to the same server with an empty body, and only the status changes
        // between them.
        server.status = 500;
        build(server.url("/api") + "/count").addObserver(observer);
        server.status = 200;
        build(server.url("/api") + "/count").addObserver(observer);
        // Index 2 holds the second request's outcome because each delivery also adds its params.
        assertEquals("HTTP_ERROR:500", results.get(0));
        assertEquals("EMPTY_ERROR:0", results.get(2));
    }

    /** A decoder that fails reports DECODE_ERROR instead of handing on the bytes it did not decode. */
    @Test
    public void aFailingDecoderIsReportedAsADecodeError() throws Exception {
        LocalServer server = driver.serve("core.test.url", "42");
        Decoder failing = () -> { throw new IllegalStateException("bad gzip"); };
        // The constructor is called directly so the failing decoder can be passed, with
        // RequestBuilder's default policy.
        new RequestTask<String, Integer>(server.url("/api") + "/count", "GET", null, null, UrlClient::new, null,
                bytes -> new String(bytes, StandardCharsets.UTF_8), null, Integer::valueOf, null, null, null, null,
                RequestBuilder.defaultPolicy, failing, null).addObserver(observer);
        // DECODE_ERROR comes with status code 0, even though the server answered 42.
        assertEquals("DECODE_ERROR:0", results.get(0));
    }
}
