/*
 * Holds at most one handler per event name in each of three maps. Plain listeners are fired by
 * emit, observers by notifyObservers, and result listeners by emitWithCallback, which also hands
 * them a callback to answer through. Handlers run synchronously on the caller's thread, each
 * firing method returns the registry for chaining, and an event with no handler is ignored.
 */
package realtime.socket.client;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A registry of event listeners to subscribe and emit events.
 *
 */
public class EventRegistry {

  private ConcurrentHashMap<String, EventListener> listeners;
  private ConcurrentHashMap<String, ResultListener> resultListeners;
  private ConcurrentHashMap<String, EventListener> observers;

  public static interface EventListener {
    void call(String eventName, Object value);
  }

  public static interface ResultListener {
    void onResult(String eventName, Object value, EventCallback callback);
  }

  public EventRegistry() {
    listeners = new ConcurrentHashMap<String, EventListener>();
    resultListeners = new ConcurrentHashMap<String, ResultListener>();
    observers = new ConcurrentHashMap<String, EventListener>();
  }

  public EventRegistry addListener(String eventName, EventListener listener) {
    // Registering again under the same name replaces the earlier listener rather than adding a
    // second one.
    if (listeners.containsKey(eventName))
      listeners.remove(eventName);
    listeners.put(eventName, listener);
    return this;
  }

  public EventRegistry addResultListener(String eventName, ResultListener listener) {
    // put replaces any result listener already registered under the name. A null name or listener
    // throws, because ConcurrentHashMap rejects null keys and values.
    resultListeners.put(eventName, listener);
    return this;
  }

  public EventRegistry addObserver(String eventName, EventListener listener) {
    if (observers.containsKey(eventName))
      observers.remove(eventName);
    observers.put(eventName, listener);
    return this;
  }

  public EventRegistry emit(String eventName, Object value) {
    EventListener listener = listeners.get(eventName);
    if (listener != null) {
      listener.call(eventName, value);
    }
    return this;
  }

  public EventRegistry notifyObservers(String eventName, Object value) {
    EventListener listener = observers.get(eventName);
    if (listener != null) {
      listener.call(eventName, value);
    }
    return this;
  }

  /**
   * Lets a caller check before emitWithCallback, which does nothing when no result listener
   * exists.
   */
  public boolean hasResultListener(String eventName) {
    return (resultListeners.get(eventName) != null);
  }

  public EventRegistry emitWithCallback(String eventName, Object value, EventCallback callback) {
    ResultListener listener = resultListeners.get(eventName);
    if (listener != null) {
      listener.onResult(eventName, value, callback);
    }
    return this;
  }

}
