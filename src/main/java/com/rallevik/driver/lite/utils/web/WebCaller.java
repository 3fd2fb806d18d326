package com.rallevik.driver.lite.utils.web;

import com.pelmevan.data.error.MISPlatformException;
import com.rallevik.driver.lite.utils.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.DataFormatException;

/**
 * This is base class for web calls.
 * This class makes a call to server using URLConnection and sends the result back
 */
public abstract class WebCaller {

    LogManager logger;
    private HashMap<String, String> mHashMap;
    private byte[] bytes;
    protected URL mURL;
    private byte[] payLoadBytes;

    public WebCaller( LogManager pLogger) {
        logger=pLogger;
        mHashMap = new HashMap<>();
        // This 1024 byte buffer is shared by every read, so one instance must not run two calls at
        // once.
        bytes = new byte[1024];
    }

    private byte[] getServerResponse(URLConnection urlConnection) throws IOException, DataFormatException, MISPlatformException {

        // send data to Server
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setConnectTimeout(60000);
        // Connecting may take 60000 ms and reading 180000 ms before a timeout exception is thrown.
        urlConnection.setReadTimeout(3 * 60000);     // wait 3 mins for server response, and 1 min for connection

        InputStream in = null;
        OutputStream out = null;
        try {
            out = urlConnection.getOutputStream();
            // The request body must be written and flushed before getInputStream, which sends the
            // request and waits for the reply.
            out.write(payLoadBytes);
            out.flush();
            in = urlConnection.getInputStream();

            // read Server response
            ByteArrayOutputStream httpString = new ByteArrayOutputStream();
            int dataRead = in.read(bytes);
            // Reads until end of stream, so the whole response is buffered in memory before it is
            // returned.
            while (dataRead != -1) {
                httpString.write(bytes, 0, dataRead);
                dataRead = in.read(bytes);
            }

            return httpString.toByteArray();

        } finally {
            if (out != null)
                out.close();
            if (in != null)
                in.close();
        }
    }

    public String getPostData() {
        Set<Map.Entry<String, String>> entries = mHashMap.entrySet();
        String postData = "";

        for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator
                .hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            // A null value is only logged; URLEncoder.encode then throws on it.
            if (entry.getValue() == null)
                logger.e("error in web call");
            try {
                postData += entry.getKey() + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Won't happen
            }

            // Pairs are joined with "&" but none is added after the last, as in "a=1&b=2"; the
            // order follows the HashMap.
            postData += iterator.hasNext() ? "&" : "";
        }
        return postData;
    }


    /**
     * Actual call to server which will do the required.
     *
     * @param destinationHostURL the url to which call has to be made
     * @param serverCommandTxt   the data which need to be sent to server
     * @return the server response as byte[] back to caller
     * @throws IOException
     * @throws DataFormatException
     */
    public byte[] serverCall(URL destinationHostURL, byte[] serverCommandTxt) throws IOException, DataFormatException, MISPlatformException {
        // mURL and payLoadBytes are stored as instance state for openConnection and
        // getServerResponse, which tie each instance to one call at a time.
        mURL = destinationHostURL;
        payLoadBytes = serverCommandTxt;
        String hostName = mURL.getHost();
        try {
            // The lookup result is unused; an unknown host is only logged and the connection is
            // still attempted.
            InetAddress.getByName(hostName);
        } catch (UnknownHostException ex) {

            logger.e(ex);
        }

        try {
            URLConnection urlConnection = openConnection();
            return getServerResponse(urlConnection);
        } catch (NullPointerException npex) {

            throw new IOException("NullPointerException Android Issue 4030 in froyo");

        } catch (NumberFormatException numfmtex) {
            throw new IOException("Android Issue: NumberFormatException");
        }
    }

    protected abstract URLConnection openConnection() throws IOException;

}
