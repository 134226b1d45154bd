// Stand-in for the app's outside servers (*.example hosts): one local HTTPS server, routed by Host header.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on port 443 of a loopback address (127.0.0.1, or another 127.x address when a
 * parallel run holds that one), with a certificate made at run time by keytool for every host in
 * {@link #HOSTS}. The JVM must be started with
 * {@code -Djdk.net.hosts.file=<dir>/hosts -Djavax.net.ssl.trustStore=<dir>/truststore.p12
 * -Djavax.net.ssl.trustStorePassword=changeit} (surefire's argLine sets them, dir = target/stand-in,
 * or the system property standin.dir): start() writes both files, so the app's own URLs reach this
 * server and its clients (HttpsURLConnection, OkHttp) trust it. No private key is committed.
 *
 * To serve another host: write one HttpHandler class for it and add it to HOSTS below.
 */
public final class StandInServer {
    public static final String PASSWORD = "changeit";
    /** host name -> handler; one class per host. */
    public static final Map<String, HttpHandler> HOSTS = new LinkedHashMap<>();

    static {
        HOSTS.put(DefinitionsHost.HOST, new DefinitionsHost());
        HOSTS.put(DomainVerdictHost.HOST, new DomainVerdictHost());
        HOSTS.put(FileVerdictHost.HOST, new FileVerdictHost());
        HOSTS.put(TelemetryHost.HOST, new TelemetryHost());
        HOSTS.put(ProHost.HOST, new ProHost());
        HOSTS.put(AppAnalysisAccessHost.HOST, new AppAnalysisAccessHost());
        HOSTS.put(MembersHost.HOST, new MembersHost());
        HOSTS.put(AccountHost.HOST, new AccountHost());
        HOSTS.put(DownloadHost.HOST, new DownloadHost());
        HOSTS.put(StoreHost.HOST, new StoreHost());
    }

    private static StandInServer running;

    public final File dir;
    public final InetAddress address;
    public final HttpsServer server;

    private StandInServer(File dir, InetAddress address, HttpsServer server) {
        this.dir = dir;
        this.address = address;
        this.server = server;
    }

    /** Starts the stand-in once per JVM (later calls return the running one); it stops with the JVM. */
    public static synchronized StandInServer start() throws IOException {
        if (running != null) return running;
        File dir = new File(System.getProperty("standin.dir", "target/stand-in")).getAbsoluteFile();
        Files.createDirectories(dir.toPath());
        List<String> hosts = new ArrayList<>(HOSTS.keySet());
        SSLContext tls = serverContext(dir, hosts);
        HttpsServer server = null;
        InetAddress address = null;
        // 127.0.0.1 first; a parallel run (another work tree) may already hold 443 there.
        for (int i = 1; server == null; i++) {
            address = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) i});
            try {
                server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException inUse) {
                if (i > 200) throw inUse;
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServer::route);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from the thread that starts it: started
        // from a daemon thread, the stand-in never keeps the JVM alive.
        HttpsServer started = server;
        Thread starter = new Thread(started::start, "stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Stand-in start interrupted", e);
        }
        StringBuilder lines = new StringBuilder("127.0.0.1 localhost\n");
        for (String host : hosts) lines.append(address.getHostAddress()).append(' ').append(host).append('\n');
        Files.write(new File(dir, "hosts").toPath(), lines.toString().getBytes(StandardCharsets.US_ASCII));
        running = new StandInServer(dir, address, server);
        return running;
    }

    /** Sends the exchange to the handler of its Host header (port removed); unknown hosts get 421. */
    static void route(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null) host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        HttpHandler handler = host == null ? null : HOSTS.get(host);
        try {
            if (handler == null) send(exchange, 421, "text/plain", ("No stand-in for host " + host).getBytes(StandardCharsets.UTF_8));
            else handler.handle(exchange);
        } finally {
            exchange.close();
        }
    }

    /** The request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Unless this is a POST to path with "Authorization: Bearer <token matching tokenPattern>", answers 404, 405 or 401 and returns false. */
    static boolean authorizedPost(HttpExchange exchange, String path, String tokenPattern) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!path.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
        } else if (auth == null || !auth.matches("Bearer " + tokenPattern)) {
            sendJson(exchange, 401, "{\"error\":\"unauthorized\"}");
        } else {
            return true;
        }
        return false;
    }

    /** Sends JSON text as application/json; charset=utf-8. */
    public static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A data folder of stubs/data (system property standin.data). */
    public static File data(String name) {
        return new File(System.getProperty("standin.data", "stubs/data"), name).getAbsoluteFile();
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    /**
     * Makes (once per host list) a key pair and a self-signed certificate for the hosts with
     * keytool, and a trust store holding that certificate alone.
     */
    static SSLContext serverContext(File dir, List<String> hosts) throws IOException {
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "truststore.p12");
        File list = new File(dir, "hosts.cert");
        String wanted = String.join(",", hosts);
        if (!keys.exists() || !trust.exists() || !list.exists()
                || !wanted.equals(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8))
                || !validForADay(keys)) {
            Files.deleteIfExists(keys.toPath());
            Files.deleteIfExists(trust.toPath());
            StringBuilder san = new StringBuilder("SAN=dns:localhost");
            for (String host : hosts) san.append(",dns:").append(host);
            File cert = new File(dir, "server.crt");
            keytool("-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", "stand-in", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "stand-in", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", PASSWORD);
            Files.write(list.toPath(), wanted.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, PASSWORD.toCharArray());
            // Robolectric puts Conscrypt first; the JDK's TLS then fails to initialise (NamedGroup
            // with Conscrypt's EC parameters), so the server side uses Conscrypt when it is there.
            SSLContext context = java.security.Security.getProvider("Conscrypt") != null
                    ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            // Initialises the JDK's TLS classes now, while its providers still come first (a test
            // host may put Conscrypt first later).
            context.createSSLEngine();
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot load the stand-in key", e);
        }
    }

    /** False when the certificate of a kept key store ends within a day (it is made for 30 days). */
    static boolean validForADay(File keys) {
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD.toCharArray());
            java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) store.getCertificate("stand-in");
            cert.checkValidity(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
            return true;
        } catch (Exception unusable) {
            return false;
        }
    }

    static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
    }
}
