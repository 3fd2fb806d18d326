/*
 * Stand-in for io.github.sac.Ack of the SocketCluster Java client (socketcluster-client-java),
 * which no registry serves. Written from the calls the app makes.
 */
package io.github.sac;

/** Answer to a request sent with a call id: the name, the error (null on success) and the data. */
public interface Ack {
    void call(String name, Object error, Object data);
}
