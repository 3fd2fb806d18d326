/*
 * Stand-in for Amazon Cognito identity, the sign-in service that gives the app's
 * CognitoCachingCredentialsProvider an identity and temporary AWS credentials for the IoT
 * connection and the S3 downloads; it cannot be had and is not rebuilt. A plain HTTPS server on this
 * machine that answers the provider's two calls (AWS JSON 1.1, the action in X-Amz-Target):
 * GetId with a new identity in the pool's region, GetCredentialsForIdentity with made-up credentials
 * for an hour. It checks no pool, login or signature. The regions file stubs/aws/regions.xml points
 * the SDK's cognito-identity endpoints at it (port 8091).
 */
package aws;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CognitoIdentityStandIn {
    public static final int PORT = 8091;
    private final HttpsServer https;

    private CognitoIdentityStandIn(HttpsServer https) {
        this.https = https;
    }

    public static CognitoIdentityStandIn start(int port) throws IOException {
        HttpsServer https = StandInTls.https(port);
        https.createContext("/", CognitoIdentityStandIn::serve);
        https.start();
        return new CognitoIdentityStandIn(https);
    }

    public void stop() {
        https.stop(0);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        int status = 200;
        if (target.endsWith(".GetId")) {
            String pool = request.get("IdentityPoolId").getAsString();
            // Any pool id is accepted; one without ':' gives a bare UUID as identity id, where
            // Amazon Cognito rejects a malformed pool id with an error.
            answer.addProperty("IdentityId", pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID());
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            answer.add("IdentityId", request.get("IdentityId"));
            answer.add("Credentials", credentials);
        } else {
            status = 400;
            answer.addProperty("__type", "UnknownOperationException");
            answer.addProperty("message", "Not served: " + target);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
