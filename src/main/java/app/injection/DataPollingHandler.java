package app.injection;

/**
 * The one poller of the CDS data behind the IoT device shadow. DriverDevice takes the instance
 * when it is created; nothing else is asked of it.
 */
public class DataPollingHandler {

    private static DataPollingHandler instance;

    private DataPollingHandler() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized DataPollingHandler getInstance() {
        if (instance == null) {
            instance = new DataPollingHandler();
        }
        return instance;
    }
}
