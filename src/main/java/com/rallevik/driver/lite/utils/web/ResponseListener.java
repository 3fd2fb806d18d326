/*
 * Turns a server poll response into app actions. processPollResponse parses the JSON body into
 * ServerCommandL objects. Commands whose type is in the restricted list are acknowledged straight
 * away. The rest go to dispatchCommands, which sends each one to AppSettings.dispatch with a JSON
 * parameter object and records an acknowledgement in the shared CommandResponseStore. The queued
 * acknowledgements are later read back as JSON, either by app type or by buid. The fields filled
 * by injection must be set in the constructor before any of these methods runs.
 */
package com.rallevik.driver.lite.utils.web;

import android.util.Log;

import com.google.gson.JsonObject;
import com.pelmevan.data.communication.WebResponse;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;
import app.services.CommandResponseStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

/**
 * This class processes the server's poll response and dispatches the commands received
 */
public class ResponseListener {
    AppSettings mainHandler;
    LogManager logger;
    private CommandResponseStore commandResponseHelper;
    // Command types that are only acknowledged as received and never dispatched
    private ArrayList<Integer> commandsToBeRestricted = new ArrayList<Integer>() {{
        add(1901);
        add(1904);
        add(1101);
    }};

    HealthMonitor mHealthMonitor;
    STW_Gson mGSON;

    public ResponseListener() throws Exception {
        // Injection sets logger, mHealthMonitor, mainHandler and mGSON, which every method below
        // uses.
        MyApplication.getComponent().inject(this);
        commandResponseHelper = CommandResponseStore.getInstance();
    }

    /**
     * Dispatch server poll commands to rest of app
     *
     * @param commands the commands
     */
    public void dispatchCommands(ArrayList<ServerCommandL> commands, int pAppType, String pBuid) {
        // The list must not be null, because its size is read before the loop.
        logger.i("No. of commands received = " + commands.size());
        for (int i = 0; i < commands.size(); i++) {

            ServerCommandL cmd = commands.get(i);
            // Null entries are skipped with an error log, so no acknowledgement is stored for
            // them.
            if (cmd == null) {
                logger.e("Null command received from server");
                continue;
            }
            Log.d("Recceived command id ", cmd.getId() + " type = " + cmd.getType() + " and command data is " + cmd.getCommandData());
            mHealthMonitor.recordHealth("Recceived command id " + cmd.getId() + " type = " + cmd.getType() + " and command data is " + cmd.getCommandData(), 3, pAppType, pBuid);
            JsonObject params = new JsonObject();
            // The whole command is serialized as one JSON string under "command", alongside the
            // caller's buid.
            String serverCommandData = mGSON.convertToJson(cmd, ServerCommandL.class);
            params.addProperty("command", serverCommandData);
            params.addProperty("buid", pBuid);
            mainHandler.dispatch(cmd.getType(), params);
            // Status 1 is recorded after dispatch, using the command's own app type rather than
            // pAppType.
            commandResponseHelper.addResponse(cmd.getId(), 1, cmd.getAppType(), pBuid);
        }

    }

    public String getCommandResponses(int appType) {
        return commandResponseHelper.getAllResponsesJson(appType);

    }


    public void processPollResponse(WebResponse pResponse, int pAppType, String pBuid) {
        try {
            String serverResponse = pResponse.getData();

            // A null body is only logged to the health monitor; nothing is parsed or acknowledged.
            if (serverResponse == null) {
                mHealthMonitor.recordHealth("Null string received in response from server", 3, pAppType, pBuid);
                return;
            }

            // An empty body or "[]" (in any letter case) means there are no commands.
            if ((serverResponse.equals("")) || (serverResponse.equalsIgnoreCase("[]"))) {
                // Nothing to process.
            } else {
                ArrayList<ServerCommandL> serverCommands = (ArrayList<ServerCommandL>) mGSON.convertFromJson(serverResponse, ServerCommandL.commandListType);
                ArrayList<ServerCommandL> commandsToDispatch = new ArrayList<ServerCommandL>();
                for (ServerCommandL serverCommand : serverCommands) {
                    // For example, a command of type 1904 gets a status 1 acknowledgement here but
                    // never reaches dispatchCommands.
                    if (commandsToBeRestricted.contains(serverCommand.getType())) {
                        commandResponseHelper.addResponse(serverCommand.getId(), 1, serverCommand.getAppType(), pBuid);
                    } else {
                        commandsToDispatch.add(serverCommand);
                    }

                }
                dispatchCommands(commandsToDispatch, pAppType, pBuid);
            }

        } catch (IOException iOE) {
            // Checked IO and data-format failures are recorded at level 3 rather than rethrown.
            mHealthMonitor.recordHealth(iOE.getMessage(), 3, pAppType, pBuid);
        } catch (DataFormatException dFE) {
            mHealthMonitor.recordHealth(dFE.getMessage(), 3, pAppType, pBuid);
        }
    }


    /**
     * Returns the queued responses for one device instead of one app type.
     */
    public String getCommandResponses(String pBuid) {
        return commandResponseHelper.getResponsesJsonByBuid(pBuid);
    }
}
