/*
 * Stand-in for the drive-detection SDK's servers, which cannot be had: the configuration and
 * upload API of each region (SdkUtilities.getBaseUrl) and the SQS queue named in the SDK key.
 * A plain HTTP server on this machine (127.0.0.1, a free port):
 * - GET /v6/authenticate_sdk answers 200 with the SDK configuration bytes it was given (serve)
 *   (401 when it has none, as the real server does for an unknown key); a configuration without
 *   v3 event detection gets the event detectors the server enables (DETECTORS);
 * - POST with an AWS query body (Action=SendMessage) is an SQS send: it answers the
 *   SendMessageResponse with the MD5 of the message body, which the AWS client checks;
 * - any other POST (debug data, logs, metrics) answers 200.
 * Every request is kept (method, path with query, body) so a run can see what the SDK sent.
 * start() sets the system property "gallevo.sdk.server_url" that points the SDK at it; stop()
 * clears it.
 */
package com.gallevo.sdk.standin;

import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.EnabledEventDetector;
import com.gallevo.sdk.detection.EventDetectionSdkConfig;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.V3Config;
import com.microsoft.thrifty.protocol.BinaryProtocol;
import com.microsoft.thrifty.transport.BufferTransport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okio.Buffer;

public class SdkServerStandIn {

    public static final String SERVER_URL_PROPERTY = "gallevo.sdk.server_url";

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * The event detectors the server enables: the detector library's (cdetectorlibJNI) hard brake,
     * phone use and speeding detectors, prod, each keyed by the SDK's id of its event type, under
     * which the SDK keeps the library's detector id (EventConfigUtil).
     */
    static final Map<String, EnabledEventDetector> DETECTORS = new LinkedHashMap<>();
    static {
        DETECTORS.put("sdk_hard_brake_v1", detector("hard_brake", DrivingEventType.HardBrake));
        DETECTORS.put("sdk_phoneuse_v1", detector("phone_use", DrivingEventType.PhoneUse));
        DETECTORS.put("sdk_speeding_v1", detector("overspeeding", DrivingEventType.OverSpeeding));
    }

    private static EnabledEventDetector detector(String id, DrivingEventType type) {
        return new EnabledEventDetector.EnabledEventDetectorBuilder()
                .setEventDetectorId(id).setEventType(type).setIsProd(true).build();
    }

    private volatile byte[] sdkConfig;
    private final List<Request> requests = new ArrayList<>();
    private HttpServer server;

    /** @param sdkConfig binary thrift SdkConfig answered to authenticate calls; null means none. */
    public void serve(byte[] sdkConfig) throws IOException {
        this.sdkConfig = sdkConfig == null ? null : withDetectors(sdkConfig);
    }

    /** The configuration with the server's event detectors when it has no v3 event detection. */
    private static byte[] withDetectors(byte[] bytes) throws IOException {
        SdkConfig.SdkConfigBuilder config = new SdkConfig.SdkConfigBuilder();
        EventDetectionSdkConfig events = SdkConfig.ADAPTER.read(
                new BinaryProtocol(new BufferTransport(new Buffer().write(bytes))), config).eventDetection;
        if (events != null && events.v3Config != null) {
            return bytes;
        }
        EventDetectionSdkConfig.EventDetectionSdkConfigBuilder withDetectors =
                new EventDetectionSdkConfig.EventDetectionSdkConfigBuilder();
        if (events != null) {
            withDetectors.setEnabledEvents(events.enabledEvents).setEnabledEventTypes(events.enabledEventTypes)
                    .setAccidentConfig(events.accidentConfig).setSpeedingConfig(events.speedingConfig);
        }
        withDetectors.setV3Config(new V3Config.Builder().enabledDetectorsMap(DETECTORS).build());
        BufferTransport transport = new BufferTransport();
        config.setEventDetection(withDetectors.build()).build().write(new BinaryProtocol(transport));
        return transport.b.readByteArray();
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SERVER_URL_PROPERTY, url);
        return url;
    }

    public void stop() {
        System.clearProperty(SERVER_URL_PROPERTY);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().toString();
        synchronized (this) {
            requests.add(new Request(method, path, body));
        }
        int status = 200;
        byte[] answer = new byte[0];
        String text = new String(body, StandardCharsets.UTF_8);
        if ("GET".equals(method) && path.startsWith("/v6/authenticate_sdk")) {
            if (sdkConfig == null) {
                status = 401;
            } else {
                answer = sdkConfig;
            }
        } else if ("POST".equals(method) && text.contains("Action=SendMessage")) {
            String messageBody = formValue(text, "MessageBody");
            answer = ("<SendMessageResponse><SendMessageResult>"
                    + "<MD5OfMessageBody>" + md5Hex(messageBody) + "</MD5OfMessageBody>"
                    + "<MessageId>" + UUID.randomUUID() + "</MessageId>"
                    + "</SendMessageResult><ResponseMetadata><RequestId>"
                    + UUID.randomUUID() + "</RequestId></ResponseMetadata></SendMessageResponse>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private static String formValue(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String md5Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
