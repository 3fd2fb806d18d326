package app.injection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.bluetooth.RfidConnectionManager;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * This layer will handle all the communication between an android device
 * and a remote Bluetooth device
 */
public class BluetoothConnector {
    private Context context;
    private BluetoothAdapter bluetoothAdapter;

    private ConnectionListener connectionListener = null;
    private DataListener dataListener = null;

    private RfidConnectionManager service = null;
    private String deviceName = null, deviceAddress = null;

    private boolean deviceConnected = false, pendingConnect = false, discoveryEnabled = false;

    public BluetoothConnector(Context context) {
        this.context = context;
        // getDefaultAdapter returns null on devices without Bluetooth. Only isBluetoothAvailable
        // checks for that; every other method assumes an adapter exists.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    private void startSearching() {
        Log.i("Log", "in the start searching method");
        bluetoothAdapter.startDiscovery();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }

    public boolean isBluetoothAvailable() {
        try {
            // A null adapter, or an address lookup that throws NullPointerException, reports
            // Bluetooth as unavailable.
            if (bluetoothAdapter == null || bluetoothAdapter.getAddress().equals(null))
                return false;
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    public void initService(){
        // Must run before connect, because connect calls service without a null check.
        service = new RfidConnectionManager(eventHandler);
    }

    public void connect(BluetoothDevice bondedDevice) {
        service.connect(bondedDevice);
    }

    public int getServiceState() {
        if (service != null)
            return service.getState();
        // -1 means initService has not been called, so there is no service state yet.
        return -1;
    }

    public void stopService() {
        if (service != null)
            service.stop();
    }

    public boolean pairDevice(BluetoothDevice device) throws Exception {
        Boolean returnValue = false;

        @SuppressWarnings("rawtypes")
        Class c = Class.forName("android.bluetooth.BluetoothDevice");
        Method m = c.getMethod("createBond");
        // createBond is called through reflection. Any lookup or invocation failure propagates as
        // the declared Exception.
        returnValue = (Boolean) m.invoke(device);

        return returnValue.booleanValue();
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Store the device address and start discovery unless it has been disabled
     *
     * @param deviceAddress address of the device to connect with
     */
    public void startDiscoveryFor(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        // Discovery starts only while discoveryEnabled is false, so setDiscoveryEnabled(true)
        // suppresses it. The address is stored either way.
        if (!discoveryEnabled)
            startSearching();
    }

    /**
     * When set, startDiscoveryFor only stores the address and does not start discovery
     */
    public void setDiscoveryEnabled(boolean enabled) {
        discoveryEnabled = enabled;
    }

    /**
     * This interface defines what all listeners need to override
     * if they want to listen connection and receive data
     */
    public interface DataListener {
        void onDataReceived(byte[] data, String dataAsString);
    }

    public interface ConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onConnectionLost();
    }

    /**
     * The Handler that gets information back from the RfidConnectionManager
     */
    @SuppressLint("HandlerLeak")
    private final Handler eventHandler = new Handler() {
        // The no-arg Handler binds to the looper of the thread that constructs this connector. All
        // callbacks below run on that thread, and it must have a looper.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // connection state changed, arg1 3 = connected, 2 = connecting
                    // Once connected, any state other than connected (3) reports one disconnect
                    // and clears the stored device.
                    if (deviceConnected && msg.arg1 != 3) {
                        if (connectionListener != null)
                            connectionListener.onDeviceDisconnected();
                        deviceConnected = false;
                        deviceName = null;
                        deviceAddress = null;
                    }
                    // pendingConnect is set when the state becomes connecting (2). The next state
                    // change ends it and reports a lost connection unless that state is connected
                    // (3).
                    if (!pendingConnect && msg.arg1 == 2) {
                        pendingConnect = true;
                    } else if (pendingConnect) {
                        if (msg.arg1 != 3 && connectionListener != null)
                            connectionListener.onConnectionLost();
                        pendingConnect = false;
                    }
                    break;
                case 3: // nothing to do
                    break;
                case 2: // data read
                    byte[] readBuffer = (byte[]) msg.obj;
                    //convert it to string to do some operations
                    String readMessage = new String(readBuffer);
                    // dataAsString is decoded with the platform default charset. Listeners get
                    // both the raw bytes and the text.
                    handleData(readBuffer, readMessage);
                    break;
                case 4: // device connected
                    // save the connected device's name and address
                    deviceName = msg.getData().getString("device_name");
                    deviceAddress = msg.getData().getString("device_address");
                    if (connectionListener != null)
                        connectionListener.onDeviceConnected(deviceName, deviceAddress);
                    deviceConnected = true;

                    break;

                case 5: // toast
                    Toast.makeText(context,
                            msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Forward the message as soon as you receive from the remote
     */
    private void handleData(byte[] data, String dataAsString) {
        // Null or empty reads are dropped silently, and so is everything while no listener is
        // registered.
        if (null == data || data.length <= 0 || dataListener == null)
            return;
        dataListener.onDataReceived(data, dataAsString);
    }
}
