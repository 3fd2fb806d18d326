/*
 * Hands out the SDK's detection components through static methods that each forward to the single
 * ComponentFactoryBase held in sInstance. The default implementation builds every component on
 * each call, either with a constructor or with the component's own static factory, so callers that
 * need one shared manager must keep the reference they get back. Context and the data-store and
 * request arguments pass through unchanged to the component being built.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.manager.GeofenceManager;

/**
 * Abstract Factory Method for various components of the Sensor Collector SDK.
 */
public class ComponentFactory {
  /**
   * This field is assigned only here, at class initialization, so every public static method below
   * routes through DefaultComponentFactory.
   */
  private static ComponentFactoryBase sInstance = new DefaultComponentFactory();

  /**
   * The contract is protected, so code outside the package and outside subclasses reaches it only
   * through the static wrappers of the enclosing class.
   */
  public abstract static class ComponentFactoryBase {
    protected abstract GeofenceManager getSessionManager(Context context);
    protected abstract NoPowerLocationManager getLocationCollector(Context context);
    protected abstract UserActivityManager getMotionCollector(Context context);
    protected abstract RawMotionManager createRawMotionManager(Context context,
        RawMotionManager.MotionListener motionListener);
    protected abstract MotionManager createSensorCollector(Context context,
        DataStore dataStore);
    protected abstract LocationUpdateManager createLocationListener(Context context,
        DataStore dataStore, LocationRequest locationRequest);
    protected abstract LocationUpdateManager createLocationUpdatesListener(Context context,
        DataStore dataStore, LocationRequest locationRequest);
  }

  private static class DefaultComponentFactory extends ComponentFactoryBase {
    /**
     * Despite the get prefix, this and the two methods that follow return a new object on each
     * call rather than a cached one.
     */
    @Override
    protected GeofenceManager getSessionManager(Context context) {
      return new GeofenceManager(context);
    }

    @Override
    protected NoPowerLocationManager getLocationCollector(Context context) {
      return new NoPowerLocationManager(context);
    }

    @Override
    protected UserActivityManager getMotionCollector(Context context) {
      return new UserActivityManager(context);
    }

    @Override
    protected RawMotionManager createRawMotionManager(Context context,
        RawMotionManager.MotionListener motionListener) {
      return new RawMotionManager(context, motionListener);
    }

    @Override
    protected MotionManager createSensorCollector(Context context, DataStore dataStore) {
      return MotionManager.create(context, dataStore);
    }

    /**
     * The two location-listener variants take the same arguments and differ only in which
     * LocationUpdateManager factory they use: the GPS sink here, the GPS update handler in the
     * next method.
     */
    @Override
    protected LocationUpdateManager createLocationListener(Context context,
        DataStore dataStore,
        LocationRequest locationRequest) {
      return LocationUpdateManager.createWithGpsSink(context, dataStore, locationRequest);
    }

    @Override
    protected LocationUpdateManager createLocationUpdatesListener(Context context,
        DataStore dataStore,
        LocationRequest locationRequest) {
      return LocationUpdateManager.createWithGpsUpdateHandler(context, dataStore, locationRequest);
    }

  }

  /**
   * Each static wrapper passes its arguments straight to the same-named method on sInstance and
   * returns its result unchanged.
   */
  public static GeofenceManager getSessionManager(Context context) {
    return sInstance.getSessionManager(context);
  }

  public static NoPowerLocationManager getLocationCollector(Context context) {
    return sInstance.getLocationCollector(context);
  }

  public static UserActivityManager getMotionCollector(Context context) {
    return sInstance.getMotionCollector(context);
  }

  public static RawMotionManager createRawMotionManager(Context context,
      RawMotionManager.MotionListener motionListener) {
    return sInstance.createRawMotionManager(context, motionListener);
  }

  public static LocationUpdateManager createLocationUpdatesListener(Context context,
      DataStore dataStore,
      LocationRequest locationRequest) {
    return sInstance.createLocationUpdatesListener(context, dataStore, locationRequest);
  }

  public static MotionManager createSensorCollector(Context context, DataStore dataStore) {
    return sInstance.createSensorCollector(context, dataStore);
  }

  public static LocationUpdateManager createLocationListener(Context context,
      DataStore dataStore,
      LocationRequest locationRequest) {
    return sInstance.createLocationListener(context, dataStore, locationRequest);
  }
}
