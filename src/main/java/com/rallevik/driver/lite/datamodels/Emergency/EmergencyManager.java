/*
 * Drives one emergency (panic) session through start, server acknowledgements, the end alarm and
 * teardown, persisting it as JSON in a panic file located from the getBuid value so it survives a
 * restart. initialize must run first: it injects the collaborators, reads settings, registers for
 * shutdown notice and restores any saved session, re-sending an unanswered alarm. The session's
 * communication state moves from 1 (start acknowledgement awaited) to 2 on the start
 * acknowledgement, and from 3 (end acknowledgement awaited) to 4 on the end acknowledgement, or
 * straight to 4 on disarm, and every change is written to the file. Pending handler messages 2402
 * and 2405 are removed when the matching acknowledgement or a disarm arrives, and the end alarm
 * schedules 2405.
 */
package com.rallevik.driver.lite.datamodels.Emergency;

import com.google.gson.Gson;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.M_PanicSession;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.gallevo.sdk.GallevoAccident;

import app.injection.AppSettings;
import app.injection.EmergencyHandler;

import app.callback.StateListener;

import java.io.File;

public class EmergencyManager implements StateListener {
    /**
     * Base name passed with the getBuid value to getFileWithNameAndBuid to locate the panic file.
     */
    public static final String panicFileName = "panic";


    MyApplication appContext;
    AppSettings mainHandler;
    LogManager logger;
    HealthMonitor healthMonitor;
    FileOperationsManager fileManager;
    DeviceShutDownNotifier deviceShutDownNotifier;
    ApplicationStateManager appStateManager;
    AppUtils appUtils;
    private File panicFile;
    /**
     * Null until a session is started or restored, and again after endEmergency.
     */
    private M_PanicSession panicSession;

    private EmergencyCommManager communicationManager;
    private SharedPrefsManager appPropManager;
    /**
     * Read from shared preferences in initialize; when true, testingString holds the current
     * session's UUID and replaces any received UUID during the check.
     */
    private boolean testingMode;
    private String testingString;
    private EmergencyHandler emergencyHandler;
    /**
     * Only stores the handler and builds the communication manager; the injected fields stay unset
     * until initialize runs.
     */
    public EmergencyManager(EmergencyHandler handler) {
        emergencyHandler = handler;
        communicationManager = new EmergencyCommManager();
    }

    /**
     * Order matters: the session is ended, and its final state published and sent to the web side,
     * before the reference is dropped, because updateEmergencyDetails serializes it. The file is
     * deleted last, so the next initialize finds no session to restore.
     */
    private void endEmergency() {
        panicSession.endSession();
        appStateManager.setEmergencyState(panicSession.getEmergencyState());
        communicationManager.updateEmergencyDetails(panicSession);
        mainHandler.sendEvent(2408);
        panicSession = null;
        panicFile.delete();
    }

    /**
     * Gate for every server message: it fails when the state manager reports no running emergency
     * or when the received UUID differs from the session's. Outside testing mode uuid must be
     * non-null, because equals is called on it.
     */
    private boolean isEmergencyStateProper(String uuid, String messageType){
        healthMonitor.recordHealth("Message received from server = "+ messageType, 10, 1, appStateManager.getBuid());
        if(!appStateManager.isEmergencyStarted()){
            healthMonitor.recordHealth("No Emergency is running", 8, 1, appStateManager.getBuid());
            return false;
        }
        // In testing mode the received UUID is replaced by the current session's one
        if(testingMode){
            uuid = testingString;
        }
        if(!uuid.equals(panicSession.getUuid())){
            healthMonitor.recordHealth("Session UUID mismatch. Current session UUID = "+ panicSession.getUuid()+" Received UUID = "+uuid, 8, 1, appStateManager.getBuid());
            return false;
        }
        healthMonitor.recordHealth("Proper message received from the server", 10, 1, appStateManager.getBuid());
        return true;
    }
    public void setZeroSize(){
    }

    /**
     * A missing file is created empty and leaves panicSession unchanged, which is null on a first
     * initialize. Any read or parse failure is logged and the file is deleted, so a bad file is
     * dropped rather than read again.
     */
    private void readFromFile() {
        try {
            if(!panicFile.exists()) {
                panicFile.createNewFile();
                return;
            }
            panicSession = (M_PanicSession) fileManager.readJSONfromFile(panicFile, M_PanicSession.class);
        } catch (Exception e) {
            logger.e(e);
            healthMonitor.specialRecord("Panic File Format Issue" + e.getMessage(), 8, 1, appStateManager.getBuid(), e);
            panicFile.delete();
        }
    }

    private void recordImproperState(String messageType) {
        healthMonitor.recordHealth(messageType + " received when notification state = "
                + getNotificationStateString(panicSession.getEmergencyCommunicationState()) + " emergency state =  " +
                getEmergencyState(panicSession.getEmergencyState()), 8, 1, appStateManager.getBuid());
    }

    /**
     * Rebuilds runtime state from a restored session and re-sends whatever is still unanswered:
     * state 1 repeats the start SMS, state 3 repeats the end SMS and schedules its retry, and
     * states 2 and 4 send nothing.
     */
    private void setUpEmergencyState(int fromWhere) {
        if(testingMode){
            testingString = panicSession.getUuid();
        }
        
        healthMonitor.recordHealth("Restoring emergency session with uuid "+ panicSession.getUuid(), 10, 1, appStateManager.getBuid());
        appStateManager.setEmergencyState(panicSession.getEmergencyState());
        mainHandler.sendEvent(2409);
        switch (panicSession.getEmergencyCommunicationState()) {
            case 1:
                raiseEmergencyStartAlarm(fromWhere);
                break;
            case 3:
                raiseEmergencyOverAlarm(fromWhere);
                break;
            case 2:
            case 4:
                break;
        }
    }

    /**
     * Writes the file right after each change so that a restart restores the latest communication
     * state.
     */
    private void updateNotificationState(int state) {
        panicSession.updateCommunicationState(state);
        writeToFile();
    }


    /**
     * Write failures are only recorded; the change stays in memory and is saved again on the next
     * write.
     */
    private void writeToFile() {
        try {
            fileManager.writeJSONToFile(panicFile, panicSession, M_PanicSession.class);
        } catch (Exception e) {
            healthMonitor.specialRecord("File writing issue" + e.getMessage(), 8, 1, appStateManager.getBuid(), e);
        }
    }

    /**
     * Unlike the acknowledgement handlers, disarm does not check the communication state: from any
     * state it moves to 4, removes both pending messages and ends the session.
     */
    public void disarmEmergency(String uuid, int fromWhere) {
        if(!isEmergencyStateProper(uuid,"DISARM EMERGENCY COMMAND")){
            return;
        }
        healthMonitor.recordHealth("Emergency end has been acknowledged by the server", 10, 1, appStateManager.getBuid());
        updateNotificationState(4);
        emergencyHandler.removeMessages(2402);
        emergencyHandler.removeMessages(2405);
        endEmergency();
    }

    public void initialize(int fromWhere) {
        MyApplication.getComponent().inject(this);
        // Must follow injection, since appStateManager supplies the getBuid value for the
        // preferences.
        appPropManager = new SharedPrefsManager(appStateManager.getBuid());
        testingMode = appPropManager.getBoolean(SharedPrefsManager.Key.EMERGENCY_TESTING_MODE);
        deviceShutDownNotifier.registerModule(this, 7);
        panicFile = appUtils.getFileWithNameAndBuid(appStateManager.getBuid(), panicFileName);
        readFromFile();
        if (panicSession == null) {
            // 1040 is the value named STATE_NO_EMERGENCY in getEmergencyState.
            appStateManager.setEmergencyState(1040);
            healthMonitor.recordHealth("No emergency session to restore", 10, 1, appStateManager.getBuid());
            return;
        }
        setUpEmergencyState(fromWhere);
    }

    public void onEmergencyEndAckReceived(String uuid) {
        if(!isEmergencyStateProper(uuid,"EMERGENCY END ACKNOWLEDGEMENT")){
            return;
        }
        // Only state 3, where the end alarm waits, accepts this acknowledgement: it moves to 4,
        // removes pending 2405 messages and ends the session. Any other state is logged as out of
        // order and changes nothing.
        switch (panicSession.getEmergencyCommunicationState()) {
            case 1:
            case 2:
            case 4:
                recordImproperState("EMERGENCY END ACKNOWLEDGEMENT");
                break;
            case 3:
                healthMonitor.recordHealth("Emergency end has been acknowledged by the server", 10, 1, appStateManager.getBuid());
                updateNotificationState(4);
                emergencyHandler.removeMessages(2405);
                endEmergency();
                break;

        }
    }

    public void onEmergencyStartAckReceived(String uuid) {
        if(!isEmergencyStateProper(uuid,"EMERGENCY START ACKNOWLEDGEMENT")){
            return;
        }
        // Only state 1 accepts the start acknowledgement; it moves to 2 and removes pending 2402
        // messages while the session stays open.
        switch (panicSession.getEmergencyCommunicationState()) {
            case 1:
                healthMonitor.recordHealth("Emergency has been acknowledged by the server", 10, 1, appStateManager.getBuid());
                updateNotificationState(2);
                emergencyHandler.removeMessages(2402);
                break;
            case 2:
            case 3:
            case 4:
                recordImproperState("EMERGENCY START ACKNOWLEDGEMENT");
                break;
        }
    }

    public void raiseEmergencyOverAlarm(int fromWhere) {
        healthMonitor.recordHealth("Sending the SMS to notify emergency over", 10, 1, appStateManager.getBuid());
        // fromWhere is passed on as the record id for the SMS queue, and priority 5 and delay
        // -1000 are handed through unchanged.
        communicationManager.raiseEmergencyOverAlarm(panicSession, 5, -1000L, fromWhere);
        // The stored value is multiplied by 1000: a stored 30 gives 30000, which is passed as the
        // delay for message 2405.
        long retryTime = appPropManager.getLong(SharedPrefsManager.Key.EMERGENCY_END_MESSAGE_RETRY_TIME) * 1000L;
        emergencyHandler.sendEmptyMessageDelayed(2405, retryTime);
    }

    public void raiseEmergencyStartAlarm(int fromWhere) {
        healthMonitor.recordHealth("Sending the SMS to raise emergency alarm", 10, fromWhere, appStateManager.getBuid());
        communicationManager.raiseEmergencyStartAlarm(panicSession, 5, -1000L, fromWhere);
    }

    public void startEmergency(int fromWhere) {
        if (appStateManager.isEmergencyStarted()) {
            healthMonitor.recordHealth("Emergency has already been started. Not starting again", 8, fromWhere, appStateManager.getBuid());
            return;
        }
        panicSession = new M_PanicSession(System.currentTimeMillis(), appStateManager.getDutyUUID(), appStateManager.getLegUUID());
        if(testingMode){
            testingString = panicSession.getUuid();
        }
        communicationManager.updateEmergencyDetails(panicSession);
        appStateManager.setEmergencyState(panicSession.getEmergencyState());

        // Sets state 1 and persists the session, so a restart before the acknowledgement re-sends
        // the start alarm through setUpEmergencyState.
        updateNotificationState(1);

        raiseEmergencyStartAlarm(fromWhere);
        writeToFile();
        mainHandler.sendEvent(2407);
    }

    /**
     * Saves the session only while an emergency is running; flag is not read.
     */
    public void stop(boolean flag) {
        if (appStateManager.isEmergencyStarted()) {
            writeToFile();
        }
    }

    /**
     * Same as startEmergency(int), except that the session is flagged as an accident and stores
     * the name of the parsed accident's confidence field.
     */
    public void startEmergency(int fromWhere, String accidentString) {
        if (appStateManager.isEmergencyStarted()) {
            healthMonitor.recordHealth("Emergency has already been started. Not starting again", 8, fromWhere, appStateManager.getBuid());
            return;
        }
        // accidentString must be JSON whose confidence field is set; otherwise this line or the
        // next one throws before any state has changed.
        GallevoAccident accident = new Gson().fromJson(accidentString, GallevoAccident.class);
        String accidentJson = accident.confidence.name();
        panicSession = new M_PanicSession(System.currentTimeMillis(), appStateManager.getDutyUUID(), appStateManager.getLegUUID(),true, accidentJson);
        if(testingMode){
            testingString = panicSession.getUuid();
        }
        communicationManager.updateEmergencyDetails(panicSession);
        appStateManager.setEmergencyState(panicSession.getEmergencyState());

        updateNotificationState(1);

        raiseEmergencyStartAlarm(fromWhere);
        writeToFile();
        mainHandler.sendEvent(2407);
    }

    /**
     * Maps the two known emergency states to names for logs; any other value gives an empty
     * string.
     */
    private String getEmergencyState(int emergencyState) {
        String stateString = "";
        switch (emergencyState) {
            case 1040:
                stateString = "STATE_NO_EMERGENCY";
                break;
            case 1041:
                stateString = "STATE_EMERGENCY_ONGOING";
                break;
        }
        return stateString;

    }

    /**
     * Names the four communication states for logs; an unknown value gives an empty string.
     */
    private String getNotificationStateString(int state) {
        String stateString = "";
        switch (state) {
            case 1:
                stateString = "STATE_START_ACKNOWLEDGEMENT_AWAITED";
                break;
            case 2:
                stateString = "STATE_START_ACKNOWLEDGEMENT_RECEIVED";
                break;
            case 3:
                stateString = "STATE_END_ACKNOWLEDGEMENT_AWAITED";
                break;
            case 4:
                stateString = "STATE_END_ACKNOWLEDGEMENT_RECEIVED";
                break;
        }

        return stateString;
    }

}
