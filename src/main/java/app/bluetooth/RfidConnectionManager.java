package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial (RFCOMM) link to a paired RFID card reader. Reports to the handler: 1 state change
 * (arg1: 0 none, 2 connecting, 3 connected), 2 bytes read (obj), 4 device connected (data
 * "device_name", "device_address"), 5 a message to show (data "toast").
 */
public class RfidConnectionManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final String TAG = "RfidConnectionManager";
    /**
     * The standard Serial Port Profile UUID used by RFCOMM serial devices.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private int state = STATE_NONE;
    private Thread connectThread;
    private BluetoothSocket socket;

    public RfidConnectionManager(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(1, newState, -1).sendToTarget();
    }

    public synchronized void connect(final BluetoothDevice device) {
        // Closing the previous socket first keeps one connection at a time. The old thread then
        // finds a different socket and stays silent.
        stop();
        setState(STATE_CONNECTING);
        connectThread = new Thread(() -> run(device), TAG);
        connectThread.start();
    }

    /**
     * Runs on connectThread, because both connect() and read() block.
     */
    private void run(BluetoothDevice device) {
        BluetoothSocket s;
        try {
            s = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            s.connect();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Connection failed", e);
            toast("Unable to connect device");
            setState(STATE_NONE);
            return;
        }
        // The socket is published under the lock so stop() on another thread can close it.
        synchronized (this) {
            socket = s;
        }
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        bundle.putString("device_address", device.getAddress());
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(STATE_CONNECTED);

        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                // The buffer is reused by the next read, so only the bytes read are copied out.
                // arg1 is their count.
                handler.obtainMessage(2, read, -1, Arrays.copyOf(buffer, read)).sendToTarget();
            }
        } catch (IOException e) {
            Log.d(TAG, "Connection closed", e);
        }
        synchronized (this) {
            // Only the thread whose socket is still current reports the loss. After stop() or a
            // newer connect, no toast is shown.
            if (socket == s) {
                socket = null;
                toast("Device connection was lost");
                setState(STATE_NONE);
            }
        }
    }

    private void toast(String text) {
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Closing the socket ends the reading thread's blocking read. The state message is sent only
     * when the state actually changes.
     */
    public synchronized void stop() {
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.d(TAG, "Close failed", e);
            }
        }
        if (state != STATE_NONE) setState(STATE_NONE);
    }
}
