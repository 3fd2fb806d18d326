package app.injection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rallevik.driver.lite.datamodels.Emergency.EmergencyManager;
import com.rallevik.driver.lite.models.ServerCommandL;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.LogManager;

/**
 * Runs the SOS flow on the main thread through EmergencyManager: 2401 the driver pressed SOS,
 * 2413 a collision was detected (obj is the accident JSON), 2402 repeat the start alarm until the
 * server acknowledges it, 2405 repeat the emergency-over alarm until that is acknowledged; the
 * server commands 1813 (start acknowledged), 1814 (disarm) and 1815 (end acknowledged).
 */
public class EmergencyHandler extends Handler {
    public static final int SOS_PRESSED = 2401;
    public static final int START_ALARM_RETRY = 2402;
    public static final int END_ALARM_RETRY = 2405;
    public static final int COLLISION_DETECTED = 2413;
    // fromWhere values passed to EmergencyManager: the driver's button, the drive-detection SDK.
    private static final int FROM_DRIVER = 1;
    private static final int FROM_COLLISION = 2;
    /**
     * Used only for a disarm that comes from the server.
     */
    private static final int FROM_SERVER = 3;

    // Set by EmergencyHandlerInjector.
    LogManager logManager;

    private EmergencyManager emergencyManager;

    public EmergencyHandler() {
        // Main looper, so EmergencyManager calls run on the UI thread whichever thread posts the
        // message.
        super(Looper.getMainLooper());
    }

    /** Injects, then restores any emergency session saved before a restart. */
    public void start() {
        MyApplication.getComponent().inject(this);
        // Created after inject, so a non-null emergencyManager also means logManager has been set.
        emergencyManager = new EmergencyManager(this);
        emergencyManager.initialize(FROM_DRIVER);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages posted before start() are dropped, not deferred; the sender has to post them
        // again.
        if (emergencyManager == null) {
            Log.d("EmergencyHandler", "message " + msg.what + " before start, ignored");
            return;
        }
        switch (msg.what) {
            case SOS_PRESSED:
                emergencyManager.startEmergency(FROM_DRIVER);
                break;
            case COLLISION_DETECTED:
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                emergencyManager.startEmergency(FROM_COLLISION, String.valueOf(msg.obj));
                break;
            case START_ALARM_RETRY:
                emergencyManager.raiseEmergencyStartAlarm(FROM_DRIVER);
                break;
            case END_ALARM_RETRY:
                emergencyManager.raiseEmergencyOverAlarm(FROM_DRIVER);
                break;
            // Server side of the SOS (AppSettings passes the session uuid as obj).
            case ServerCommandL.EMERGENCY_START_RECEIVED:
                // The cast throws ClassCastException if obj is not a String; a null obj is passed
                // on as null.
                emergencyManager.onEmergencyStartAckReceived((String) msg.obj);
                break;
            case ServerCommandL.EMERGENCY_DISARM:
                emergencyManager.disarmEmergency((String) msg.obj, FROM_SERVER);
                break;
            case ServerCommandL.EMERGENCY_OVER_RECEIVED:
                emergencyManager.onEmergencyEndAckReceived((String) msg.obj);
                break;
            default:
                logManager.d("EmergencyHandler: unhandled message " + msg.what);
                break;
        }
    }
}
