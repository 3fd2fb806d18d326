/*
 * Maintains one SocketCluster client connection for the device and tracks whether other listeners
 * share its channels. init injects dependencies, reads the first-slot IMEI, queues it as a channel
 * and posts a runnable that keeps retrying until the IMEI is known, then registers listeners and
 * connects asynchronously. When the server reports the socket unauthenticated, a login request is
 * emitted. When the server then sets a token, every queued channel is subscribed. Callers publish
 * with sendData and observe incoming message types through subscribeToChannel, whose "usercount"
 * messages update listenersOnline and pollFrequency.
 */
package com.rallevik.driver.lite.datamodels;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LogManager;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import io.github.sac.Ack;
import io.github.sac.BasicListener;
import io.github.sac.Emitter;
import io.github.sac.EventThread;
import io.github.sac.ReconnectStrategy;
import io.github.sac.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClusterManager  {
    /**
     * Read once during field initialization; socket is built from this value right below, so this
     * field must stay declared before socket and later changes to url do not reach the socket.
     */
    private String url = System.getProperty("socketcluster.url", "wss://sc.fleetapp.example:7000/socketcluster/");
    /**
     * Volatile because the subscribe callback writes it while other threads read it through
     * getPollFrequency; stays 0 until a usercount message reports more than one user.
     */
    private volatile int pollFrequency = 0;
    // Web socket cluster client
    private Socket socket = new Socket(url);
    /**
     * Set true by a successful channel subscription ack and cleared on connect error or
     * disconnect, but isSocketConnected() reads the socket itself instead of this flag.
     */
    private boolean isSocketConnected = false;
    @Inject
    LogManager logger;
    @Inject
    ApplicationStateManager appStateManager;
    private volatile boolean listenersOnline = false;
    private String deviceImei;

    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper and the
     * runnable runs on that thread.
     */
    private Handler setupSocketClusterHandler = new Handler();
    /**
     * Names subscribed once the server sets an auth token; addChannel keeps it free of duplicates.
     */
    private List<String> channels = new ArrayList<>();
    // Retries every 10 seconds until the device IMEI is known
    private Runnable setupSocketClusterRunnable = new Runnable() {
        @Override
        public void run() {
            // init assigns deviceImei before the first post, so a non-null IMEI starts setup on
            // the first run.
            if (deviceImei != null) {
                setupSocketClusterClient();
            } else {
                setupSocketClusterHandler.postDelayed(setupSocketClusterRunnable, 10000);
            }
        }
    };

    private void createChannel(String channel) {
        // Skips null or empty names, which covers a null IMEI queued by init.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        socket.createChannel(channel).subscribe(new Ack() {
            @Override
            public void call(String s, Object o, Object o2) {
                // A null error object in the ack means the subscription succeeded.
                if (o == null) {
                    logger.d("Subscribed to channel " + s + " successfully");
                    isSocketConnected = true;
                }
            }
        });
    }

    private void sendAuthenticationRequest() {
        JSONObject loginRequestParam = new JSONObject();
        // If a put fails, the exception is printed and the request is still emitted with whatever
        // fields were already set.
        try {
            loginRequestParam.put("username", deviceImei);
            loginRequestParam.put("clientType", "cabdevice");
            // appStateManager is injected in init, so init must run before any authentication
            // callback.
            loginRequestParam.put("organization", appStateManager.getBuid());
            loginRequestParam.put("network", AppUtils.getFirstSlotCarrierName(MyApplication.appContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("loginRequest", loginRequestParam);
    }

    private void setupSocketClusterClient() {
        // Listeners are registered before connectAsync so the first connection's events are not
        // missed.
        socket.setListener(new BasicListener() {

            @Override
            public void onAuthentication(final Socket socket, Boolean status) {
                // A false status means the server has not authenticated the socket yet, which
                // triggers the login request.
                if (status) {
                    logger.d("socket is authenticated");
                } else {
                    logger.d("Authentication is required (optional)");
                    sendAuthenticationRequest();
                }
            }

            @Override
            public void onConnectError(Socket socket, final WebSocketException exception) {
                logger.d("Got connect error " + exception);
                listenersOnline = false;
                isSocketConnected = false;
            }

            @Override
            public void onConnected(Socket socket, Map<String, List<String>> headers) {
                logger.d("Connected to server");
            }

            @Override
            public void onDisconnected(Socket socket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                isSocketConnected = false;
                listenersOnline = false;
                logger.d("Disconnected from end-point");
            }

            @Override
            public void onSetAuthToken(String s, Socket socket) {
                // The token is stored first, then all queued channels are subscribed; channels
                // added after this point wait for the next token.
                socket.setAuthToken(s);
                logger.d("socket is authenticated by setting auth token");
                for (String str:channels) {
                    createChannel(str);
                }
            }
        });
        socket.on("config", new Emitter.Listener() {
            @Override
            public void call(String channelName, Object message) {
                JSONObject data = (JSONObject) message;
                logger.d("Got message for :" + channelName + " data is :" + data);
            }
        });

        // Lets the client reconnect on its own after a drop, which fires onAuthentication and
        // onSetAuthToken again.
        socket.setReconnection(new ReconnectStrategy());

        socket.connectAsync();
        logger.i("Initiated socket connection");
    }

    public void addChannel(String channelName) {
        if (!channels.contains(channelName)) {
            channels.add(channelName);
        }
    }

    public void disconnectSocket() {
        // listenersOnline is cleared in both branches, so callers see no listeners even if the
        // socket was already down.
        if (socket != null && socket.isconnected()) {
            socket.disconnect();
            listenersOnline = false;
        } else listenersOnline = false;
    }

    public int getPollFrequency() {
        return pollFrequency;
    }

    public void init(Context context) {
        MyApplication.getComponent().inject(this);
        deviceImei = AppUtils.getFirstSlotImeiNumber(context);
        addChannel(deviceImei);
        setupSocketClusterHandler.post(setupSocketClusterRunnable);
    }

    public boolean isListenersOnline() {
        return listenersOnline;
    }

    public boolean isSocketConnected() {
        return socket != null && socket.isconnected();
    }

    public void sendData(String channel, Object data) {
        // Data is dropped without notice when the socket is not connected.
        if (socket != null && socket.isconnected()) {
            if (socket.getChannelByName(channel) != null) {
                socket.getChannelByName(channel).publish(data);
            } else {
                // For an unknown channel, the subscription is made first and data is published
                // only from a successful ack.
                socket.createChannel(channel).subscribe(new Ack() {
                    @Override
                    public void call(String s, Object o, Object o2) {
                        if (o == null) {
                            logger.d("Subscribed to channel " + s + " successfully");
                            socket.getChannelByName(s).publish(data);
                        }
                    }
                });
            }
        }
    }

    public LiveData<Object> subscribeToChannel(String channelName) {
        // Each call registers a new listener and returns a new LiveData.
        MutableLiveData<Object> messagesLD = new MutableLiveData<Object>();
        socket.onSubscribe(channelName, new Emitter.Listener() {
            @Override
            public void call(String channelName, Object data) {
                try {
                    JSONObject object = (JSONObject) data;
                    logger.d("Got message for Channel "+channelName+" Message is ::"+data);
                    if (!object.has("message_type")) {
                        return;
                    }
                    // postValue is used because the socket callback may run off the main thread;
                    // only the message_type string reaches observers.
                    messagesLD.postValue(object.getString("message_type"));
                    if (object.get("message_type").equals("usercount")) {
                        // Example: user_count "3" gives 3 > 1, so listenersOnline becomes true and
                        // pollFrequency takes poll_frequency, or 0 if absent. A user_count of "1"
                        // clears listenersOnline and leaves pollFrequency unchanged.
                        if (Integer.parseInt(object.get("user_count").toString()) > 1) {
                            listenersOnline = true;
                            pollFrequency = object.has("poll_frequency") ? Integer.parseInt(object.get("poll_frequency").toString()) : 0;
                        } else {
                            listenersOnline = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return messagesLD;
    }
}
