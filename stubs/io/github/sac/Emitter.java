/*
 * Stand-in for io.github.sac.Emitter of the SocketCluster Java client, which no registry serves.
 * Written from the calls the app makes.
 */
package io.github.sac;

/** Holder of the event listener type. */
public class Emitter {

    /** Receives an event or a channel message: the event or channel name and its data. */
    public interface Listener {
        void call(String name, Object data);
    }
}
