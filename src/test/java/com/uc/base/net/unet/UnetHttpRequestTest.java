/*
 * Checks the blocking request path. request fills an HttpRequestBuilder, and getResponse returns a
 * finished Response holding the error, status, redirect URL, headers and body. One test runs
 * against a LocalServer with a redirect, the other against a port with nothing listening.
 * driver.start comes before each request, since the boot creates the engine the request runs on.
 */
package com.uc.base.net.unet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** Blocking HTTP through the unet engine the boot (UPaasInitTask) created. */
@RunWith(RobolectricTestRunner.class)
public class UnetHttpRequestTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Every request carries the header X-Test: 1 to show headers reach the server. A body is set
     * as a stream with uploadSize its UTF-8 byte count, e.g. 4 for "ping".
     */
    private static Response request(String method, String url, String body) {
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.url = new Url(url, (byte) 0);
        builder.method = method;
        builder.headers.add("X-Test", "1");
        if (body != null) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            builder.upStream = new ByteArrayInputStream(bytes);
            builder.uploadSize = bytes.length;
        }
        return builder.getResponse();
    }

    @Test
    public void postFollowsTheRedirectAndGivesStatusHeadersAndBody() throws Exception {
        // The default answer is the 10-byte body "hello unet", which is why the response's
        // content-length is 10.
        LocalServer server = driver.serve("unet.test.url", "hello unet");
        // /api/old answers 302 with /api/new as its target.
        server.answer("/api/old", 302, "/api/new");
        driver.start();

        Response response = request("POST", server.url("/api") + "/old", "ping");

        assertEquals(HttpException.OK, response.error);
        assertEquals(200, response.mStatusCode);
        // mRedirectUrl holds the URL the redirect led to, not the one requested.
        assertEquals(server.url("/api") + "/new", response.mRedirectUrl);
        assertEquals(true, response.headers.toString().toLowerCase().contains("content-length: 10"));
        assertEquals("hello unet", response.body.syncBodyStreamString());
        // last matches by the end of the path, so "/old" and "/new" pick out each leg of the
        // redirect.
        assertEquals("ping", server.last("/old").body);
        assertEquals("1", server.last("/old").headers.getFirst("X-Test"));
        // A 302 after a POST goes on as a GET without the body.
        assertEquals("GET", server.last("/new").method);
        assertEquals("", server.last("/new").body);
    }

    @Test
    public void aHostThatRefusesTheConnectionGivesAnErrorAndNoBody() throws Exception {
        driver.start();
        int port;
        // Binding port 0 lets the system pick a free port. Closing the socket at the end of the
        // try leaves nothing listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        Response response = request("GET", "http://127.0.0.1:" + port + "/x", null);

        // The refused connection yields error code -102, status 0 and no body.
        assertEquals(-102, response.error.errorCode());
        assertEquals(0, response.mStatusCode);
        assertNull(response.body);
    }
}
