package app.callback;

/**
 * Marks a component that listens to location updates (LocationUpdateService).
 */
public interface Listener {
}
