package app.services;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.pc.properties.DeviceProp;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.utils.AppUtils;

import java.util.HashMap;

/**
 * Reports this device to the fleet server of the current site: the device's properties (among
 * them the push token) go out as a device property update, the request carrying the device
 * information as every request does. A server push that is not a MoEngage push asks for the same
 * report.
 */
public class DeviceInfoUploader {

    static final String PROPERTY_UPDATE_METHOD = "updateDeviceProps";

    /**
     * Any push reaching here triggers the full upload. Its data is only logged.
     */
    public static void handleRemoteMessage(RemoteMessage remoteMessage) {
        Log.d("FCM", "Server push received: " + remoteMessage.getData());
        uploadDeviceInfo();
    }

    /**
     * Nothing is sent before the device belongs to a site (no BUID yet).
     */
    public static void uploadDeviceInfo() {
        String buid = new AppUtils().getCurrentBuid();
        if (TextUtils.isEmpty(buid)) {
            Log.d("FCM", "No site yet; device information not uploaded");
            return;
        }
        HashMap<String, String> payload = new HashMap<>();
        // The properties are sent as one JSON string under "properties". Every other payload value
        // is a string as well.
        payload.put("properties", new Gson().toJson(new SharedPrefsManager().getAllProps(), DeviceProp.devicePropArrayListType));
        payload.put("virtual", "true");
        // The reply goes to a new LiveData that nothing here observes.
        new ServerCallManager(new MutableLiveData<CompositeWebResponse>())
                .getDataFromServer(PROPERTY_UPDATE_METHOD, buid, 2, payload);
    }
}
