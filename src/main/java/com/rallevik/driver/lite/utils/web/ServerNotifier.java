package com.rallevik.driver.lite.utils.web;

import android.util.Log;

import com.google.gson.Gson;
import com.pelmevan.ic.version.DownloadInfo;
import com.pelmevan.pc.command.ServerCommandResponse;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import app.services.CommandResponseStore;

import java.util.HashMap;

/**
 * This class is responsible for talking to server and notifying about the ota download and
 * version updates
 */
public class ServerNotifier {
    /**
     * These package-private fields are filled by the injector in the constructor, before any
     * enqueue method runs.
     */
    MyApplication appContext;
    WebFrontEndManager mWebRequestManager;
    private Gson mGSON = new Gson();
    ApplicationStateManager appStateManager;
    private CommandResponseStore iCommandResponseHelper;
    private static final String FILE_CHUNK_METHOD = "getFileChunk";
    private static final String VERSION_REPORT_METHOD = "reportInstallerVersion";

    public ServerNotifier() {
        MyApplication.getComponent().inject(this);
        try {
            // If getInstance throws, iCommandResponseHelper stays null and the enqueue response
            // methods will fail.
            iCommandResponseHelper = CommandResponseStore.getInstance();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    private HashMap<String, String> fillMap(DownloadInfo downloadInfo) {
        HashMap<String, String> data = new HashMap<>();
        data.put("method", FILE_CHUNK_METHOD);
        String response = mGSON.toJson(downloadInfo);
        Log.d("OTA_UPDATE2", response);
        data.put("fileInfo", response);
        data.put("appType", "INSTALLER");
        return data;
    }

    /**
     * Build and enqueue the response to be sent to server
     *
     * @param isDispatched flag to show dispatch status
     * @param commandId    command id of command whose response is being sent
     * @param action       the type of command
     * @param buid         the buid of the device on which command was executed
     */
    public void enqueueCommandOverResponse(boolean isDispatched, int commandId, String action, String buid) {
        ServerCommandResponse response = new ServerCommandResponse();
        // Status 2 marks a dispatched command and 3 one that was not; the app type is always 3.
        if (isDispatched)
            response.setStatus(2);
        else response.setStatus(3);
        response.setAction(action);
        response.setBuid(buid);
        response.setAppType(3);
        response.setCommandId(commandId);
        iCommandResponseHelper.addResponseObject(response);
    }

    /**
     * Send processing response of a command
     *
     * @param command the command being processed
     * @param buid    the-buid of the device on which it is processed
     * @param action  the command type
     */
    public void enqueueCommandProcessingResponse(ServerCommandL command, String buid, String action) {
        ServerCommandResponse response = new ServerCommandResponse();
        // Status 4 marks a command still being processed.
        response.setStatus(4);
        response.setCommandId(command.getId());
        response.setBuid(buid);
        response.setAppType(3);
        response.setAction(action);
        iCommandResponseHelper.addResponseObject(response);
    }


    /**
     * Enqueue a call to download a given file
     *
     * @param downloadInfo the file download info
     * @return the value returned by the request manager for the enqueued request
     */
    public String enqueueDownLoadRequest(DownloadInfo downloadInfo) {
        HashMap<String, String> data = fillMap(downloadInfo);
        // The download is enqueued under the buid stored as "downloadingBUID", not the current
        // buid from appStateManager.
        String uid = AppUtils.getStringFromSharedPrefs(appContext, "downloadingBUID");
        Log.d("UUID_CHECK2", uid);
        // 1605 is the command id passed with the file chunk request; its return value is handed
        // back to the caller.
        return mWebRequestManager.enqueueData(1605, data, 3, uid);

    }

    private HashMap<String, String> fillMap() {

        HashMap<String, String> data = new HashMap<>();
        data.put("method", VERSION_REPORT_METHOD);
        data.put("appType", "INSTALLER");
        return data;

    }


    /**
     * Enqueue version update request.
     */
    public void enqueueVersionUpdateRequest() {
        HashMap<String, String> data = fillMap();
        Log.d("UUID_CHECK1", appStateManager.getBuid());
        // A version report carries no command, so -1 is passed as its command id.
        mWebRequestManager.enqueueData(-1, data, 3, appStateManager.getBuid());
    }


}
