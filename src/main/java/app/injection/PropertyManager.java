package app.injection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmevan.pc.properties.DeviceProp;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the device properties the server sends (property update commands): they are stored in
 * the site's preferences, published on getProperties() for the home screen (menu items, RFID
 * reader, contactless sign-in) and acknowledged back to the server.
 */
public class PropertyManager {
    private static PropertyManager instance;

    // Set by PropertyManagerInjector.
    STW_Gson gson;
    LogManager logManager;
    AppSettings mainHandler;
    WebFrontEndManager webFrontEndManager;

    private final MutableLiveData<List<DeviceProp>> properties = new MutableLiveData<>();

    /**
     * Injection runs inside the constructor, so gson, logManager and webFrontEndManager are set
     * before getInstance returns the instance.
     */
    private PropertyManager() {
        MyApplication.getComponent().inject(this);
    }

    public static synchronized PropertyManager getInstance() {
        if (instance == null) {
            instance = new PropertyManager();
        }
        return instance;
    }

    public LiveData<List<DeviceProp>> getProperties() {
        return properties;
    }

    /**
     * propertiesJson: a JSON array of DeviceProp, as carried by the command data; appType: the
     * command's (1, 2 or 3), which its acknowledgement packet carries.
     */
    @SuppressWarnings("unchecked")
    public void onPropertiesReceived(String propertiesJson, int appType, String buid) {
        ArrayList<DeviceProp> received = (ArrayList<DeviceProp>) gson.convertFromJson(propertiesJson, DeviceProp.devicePropArrayListType);
        if (received == null) {
            logManager.e("Property update without properties: " + propertiesJson);
            return;
        }
        // The properties are stored first, then published, then acknowledged. The server is
        // acknowledged only for properties already saved for that site.
        new SharedPrefsManager(buid).updateProperties(received);
        // postValue may be called off the main thread. Several posts made before the main thread
        // runs reach observers as the last one only.
        properties.postValue(received);
        webFrontEndManager.enqueueAcknowledgeMent(received, appType, buid);
    }
}
