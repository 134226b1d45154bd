// Stand-in for the telemetry and after-scan log server api.vendor.example (app/telemetry/UsageReporter, app/api/*Api).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accepts the POSTs of the app's Retrofit APIs and keeps them in memory (read them with
 * {@link #received()}): /stats/?p=6& (form v, uid, dt: StatsApi), /afterscan.php?logformat=2&android=
 * (form data, ver: LogApi, the after-scan log), /aautoc.php (JSON DeviceReport: JsonReportApi) and
 * /android/ (JSON UserDevice: AndroidApi). Each answers 200 with no body (the APIs return Call&lt;Void&gt;).
 */
public final class TelemetryHost implements HttpHandler {
    public static final String HOST = "api.vendor.example";
    static final List<String> PATHS = Arrays.asList("/stats/", "/afterscan.php", "/aautoc.php", "/android/");

    /** One request as it arrived. form holds the fields of a form-urlencoded body (else empty). */
    public static final class Received {
        public final String path;
        public final String query;
        public final String contentType;
        /** The CHS header the app's clients add (ChecksumHeaderInterceptor), or null. */
        public final String chs;
        public final String body;
        public final Map<String, String> form;

        Received(String path, String query, String contentType, String chs, String body, Map<String, String> form) {
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.chs = chs;
            this.body = body;
            this.form = form;
        }

        @Override
        public String toString() {
            return path + (query == null ? "" : "?" + query) + " " + (form.isEmpty() ? body : form);
        }
    }

    private static final List<Received> RECEIVED = new ArrayList<>();

    /** Everything received so far, oldest first. */
    public static synchronized List<Received> received() {
        return new ArrayList<>(RECEIVED);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!PATHS.contains(path)) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = StandInServer.body(exchange);
        Map<String, String> form = new LinkedHashMap<>();
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        synchronized (TelemetryHost.class) {
            RECEIVED.add(new Received(path, exchange.getRequestURI().getRawQuery(), type,
                    exchange.getRequestHeaders().getFirst("CHS"), body, form));
        }
        StandInServer.send(exchange, 200, "text/plain", new byte[0]);
    }
}
