package app.callback;

/**
 * A module that DeviceShutDownNotifier can stop when the application shuts down.
 */
public interface StateListener {

    /**
     * Called by DeviceShutDownNotifier as the application shuts down.
     */
    void stop(boolean force);

    /**
     * Drops the module's held data.
     */
    void setZeroSize();
}
