// Stand-in for the threat definitions server cdn.scanner.example (metadata at /getbases/, rule sets at /bases/<file>).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Serves the rule set named in stubs/data/definitions/index.properties (file, version): GET
 * /getbases/ answers [{"filename","md5","size","version","https"}] with md5 and size computed from
 * the file as it is now, and GET /bases/&lt;filename&gt; answers the file. Both need the CHS header the
 * app sends. {@link #serve} switches to another file of that folder (tests: a broken set).
 */
public final class DefinitionsHost implements HttpHandler {
    public static final String HOST = "cdn.scanner.example";

    private static volatile String file;
    private static volatile String version;

    /** Serves dataDir()/fileName as the given version from now on; null goes back to index.properties. */
    public static void serve(String fileName, String newVersion) {
        file = fileName;
        version = newVersion;
    }

    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/data"), "definitions").getAbsoluteFile();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        if (exchange.getRequestHeaders().getFirst("CHS") == null) {
            StandInServer.send(exchange, 403, "text/plain", "Missing CHS".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file;
        String served = version;
        if (name == null) {
            Properties index = new Properties();
            try (InputStream in = new FileInputStream(new File(dataDir(), "index.properties"))) {
                index.load(in);
            }
            name = index.getProperty("file");
            served = index.getProperty("version");
        }
        File data = new File(dataDir(), name);
        if ("/getbases/".equals(path)) {
            byte[] bytes = Files.readAllBytes(data.toPath());
            String json = "[{\"filename\":\"" + name + "\",\"md5\":\"" + md5(bytes) + "\",\"size\":" + bytes.length
                    + ",\"version\":\"" + served + "\",\"https\":\"https://" + HOST + "/bases/" + name + "\"}]";
            StandInServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/bases/" + name)) {
            StandInServer.send(exchange, 200, "application/json", Files.readAllBytes(data.toPath()));
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
