/*
 * Tests HttpHelper's asynchronous GET and POST helpers and its connectivity check. Each request's
 * outcome reaches cb, which turns it into a line in results that next() takes in order, so each
 * request is followed by exactly one next(). Requests go to a local HttpServer that echoes the
 * method and the body or query, to a port with no listener, and to a socket that cuts a response
 * short.
 */
package com.brineria.gameworks_adsdk.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * Capacity 10; add() throws IllegalStateException if more outcomes are queued than the test
     * has taken.
     */
    final BlockingQueue<String> results = new ArrayBlockingQueue<>(10);
    final INetworkEventCallback cb = new INetworkEventCallback() {
        public void OnSuccess(Map<String, String> m) { results.add("ok " + m.get("code") + " " + m.get("result")); }
        public void OnFail(Map<String, String> m) { results.add("fail " + m.get("code")); }
    };

    /**
     * Returns null after 10 seconds with no outcome, which then fails the comparison.
     */
    String next() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void requestsReportStatusBodyOrJavaError() throws Exception {
        // Port 0 lets the system pick a free port, read back later from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            String q = ex.getRequestURI().getRawQuery();
            // Echoes the body when there is one and otherwise the raw query, so POST and GET
            // payloads can both be checked.
            byte[] out = (ex.getRequestMethod() + ":" + (in.length > 0 ? new String(in, "UTF-8") : q)).getBytes("UTF-8");
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 404, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The newline in the params is gone on arrival (params=ab), and the helper adds
            // state=post and a closing postend=postend field.
            HttpHelper.postUrlRequest(base + "/ok", "a\nb", cb);
            String post = next();
            assertTrue(post, post.startsWith("ok 200 POST:"));
            assertTrue(post, post.contains("params=ab") && post.contains("state=post") && post.endsWith("postend=postend"));
            HttpHelper.getUrlRequest(base + "/ok", Collections.singletonMap("k", "v w"), cb);
            // The space in the value arrives encoded as %20, not +.
            assertEquals("ok 200 GET:k=v%20w", next());
            HttpHelper.getUrlRequest(base + "/missing", null, cb);
            // A 404 status is reported through OnFail with the HTTP code.
            assertEquals("fail 404", next());
            HttpHelper.postUrlRequest(base + "/missing", "x", cb);
            assertEquals("fail 404", next());
        } finally {
            server.stop(0);
        }
        int port;
        // Binds a free port and closes it at once, leaving nothing listening there, so both
        // helpers fail to connect and report code 4000.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) { port = s.getLocalPort(); }
        HttpHelper.getUrlRequest("http://127.0.0.1:" + port + "/", null, cb);
        assertEquals("fail 4000", next());
        HttpHelper.postUrlRequest("http://127.0.0.1:" + port + "/", "x", cb);
        assertEquals("fail 4000", next());

        // a 200 whose body breaks off is a Java error, not a success without a result
        try (ServerSocket cut = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            // Accepts one connection, reads the request, sends a 200 header with a single chunk
            // and closes without the final zero-length chunk.
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n".getBytes("UTF-8"));
                } catch (IOException ignored) { }
            }).start();
            HttpHelper.getUrlRequest("http://127.0.0.1:" + cut.getLocalPort() + "/", null, cb);
            assertEquals("fail 4000", next());
        }
    }

    @Test
    public void networkConnectedFollowsConnectivityService() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(HttpHelper.IsNetworkConnected(a));
        // With no active network info the check reports false.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(HttpHelper.IsNetworkConnected(a));
    }
}
