/*
 * Stand-in for io.github.sac.Socket of the SocketCluster Java client (socketcluster-client-java),
 * which no registry serves. A small client over nv-websocket-client with the members the app
 * calls: JSON frames {"event", "data", "cid"} out, {"rid", "error", "data"} answers and
 * {"event", "data"} pushes in; "#handshake", "#subscribe", "#publish", "#setAuthToken", and the
 * "#1"/"#2" ping/pong.
 */
package io.github.sac;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Socket {

    private final String url;
    private final AtomicInteger counter = new AtomicInteger();
    private final Map<Integer, Object[]> pendingAcks = new ConcurrentHashMap<>();
    private final Map<String, Emitter.Listener> eventListeners = new ConcurrentHashMap<>();
    private final Map<String, Emitter.Listener> channelListeners = new ConcurrentHashMap<>();
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private BasicListener listener;
    private ReconnectStrategy strategy;
    private String authToken;
    private volatile WebSocket ws;
    private volatile boolean connecting;
    private volatile boolean closedByClient;

    public Socket(String url) {
        this.url = url;
    }

    public void setListener(BasicListener listener) {
        this.listener = listener;
    }

    public void setReconnection(ReconnectStrategy strategy) {
        this.strategy = strategy;
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public Socket on(String event, Emitter.Listener listener) {
        eventListeners.put(event, listener);
        return this;
    }

    public Socket onSubscribe(String channel, Emitter.Listener listener) {
        channelListeners.put(channel, listener);
        return this;
    }

    public Channel createChannel(String name) {
        Channel channel = new Channel(name);
        channels.put(name, channel);
        return channel;
    }

    public Channel getChannelByName(String name) {
        return channels.get(name);
    }

    public boolean isconnected() {
        WebSocket s = ws;
        return s != null && s.isOpen();
    }

    /** Connects and blocks until the connection is open or failed; does nothing while connected. */
    public void connect() {
        WebSocket s = open();
        if (s == null) return;
        try {
            s.connect();
        } catch (WebSocketException e) {
            reportConnectError(e);
        }
    }

    /** Connects on a background thread; does nothing while connected or connecting. */
    public void connectAsync() {
        WebSocket s = open();
        if (s != null) s.connectAsynchronously();
    }

    private synchronized WebSocket open() {
        if (connecting || isconnected()) return null;
        try {
            WebSocket s = new WebSocketFactory().createSocket(url);
            s.addListener(new Adapter());
            connecting = true;
            closedByClient = false;
            ws = s;
            return s;
        } catch (IOException e) {
            reportConnectError(new WebSocketException(com.neovisionaries.ws.client.WebSocketError.SOCKET_CONNECT_ERROR, e.getMessage(), e));
            return null;
        }
    }

    public void disconnect() {
        closedByClient = true;
        WebSocket s = ws;
        if (s != null) s.disconnect();
    }

    public void emit(String event, Object data) {
        send(event, data, null);
    }

    void send(String event, Object data, Object[] ack) {
        try {
            JSONObject frame = new JSONObject();
            frame.put("event", event);
            frame.put("data", data == null ? JSONObject.NULL : data);
            if (ack != null) {
                int cid = counter.incrementAndGet();
                frame.put("cid", cid);
                pendingAcks.put(cid, ack);
            }
            WebSocket s = ws;
            if (s != null) s.sendText(frame.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void reportConnectError(WebSocketException e) {
        connecting = false;
        if (listener != null) listener.onConnectError(this, e);
    }

    private void onText(String text) throws JSONException {
        if ("#1".equals(text)) {
            WebSocket s = ws;
            if (s != null) s.sendText("#2");
            return;
        }
        JSONObject frame = new JSONObject(text);
        if (frame.has("rid")) {
            Object[] ack = pendingAcks.remove(frame.getInt("rid"));
            if (ack == null) return;
            Object error = frame.opt("error");
            Object data = frame.opt("data");
            ((Ack) ack[1]).call((String) ack[0], error == JSONObject.NULL ? null : error, data == JSONObject.NULL ? null : data);
            return;
        }
        String event = frame.optString("event");
        Object data = frame.opt("data");
        if ("#publish".equals(event) && data instanceof JSONObject) {
            JSONObject message = (JSONObject) data;
            Emitter.Listener l = channelListeners.get(message.optString("channel"));
            if (l != null) l.call(message.optString("channel"), message.opt("data"));
        } else if ("#setAuthToken".equals(event) && data instanceof JSONObject) {
            if (listener != null) listener.onSetAuthToken(((JSONObject) data).optString("token"), this);
        } else if ("#removeAuthToken".equals(event)) {
            authToken = null;
        } else {
            Emitter.Listener l = eventListeners.get(event);
            if (l != null) l.call(event, data);
        }
    }

    private class Adapter extends WebSocketAdapter {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws JSONException {
            connecting = false;
            if (strategy != null) strategy.reset();
            if (listener != null) listener.onConnected(Socket.this, headers);
            JSONObject handshake = new JSONObject();
            handshake.put("authToken", authToken == null ? JSONObject.NULL : authToken);
            send("#handshake", handshake, new Object[]{"#handshake", (Ack) (name, error, data) -> {
                boolean authenticated = data instanceof JSONObject && ((JSONObject) data).optBoolean("isAuthenticated");
                if (listener != null) listener.onAuthentication(Socket.this, authenticated);
            }});
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) {
            reportConnectError(exception);
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                   WebSocketFrame clientCloseFrame, boolean closedByServer) {
            connecting = false;
            if (listener != null) listener.onDisconnected(Socket.this, serverCloseFrame, clientCloseFrame, closedByServer);
            if (!closedByClient && strategy != null && strategy.nextAttempt()) {
                EventThread.exec(() -> {
                    try {
                        Thread.sleep(strategy.getDelayMillis());
                    } catch (InterruptedException e) {
                        return;
                    }
                    connect();
                });
            }
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws JSONException {
            onText(text);
        }
    }

    /** A named channel of this socket. */
    public class Channel {
        private final String name;

        Channel(String name) {
            this.name = name;
        }

        public String getChannelName() {
            return name;
        }

        public void subscribe(Ack ack) {
            try {
                JSONObject data = new JSONObject().put("channel", name);
                send("#subscribe", data, new Object[]{name, ack});
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public void publish(Object message) {
            try {
                JSONObject data = new JSONObject().put("channel", name).put("data", message);
                send("#publish", data, null);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
