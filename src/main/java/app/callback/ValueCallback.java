package app.callback;

/**
 * Receives the count of data packets still pending to be sent.
 */
public interface ValueCallback {

    /**
     * Boxed, so an implementation should allow for a null value.
     */
    void accept(Integer value);
}
