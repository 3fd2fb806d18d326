/*
 * Stand-in for the AWS IoT message broker that the app's IoT client (AWSIotMqttClient, the device
 * SDK over Paho) connects to: a server that commands the devices, which cannot be had and is not
 * rebuilt. A plain MQTT 3.1.1 broker over secure websocket on this machine (port 443, where the
 * device SDK always connects; the path /mqtt): it takes the SigV4-signed connect without checking
 * the signature, delivers what is published (at QoS 0) to the connections subscribed to a matching
 * topic filter, keeps what the clients publish (published), and publish lets a test or the fleet
 * side send to the devices, e.g. a shadow delta to $aws/things/<thing>/shadow/update/delta. No
 * shadow service, retained messages or sessions.
 * The served broker Moquette (0.17) does not take the device SDK's connect: it upgrades a
 * websocket only at its exact path, and the signed URL carries its signature in the query.
 */
package aws;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IotBrokerStandIn {
    public static final int PORT = 443;
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final ServerSocket server;
    /** Each open connection with its topic filters. */
    private final Map<Connection, List<String>> subscriptions = new ConcurrentHashMap<>();
    /** What the clients published: topic, payload. */
    private final List<String[]> published = new CopyOnWriteArrayList<>();

    private IotBrokerStandIn(ServerSocket server) {
        this.server = server;
    }

    public static IotBrokerStandIn start(int port) throws IOException {
        ServerSocket socket = StandInTls.context().getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        IotBrokerStandIn broker = new IotBrokerStandIn(socket);
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> broker.serve(client), "IotBrokerStandIn-client").start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "IotBrokerStandIn");
        accept.setDaemon(true);
        accept.start();
        return broker;
    }

    public void stop() throws IOException {
        server.close();
        for (Connection connection : subscriptions.keySet()) connection.socket.close();
    }

    /** Sends a message to the connections subscribed to its topic, as the fleet side would. */
    public void publish(String topic, String payload) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeString(body, topic);
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
        subscriptions.forEach((connection, filters) -> {
            if (filters.stream().anyMatch(filter -> matches(filter, topic))) connection.send(0x30, body.toByteArray());
        });
    }

    /** The payloads that clients published to the topics of a filter, oldest first. */
    public List<String> published(String filter) {
        List<String> payloads = new ArrayList<>();
        for (String[] message : published) if (matches(filter, message[0])) payloads.add(message[1]);
        return payloads;
    }

    public boolean hasSubscriber(String topic) {
        return subscriptions.values().stream().anyMatch(filters -> filters.stream().anyMatch(filter -> matches(filter, topic)));
    }

    /**
     * Unlike MQTT 3.1.1, a filter that starts with + or # here also matches topics that start with
     * $, such as $aws/things/... .
     */
    static boolean matches(String filter, String topic) {
        String[] levels = filter.split("/", -1);
        String[] topicLevels = topic.split("/", -1);
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].equals("#")) return true;
            if (i >= topicLevels.length || !(levels[i].equals("+") || levels[i].equals(topicLevels[i]))) return false;
        }
        return levels.length == topicLevels.length;
    }

    private void serve(Socket socket) {
        Connection connection = new Connection(socket);
        try {
            if (!connection.upgrade()) return;
            subscriptions.put(connection, new CopyOnWriteArrayList<>());
            DataInputStream in = new DataInputStream(new FrameInput(socket.getInputStream()));
            int header;
            while ((header = in.read()) >= 0) {
                int length = 0;
                int shift = 0;
                int digit;
                do {
                    digit = in.readUnsignedByte();
                    length |= (digit & 127) << shift;
                    shift += 7;
                } while ((digit & 128) != 0);
                byte[] body = new byte[length];
                in.readFully(body);
                if (!handle(connection, header, new DataInputStream(new ByteArrayInputStream(body)))) break;
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            subscriptions.remove(connection);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One MQTT control packet; false ends the connection. */
    private boolean handle(Connection connection, int header, DataInputStream body) throws IOException {
        switch (header >> 4) {
            case 1: // CONNECT: accepted
                // Every CONNECT is accepted with session-present 0, a repeated one on the same
                // connection too; MQTT 3.1.1 closes a connection that sends a second CONNECT.
                connection.send(0x20, new byte[]{0, 0});
                return true;
            case 3: { // PUBLISH
                String topic = readString(body);
                int qos = (header >> 1) & 3;
                int id = qos > 0 ? body.readUnsignedShort() : 0;
                byte[] payload = new byte[body.available()];
                body.readFully(payload);
                // A QoS 2 publish also gets a PUBACK and is delivered at once; MQTT 3.1.1 answers
                // it with PUBREC.
                if (qos > 0) connection.send(0x40, new byte[]{(byte) (id >> 8), (byte) id});
                String text = new String(payload, StandardCharsets.UTF_8);
                published.add(new String[]{topic, text});
                publish(topic, text);
                return true;
            }
            case 8: { // SUBSCRIBE: granted at QoS 0
                int id = body.readUnsignedShort();
                ByteArrayOutputStream ack = new ByteArrayOutputStream();
                ack.write(id >> 8);
                ack.write(id);
                while (body.available() > 0) {
                    subscriptions.get(connection).add(readString(body));
                    body.readUnsignedByte();
                    ack.write(0);
                }
                connection.send(0x90, ack.toByteArray());
                return true;
            }
            case 10: { // UNSUBSCRIBE
                int id = body.readUnsignedShort();
                while (body.available() > 0) subscriptions.get(connection).remove(readString(body));
                connection.send(0xB0, new byte[]{(byte) (id >> 8), (byte) id});
                return true;
            }
            case 12: // PINGREQ
                connection.send(0xD0, new byte[0]);
                return true;
            case 4: // PUBACK of a client
                return true;
            default: // DISCONNECT, or what this broker does not take
                return false;
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** One client: its websocket handshake and the MQTT packets it is sent, each in a binary frame. */
    private static final class Connection {
        final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        /** Reads the HTTP upgrade request and answers it; false when it is no websocket at /mqtt. */
        boolean upgrade() throws IOException {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) >= 0) head.write(b);
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            String key = null;
            for (String line : lines) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            String path = lines[0].split(" ")[1];
            OutputStream out = socket.getOutputStream();
            if (key == null || !path.split("\\?")[0].equals("/mqtt")) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\nSec-WebSocket-Protocol: mqtt\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        /** Sends one MQTT packet: its first byte, remaining length and body. */
        synchronized void send(int header, byte[] body) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                packet.write(length > 0 ? digit | 128 : digit);
            } while (length > 0);
            packet.write(body, 0, body.length);
            byte[] payload = packet.toByteArray();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x82);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length);
            } else {
                frame.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) frame.write((int) ((long) payload.length >> shift));
            }
            frame.write(payload, 0, payload.length);
            try {
                socket.getOutputStream().write(frame.toByteArray());
                socket.getOutputStream().flush();
            } catch (IOException e) {
                // the client went away; its reader ends the connection
            }
        }
    }

    /** The payload bytes of the client's websocket frames (masked, as clients send them); a close frame ends it. */
    private static final class FrameInput extends InputStream {
        private final DataInputStream in;
        private byte[] frame = new byte[0];
        private int position;

        FrameInput(InputStream in) {
            this.in = new DataInputStream(in);
        }

        @Override
        public int read() throws IOException {
            while (position == frame.length) {
                int opcode = in.read();
                // A close frame ends the stream without a close frame sent back, which RFC 6455
                // expects of the other endpoint.
                if (opcode < 0 || (opcode & 0x0F) == 8) return -1;
                int second = in.readUnsignedByte();
                long length = second & 127;
                if (length == 126) length = in.readUnsignedShort();
                else if (length == 127) length = in.readLong();
                byte[] mask = new byte[4];
                if ((second & 128) != 0) in.readFully(mask);
                frame = new byte[(int) length];
                in.readFully(frame);
                for (int i = 0; i < frame.length; i++) frame[i] ^= mask[i % 4];
                position = 0;
                // Ping payloads are dropped and no pong is sent, though RFC 6455 asks for one in
                // answer to a ping.
                if ((opcode & 0x0F) == 9 || (opcode & 0x0F) == 10) frame = new byte[0];
            }
            return frame[position++] & 0xFF;
        }
    }
}
