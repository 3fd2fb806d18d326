/*
 * Sends the SDK's HTTP requests: the static entry points forward to one shared provider instance,
 * which does GETs and JSON POSTs over HttpURLConnection, and file and compressed log uploads over
 * OkHttp. The base URL comes from a given region or from the region in the stored configuration,
 * and auth headers are built from the signature. GET, POST and log replies pass through
 * parseResponse, which reads the 200 body or 400 error body, broadcasts a local network_event, and
 * wraps the result in an HttpResponse. I/O failures are logged and returned as a 404 response,
 * except interrupted POSTs, which throw LightweightException.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.detection.Marker;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.PayloadCompressor;
import com.gallevo.sdk.detection.SessionInfo;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.GallevoSharedPreferences;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class HttpHelper {

  /**
   * Held as a Marker and cast back to HttpFunctionProvider in each static method, so every request
   * goes through this one instance.
   */
  private static Marker provider = new HttpFunctionProvider();

  /**
   * Uses the configured region's base URL and passes the given extra headers on to setAuthHeaders.
   */
  public static HttpResponse get(
      String dataType, Context context, String urlResource, String signature, okhttp3.Headers headers) {
    Marker marker = provider;
    return ((HttpFunctionProvider) marker)
        .get(dataType, context, urlResource, signature, headers, null);
  }

  /**
   * Targets the given region's base URL instead of the stored configuration's, and sends no extra
   * headers.
   */
  public static HttpResponse getWithRegion(
      String dataType,
      Context context,
      String urlResource,
      String signature,
      GallevoRegion region) {
    return ((HttpFunctionProvider) provider)
        .get(dataType, context, urlResource, signature, null, region);
  }

  /**
   * Uses 20-second connect and read timeouts, and sends the object's toString() text as the body.
   */
  public static HttpResponse postJson(
      String dataType, Context context, String urlResource, org.json.JSONObject payload, String signature) {
    return ((HttpFunctionProvider) provider)
        .post(dataType, context, urlResource, payload, signature, 20000);
  }

  public static HttpResponse postJsonArray(
      String dataType, Context context, String urlResource, org.json.JSONArray payload, String signature) {
    return ((HttpFunctionProvider) provider)
        .post(dataType, context, urlResource, payload, signature, 20000);
  }

  /**
   * Same as postJsonArray, but the caller chooses the timeouts in milliseconds.
   */
  public static HttpResponse postJsonWithTimeout(
      String dataType,
      Context context,
      String urlResource,
      org.json.JSONArray payload,
      String signature,
      int timeoutInMillis) {
    return ((HttpFunctionProvider) provider)
        .post(dataType, context, urlResource, payload, signature, timeoutInMillis);
  }

  /**
   * Returns true only for a 2xx reply; any exception gives false.
   */
  public static boolean uploadFile(
      Context context,
      File file,
      String uploadUrl,
      String signature,
      GallevoRegion gallevoRegion) {
    return ((HttpFunctionProvider) provider)
        .uploadFile(context, file, uploadUrl, signature, gallevoRegion);
  }

  /**
   * Sends the payload compressed, with a gzip Content-Encoding header.
   */
  public static HttpResponse postLog(
      String dataType, Context context, String urlResource, String payload, String signature) {
    return ((HttpFunctionProvider) provider)
        .postLog(dataType, context, urlResource, payload, signature);
  }

  public static class HttpFunctionProvider implements Marker {

    /**
     * Reads the region from the stored configuration on every call, so a region change applies to
     * the next request.
     */
    private static String baseUrl(Context context) {
      return SdkUtilities.getBaseUrl(
          GallevoSharedPreferences.getInstance(context).getConfiguration().getRegion());
    }

    /**
     * A non-null region overrides the configured one.
     */
    public HttpResponse get(
        String dataType,
        Context context,
        String urlResource,
        String signature,
        okhttp3.Headers headers,
        GallevoRegion gallevoRegion) {
      HttpURLConnection conn = null;

      try {
        // Latency covers URL building, connecting and waiting for the status line, but not reading
        // the body.
        long requestStart = Clock.now();
        URL url =
            (gallevoRegion != null)
                ? new URL(SdkUtilities.getBaseUrl(gallevoRegion) + urlResource)
                : new URL(baseUrl(context) + urlResource);

        conn = (HttpURLConnection) url.openConnection();
        SdkUtilities.setAuthHeaders(context, conn, signature, headers);

        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);

        // The code is read before the timeouts could matter for the body; the body stream is
        // opened on 200 and the error stream on 400, so other codes reach parseResponse with a
        // null stream.
        int responseCode = conn.getResponseCode();
        long latency = Clock.now() - requestStart;

        InputStream responseStream = null;
        // HttpURLConnection caches the status code, so reading it again sends no second request.
        if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
          responseStream = conn.getInputStream();
        } else if (responseCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
          responseStream = conn.getErrorStream();
        }
        // try-with-resources accepts a null resource, so for codes other than 200 and 400 nothing
        // is closed here.
        try (InputStream in = responseStream) {
          return parseResponse(context, in, responseCode, latency, 0, dataType, "GET");
        }
      } catch (IOException ex) {
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "get",
            "HTTP GET Error=" + ex.toString(),
            new Object[0]);
        // Any I/O failure, including a malformed URL or a timeout, is reported as a 404 with no
        // body.
        return new HttpResponse(HttpsURLConnection.HTTP_NOT_FOUND, null, null);
      } finally {
        // Runs after parseResponse has read the body, because the return happens inside the try.
        if (conn != null) {
          conn.disconnect();
        }
      }
    }

    /**
     * body can be any object whose toString() yields the JSON text; timeoutMs applies to both
     * connect and read.
     */
    public HttpResponse post(
        String dataType,
        Context context,
        String urlResource,
        Object body,
        String signature,
        int timeoutMs) {
      HttpURLConnection connection = null;
      // Timing starts before the upload, so POST latency includes sending the payload.
      long requestStartTime = Clock.now();
      int responseCode;
      try {
        URL url = new URL(baseUrl(context) + urlResource);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);

        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        SdkUtilities.setAuthHeaders(context, connection, signature, null);
        connection.setRequestProperty("Content-Type", "application/json");

        // Getting the output stream opens the connection, so every header must be set before this
        // line.
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        String payload = body.toString();
        Logger.verbose("HTTPHelperFunctions$SdkHttpFunctionProvider", "doPost", "Payload = %s", payload);
        wr.write(payload.getBytes(StandardCharsets.UTF_8));
        // Counts the bytes written, which is the UTF-8 length of the payload: for example, 7 for
        // the text {"a":1}.
        int payloadSize = wr.size();
        wr.flush();
        wr.close();
        // Checked after the write and before waiting for the reply, so an interrupted thread stops
        // instead of blocking on the response.
        if (Thread.currentThread().isInterrupted()) {
          throw new LightweightException();
        }

        responseCode = connection.getResponseCode();
        long latency = Clock.now() - requestStartTime;
        InputStream responseStream = null;
        if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
          responseStream = connection.getInputStream();
        } else if (responseCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
          responseStream = connection.getErrorStream();
        }

        try (InputStream inputStream = responseStream) {
          return parseResponse(
              context, inputStream, responseCode, latency, payloadSize, dataType, "POST");
        }
      } catch (SocketTimeoutException ex) {
        // This catch comes before InterruptedIOException, which SocketTimeoutException extends, so
        // timeouts return a 404 instead of throwing.
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "doPost",
            "HTTP POST Error=" + ex.toString() + " dataType= " + dataType,
            new Object[0]);
        return new HttpResponse(HttpsURLConnection.HTTP_NOT_FOUND, null, null);
      } catch (InterruptedIOException ex) {
        // An interrupted request is reported as an interruption, not as a failed response.
        throw new LightweightException();
      } catch (IOException ex) {
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "doPost",
            "HTTP POST Error=" + ex.toString() + " dataType= " + dataType,
            new Object[0]);
        return new HttpResponse(HttpsURLConnection.HTTP_NOT_FOUND, null, null);
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    /**
     * Builds a fresh OkHttp client with its default settings for each call, and sends the file as
     * an octet-stream body.
     */
    public boolean uploadFile(
        Context context,
        File file,
        String uploadUrl,
        String signature,
        GallevoRegion gallevoRegion) {
      try {
        final okhttp3.RequestBody body =
            okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file);

        final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(new URL(SdkUtilities.getBaseUrl(gallevoRegion) + uploadUrl));
        requestBuilder.post(body);

        SdkUtilities.addAuthHeaders(context, requestBuilder, signature);

        final okhttp3.Request request = requestBuilder.build();

        okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
        // execute() blocks the calling thread until the reply arrives.
        okhttp3.Response response = httpClient.newCall(request).execute();

        if (response.isSuccessful()) {
          Logger.debug(
              "HTTPHelperFunctions$SdkHttpFunctionProvider",
              "uploadFile",
              "File uploaded",
              new Object[0]);
          return true;
        }

        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "uploadFile",
            "Failed to upload file",
            new Object[0]);
        return false;
      } catch (UnknownHostException | UnsupportedEncodingException e) {
        Logger.error(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "uploadFile",
            MessageBuilder.newStringBuilder("Error: ").append(e.getLocalizedMessage()).toString());
        return false;
      } catch (Exception e) {
        // Gives the same result as the branch above; only the log text differs.
        Logger.error(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "uploadFile",
            MessageBuilder.newStringBuilder("Other Error: ").append(e.getLocalizedMessage()).toString());
        return false;
      }
    }

    /**
     * Compresses the payload, sends it through a client with 20-second timeouts, and passes any
     * response body to parseResponse.
     */
    public HttpResponse postLog(
        String dataType, Context context, String urlResource, String payload, String signature) {

      PayloadCompressor compressor = new PayloadCompressor();

      okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");

      okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
      builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
      builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
      okhttp3.OkHttpClient clientWithTimeout = builder.build();

      okhttp3.Response response = null;

      // Latency is taken once execute() returns, before any body is read.
      long requestStartTime = Clock.now();
      try {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType, compressor.compress(payload));

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(new URL(baseUrl(context) + urlResource));
        requestBuilder.addHeader("Content-Encoding", "gzip");
        requestBuilder.post(body);
        SdkUtilities.addAuthHeaders(context, requestBuilder, signature);

        okhttp3.Request request = requestBuilder.build();
        response = clientWithTimeout.newCall(request).execute();

        long latency = Clock.now() - requestStartTime;
        Logger.verbose(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "postLog",
            "Payload = %s",
            payload);

        // Reports the uncompressed UTF-8 length rather than the number of bytes actually sent.
        int payloadSize = payload.getBytes(StandardCharsets.UTF_8).length;
        int responseCode = response.code();

        // Every status code with a body goes to parseResponse, which reads the body only for 200
        // and 400.
        if (response.body() != null) {
          try (InputStream in = response.body().byteStream()) {
            return parseResponse(
                context, in, responseCode, latency, payloadSize, dataType, "POST");
          }
        } else {
          Logger.debug(
              "HTTPHelperFunctions$SdkHttpFunctionProvider",
              "postLog",
              "HTTP POST Error=" + "  response body is null " + " dataType= " + dataType,
              new Object[0]);
          // Keeps the real status code, unlike the 404 returned on an I/O failure.
          return new HttpResponse(responseCode, null, null);
        }
      } catch (IOException ex) {
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "postLog",
            "HTTP POST Error=" + ex.toString() + " dataType= " + dataType,
            new Object[0]);
        return new HttpResponse(HttpsURLConnection.HTTP_NOT_FOUND, null, null);
      } finally {
        // Closing the response releases its connection; this runs after parseResponse has read the
        // body.
        if (response != null) {
          response.close();
        }
      }
    }

    /**
     * Wraps the outcome in a SessionInfo, together with whether the network is unmetered, and
     * sends it as a local broadcast that uses network_event as both the action and the extra key.
     */
    private static void sendNetworkEvent(Context context,
        String dataType, boolean success, long latency, long sizeInBytes) {
      SessionInfo sessionInfo = new SessionInfo(
          dataType,
          success,
          SdkUtilities.isNetworkUnmetered(context),
          sizeInBytes,
          latency);
      Intent intent = new Intent();
      intent.setAction("network_event");
      intent.putExtra("network_event", sessionInfo);
      LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Reads the stream only for 200 (into content) and 400 (into error); every other code leaves
     * both null. For example, a 7-byte POST answered by 200 with a 30-byte body reports success
     * with size 37.
     */
    private static HttpResponse parseResponse(
        Context context, InputStream inputStream,
        int responseCode, long latency, int payloadSize,
        String dataType, String type) throws IOException {
      byte[] content = null;
      byte[] error = null;

      if (HttpURLConnection.HTTP_OK == responseCode) {
        content = SdkUtilities.readAllBytes(new BufferedInputStream(inputStream));
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "getResponse",
            "From HTTP " + type + " connection: code="
                + responseCode + " length=" + content.length
                + " dataType= " + dataType,
            new Object[0]);
        sendNetworkEvent(context, dataType,
            true, latency, payloadSize + content.length);
      } else if (HttpURLConnection.HTTP_BAD_REQUEST == responseCode) {
        error = SdkUtilities.readAllBytes(new BufferedInputStream(inputStream));
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "getResponse",
            "From HTTP " + type + " connection: code="
                + responseCode + " length=" + error.length
                + " dataType= " + dataType,
            new Object[0]);
        sendNetworkEvent(context, dataType,
            false, latency, payloadSize + error.length);
      } else {
        // Counted as a failure with only the request size, since nothing was read.
        Logger.debug(
            "HTTPHelperFunctions$SdkHttpFunctionProvider",
            "getResponse",
            "From HTTP " + type + " connection: code="
                + responseCode + " dataType= " + dataType,
            new Object[0]);
        sendNetworkEvent(context, dataType,
            false, latency, payloadSize);
      }
      // At most one of content and error is non-null.
      return new HttpResponse(responseCode, content, error);
    }
  }
}
