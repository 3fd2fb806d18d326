/*
 * Keeps a Bluetooth link to an RFID reader whose MAC address arrives in the start intent, and
 * forwards card reads to the app as a local broadcast. onStartCommand turns the adapter on,
 * creates the connector and registers a receiver for discovery events. It then calls
 * connectReader, which wires the data and connection listeners and starts a retry routine. That
 * routine connects to the bonded device with the matching address. When no such device is bonded,
 * it starts discovery, and the receiver pairs the device once discovery reports it. The static
 * isRunning flag blocks a second start and makes pending retries return after onDestroy.
 */
package com.rallevik.driver.lite.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.injection.BluetoothConnector;

public class BluetoothRFIDService extends Service {

    /**
     * Static and shared by the discovery receiver and the retry routine; both compare device
     * addresses to it as exact strings.
     */
    private static String deviceAddress = "";
    /**
     * Static, so it outlives a single service instance within the process. While it is true, any
     * further onStartCommand returns early without registering anything again.
     */
    private static boolean isRunning;
    BluetoothConnector rfidReader;
    /**
     * Created on the thread that constructs the service, so retries posted to it run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /*
     * Notification
     * */
    private String channelId = "bluetooth_rfid_channel";
    private int notificationId = 2020;
    private NotificationManager notificationManager;
    /**
     * Used in two ways: started once as a real thread, then posted to the handler as a Runnable.
     * Posted runs execute run() on the handler's thread, not on a new thread.
     */
    private Thread connectThread;
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(channelId) == null) {
                // Low importance keeps this ongoing notification quiet.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("Bluetooth RFID Notification");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                //Register Channel
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                    .setContentText("DriveDesk Bluetooth is running..")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name))
                    .setChannelId(channelId)
                    .setContentIntent(createHomeIntent())
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true);
            Notification notification = notificationBuilder.build();
            startForeground(notificationId, notification);
        }
    }

    private PendingIntent createHomeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Every discovered device is logged next to the address being sought.
                Log.d("RFID", "Device found is " + device.getAddress() + "  Device looking for is " + deviceAddress);
                try {
                    // Pairing is attempted only for the exact configured address. Failures are
                    // logged and swallowed so the receiver keeps handling later broadcasts.
                    if (device.getAddress().equals(deviceAddress)) {
                        Log.d("RFID", "Found our device. Trying to pair");
                        rfidReader.pairDevice(device);
                    }
                } catch (Exception e) {
                    Log.i("TAG", "Failed while trying to create bond with " + deviceAddress + " . Exception is " + e.getMessage());
                    e.printStackTrace();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // Discovery start and finish are mirrored into the connector's discovery flag.
                rfidReader.setDiscoveryEnabled(true);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                rfidReader.setDiscoveryEnabled(false);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On O and later the service moves to the foreground as soon as it is created, before any
        // start command arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            showForegroundNotification();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onStartCommand in turn: stops the connector, unregisters the receiver, turns the
        // adapter off and cancels queued retries. Clearing isRunning makes any retry that still
        // runs return at once.
        rfidReader.stopService();
        unregisterReceiver(bluetoothReceiver);
        BluetoothAdapter.getDefaultAdapter().disable();
        handler.removeCallbacks(connectThread);
        isRunning = false;
        Log.d("RFID", "Stopping Bluetooth RFID service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Guard against duplicate starts, which would otherwise register the receiver twice and
        // start a second retry routine.
        if (isRunning) {
            Log.e("RFID", "Start Called twice. Not restarting again");
            return START_NOT_STICKY;
        }
        isRunning = true;
        // The adapter is switched on before the connector is built.
        BluetoothAdapter.getDefaultAdapter().enable();
        rfidReader = new BluetoothConnector(this);
        // A null intent leaves isRunning set and the connector created, but registers no receiver
        // and starts no connection.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // Bluetooth related listeners
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        registerReceiver(bluetoothReceiver, filter);

        // Extracting Bluetooth address from intent
        deviceAddress = intent.getStringExtra("rfid_reader_mac_address");
        // The address must be stored before connectReader, because the first retry run compares
        // bonded devices against it.
        connectReader();
        // START_NOT_STICKY: the service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    /***
     *
     * Called only once to initialize the reader.
     * The thread keeps trying to connect to the RFID device
     * after every 1 second if it was not connected until now
     */
    private void connectReader() {
        rfidReader.initService();
        if (!rfidReader.isBluetoothAvailable()) {
            Log.e("RFID", "Bluetooth is not available while trying to init BT Reader");
        }


        rfidReader.setDataListener(new BluetoothConnector.DataListener() {
            @Override
            public void onDataReceived(byte[] buffer, String message) {
                Log.d("RFID", "Data read from card : " + message);
                // Only messages containing "CC" are parsed, as comma-separated key=value pairs;
                // the tag id is the trimmed value of the second pair. Example: "CC,ID=AB12 " gives
                // "AB12", which is broadcast locally under "rfid_employee_signin_attempted".
                if (message.contains("CC")) {
                    try {
                        String rfidTagId = message.split(",")[1].split("=")[1].trim();
                        Intent intent = new Intent("rfid_employee_signin_attempted");
                        intent.putExtra("rfidTagId", rfidTagId);
                        LocalBroadcastManager.getInstance(BluetoothRFIDService.this).sendBroadcast(intent);
                    } catch (ArrayIndexOutOfBoundsException | NullPointerException aiobe) {
                        Log.e("RFID", "Failed to fetch tagId from message");
                        Log.getStackTraceString(aiobe);
                    }
                }
            }
        });
        rfidReader.setConnectionListener(new BluetoothConnector.ConnectionListener() {
            @Override
            public void onConnectionLost() {
                Log.e("RFID", "Device Connection failed ");
                // A lost or dropped connection schedules another connect attempt one second later,
                // on the handler.
                handler.postDelayed(connectThread, 1000);
            }

            @Override
            public void onDeviceDisconnected() {
                Log.d("RFID", "Device Not connected ");
                handler.postDelayed(connectThread, 1000);
            }

            @Override
            public void onDeviceConnected(String deviceName, String macAddress) {
                Toast.makeText(BluetoothRFIDService.this, "Device Connected to " + deviceName + "  BT Address : " + macAddress, Toast.LENGTH_LONG).show();
                Log.d("RFID", "Device Connected to " + deviceName + "  BT Address : " + macAddress);
            }
        });

        connectThread = new Thread() {
            @Override
            public void run() {
                // Stops the retry chain once the service has been destroyed.
                if (!isRunning) {
                    return;
                }

                Log.d("RFID", "Trying to connect to rfid device when state is " + rfidReader.getServiceState());
                boolean isPaired = false;
                for (final BluetoothDevice bt : rfidReader.getBondedDevices()) {
                    if (bt.getAddress().equals(deviceAddress)) {
                        isPaired = true;
                        // Skips connect while the connector reports state 2 or 3, so a retry does
                        // not reconnect a link in those states.
                        if (rfidReader.getServiceState() != 2 && rfidReader.getServiceState() != 3) {
                            rfidReader.connect(bt);
                        }
                        break;
                    }
                }
                // Unpaired: starts discovery and runs again every 10 s until the device is bonded.
                // Once bonded, the routine stops rescheduling itself, and further retries come
                // only from the connection listener.
                if (!isPaired) {
                    Log.d("RFID", "Device is not paired. So trying to pair with " + deviceAddress + " by starting device discovery");
                    rfidReader.startDiscoveryFor(deviceAddress);
                    handler.postDelayed(this, 10000);
                }
            }
        };
        // The first run happens on a new background thread; every later run goes through the
        // handler.
        connectThread.start();
    }
}
