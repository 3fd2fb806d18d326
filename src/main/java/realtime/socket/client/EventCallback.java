/*
 * Callback receiving an event name, a value and an error object.
 */
package realtime.socket.client;

public interface EventCallback {
  void call(String eventName, Object value1, Object error);
}
