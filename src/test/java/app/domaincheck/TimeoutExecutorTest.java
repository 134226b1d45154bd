/*
 * Before each test, starts a JDK HttpServer on a free loopback port, and stops it after. The fast
 * path returns a small JSON body at once, and the slow path waits three seconds before an empty
 * 200. Through executeWithTimeout, a five-second deadline must return the full response, while 300
 * ms on the slow path must end in an IOException.
 */
package app.domaincheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The link check's HTTP deadline on okhttp3 calls, against a local server that answers at once or late. */
public class TimeoutExecutorTest {
    private HttpServer server;
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, which request reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fast", exchange -> {
            byte[] body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/slow", exchange -> {
            try {
                // Three seconds is ten times the 300 ms deadline, so the slow call cannot finish
                // in time.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private okhttp3.Request request(String path) {
        return new okhttp3.Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + path).build();
    }

    @Test
    public void bodyIsReadWithinTheDeadline() throws IOException {
        try (okhttp3.Response response = TimeoutExecutor.executeWithTimeout(client, request("/fast"), 5000L)) {
            assertEquals(200, response.code());
            assertEquals("{\"ok\":true}", response.body().string());
        }
    }

    @Test
    public void callPastTheDeadlineIsCancelled() {
        try {
            TimeoutExecutor.executeWithTimeout(client, request("/slow"), 300L).close();
            fail("expected the call to be cancelled");
        } catch (IOException expected) {
            // okhttp reports the cancelled call as an IOException.
        }
    }
}
