/*
 * TLS for the AWS stand-ins on this machine (Cognito identity, S3, the IoT broker): their key and
 * self-signed certificate (localhost, 127.0.0.1 and the IoT endpoint name of stubs/aws/hosts) are in
 * stubs/aws/standin.jks, which the app's JVM trusts through javax.net.ssl.trustStore.
 */
package aws;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class StandInTls {
    static final String KEYSTORE = "stubs/aws/standin.jks";
    private static final char[] PASSWORD = "standin".toCharArray();

    private StandInTls() {
    }

    static SSLContext context() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore store = KeyStore.getInstance("JKS");
            store.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot read " + KEYSTORE, e);
        }
    }

    /** An HTTPS server on this machine only. */
    static HttpsServer https(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context()));
        server.setExecutor(Executors.newCachedThreadPool());   // one slow exchange holds no other unread
        return server;
    }
}
