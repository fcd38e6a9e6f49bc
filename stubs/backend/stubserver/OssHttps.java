// Stand-in for Aliyun OSS's HTTPS endpoint (oss-cn-beijing.aliyuncs.com, which the app's uploads name and which
// can't be reached here): an HTTP proxy that answers CONNECT, ends TLS with a certificate made for the OSS hosts
// at start, and hands each request on to the backend stand-in, which keeps PUT objects. A test points the JVM's
// https.proxyHost/https.proxyPort at port() and trusts the certificate through trustStore().
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class OssHttps {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static final String HOSTS = "dns:oss-cn-beijing.aliyuncs.com,dns:*.oss-cn-beijing.aliyuncs.com";
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final int backendPort;
    private final File trustStore;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private OssHttps(StubServer backend) throws Exception {
        File dir = Files.createTempDirectory("oss-stand-in").toFile();
        File keys = new File(dir, "keys.p12");
        // keytool (beside the JVM) makes the key pair and its self-signed certificate for the OSS hosts.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "oss", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=oss-cn-beijing.aliyuncs.com", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, PASSWORD);
        trusted.setCertificateEntry("oss", keyStore.getCertificate("oss"));
        trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        backendPort = new URL(backend.baseUrl()).getPort();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    public static OssHttps start(StubServer backend) throws Exception {
        return new OssHttps(backend);
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /** A PKCS12 trust store (password "stand-in") holding the certificate. */
    public String trustStore() {
        return trustStore.getPath();
    }

    public String trustStorePassword() {
        return new String(PASSWORD);
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT host:443, then TLS with the client, then the plain requests go to the backend stand-in and back. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            String head = readHead(c.getInputStream());
            if (!head.startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            String host = head.split(" ")[1].replaceAll(":\\d+$", "");
            try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), false);
                 Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                pool.execute(() -> copy(backend, ssl));
                copy(ssl, backend);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
        try {
            to.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    /** The request line and headers, read byte by byte so that nothing of the TLS stream after them is taken. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) >= 0; ) {
            head.write(b);
            matched = (b == '\r' || b == '\n') && (matched % 2 == 0) == (b == '\r') ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("US-ASCII");
    }
}
