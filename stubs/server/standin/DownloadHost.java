// Stand-in for the installer download download.example (GET /tk/get.php?install=full, loader/AsyncTkExeLoader).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * GET /tk/get.php?install=full answers stubs/data/download/setup-tk.exe (a small placeholder file, not
 * a real installer) as application/octet-stream with its Content-Length, which the loader's progress
 * uses. Anything else gets 404.
 */
public final class DownloadHost implements HttpHandler {
    public static final String HOST = "download.example";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        if (!"/tk/get.php".equals(exchange.getRequestURI().getPath())
                || !"full".equals(MembersHost.query(exchange.getRequestURI().getRawQuery()).get("install"))) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        File file = new File(StandInServer.data("download"), "setup-tk.exe");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"setup-tk.exe\"");
        StandInServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
