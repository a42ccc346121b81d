/*
 * Stand-in for the app's outside servers, which cannot be reached here: the theme store
 * (https://203.0.113.1:3100 theme lists, http://203.0.113.1:3100 types,
 * http://203.0.113.10:3100 pictures and the download counter, https://203.0.113.10:3100 zips),
 * the wallpaper server (http://203.0.113.10:3000), the weather service
 * (https://api.openweathermap.org), the animation-pack host (https://dl.dropboxusercontent.com)
 * and the ads library's house-ad catalogue (http://remiads.example.net/remiads/).
 *
 * It listens on a free loopback port as an HTTP proxy target: useAsProxy() sets the JVM proxy
 * properties, so the app's unchanged URLs arrive here as absolute-URI requests
 * ("GET http://203.0.113.1:3100/getalltypes?... HTTP/1.1") or, for https, as "CONNECT host:port",
 * answered with 200 and then TLS under a certificate made by the JDK's keytool into
 * target/standin/ and trusted through javax.net.ssl.trustStore. It never forwards anything: every
 * answer comes from FileStore (files under stubs/data) or OneCallWeather.
 */
package standin;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final char[] PASSWORD = "standin".toCharArray();

    private final ServerSocket serverSocket;
    private final ExecutorService workers;
    private final SSLContext tls;
    private final File trustStore;
    private final FileStore store;
    private final OneCallWeather weather = new OneCallWeather();
    /** Paths asked for inside a CONNECT tunnel, that is over TLS. */
    private final Set<String> overTls = ConcurrentHashMap.newKeySet();

    private StandInServer(File dataDir, File certDir) throws Exception {
        certificates(certDir);
        File keyStore = new File(certDir, "standin-key.p12");
        trustStore = new File(certDir, "standin-trust.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        store = new FileStore(dataDir);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-worker");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(this::acceptLoop, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts on a free loopback port. Data comes from the folder in the system property
     * standin.data (default stubs/data); the certificate goes to standin.certs (default
     * target/standin), both relative to the working directory.
     */
    public static StandInServer start() {
        try {
            return new StandInServer(new File(System.getProperty("standin.data", "stubs/data")),
                    new File(System.getProperty("standin.certs", "target/standin")));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /**
     * Points this JVM's HTTP and HTTPS traffic at the stand-in and makes it trust the stand-in's
     * certificate (and only that one).
     */
    public void useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            // The JDK builds its default TLS context once; set it too in case it was built earlier.
            KeyStore ts = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore)) {
                ts.load(in, PASSWORD);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(ts);
            SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
            client.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in trust store unusable", e);
        }
    }

    /** Whether a request for a path starting with prefix came over TLS. */
    public boolean servedOverTls(String prefix) {
        return overTls.stream().anyMatch(path -> path.startsWith(prefix));
    }

    /** Back to the state of a fresh start: no downloads counted, no TLS requests. */
    public void reset() {
        store.clearDownloads();
        overTls.clear();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    /**
     * Makes target/standin/{standin-key.p12, standin-trust.p12, standin.pem} with keytool once.
     * The files are made in a temporary folder that is then renamed, so parallel starts never
     * mix a key with another run's certificate.
     */
    private static synchronized void certificates(File dir) throws IOException, InterruptedException {
        if (new File(dir, "standin-trust.p12").isFile()) {
            return;
        }
        File parent = dir.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        File tmp = Files.createTempDirectory(parent.toPath(), "standin-tmp").toFile();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        String pass = new String(PASSWORD);
        String key = new File(tmp, "standin-key.p12").getPath();
        String pem = new File(tmp, "standin.pem").getPath();
        run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in server", "-ext",
                "SAN=dns:api.openweathermap.org,dns:dl.dropboxusercontent.com,dns:localhost,ip:127.0.0.1,ip:203.0.113.1,ip:203.0.113.10",
                "-storetype", "PKCS12", "-keystore", key, "-storepass", pass, "-keypass", pass);
        run(keytool, "-exportcert", "-rfc", "-alias", "standin", "-keystore", key, "-storepass", pass, "-file", pem);
        run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", pem, "-storetype", "PKCS12",
                "-keystore", new File(tmp, "standin-trust.p12").getPath(), "-storepass", pass);
        try {
            Files.move(tmp.toPath(), dir.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            // Another start made them first: keep those.
            for (File f : tmp.listFiles()) {
                f.delete();
            }
            tmp.delete();
            if (!new File(dir, "standin-trust.p12").isFile()) {
                throw e;
            }
        }
    }

    private static void run(String... command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = p.getInputStream().read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException | RuntimeException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            Map<String, String> headers = readHeaders(in);
            if (line.startsWith("CONNECT ")) {
                String target = line.split(" ")[1];
                String host = target.contains(":") ? target.substring(0, target.lastIndexOf(':')) : target;
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    InputStream sin = ssl.getInputStream();
                    String inner = readLine(sin);
                    if (inner != null && !inner.isEmpty()) {
                        overTls.add(inner.split(" ")[1]);
                        handle(inner, readHeaders(sin), sin, ssl.getOutputStream());
                    }
                }
                return;
            }
            handle(line, headers, in, out);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private void handle(String line, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        String method = line.substring(0, first);
        String target = line.substring(first + 1, last > first ? last : line.length()).trim();
        String path;
        String rawQuery;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI uri = URI.create(target.replace(" ", "%20"));
            path = uri.getRawPath();
            rawQuery = uri.getRawQuery();
        } else {
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            rawQuery = q < 0 ? null : target.substring(q + 1);
        }
        Map<String, String> params = parseForm(rawQuery);
        if ("POST".equals(method)) {
            // The body is read only by Content-Length, so a chunked request body is not decoded
            // here, though an HTTP/1.1 server must accept chunked transfer coding.
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0").trim());
            byte[] body = new byte[length];
            new DataInputStream(in).readFully(body);
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        Reply reply;
        try {
            reply = route(method, decode(path), params);
        } catch (RuntimeException e) {
            reply = Reply.text(500, "stand-in error: " + e);
        }
        // Every status other than 200 carries the reason phrase Error rather than the standard
        // one, such as Not Found for 404.
        String head = "HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + reply.type + "\r\n"
                + "Content-Length: " + reply.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            out.write(reply.body);
        }
        out.flush();
    }

    private Reply route(String method, String path, Map<String, String> p) {
        if (path.equals("/getalltheme")) {
            return Reply.json(store.themes(null, number(p.get("pageid"), 1), number(p.get("limit"), 50)));
        } else if (path.equals("/gethottheme")) {
            return Reply.json(store.hotThemes());
        } else if (path.equals("/getthemebytype")) {
            return Reply.json(store.themes(p.getOrDefault("type", ""), number(p.get("pageid"), 1), number(p.get("limit"), 50)));
        } else if (path.equals("/getalltypes")) {
            return Reply.json(store.types());
        } else if (path.startsWith("/themese/thumbnail/") || path.startsWith("/themese/preview/")) {
            return Reply.file(store.themeFile(path.substring(path.indexOf('/', "/themese/".length()) + 1)));
        } else if (path.startsWith("/themese/data/")) {
            return Reply.zip(store.themeZip(path.substring("/themese/data/".length())));
        } else if (path.equals("/incredownload") && "POST".equals(method)) {
            return Reply.json(store.countDownload(p.get("id")));
        } else if (path.equals("/getfolderswallpaper")) {
            return Reply.json(store.wallpaperFolders());
        } else if (path.equals("/getwallpapers")) {
            return Reply.json(store.wallpapers(p.getOrDefault("folder", ""), number(p.get("pageid"), 1), number(p.get("limit"), 41)));
        } else if (path.startsWith("/wallpapers/")) {
            return Reply.file(store.wallpaperFile(path.substring("/wallpapers/".length())));
        } else if (path.startsWith("/remiads/")) {
            return Reply.file(store.adsFile(path.substring("/remiads/".length())));
        } else if (path.startsWith("/s/")) {
            return Reply.zip(store.animationZip(path.substring("/s/".length())));
        } else if (path.equals("/data/2.5/onecall")) {
            // Any non-empty appid passes, unlike OpenWeather, which checks the key and answers 401
            // for an unknown one.
            if (p.getOrDefault("appid", "").isEmpty()) {
                return new Reply(401, "application/json; charset=utf-8",
                        "{\"cod\":401,\"message\":\"Invalid API key.\"}".getBytes(StandardCharsets.UTF_8));
            }
            String body = weather.oneCall(p, System.currentTimeMillis() / 1000);
            if (body == null) {
                return new Reply(400, "application/json; charset=utf-8",
                        "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}".getBytes(StandardCharsets.UTF_8));
            }
            return Reply.json(body);
        }
        return Reply.text(404, "not served by the stand-in: " + path);
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(formDecode(pair), "");
            } else {
                map.put(formDecode(pair.substring(0, eq)), formDecode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Decodes a path: %xx escapes only, a '+' stays a '+'. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply zip(byte[] zip) {
            return zip == null ? text(404, "no such pack") : new Reply(200, "application/zip", zip);
        }

        static Reply file(File file) {
            if (file == null || !file.isFile()) {
                return text(404, "no such file");
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".webp") ? "image/webp"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".json") ? "application/json; charset=utf-8"
                    : "application/octet-stream";
            try {
                return new Reply(200, type, Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                return text(500, "unreadable: " + file.getName());
            }
        }
    }
}
