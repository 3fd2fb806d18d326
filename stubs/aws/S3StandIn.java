/*
 * Stand-in for Amazon S3, where the app finds its zone files (KmlFileDownloadService, S3Uploader)
 * and OTA downloads (OTADownloadManager); it cannot be had. A small working replacement over a
 * folder (stubs/aws/s3): each folder in it is a bucket and each file below a bucket an object
 * whose key is its path. It answers, path-style over HTTPS on this machine, the two calls the app
 * makes: ListObjects (GET /bucket?prefix=...: key, last-modified time, MD5 ETag and size of each
 * file under the prefix) and GetObject (GET /bucket/key: the file's bytes with its ETag), and
 * NoSuchBucket / NoSuchKey otherwise. Signatures are not checked. The regions file
 * stubs/aws/regions.xml points the SDK's s3 endpoints at it (127.0.0.1, port 8092).
 */
package aws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class S3StandIn {
    public static final int PORT = 8092;
    public static final String ROOT = "stubs/aws/s3";
    private final Path root;
    private final HttpsServer https;

    private S3StandIn(Path root, HttpsServer https) {
        this.root = root;
        this.https = https;
    }

    public static S3StandIn start(int port, String root) throws IOException {
        S3StandIn s3 = new S3StandIn(Paths.get(root).toAbsolutePath(), StandInTls.https(port));
        s3.https.createContext("/", s3::serve);
        s3.https.start();
        return s3;
    }

    public void stop() {
        https.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int slash = path.indexOf('/');
        Path bucket = root.resolve(slash < 0 ? path : path.substring(0, slash)).normalize();
        if (path.isEmpty() || !bucket.getParent().equals(root) || !Files.isDirectory(bucket)) {
            error(exchange, 404, "NoSuchBucket", path);
        } else if (slash < 0 || slash == path.length() - 1) {
            list(exchange, bucket, prefix(exchange.getRequestURI().getRawQuery()));
        } else {
            Path object = bucket.resolve(path.substring(slash + 1)).normalize();
            if (!object.startsWith(bucket) || !Files.isRegularFile(object)) {
                error(exchange, 404, "NoSuchKey", path);
                return;
            }
            // The whole object always comes back with 200; a Range header is ignored, where Amazon
            // S3 answers 206 with just that range.
            byte[] body = Files.readAllBytes(object);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("ETag", '"' + md5(body) + '"');
            exchange.getResponseHeaders().set("Last-Modified", date("EEE, dd MMM yyyy HH:mm:ss 'GMT'", object));
            send(exchange, 200, body);
        }
    }

    private void list(HttpExchange exchange, Path bucket, String prefix) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>")
                .append(escape(bucket.getFileName().toString())).append("</Name><Prefix>").append(escape(prefix))
                .append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(bucket)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        // Every matching key goes into one page, and delimiter, marker and max-keys are not read,
        // where Amazon S3 returns at most 1000 keys and sets IsTruncated.
        for (Path file : files) {
            String key = bucket.relativize(file).toString().replace('\\', '/');
            if (!key.startsWith(prefix)) continue;
            byte[] bytes = Files.readAllBytes(file);
            xml.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>")
                    .append(date("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", file)).append("</LastModified><ETag>&quot;")
                    .append(md5(bytes)).append("&quot;</ETag><Size>").append(bytes.length)
                    .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        send(exchange, 200, xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String prefix(String query) throws IOException {
        if (query != null) {
            for (String parameter : query.split("&")) {
                if (parameter.startsWith("prefix=")) return URLDecoder.decode(parameter.substring(7), "UTF-8");
            }
        }
        return "";
    }

    private static void error(HttpExchange exchange, int status, String code, String resource) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        send(exchange, status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + code + "</Message><Resource>/" + escape(resource) + "</Resource></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String date(String pattern, Path file) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(Files.getLastModifiedTime(file).toMillis()));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
