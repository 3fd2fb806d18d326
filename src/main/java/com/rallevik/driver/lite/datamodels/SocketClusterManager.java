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

import g.a.a.c_2;
import g.a.a.d_2;
import g.a.a.f_2;
import g.a.a.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClusterManager  {
    private String url = "ws://sc.fleetapp.example:7000/socketcluster/";
    private volatile int pollFrequency = 0;
    // Web socket cluster client
    private g_2 socket = new g_2(url);
    private boolean isSocketConnected = false;
    @Inject
    LogManager logger;
    @Inject
    ApplicationStateManager appStateManager;
    private volatile boolean listenersOnline = false;
    private String deviceImei;

    private Handler setupSocketClusterHandler = new Handler();
    private List<String> channels = new ArrayList<>();
    // Retries every 10 seconds until the device IMEI is known
    private Runnable setupSocketClusterRunnable = new Runnable() {
        @Override
        public void run() {
            if (deviceImei != null) {
                setupSocketClusterClient();
            } else {
                setupSocketClusterHandler.postDelayed(setupSocketClusterRunnable, 10000);
            }
        }
    };

    private void createChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        socket.b(channel).a(new g.a.a.a() {
            @Override
            public void call(String s, Object o, Object o2) {
                if (o == null) {
                    logger.d("Subscribed to channel " + s + " successfully");
                    isSocketConnected = true;
                }
            }
        });
    }

    private void sendAuthenticationRequest() {
        JSONObject loginRequestParam = new JSONObject();
        try {
            loginRequestParam.put("username", deviceImei);
            loginRequestParam.put("clientType", "cabdevice");
            loginRequestParam.put("organization", appStateManager.getBuid());
            loginRequestParam.put("network", AppUtils.getFirstSlotCarrierName(MyApplication.appContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.c("loginRequest", loginRequestParam);
    }

    private void setupSocketClusterClient() {
        socket.a(new g.a.a.b() {

            @Override
            public void onAuthentication(final g_2 socket, Boolean status) {
                if (status) {
                    logger.d("socket is authenticated");
                } else {
                    logger.d("Authentication is required (optional)");
                    sendAuthenticationRequest();
                }
            }

            @Override
            public void onConnectError(g_2 socket, final WebSocketException exception) {
                logger.d("Got connect error " + exception);
                listenersOnline = false;
                isSocketConnected = false;
            }

            @Override
            public void onConnected(g_2 socket, Map<String, List<String>> headers) {
                logger.d("Connected to server");
            }

            @Override
            public void onDisconnected(g_2 socket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                isSocketConnected = false;
                listenersOnline = false;
                logger.d("Disconnected from end-point");
            }

            @Override
            public void onSetAuthToken(String s, g_2 socket) {
                socket.d(s);
                logger.d("socket is authenticated by setting auth token");
                for (String str:channels) {
                    createChannel(str);
                }
            }
        });
        socket.a("config", new c_2.b() {
            @Override
            public void call(String channelName, Object message) {
                JSONObject data = (JSONObject) message;
                logger.d("Got message for :" + channelName + " data is :" + data);
            }
        });

        socket.a(new f_2());


        d_2.a(new Runnable() {
            @Override
            public void run() {
                socket.a();
            }
        });

        socket.b();
        logger.i("Initiated socket connection");
    }

    public void addChannel(String channelName) {
        if (!channels.contains(channelName)) {
            channels.add(channelName);
        }
    }

    public void disconnectSocket() {
        if (socket != null && socket.e()) {
            socket.c();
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
        return socket != null && socket.e();
    }

    public void sendData(String channel, Object data) {
        if (socket != null && socket.e()) {
            if (socket.c(channel) != null) {
                socket.c(channel).a(data);
            } else {
                socket.b(channel).a(new g.a.a.a() {
                    @Override
                    public void call(String s, Object o, Object o2) {
                        if (o == null) {
                            logger.d("Subscribed to channel " + s + " successfully");
                            socket.c(s).a(data);
                        }
                    }
                });
            }
        }
    }

    public LiveData<Object> subscribeToChannel(String channelName) {
        MutableLiveData<Object> messagesLD = new MutableLiveData<Object>();
        socket.b(channelName, new c_2.b() {
            @Override
            public void call(String channelName, Object data) {
                try {
                    JSONObject object = (JSONObject) data;
                    logger.d("Got message for Channel "+channelName+" Message is ::"+data);
                    if (!object.has("message_type")) {
                        return;
                    }
                    messagesLD.a(object.getString("message_type"));
                    if (object.get("message_type").equals("usercount")) {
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
