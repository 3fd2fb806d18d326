package app.injection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.rallevik.driver.lite.databasetables.OtaDownload;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.OTADownloadManager;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.models.AGeoFence;
import com.rallevik.driver.lite.models.ASMSRequest;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.models.VCCommand;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ExecutorServiceWrapper;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

/**
 * The app's main-thread event handler (one per process, see getInstance). Managers post numbered
 * events to it; it stores data packets (1161) and deletes sent ones (1162) itself, turns the stop
 * command 1242 into the three stop signals the background parts observe, keeps the RFID reader
 * state (1051 start / 1052 stop), publishes the speed (1225) and profile changes (1906), passes the polling start/stop codes (1004-1007, 1022/1023,
 * 1034-1036, 1043/1044) to WebFrontEndManager, hands property-update commands to PropertyManager,
 * emergency acknowledgements to EmergencyHandler, trip commands to FunctionalityManager, geofence
 * commands to GeoFenceManager, SMS requests (2007, retries 2008) to SMSSender and OTA download
 * retries (1613) to an OTADownloadManager, keeps OTA download commands (1101), and republishes every event code on getEvents() for the screens
 * and services that observe it.
 */
public class AppSettings extends Handler {
    public static final int SAVE_DATA_PACKET = 1161;
    public static final int DELETE_DATA_PACKET = 1162;
    public static final int STOP_ALL = 1242;
    public static final int RFID_START = 1051;
    public static final int RFID_STOP = 1052;
    public static final int SPEED_UPDATE = 1225;

    /**
     * One instance, bound to the main looper, so handleMessage and every setValue below run on the
     * main thread, as LiveData requires.
     */
    private static AppSettings instance;

    // Set by DriverMembersInjector when load() injects this handler.
    WebFrontEndManager frontEndManager;
    WebFrontEndManager secondaryFrontEnd;
    LogManager logManager;
    SMSSender smsSender;
    DataPacketsManager dataPacketsManager;
    MyApplication application;
    STW_Gson gson;
    GeoFenceManager geoFenceManager;
    HealthMonitor healthMonitor;
    ApplicationStateManager applicationStateManager;
    TextToSpeechConvertor textToSpeechConvertor;
    FunctionalityManager functionalityManager;
    DutyManager dutyManager;
    PowerStateHandler networkService;
    PowerStateHandler thirdService;
    AppUtils appUtils;
    EmergencyHandler secondaryHelper;
    FileOperationsManager fileOperationsManager;
    LocationHandler locationHandler;
    TripDisplayManager tripDisplayManager;
    SMSCommunicationManager smsCommunicationManager;
    SocketClusterManager socketClusterManager;
    ExecutorServiceWrapper executorServiceWrapper;

    private final MutableLiveData<Integer> events = new MutableLiveData<>();
    private final MutableLiveData<Integer> callbacks = new MutableLiveData<>();
    private final MutableLiveData<Integer> controlSignal = new MutableLiveData<>();
    private final MutableLiveData<Integer> rfidState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> upgradeNeeded = new MutableLiveData<>();
    private final MutableLiveData<String> geofenceLocation = new MutableLiveData<>();
    private final MutableLiveData<DutyEvent> dutyEvents = new MutableLiveData<>();
    private final MutableLiveData<Boolean> profileChanged = new MutableLiveData<>();
    /**
     * Keeps load() from injecting twice.
     */
    private boolean loaded;
    private Object otaDownloadManager;
    private String otaBuid;
    private String otaCommand;

    /**
     * Package-private; other code gets the instance through getInstance.
     */
    AppSettings(Looper looper) {
        super(looper);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(Looper.getMainLooper());
        }
        return instance;
    }

    /** Injects the managers this handler works with; called once the component exists. */
    public void load() {
        // Does nothing until the component exists, so it can be called again later. Until then the
        // injected fields are null, and the cases that check them skip their work.
        if (!loaded && MyApplication.getComponent() != null) {
            MyApplication.getComponent().inject(this);
            loaded = true;
        }
    }

    /** Marks the start-up as done: the managers are up, so queued events can be handled. */
    public void apply() {
        // Only logs; it neither loads nor releases anything.
        if (logManager != null) {
            logManager.d("Main handler ready, loaded=" + loaded);
        }
    }

    // ------------------------------------------------------------------ posting

    public void sendEvent(int what) {
        sendEmptyMessage(what);
    }

    public void sendEvent(int what, Object payload) {
        sendMessage(obtainMessage(what, payload));
    }

    public void sendEvent(int what, long arg) {
        // arg1 keeps only the low 32 bits, while obj keeps the full long. For example, 5000000000L
        // gives arg1 705032704 but obj 5000000000L.
        sendMessage(obtainMessage(what, (int) arg, 0, arg));
    }

    public void sendEventDelayed(int what, Object payload, int delayMillis) {
        sendMessageDelayed(obtainMessage(what, payload), delayMillis);
    }

    public void sendEmptyEvent(int what) {
        sendEmptyMessage(what);
    }

    public void sendEmptyEventDelayed(int what, int delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessage(int what, Object payload) {
        sendMessage(obtainMessage(what, payload));
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sendMessage(obtainMessage(what, arg1, arg2));
    }

    public void sendMessageDelayed(Message message, int delayMillis) {
        // The cast to long reaches Handler's overload. Without it the call would pick this same
        // int method and recurse forever.
        sendMessageDelayed(message, (long) delayMillis);
    }

    /** A server command or response (JsonObject with "command"/"response" and "buid"). */
    public void dispatch(int action, Object payload) {
        sendMessage(obtainMessage(action, payload));
    }

    public void dispatchEvent(int what) {
        sendEmptyMessage(what);
    }

    public void sendCommand(int command) {
        sendEmptyMessage(command);
    }

    public void submitRequest(Message request) {
        // A null request is dropped rather than sent.
        if (request != null) {
            sendMessage(request);
        }
    }

    /**
     * A storage message (1161) holding a poll request for the site, so the next provisioning step
     * for it is asked of the server once the message is submitted.
     */
    public Message pollRequest(String buid) {
        // Needs frontEndManager, so load() must have run first.
        ADataPacket packet = frontEndManager.createPollRequest(1, buid);
        JsonObject target = new JsonObject();
        target.addProperty("buid", buid);
        // The buid in obj makes savePacket store the packet under this site rather than the
        // current one.
        Message message = obtainMessage(SAVE_DATA_PACKET, 1, 0, target);
        Bundle data = new Bundle();
        data.putParcelable("webDataPacket", packet);
        message.setData(data);
        return message;
    }

    // ------------------------------------------------------------------ handling

    @Override
    public void handleMessage(Message msg) {
        // Every case runs before the events update at the end, so observers of getEvents see each
        // code, handled or not, after its work is done.
        switch (msg.what) {
            case SAVE_DATA_PACKET:
                savePacket(msg);
                break;
            case DELETE_DATA_PACKET:
                deletePacket(msg);
                break;
            case STOP_ALL:
                // Together with the events update below, 1242 reaches three streams.
                controlSignal.setValue(STOP_ALL);
                callbacks.setValue(STOP_ALL);
                break;
            case RFID_START:
            case RFID_STOP:
                // The state holds the event code itself, 1051 or 1052.
                rfidState.setValue(msg.what);
                break;
            case SPEED_UPDATE:
                // The speed is read from arg1, so a message sent with only a payload reports 0.
                dutyEvents.setValue(new DutyEvent(DutyEvent.Type.SPEED, msg.arg1));
                break;
            case ServerCommandL.CAB_STATUS_CHANGED:
                profileChanged.setValue(true);
                break;
            // Server commands (ResponseListener dispatches {"command": ServerCommandL json, "buid"}).
            case ServerCommandL.UPDATE_PLATFORM_PROPERTIES:
            case ServerCommandL.UPDATE_BUSINESS_PROPERTIES:
            case ServerCommandL.UPDATE_BUSINESS_RUNTIME_PROPERTIES: {
                ServerCommandL command = command(msg);
                // command() gives null unless obj is a VCCommand, or a JsonObject with "command"
                // while gson is injected.
                if (command != null) {
                    PropertyManager.getInstance().onPropertiesReceived(command.getCommandData(), command.getAppType(), buidOf(msg));
                }
                break;
            }
            case ServerCommandL.EMERGENCY_START_RECEIVED:
            case ServerCommandL.EMERGENCY_DISARM:
            case ServerCommandL.EMERGENCY_OVER_RECEIVED: {
                ServerCommandL command = command(msg);
                if (command != null && secondaryHelper != null) {
                    // The command data is the emergency session's uuid.
                    secondaryHelper.sendMessage(secondaryHelper.obtainMessage(msg.what, command.getCommandData()));
                }
                break;
            }
            // Trip commands: 2907 and 1902 carry the trip's json (1902 from the IoT shadow comes as its
            // VCCommand), 1903 the cancelled trip's uuid.
            case ServerCommandL.DOWNLOAD_TRIP:
            case ServerCommandL.UPDATE_PLANNED_TRIP:
            case ServerCommandL.CANCEL_PLANNED_TRIP: {
                ServerCommandL command = command(msg);
                if (command != null && functionalityManager != null) {
                    if (msg.what == ServerCommandL.DOWNLOAD_TRIP) {
                        functionalityManager.addNewRoute(command.getCommandData(), buidOf(msg));
                    } else if (msg.what == ServerCommandL.UPDATE_PLANNED_TRIP) {
                        functionalityManager.updateRoute(command.getCommandData(), buidOf(msg));
                    } else {
                        functionalityManager.cancelRoute(command.getCommandData(), buidOf(msg));
                    }
                }
                break;
            }
            // Geofence commands: 1803 carries the fence's json, 1804 the fence's id.
            case ServerCommandL.ADD_GEOFENCE:
            case ServerCommandL.REMOVE_GEOFENCE: {
                ServerCommandL command = command(msg);
                if (command != null && geoFenceManager != null) {
                    if (msg.what == ServerCommandL.ADD_GEOFENCE) {
                        geoFenceManager.registerGeoFence((AGeoFence) gson.convertFromJson(command.getCommandData(), AGeoFence.class), buidOf(msg));
                    } else {
                        // The fence id must be a decimal integer; otherwise parseInt throws out of
                        // handleMessage.
                        geoFenceManager.unRegisterGeoFence(Integer.parseInt(command.getCommandData()), buidOf(msg));
                    }
                }
                break;
            }
            // SMS requests handed on by SMSCommunicationManager (2007) and SMSSender's own retries (2008).
            case 2007:
                if (smsSender != null) {
                    // 2007 stores the request and then sends it, while 2008 only resends. Both
                    // need an ASMSRequest in obj.
                    smsSender.storeAndSendSMS((ASMSRequest) msg.obj);
                }
                break;
            case 2008:
                if (smsSender != null) {
                    smsSender.sendSMS((ASMSRequest) msg.obj);
                }
                break;
            // An OTA download command (its data the OtaDownload's json) is kept for HomeActivity to download.
            case ServerCommandL.DOWNLOAD: {
                ServerCommandL command = command(msg);
                if (command != null) {
                    OtaDownload download = (OtaDownload) gson.convertFromJson(command.getCommandData(), OtaDownload.class);
                    // The buid and command id travel with the stored download so its result can
                    // answer the right site and command.
                    download.setBuid(buidOf(msg));
                    download.setCommandL(String.valueOf(command.getId()));
                    new DatabaseManager().addOtaCommand(download);
                }
                break;
            }
            // OTA download retry from HomeActivity: obj is the pending OtaDownload.
            case 1613: {
                // obj must be the pending OtaDownload. Tracking it keeps the running manager
                // referenced.
                OtaDownload download = (OtaDownload) msg.obj;
                OTADownloadManager downloadManager = new OTADownloadManager();
                downloadManager.downloadFile(download);
                trackOtaDownload(downloadManager, download.getBuid(), download.getCommandL());
                break;
            }
            // Polling switches from the power state machine and the server (see WebFrontEndManager).
            case 1005:
            case 1006:
            case 1023:
            case 1035:
            case 1036:
            case 1044:
                if (frontEndManager != null) {
                    frontEndManager.startCommunication(msg.what, 1);
                }
                break;
            case 1004:
            case 1007:
            case 1022:
            case 1034:
            case 1043:
                if (frontEndManager != null) {
                    frontEndManager.stopCommunication(msg.what, 1);
                }
                break;
            // Leg switch from LegStateManager: obj is {new leg uuid, old leg uuid, leg type}.
            case 1418: {
                // obj must hold at least three strings, and the third must be a decimal integer.
                String[] legs = (String[]) msg.obj;
                if (functionalityManager != null) {
                    functionalityManager.switchLegs(legs[0], legs[1], Integer.parseInt(legs[2]));
                }
                break;
            }
            // No leg switch pending (LegStateManager): releases the trip display's leg lock.
            case 1416:
                if (functionalityManager != null) {
                    functionalityManager.setLegTransitionState(1416);
                }
                break;
            default:
                break;
        }
        events.setValue(msg.what);
    }

    private void savePacket(Message msg) {
        Bundle data = msg.getData();
        ADataPacket packet = data == null ? null : data.getParcelable("webDataPacket");
        if (packet == null || dataPacketsManager == null) {
            return;
        }
        // The buid in obj is used when present; otherwise the current site.
        String buid = msg.obj instanceof JsonObject && ((JsonObject) msg.obj).has("buid")
                ? ((JsonObject) msg.obj).get("buid").getAsString()
                : currentBuid();
        dataPacketsManager.saveData(packet, buid);
    }

    private void deletePacket(Message msg) {
        String fileName = msg.getData() == null ? null : msg.getData().getString("fileName");
        if (fileName != null && dataPacketsManager != null) {
            // Always deleted under the current site, whichever site stored it.
            dataPacketsManager.deletePayLoad(fileName, currentBuid());
        }
    }

    private ServerCommandL command(Message msg) {
        if (msg.obj instanceof VCCommand) {
            // A VCCommand arrives already parsed and needs no gson.
            return ((VCCommand) msg.obj).getServerCommand();
        }
        if (!(msg.obj instanceof JsonObject) || !((JsonObject) msg.obj).has("command") || gson == null) {
            return null;
        }
        return (ServerCommandL) gson.convertFromJson(((JsonObject) msg.obj).get("command").getAsString(), ServerCommandL.class);
    }

    private String buidOf(Message msg) {
        if (msg.obj instanceof VCCommand) {
            return ((VCCommand) msg.obj).getBuid();
        }
        // Reached only after command() returned non-null, so obj here is always a JsonObject.
        JsonObject payload = (JsonObject) msg.obj;
        return payload.has("buid") ? payload.get("buid").getAsString() : currentBuid();
    }

    private String currentBuid() {
        // Falls back to AppUtils while applicationStateManager is not injected.
        return applicationStateManager != null ? applicationStateManager.getBuid() : new AppUtils().getCurrentBuid();
    }

    // ------------------------------------------------------------------ observed state

    public LiveData<Integer> getEvents() {
        return events;
    }

    /** Forgets the last event, so an observer that registers later does not act on it again. */
    public void clear() {
        events.setValue(null);
    }

    public LiveData<Integer> getCallbacks() {
        return callbacks;
    }

    public void clearCallbacks() {
        // Like the other resets, this uses setValue and so must be called on the main thread.
        callbacks.setValue(null);
    }

    public LiveData<Integer> getControlSignal() {
        return controlSignal;
    }

    public void resetControlSignal() {
        controlSignal.setValue(null);
    }

    public LiveData<Integer> getRfidStateData() {
        return rfidState;
    }

    public void resetRfidState() {
        rfidState.setValue(null);
    }

    public LiveData<Boolean> getUpgradeNeededData() {
        return upgradeNeeded;
    }

    public void setUpgradeNeeded(boolean needed) {
        // postValue works from any thread. Two posts before the main thread runs keep only the
        // later value.
        upgradeNeeded.postValue(needed);
    }

    public LiveData<String> getGeofenceLiveData() {
        return geofenceLocation;
    }

    public void setGeofenceLocation(String location) {
        geofenceLocation.postValue(location);
    }

    public LiveData<DutyEvent> getDutyEventData() {
        return dutyEvents;
    }

    /** Publishes a duty figure (from any thread). */
    public void postDutyEvent(DutyEvent.Type type, Object value) {
        dutyEvents.postValue(new DutyEvent(type, value));
    }

    /** True once the server reports a change of the driver's or the cab's details. */
    public LiveData<Boolean> getProfileChangeData() {
        return profileChanged;
    }

    /** Remembers the running OTA download so its command can be answered when it finishes. */
    public void trackOtaDownload(Object downloadManager, String buid, String command) {
        // Only the latest download is kept; a new one replaces the previous.
        this.otaDownloadManager = downloadManager;
        this.otaBuid = buid;
        this.otaCommand = command;
        if (healthMonitor != null) {
            healthMonitor.recordHealth("OTA download started for command " + command, 3, 3, buid);
        }
    }
}
