package com.rallevik.driver.lite.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.rallevik.cds.comm.dto.DeviceDTO;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.fragment.AddressDialog;
import com.rallevik.driver.lite.models.ProvisioningSites;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.services.AppOverlayService;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the whole app: the small preference stores (login values and per-trip values),
 * device identity, app version, the per-site file layout, overlay service start/stop and the
 * common dialogs. Instance members use the injected managers, static ones only a Context.
 */
public class AppUtils {
    /**
     * Prefixes the preference file names. Changing it leaves existing stored values behind under
     * the old names.
     */
    public static final String APP_NAME = "driver_lite";
    public static final String MAPS_PAKCAGE_NAME = "com.google.android.apps.maps";

    // Login values (AUTH_TOKEN, PHONE_NUMBER, BUID, CURRENT_TRIP_ID...) written by the sign-in screens.
    private static final String DEFAULT_PREFS = APP_NAME + "_data";
    // Values that only live for the running trip; deleteTRIPSharedPref wipes them.
    private static final String TRIP_PREFS = APP_NAME + "_TRIP";
    /**
     * Per-site folders of unsent packets. getDataPendingForBuid counts both this one and the next.
     */
    private static final String PAYLOAD_DIRECTORY = "appGprsData";
    private static final String IOT_PAYLOAD_DIRECTORY = "appGprsDataIot";
    /**
     * Used when the site's stored value is 0 or negative.
     */
    private static final int DEFAULT_MAX_PAYLOAD = 10240;

    SharedPrefsManager appPropManager;
    MyApplication myApplication;
    ApplicationStateManager appStateManager;

    /**
     * Static helpers such as getDeviceDetails build an instance that is never injected. That is
     * why prefs() and the myApplication fallbacks exist.
     */
    public AppUtils() {
    }

    private static Context appContext() {
        return MyApplication.appContext;
    }

    private SharedPrefsManager prefs() {
        // A fresh manager when none was injected, so instance helpers also work on uninjected
        // objects.
        return appPropManager != null ? appPropManager : new SharedPrefsManager();
    }

    private static File filesDir() {
        return appContext().getFilesDir();
    }

    // ---------------------------------------------------------------- preference stores

    public static String getStringFromSharedPrefs(Context context, String key) {
        return getStringFromSharedPrefs(context, key, DEFAULT_PREFS);
    }

    /**
     * A missing key gives "", never null.
     */
    public static String getStringFromSharedPrefs(Context context, String key, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveStringInSharedPrefs(Context context, String key, String value) {
        // apply() writes to disk in the background. A read in the same process right after still
        // sees the new value.
        context.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clearSharedPrefs(Context context) {
        // Clears only the login store; the trip store stays until deleteTRIPSharedPref.
        context.getSharedPreferences(DEFAULT_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static SharedPreferences tripPrefs(Context context) {
        return context.getSharedPreferences(TRIP_PREFS, Context.MODE_PRIVATE);
    }

    public static long getLongFromSharedPrefsForTrip(Context context, String key) {
        // Missing keys read as 0 here and as false in the boolean getter.
        return tripPrefs(context).getLong(key, 0);
    }

    public static void saveLongInSharedPrefsForTrip(Context context, String key, long value) {
        tripPrefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanFromSharedPrefsForTrip(Context context, String key) {
        return tripPrefs(context).getBoolean(key, false);
    }

    public static void saveBooleanInSharedPrefsForTrip(Context context, String key, boolean value) {
        tripPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void deleteTRIPSharedPref(Context context) {
        tripPrefs(context).edit().clear().apply();
    }

    /** The app's resources in the given language, e.g. for spoken messages. */
    public Resources getLocalisedResources(Context context, Locale locale) {
        // Works on a copy, so the context's own configuration and language stay unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    public static String getString(int resId) {
        return appContext().getString(resId);
    }

    // ---------------------------------------------------------------- current site (BUID)

    public String getCurrentBuid() {
        return prefs().getString(SharedPrefsManager.Key.CURRENT_BUID, "");
    }

    public void setCurrentBuid(String buid) {
        prefs().put(SharedPrefsManager.Key.CURRENT_BUID, buid);
    }

    public String getDeviceImei() {
        // A stored IMEI wins; only when none is stored is the device asked.
        String imei = prefs().getString(SharedPrefsManager.Key.DEVICE_IMEI, "");
        return TextUtils.isEmpty(imei) ? getFirstSlotImeiNumber(appContext()) : imei;
    }

    /**
     * Buids of the sites whose provisioning finished (database downloaded) and which still have
     * the cab; empty while no provisioning state is stored.
     */
    public List<String> getProvisonedSites() {
        List<String> sites = provisionedSites(false);
        // Turns "no state stored" (null) into an empty list for callers that only iterate.
        return sites == null ? new ArrayList<>() : sites;
    }

    /**
     * The provisioned sites including those the cab was dissociated from (they may still hold
     * unsent data); null while no provisioning state is stored, so senders retry later.
     */
    public List<String> getProvisonedSitesWithCabDissociations() {
        return provisionedSites(true);
    }

    private List<String> provisionedSites(boolean withDissociated) {
        // No stored JSON gives null. Stored JSON that parses to null gives an empty list, so
        // callers can tell the two apart.
        String json = prefs().getString(SharedPrefsManager.Key.SITES_PROVISIONING_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<ProvisioningSites> sites = new Gson().fromJson(json, new TypeToken<List<ProvisioningSites>>() {}.getType());
        List<String> buids = new ArrayList<>();
        if (sites == null) {
            return buids;
        }
        for (ProvisioningSites site : sites) {
            // A site counts only once its database is downloaded. A dissociated cab excludes it
            // unless withDissociated is set.
            if (site.isDatabaseDownloaded() && (withDissociated || !site.isCabDissociated())) {
                buids.add(site.getBuid());
            }
        }
        return buids;
    }

    public static int getMaxPayloadForBUID(String buid) {
        int max = new SharedPrefsManager(buid).getInt(SharedPrefsManager.Key.BUSINESS_MAX_PAYLOAD_SIZE);
        // For example, a site storing 0 or no value gets 10240.
        return max > 0 ? max : DEFAULT_MAX_PAYLOAD;
    }

    /** Registration number of the cab when on duty, empty otherwise (sent as a request header). */
    public static String getCabRegNUmber(String buid, boolean dutyInProgress) {
        // Off duty or without a site, the header is empty, not absent.
        if (!dutyInProgress || TextUtils.isEmpty(buid)) {
            return "";
        }
        com.pelmevan.et.vc.VirtualCabInformation cab = new SharedPrefsManager(buid).getCabInfo();
        return cab == null || cab.getCabRegnNumber() == null ? "" : cab.getCabRegnNumber();
    }

    /** Packets still waiting to be sent for the current site. */
    public int getDataPendingForBuid() {
        String buid = getCurrentBuid();
        // A directory that does not exist yet counts 0, because listFiles returns null for it.
        return countFiles(getFileWithNameAndBuid(buid, PAYLOAD_DIRECTORY)) + countFiles(getFileWithNameAndBuid(buid, IOT_PAYLOAD_DIRECTORY));
    }

    private static int countFiles(File directory) {
        File[] files = directory.listFiles();
        return files == null ? 0 : files.length;
    }

    // ---------------------------------------------------------------- files

    public File getFileWithName(String name) {
        return new File(filesDir(), name);
    }

    public File getAppLevelFileWithName(String name) {
        return new File(filesDir(), name);
    }

    /** filesDir/buid/name; the site folder is created, the file itself is left to the caller. */
    public File getFileWithNameAndBuid(String buid, String name) {
        // For example, buid "123" and name "appGprsData" give filesDir/123/appGprsData. Only the
        // site folder 123 is created.
        File siteDir = new File(filesDir(), buid);
        File file = new File(siteDir, name);
        file.getParentFile().mkdirs();
        return file;
    }

    public static File getTripViewsFile() {
        return new File(filesDir(), "tripViews");
    }

    public static File getUnsafeZoneDirectory(Context context, String buid) {
        // Unlike getFileWithNameAndBuid, this creates the directory itself.
        File directory = new File(new File(context.getFilesDir(), buid), "unsafe-zones");
        directory.mkdirs();
        return directory;
    }

    // ---------------------------------------------------------------- device

    public static String getAppVersion() {
        try {
            // Any failure to read the package info gives "".
            return appContext().getPackageManager().getPackageInfo(appContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getFirstSlotImeiNumber(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // From Android O on, slot 0 is read with getImei; older releases use getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(0) : tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            // no permission or no telephony: fall back to the Android id below
        }
        // Reached on a missing permission, missing telephony or empty IMEI, so the result is not
        // always an IMEI.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getFirstSlotSimNumber(Context context) {
        try {
            // A null serial and any exception both give "".
            String sim = telephony(context).getSimSerialNumber();
            return sim == null ? "" : sim;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFirstSlotCarrierName(Context context) {
        TelephonyManager tm = telephony(context);
        // A missing telephony service and a null name both give "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public DeviceDTO createDeviceInformation() {
        // Uses the injected application when present, else the static app context.
        Context context = myApplication != null ? myApplication : appContext();
        DeviceDTO device = new DeviceDTO();
        device.setImei(getDeviceImei());
        device.setDeviceMake(Build.MANUFACTURER);
        device.setDeviceModel(Build.MODEL);
        device.setSimNetwork(getFirstSlotCarrierName(context));
        device.setSimNumber(getFirstSlotSimNumber(context));
        // The activation time is when this DTO is built, not when the app was installed.
        device.setActivationTimestamp(System.currentTimeMillis());
        return device;
    }

    public static JsonElement getDeviceDetails() {
        // The instance is uninjected, so the IMEI is read through a fresh SharedPrefsManager.
        return new Gson().toJsonTree(new AppUtils().createDeviceInformation());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAutomaticTimeEnabled(ContentResolver resolver) {
        // An unset setting reads as 0 and so counts as off.
        return Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0) == 1;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isInternetConnected() {
        return isInternetConnected(myApplication != null ? myApplication : appContext());
    }

    public static boolean canDrawOverlays(Context context) {
        // Before Android M there is no runtime overlay permission, so the answer is always true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void startApplicationOverlayService(Context context) {
        // Without the permission the service is simply not started; nothing tells the caller.
        if (canDrawOverlays(context)) {
            context.startService(new Intent(context, AppOverlayService.class));
        }
    }

    public static void stopApplicationOverlayService(Context context) {
        context.stopService(new Intent(context, AppOverlayService.class));
    }

    // ---------------------------------------------------------------- text

    public boolean isJSONValid(String text) {
        // Only a JSON object passes. A JSON array or a bare value makes the constructor throw and
        // returns false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A message given per language as {"en": "...", "hi": "..."}: the locale's text, else English. */
    public String getMessageInLocalLanguage(String json, Locale locale) {
        try {
            JSONObject messages = new JSONObject(json);
            // A null locale reads the "en" entry.
            String language = locale == null ? "en" : locale.getLanguage();
            if (messages.has(language)) {
                return messages.getString(language);
            }
            // For example, {"hi":"x"} asked in French has no "en" entry, so the whole JSON text
            // comes back. Text that is not JSON comes back unchanged.
            return messages.optString("en", json);
        } catch (Exception e) {
            return json;
        }
    }

    // ---------------------------------------------------------------- UI

    public static int convertDpIntoPixles(Context context, int dp) {
        // The result is truncated toward zero. For example, 3dp at density 2.625 is 7.875 and
        // gives 7 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int convertDpToPixel(int dp, Context context) {
        return convertDpIntoPixles(context, dp);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // setStatusBarColor has an effect only with translucent status cleared and system bar
        // backgrounds drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void playRingtone(Context context) {
        // The default notification sound. When the device has none, the null check skips playing.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static void vibrateOnNotification(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 500 milliseconds.
            vibrator.vibrate(500);
        }
    }

    public static void showAddressDialog(Context context, String address, String geoCord) {
        new AddressDialog(context, address, geoCord).show();
    }

    public static Dialog showDProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialog(Context context, String message) {
        // The "OK" label is a literal, not a localised string.
        return showDialog(context, message, "OK", (dialog, which) -> dialog.dismiss());
    }

    public static AlertDialog showDialog(Context context, String message, String positive, DialogInterface.OnClickListener onPositive) {
        // Not cancelable, so the dialog closes only through its buttons.
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, onPositive).show();
    }

    public static AlertDialog showDialog(Context context, String message, String positive, DialogInterface.OnClickListener onPositive,
                                         String negative, DialogInterface.OnClickListener onNegative) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }
}
