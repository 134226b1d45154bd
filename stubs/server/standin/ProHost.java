// Stand-in for the Pro (licence) server bind-api.example (POST /api/scanner/pro/<action>, app/core2/ServiceAdapter.requestLicense): it always refuses.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers every request with 403. ServiceAdapter turns it into ProServiceUnavailableException(403),
 * which its callers read as a refusal: the trial state is reset and the access state is DENIED
 * (CheckoutResultTask, ScanHelpers.resolveAccessState). No entitlement is ever granted. The paths
 * asked are kept ({@link #asked()}).
 */
public final class ProHost implements HttpHandler {
    public static final String HOST = "bind-api.example";

    private static final List<String> ASKED = new ArrayList<>();

    /** The request paths received so far, oldest first. */
    public static synchronized List<String> asked() {
        return new ArrayList<>(ASKED);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        synchronized (ProHost.class) {
            ASKED.add(exchange.getRequestURI().getPath());
        }
        StandInServer.sendJson(exchange, 403, "{\"error\":\"forbidden\"}");
    }
}
