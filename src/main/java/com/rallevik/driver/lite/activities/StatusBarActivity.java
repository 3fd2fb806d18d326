/*
 * Builds a status bar row of icons and text inside a layout handed in by the activity that extends
 * this class. onCreate registers one receiver for connectivity, hotspot, clock, Bluetooth,
 * battery, power and location broadcasts, and reads the starting state into fields. A caller then
 * passes its CoordinatorLayout to setupCustomStatusBar, which pushes the toolbar down and adds a
 * 20 dp row drawn from those fields. Each broadcast updates one field and rebuilds the row in the
 * stored layout. onDestroy unregisters the receiver.
 */
package com.rallevik.driver.lite.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.modules.MyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws its own status bar row only when MyApplication.isLauncherDeviceOwner() is true. Otherwise no
 * receiver is registered and no views are added.
 */
public class StatusBarActivity extends AppCompatActivity {

    // Hidden framework broadcast sent when the Wi-Fi hotspot state changes
    private static final String WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    //Status bar Icons
    private boolean isLocationEnabled;
    private boolean isBluetoothEnabled;
    private boolean isHotspotEnabled;
    /**
     * batteryPct and isCharging get no initial read in setStatusListeners, so they stay 0 and
     * false until the receiver handles a battery or power broadcast. Registering for the sticky
     * ACTION_BATTERY_CHANGED normally delivers the current one right away.
     */
    private int batteryPct;
    private boolean isCharging;
    private boolean isConnected;
    private String currentTime;
    /**
     * Twelve-hour clock with an AM/PM marker, so 14:05 formats as 02:05 PM. Minute precision
     * matches the once-a-minute ACTION_TIME_TICK refresh.
     */
    private SimpleDateFormat sdfWatchTime = new SimpleDateFormat("hh:mm a");
    private StatusBarEventsReceiver statusBarEventsReceiver;
    /**
     * The layout last passed to setupCustomStatusBar(CoordinatorLayout). Receiver refreshes redraw
     * into it and do nothing while it is null.
     */
    private CoordinatorLayout view;
    /**
     * The row currently attached to view, kept so the next rebuild can remove it before adding its
     * replacement instead of stacking rows.
     */
    private LinearLayout statusBarRow;

    /**
     * applyDimension multiplies dp by the display density, and the cast drops the fraction: 20 dp
     * at density 2.625 gives 52.5, stored as 52.
     */
    public static int convertDpIntoPixles(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }

    /**
     * On KitKat and later this returns the secure LOCATION_MODE setting, or 0 if the setting is
     * missing. Older releases are mapped by hand from the allowed-providers list: both GPS and
     * network give 3, GPS alone 1, network alone 2, and none or an empty list 0. Callers treat
     * only 3 as location on.
     */
    private int getLocationMode() {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            String locationProviders = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(locationProviders)) {
                return 0;
            }
            // This is checked before the single-provider cases; otherwise a list holding both
            // would return 1.
            if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                return 3;
            }
            if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                return 1;
            }
            if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                return 2;
            }
        }
        return locationMode;
    }

    /**
     * Reads the live adapter state once. Later changes reach the cached flag only through
     * ACTION_STATE_CHANGED in the receiver.
     */
    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false; //Bluetooth is not supported
        }

        return bluetoothAdapter.isEnabled();
    }

    /**
     * Runs from onCreate. It registers the receiver first, then samples Bluetooth, connectivity,
     * hotspot, clock and location directly, so the row starts from current values rather than
     * waiting for a change. The closing refresh draws nothing unless a layout has already been
     * stored.
     */
    private void setStatusListeners() {
        if (!MyApplication.isLauncherDeviceOwner()) return;

        statusBarEventsReceiver = new StatusBarEventsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WIFI_AP_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(statusBarEventsReceiver, intentFilter);

        //Get current Bluetooth, WiFi AP and Location state
        isBluetoothEnabled = isBluetoothEnabled();
        isConnected = isConnected();
        isHotspotEnabled = ifHotspotEnabled();
        currentTime = sdfWatchTime.format(new Date());
        // Only a mode of 3 shows the icon; a mode of 1 or 2 leaves it hidden.
        isLocationEnabled = getLocationMode() == 3;

        setupCustomStatusBar();

    }

    /**
     * The refresh used by setStatusListeners and the receiver. It rebuilds from the layout stored
     * by the public overload and does nothing until one has been given.
     */
    private void setupCustomStatusBar() {
        if (view != null) {
            setupCustomStatusBar(view);
        }
    }

    /**
     * Reads the hotspot state by calling WifiManager's getWifiApState through reflection. The
     * state starts at 1, so if the method is missing or the call fails the result is false. Only a
     * returned 13 counts as enabled, the same value the receiver tests on the broadcast extra.
     */
    public boolean ifHotspotEnabled() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int state = 1;
        try {
            Method getWifiApState = manager.getClass().getMethod("getWifiApState");
            state = (Integer) getWifiApState.invoke(manager);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return state == 13;
    }

    /**
     * Treats a network that is still connecting as connected, and with no active network the
     * answer is false. Any kind of active network counts, not only Wi-Fi.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same guard as setStatusListeners, so unregistering is attempted only in the
        // mode where the receiver was registered. An exception from unregisterReceiver, such as
        // one for a receiver that is not registered, is printed and dropped.
        if (!MyApplication.isLauncherDeviceOwner()) return;

        try {
            unregisterReceiver(statusBarEventsReceiver);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Applies the NoActionBar style only outside device-owner mode and otherwise keeps the current
     * theme. setTheme affects views inflated afterwards, so this belongs before the content view
     * is set.
     */
    public void setThemeKiosk() {
        //Dynamic theme
        if (!MyApplication.isLauncherDeviceOwner()) {
            setTheme(R.style.NoActionBar);
        }
    }

    /**
     * Stores the layout even outside device-owner mode but draws only in it. Each call resizes the
     * toolbar to 50 dp with a 20 dp top margin, leaving room for the 20 dp row, then builds a new
     * row from the cached fields. The layout must contain a Toolbar with the id toolbar, or the
     * cast lookup throws.
     */
    public void setupCustomStatusBar(CoordinatorLayout view) {
        if (view == null) return;
        this.view = view;

        if (!MyApplication.isLauncherDeviceOwner()) return;

        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, convertDpIntoPixles(this, 50));
        toolbarParams.setMargins(0, convertDpIntoPixles(this, 20), 0, 0);
        ((Toolbar) view.findViewById(R.id.toolbar)).setLayoutParams(toolbarParams);


        LinearLayout statusBar = new LinearLayout(this);
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, convertDpIntoPixles(this, 20)));
        statusBar.setOrientation(LinearLayout.HORIZONTAL);
        statusBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        // Gravity END packs the children against the end edge, so the time sits at the far end and
        // the icons extend back from it.
        statusBar.setGravity(Gravity.END);

        TextView txtBattery = new TextView(this);
        LinearLayout.LayoutParams txtBatteryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, convertDpIntoPixles(this, 20));
        txtBatteryParams.gravity = Gravity.CENTER;
        txtBattery.setLayoutParams(txtBatteryParams);
        // Shows 0% until the first battery broadcast has been handled.
        txtBattery.setText(batteryPct + "%");
        txtBattery.setGravity(Gravity.CENTER);
        txtBattery.setTextColor(getResources().getColor(R.color.White));
        txtBattery.setPadding(0, 0, 10, 0);

        ImageView imgCharging = new ImageView(this);
        LinearLayout.LayoutParams imgCharginParams = new LinearLayout.LayoutParams(convertDpIntoPixles(this, 20), convertDpIntoPixles(this, 20));
        imgCharginParams.gravity = Gravity.CENTER;
        imgCharging.setLayoutParams(imgCharginParams);
        imgCharging.setBackground(isCharging ? getResources().getDrawable(R.drawable.ic_battery_charging) : null);
        imgCharging.setPadding(10, 4, -15, 4);

        TextView txtTime = new TextView(this);
        LinearLayout.LayoutParams txtTimeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, convertDpIntoPixles(this, 20));
        txtTimeParams.gravity = Gravity.CENTER;
        txtTime.setLayoutParams(txtTimeParams);
        txtTime.setText(currentTime);
        txtTime.setGravity(Gravity.CENTER);
        txtTime.setTextColor(getResources().getColor(R.color.White));
        txtTime.setPadding(10, 0, 10, 0);

        ImageView imgConnectivity = new ImageView(this);
        LinearLayout.LayoutParams imgConnectivityParams = new LinearLayout.LayoutParams(convertDpIntoPixles(this, 15), convertDpIntoPixles(this, 15));
        imgConnectivityParams.gravity = Gravity.CENTER;
        imgConnectivity.setLayoutParams(imgConnectivityParams);
        // The connectivity icon is the one always added, switching between the Wi-Fi and Wi-Fi-off
        // drawables.
        imgConnectivity.setBackground(isConnected ? getResources().getDrawable(R.drawable.ic_wifi) : getResources().getDrawable(R.drawable.ic_signal_wifi_off));
        imgConnectivity.setPadding(10, 0, 10, 0);

        ImageView imgBluetooth = new ImageView(this);
        LinearLayout.LayoutParams imgBluetoothParams = new LinearLayout.LayoutParams(convertDpIntoPixles(this, 15), convertDpIntoPixles(this, 15));
        imgBluetoothParams.gravity = Gravity.CENTER;
        imgBluetooth.setLayoutParams(imgBluetoothParams);
        imgBluetooth.setBackground(isBluetoothEnabled ? getResources().getDrawable(R.drawable.ic_bluetooth) : null);
        imgBluetooth.setPadding(10, 0, 10, 0);

        ImageView imgHotspot = new ImageView(this);
        LinearLayout.LayoutParams imgHotspotParams = new LinearLayout.LayoutParams(convertDpIntoPixles(this, 15), convertDpIntoPixles(this, 15));
        imgHotspotParams.gravity = Gravity.CENTER;
        imgHotspot.setLayoutParams(imgHotspotParams);
        imgHotspot.setBackground(isHotspotEnabled ? getResources().getDrawable(R.drawable.hotspot) : null);
        imgHotspot.setPadding(10, 0, 10, 0);

        ImageView imgLocation = new ImageView(this);
        LinearLayout.LayoutParams imgLocationParams = new LinearLayout.LayoutParams(convertDpIntoPixles(this, 15), convertDpIntoPixles(this, 15));
        imgLocationParams.gravity = Gravity.CENTER;
        imgLocation.setLayoutParams(imgLocationParams);
        imgLocation.setBackground(isLocationEnabled ? getResources().getDrawable(R.drawable.ic_location_on) : null);
        imgLocation.setPadding(10, 0, 10, 0);

        //Clear all existing child
        statusBar.removeAllViews();

        // Icons whose flag is false are skipped rather than added empty, so the row shrinks. With
        // every flag false it holds only connectivity, battery text and time.
        if (isLocationEnabled)
            statusBar.addView(imgLocation);
        if (isBluetoothEnabled)
            statusBar.addView(imgBluetooth);
        if (isHotspotEnabled)
            statusBar.addView(imgHotspot);
        statusBar.addView(imgConnectivity);
        if (isCharging)
            statusBar.addView(imgCharging);
        statusBar.addView(txtBattery);
        statusBar.addView(txtTime);

        // Removing the previous row before adding the new one keeps a single row in the layout
        // across receiver refreshes.
        if (statusBarRow != null) view.removeView(statusBarRow);
        statusBarRow = statusBar;
        view.addView(statusBar);
    }

    /**
     * An inner class, so each branch can update the enclosing activity's cached fields. Every
     * broadcast, handled or not, ends with a full rebuild of the row. It runs on the main thread
     * because registerReceiver is called without a handler, so the view work here is allowed.
     */
    public class StatusBarEventsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    isConnected = isConnected();
                    break;

                // The extra defaults to 0 when absent, which reads as disabled.
                case WIFI_AP_STATE_CHANGED:
                    final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    isHotspotEnabled = state == 13;
                    break;

                case Intent.ACTION_TIME_TICK:
                    currentTime = sdfWatchTime.format(new Date());
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // Only the settled off and on states change the flag. Transitional states and
                    // the ERROR default leave the last value in place.
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_OFF:
                            isBluetoothEnabled = false;
                            break;
                        case BluetoothAdapter.STATE_ON:
                            isBluetoothEnabled = true;
                            break;
                    }
                    break;

                case Intent.ACTION_BATTERY_CHANGED:
                case Intent.ACTION_POWER_DISCONNECTED:
                case Intent.ACTION_POWER_CONNECTED:
                    // registerReceiver with a null receiver registers nothing and just returns the
                    // current sticky battery intent, or null. When it is null, the battery fields
                    // stay as they were.
                    Intent batteryIntent = Intent.ACTION_BATTERY_CHANGED.equals(action) ? intent : registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryIntent == null) break;
                    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int currentStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // Full counts as charging, so a battery reported full still shows the charging
                    // icon.
                    isCharging = currentStatus == BatteryManager.BATTERY_STATUS_CHARGING || currentStatus == BatteryManager.BATTERY_STATUS_FULL;
                    // Example: level 45 with scale 100 gives 45. The power intents lack these
                    // extras, so the sticky battery broadcast is read for them.
                    batteryPct = Math.round((level / (float) scale) * 100);
                    break;

                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    // Rechecked on every provider change, using the same only-3 rule as the
                    // initial read.
                    isLocationEnabled = getLocationMode() == 3;
                    break;
            }
            setupCustomStatusBar();
        }
    }
}
