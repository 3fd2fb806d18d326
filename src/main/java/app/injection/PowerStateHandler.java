package app.injection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.HardwareManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

/**
 * Power state machine. CPULockManager and HardwareManager report power events here (message obj is
 * the duty flag); this handler drives HardwareManager and turns each event into the matching
 * polling command for the main handler: power connected (332) or the PDTO alarm cancelled (312)
 * starts polling (1005), the power-disconnection timeout (307) stops it (1004), and the sleep-mode
 * communication window starts (304 -> 1006) and ends (305 -> 1007).
 */
public class PowerStateHandler extends Handler {
    public static final int SLEEP_COMM_START = 304;
    public static final int SLEEP_COMM_STOP = 305;
    public static final int POWER_DISCONNECTION_TIMEOUT = 307;
    public static final int POWER_DISCONNECTION_CANCELLED = 312;
    public static final int POWER_CONNECTED = 332;

    // Set by PowerStateHandlerInjector.
    MyApplication appContext;
    ApplicationStateManager appStateManager;
    DeviceShutDownNotifier deviceShutDownNotifier;
    HealthMonitor healthMonitor;
    LogManager logManager;
    AppSettings mainHandler;
    TextToSpeechConvertor textToSpeechConvertor;

    private HardwareManager hardwareManager;

    public PowerStateHandler() {
        // Main looper, so HardwareManager and the main handler are driven from the UI thread.
        super(Looper.getMainLooper());
    }

    /** Injects the managers and starts power management (CPU lock, power monitoring). */
    public void start() {
        MyApplication.getComponent().inject(this);
        // HardwareManager receives this handler, and its power events come back through
        // handleMessage.
        hardwareManager = HardwareManager.getHardWareManager(this);
        hardwareManager.startApplication();
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlike EmergencyHandler there is no guard here. start() must have run before any message
        // arrives, because mainHandler, hardwareManager and logManager are used without null
        // checks.
        switch (msg.what) {
            case POWER_CONNECTED:
            case POWER_DISCONNECTION_CANCELLED:
                mainHandler.sendEvent(1005);
                break;
            case POWER_DISCONNECTION_TIMEOUT:
                // Boolean.TRUE.equals reads a null or non-Boolean obj as false.
                hardwareManager.onPowerDisconnectionTimeOut(Boolean.TRUE.equals(msg.obj));
                // HardwareManager handles the timeout before the main handler is told to stop
                // polling.
                mainHandler.sendEvent(1004);
                break;
            case SLEEP_COMM_START:
                mainHandler.sendEvent(1006);
                break;
            case SLEEP_COMM_STOP:
                mainHandler.sendEvent(1007);
                break;
            // Charger plugged in / pulled out, reported by datamodels.PowerManager.
            case com.rallevik.driver.lite.datamodels.PowerManager.MSG_POWER_CONNECTED:
                hardwareManager.onPowerConnected();
                break;
            case com.rallevik.driver.lite.datamodels.PowerManager.MSG_POWER_DISCONNECTED:
                hardwareManager.onPowerDisConnected();
                break;
            default:
                logManager.d("PowerStateHandler: unhandled message " + msg.what);
                break;
        }
    }
}
