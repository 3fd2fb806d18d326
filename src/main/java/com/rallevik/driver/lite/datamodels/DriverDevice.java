/*
 * Represents this device as an IoT shadow device named by its IMEI and turns shadow updates into
 * server commands. onShadowUpdate reads the deviceCommandsMap entry, stores it in the shadow
 * property field and passes it to dispatchCommands. dispatchCommands builds a command list through
 * getCommandList and hands it to the response listener. Trip-download commands skip that list and
 * go to the main handler. getArrayOfSites and getAppType map the same map's site keys and app
 * names to response models.
 */
package com.rallevik.driver.lite.datamodels;

import android.util.Log;

import com.amazonaws.services.iot.client.AWSIotDevice;
import com.amazonaws.services.iot.client.AWSIotDeviceProperty;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.rallevik.driver.lite.models.IOTResponseModel;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.models.VCCommand;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.ResponseListener;

import app.injection.AppSettings;
import app.injection.DataPollingHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverDevice extends AWSIotDevice {
    @Inject
    AppUtils appUtils;
    @Inject
    HealthMonitor healthMonitor;
    @Inject
    AppSettings mainHandler;
    private ResponseListener responseListener;
    @Inject
    STW_Gson mGSON;

    private DataPollingHandler dataPollingHandlerCDS;

    /**
     * Marked as a shadow property for the IoT SDK. Each shadow update replaces the whole map
     * rather than merging into it.
     */
    @AWSIotDeviceProperty
    private LinkedHashMap<String, Object> deviceCommandsMap = new LinkedHashMap<>();

    /**
     * The IMEI is passed to the superclass as the device's thing name.
     */
    public DriverDevice(String imei) {
        super(imei);
        MyApplication.getComponent().inject(this);
        dataPollingHandlerCDS = DataPollingHandler.getInstance();
        try {
            responseListener = new ResponseListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public LinkedHashMap<String, Object> getDeviceCommandsMap() {
        return deviceCommandsMap;
    }

    @Override
    public void onShadowUpdate(String message) {
        try {
            // Messages without a deviceCommandsMap key are ignored. Exceptions are printed and
            // swallowed, so a message that fails to parse leaves the previous map in place.
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("deviceCommandsMap")) {
                String jsonData = jsonObject.getString("deviceCommandsMap");
                Gson gson = new Gson();
                // Gson gets the raw LinkedHashMap class, so nested values come back as Gson's
                // LinkedTreeMap. getCommandList and getArrayOfSites read that type.
                deviceCommandsMap = gson.fromJson(jsonData, new LinkedHashMap<String, Object>().getClass());
                healthMonitor.recordHealth("Received Command data from IOT : " + jsonData, 5, 2, appUtils.getCurrentBuid());
                dispatchCommands(deviceCommandsMap);
            }
        } catch (JSONException e) {
            Log.d("IOT_RES", "Failed to process shadow update");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchCommands(LinkedHashMap<String, Object> deviceCommandsMap) {
        ArrayList<ServerCommandL> commandList = getCommandList(deviceCommandsMap);
        // An empty list sends nothing. Otherwise the whole batch is sent under the buid of its
        // first command, so commands with buids A then B both go under A.
        if (commandList.size() == 0)
            return;
        responseListener.dispatchCommands(commandList, 2, commandList.get(0).getBuid());
    }

    /**
     * Walks the map in insertion order, so commands keep the order the shadow listed them in. An
     * entry that fails inside the try is logged and skipped, and the remaining entries are still
     * processed.
     */
    private ArrayList<ServerCommandL> getCommandList(LinkedHashMap<String, Object> deviceCommandsMap) {
        ArrayList<ServerCommandL> arrayList = new ArrayList<>();
        Iterator it = deviceCommandsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> pair = (Map.Entry) it.next();
            // Each value (a Gson map) is turned back into a JSON tree. A value that is not an object
            // throws here, outside the try block, and ends the whole loop.
            JsonObject dataObject = (JsonObject) new Gson().toJsonTree(pair.getValue());
            try {
                Gson gson = new Gson();
                VCCommand vcCommand = gson.fromJson(dataObject.get("data").toString(), VCCommand.class);
                ServerCommandL serverCommand = vcCommand.getServerCommand();
                // The buid sits on the outer command, so it is copied down onto the server command
                // before that command is queued, routed or dropped.
                serverCommand.setBuid(vcCommand.getBuid());
                // Type 1902 asks for a trip download through the main handler; type 1901 is skipped
                if (serverCommand.getType() == 1902) {
                    sendCommandToMainHandlerToDownloadTrip(vcCommand);
                } else if (serverCommand.getType() != 1901) {
                    arrayList.add(serverCommand);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        return arrayList;
    }


    /**
     * When there is no main handler, the request is dropped without notice. The message code
     * matches the command type.
     */
    private void sendCommandToMainHandlerToDownloadTrip(VCCommand vcCommand) {
        if (mainHandler != null)
            mainHandler.sendMessage(1902, vcCommand);
    }


    /**
     * Only keys found among the provisioned sites are used, and each app name under such a site
     * gives one model. For example, {"S1": {"PLATFORM": .., "INSTALLER": ..}} yields two models
     * for S1, with types 1 and 3.
     */
    private List<IOTResponseModel> getArrayOfSites(LinkedHashMap<String, Object> deviceCommandsMap) {
        List<IOTResponseModel> iotArrayListMap = new ArrayList<>();
        List<String> systemProvisionedSites = appUtils.getProvisonedSites();
        Iterator it = deviceCommandsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> pair = (Map.Entry) it.next();
            if (systemProvisionedSites.contains(pair.getKey())) {
                com.google.gson.internal.LinkedTreeMap deviceCommandsList = (LinkedTreeMap) pair.getValue();
                Iterator iterator = deviceCommandsList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> app = (Map.Entry<String, Object>) iterator.next();
                    IOTResponseModel iotResponseModel = new IOTResponseModel();
                    iotResponseModel.setBuid(pair.getKey());
                    iotResponseModel.setAppType(getAppType(app.getKey()));
                    iotArrayListMap.add(iotResponseModel);

                }

            }
        }

        return iotArrayListMap;
    }


    /**
     * Any name other than the three listed maps to 0.
     */
    private int getAppType(String appName) {
        switch (appName) {
            case "EMPLOYEETRANS":
                return 2;
            case "PLATFORM":
                return 1;
            case "INSTALLER":
                return 3;
        }
        return 0;
    }

}
