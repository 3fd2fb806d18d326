package com.rallevik.driver.lite.utils.web;

import com.rallevik.driver.lite.utils.LogManager;

import java.io.IOException;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class sets the scoket factory for Https call depending on whether we need Tls or not. This will set the Socket from the TLSSocketFactory
 */
public class SecureWebCaller extends WebCaller {
    private SSLSocketFactory socketFactory;

    /**
     * If useTls is false, or building the TLS factory throws, socketFactory stays null and https
     * connections use the default factory.
     */
    public SecureWebCaller(LogManager logger, boolean useTls, KeyStore keyStore) {
        super(logger);

        if (useTls) {
            try {
                socketFactory = new TLSSocketFactory(keyStore);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected URLConnection openConnection() throws IOException {
        logger.i("URL: " + mURL);
        URLConnection urlConnection = mURL.openConnection();

        // Only the exact lowercase scheme "https" gets the cast and factory; any other scheme
        // returns the plain connection.
        if (mURL.getProtocol().equals("https")) {
            final HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;
            // Without a TLS factory the connection keeps its default one
            if (socketFactory != null) {
                httpsUrlConnection.setSSLSocketFactory(socketFactory);
            }
            return  httpsUrlConnection;
        }
        return urlConnection;
    }
}
