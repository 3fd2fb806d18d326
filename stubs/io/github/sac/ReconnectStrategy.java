/*
 * Stand-in for io.github.sac.ReconnectStrategy of the SocketCluster Java client, which no registry
 * serves. Written from the calls the app makes.
 */
package io.github.sac;

/** Reconnects after a lost connection: a fixed delay, a limited number of attempts. */
public class ReconnectStrategy {

    private final int delayMillis;
    private final int maxAttempts;
    private int attempts;

    public ReconnectStrategy() {
        this(3000, 10);
    }

    public ReconnectStrategy(int delayMillis, int maxAttempts) {
        this.delayMillis = delayMillis;
        this.maxAttempts = maxAttempts;
    }

    synchronized boolean nextAttempt() {
        if (attempts >= maxAttempts) return false;
        attempts++;
        return true;
    }

    synchronized void reset() {
        attempts = 0;
    }

    int getDelayMillis() {
        return delayMillis;
    }
}
