package app.services;

import com.google.gson.reflect.TypeToken;
import com.pelmevan.pc.command.ServerCommandResponse;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Vector;

/**
 * The responses to server commands (downloaded, success, failure, in process) waiting to be sent
 * back with the next poll. They are kept in the app-level file "commandResponses", so a restart
 * does not lose them; WebFrontEndManager removes them once the server has taken them.
 */
public class CommandResponseStore {
    public static final Type responseListType = new TypeToken<Vector<ServerCommandResponse>>() {
    }.getType();
    private static final String RESPONSES_FILE = "commandResponses";
    private static CommandResponseStore instance;

    // Set by CommandResponseStoreInjector.
    HealthMonitor healthMonitor;
    STW_Gson gson;
    FileOperationsManager fileOperations;
    AppUtils appUtils;
    LogManager logManager;
    DeviceShutDownNotifier shutDownNotifier;

    private Vector<ServerCommandResponse> responses;

    private CommandResponseStore() {
        MyApplication.getComponent().inject(this);
        responses = load();
    }

    public static synchronized CommandResponseStore getInstance() {
        if (instance == null) {
            instance = new CommandResponseStore();
        }
        return instance;
    }

    public void addResponse(int commandId, int status, int appType, String buid) {
        ServerCommandResponse response = new ServerCommandResponse(commandId);
        response.setStatus(status);
        response.setAppType(appType);
        response.setBuid(buid);
        addResponseObject(response);
    }

    /** A newer response for the same command replaces the older one (equality is by command id). */
    public synchronized void addResponseObject(ServerCommandResponse response) {
        responses.remove(response);
        responses.add(response);
        save();
    }

    public synchronized void removeResponses(Vector<ServerCommandResponse> sent) {
        for (ServerCommandResponse s : sent) {
            for (Iterator<ServerCommandResponse> it = responses.iterator(); it.hasNext(); ) {
                ServerCommandResponse r = it.next();
                if (r.equals(s) && r.getStatus() == s.getStatus()) {
                    it.remove();
                }
            }
        }
        save();
    }

    public synchronized String getAllResponsesJson(int appType) {
        Vector<ServerCommandResponse> selected = new Vector<>();
        for (ServerCommandResponse response : responses) {
            if (response.getAppType() == appType) {
                selected.add(response);
            }
        }
        return gson.convertToJson(selected, responseListType);
    }

    public synchronized String getResponsesJsonByBuid(String buid) {
        Vector<ServerCommandResponse> selected = new Vector<>();
        for (ServerCommandResponse response : responses) {
            if (buid != null && buid.equals(response.getBuid())) {
                selected.add(response);
            }
        }
        return gson.convertToJson(selected, responseListType);
    }

    @SuppressWarnings("unchecked")
    private Vector<ServerCommandResponse> load() {
        File file = appUtils.getAppLevelFileWithName(RESPONSES_FILE);
        try {
            Vector<ServerCommandResponse> stored = file.exists()
                    ? (Vector<ServerCommandResponse>) fileOperations.readJSONfromFile(file, responseListType) : null;
            return stored != null ? stored : new Vector<>();
        } catch (Exception e) {
            logManager.e("Command responses could not be read", e);
            return new Vector<>();
        }
    }

    private void save() {
        try {
            fileOperations.writeJSONToFile(appUtils.getAppLevelFileWithName(RESPONSES_FILE), responses, responseListType);
        } catch (Exception e) {
            logManager.e("Command responses could not be saved", e);
        }
    }
}
