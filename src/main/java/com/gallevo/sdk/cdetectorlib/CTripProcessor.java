/*
 * Drives a native trip processor. A Config holding device type, country code, logger settings and
 * a CSensors is passed to the constructor together with a CTripProcessorCallbackIf. The processor
 * offers trip start and end, feeding of motion, GPS, speed and raw byte data, and reads of
 * results. Status queries map native integers to ComponentStatusCode or EnableStatusCode, while
 * result getters wrap fresh native objects (CStringList, CTripFeatures, TripStats) owned by the
 * returned wrappers. Every call passes this wrapper's handle, so calls made after delete pass 0.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripProcessor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Maps null to handle 0; CSensorsBufferedForwarder uses it to hand the processor to native code.
   */
  protected static long getCPtr(CTripProcessor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native processor only if this wrapper owns it; the handle is zeroed either way, so a
   * second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_s9cad45b(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void startTrip() {
    cdetectorlibJNI.s9cad45b_s092d604(swigCPtr, this);
  }

  public void endTrip() {
    cdetectorlibJNI.s9cad45b_sbb38267(swigCPtr, this);
  }

  public boolean isComplete() {
    return cdetectorlibJNI.s9cad45b_sa7afadf(swigCPtr, this);
  }

  public void processMotion(CMotion motion) {
    cdetectorlibJNI.s9cad45b_s5f34d99(swigCPtr, this, CMotion.getCPtr(motion), motion);
  }

  /**
   * reason.getValue() runs in Java, so a null reason throws NullPointerException before the native
   * call, whereas a null gps goes through as handle 0.
   */
  public void processGpsAt(long atTimestamp, CGps gps, TripEndReason reason) {
    cdetectorlibJNI.s9cad45b_s3c421d5(swigCPtr, this, atTimestamp, CGps.getCPtr(gps), gps, reason.getValue());
  }

  public void processGps(CGps gps) {
    cdetectorlibJNI.s9cad45b_sc6e7a1c(swigCPtr, this, CGps.getCPtr(gps), gps);
  }

  public boolean feedData(byte[] buffer) {
    return cdetectorlibJNI.s9cad45b_s49238d5(swigCPtr, this, buffer);
  }

  /**
   * getMetric and processData reach two separate native entry points for one overloaded operation,
   * and fromValue maps each native integer result to an EnableStatusCode.
   */
  public EnableStatusCode getMetric(String metricName) {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sd4a02a3__SWIG_0(swigCPtr, this, metricName));
  }

  public EnableStatusCode processData(String metricName, byte[] dataPoint) {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sd4a02a3__SWIG_1(swigCPtr, this, metricName, dataPoint));
  }

  public EnableStatusCode registerDataSource(CDataSourceIf dataSource) {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sf2f3614(swigCPtr, this, CDataSourceIf.getCPtr(dataSource), dataSource));
  }

  /**
   * mode.getValue() likewise throws NullPointerException on a null mode before native code runs.
   */
  public void setListener(long atTimestamp, TripStartMode mode) {
    cdetectorlibJNI.s9cad45b_s2fc397f(swigCPtr, this, atTimestamp, mode.getValue());
  }

  public boolean setLongOption(String option, long value) {
    return cdetectorlibJNI.s9cad45b_se4eb826(swigCPtr, this, option, value);
  }

  public void setSpeedAt(long timestamp, double speed) {
    cdetectorlibJNI.s9cad45b_s89b7118__SWIG_1(swigCPtr, this, timestamp, speed);
  }

  public void setGps(CGps gps) {
    cdetectorlibJNI.s9cad45b_sd0127f3(swigCPtr, this, CGps.getCPtr(gps), gps);
  }

  /**
   * Each event getter maps the native integer through ComponentStatusCode.fromValue, so what comes
   * back for a value that enum does not list depends on fromValue.
   */
  public ComponentStatusCode getAccelerationEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s0486cb0(swigCPtr, this));
  }

  public ComponentStatusCode getBrakeEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sb521f9d(swigCPtr, this));
  }

  public ComponentStatusCode getLeftTurnEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s5abf553(swigCPtr, this));
  }

  public ComponentStatusCode getPhoneUseEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s5ca2cda(swigCPtr, this));
  }

  public ComponentStatusCode getRightTurnEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s7ca687e(swigCPtr, this));
  }

  public ComponentStatusCode getSpeedingEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sc9a0730(swigCPtr, this));
  }

  public ComponentStatusCode getTurnEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sce86399(swigCPtr, this));
  }

  public ComponentStatusCode getIdleEvents() {
    return ComponentStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s59c230a(swigCPtr, this));
  }

  public EnableStatusCode getAccelMetrics() {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s4f2aa1a(swigCPtr, this));
  }

  public EnableStatusCode getGyroMetrics() {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s8f46379(swigCPtr, this));
  }

  public EnableStatusCode getMagnetMetrics() {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s774d518(swigCPtr, this));
  }

  public EnableStatusCode getSpeedMetrics() {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sb441ca9(swigCPtr, this));
  }

  public EnableStatusCode getGpsMetrics() {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_s6719a59(swigCPtr, this));
  }

  public EnableStatusCode getMotionMetrics() {
    return EnableStatusCode.fromValue(cdetectorlibJNI.s9cad45b_sb0f8bca(swigCPtr, this));
  }

  /**
   * Each call returns a new owning CStringList, so repeated calls create separate native lists,
   * each freed by its own delete or finalization.
   */
  public CStringList getTripLabels() {
    return new CStringList(cdetectorlibJNI.s9cad45b_sdb6b31d(swigCPtr, this), true);
  }

  public CStringList getEventNames() {
    return new CStringList(cdetectorlibJNI.s9cad45b_s94fdfd0(swigCPtr, this), true);
  }

  public CTripFeatures getTripFeatures() {
    return new CTripFeatures(cdetectorlibJNI.s9cad45b_s6c7db63(swigCPtr, this), true);
  }

  /**
   * Wraps a fresh native statistics object with ownership, like the list getters.
   */
  public TripStats getTripStats() {
    return new TripStats(cdetectorlibJNI.s9cad45b_scba4555(swigCPtr, this), true);
  }

  public boolean isPaused() {
    return cdetectorlibJNI.s9cad45b_s71a2322(swigCPtr, this);
  }

  public boolean isRunning() {
    return cdetectorlibJNI.s9cad45b_s6746d52(swigCPtr, this);
  }

  /**
   * The config and callback are passed both as handles and as Java objects; this constructor
   * leaves their ownership flags unchanged, so their own wrappers still free their native objects.
   */
  public CTripProcessor(Config config, CTripProcessorCallbackIf callbackIf) {
    long cPtr = cdetectorlibJNI.new_s9cad45b(CTripProcessor.Config.getCPtr(config), config, CTripProcessorCallbackIf.getCPtr(callbackIf), callbackIf);
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }

  /**
   * Native settings record handed to the processor constructor by handle; its setters write device
   * type, country code, logger settings and sensors.
   */
  public static class Config {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected static long getCPtr(Config obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    @Override
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_s9cad45b_Config(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    public void setDeviceType(java.lang.String value) {
      cdetectorlibJNI.s9cad45b_Config_deviceType_set(swigCPtr, this, value);
    }

    public void setCountryCode(java.lang.String value) {
      cdetectorlibJNI.s9cad45b_Config_countryCode_set(swigCPtr, this, value);
    }

    public void setLoggerConfig(CLoggerConfig value) {
      cdetectorlibJNI.s9cad45b_Config_loggerConfig_set(swigCPtr, this, CLoggerConfig.getCPtr(value), value);
    }

    /**
     * The sensors and logger setters pass the value's handle, so a null value arrives in native
     * code as 0.
     */
    public void setSensors(CSensors value) {
      cdetectorlibJNI.s9cad45b_Config_sensors_set(swigCPtr, this, CSensors.getCPtr(value), value);
    }

    public Config() {
      long cPtr = cdetectorlibJNI.new_s9cad45b_Config();
      swigCMemOwn = true;
      swigCPtr = cPtr;
    }

  }

  /**
   * Read-only view of native trip statistics; instances from getTripStats own their object, and
   * the public constructor makes a new native one.
   */
  public static class TripStats {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected TripStats(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    @Override
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_s9cad45b_s463a0dd(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    public double getMountFraction() {
      return cdetectorlibJNI.s9cad45b_s463a0dd_mountFraction_get(swigCPtr, this);
    }

    public long getNonIdleTimeMilliseconds() {
      return cdetectorlibJNI.s9cad45b_s463a0dd_nonIdleTimeMilliseconds_get(swigCPtr, this);
    }

    public double getPgrDistanceFraction() {
      return cdetectorlibJNI.s9cad45b_s463a0dd_pgrDistanceFraction_get(swigCPtr, this);
    }

    public TripStats() {
      this(cdetectorlibJNI.new_s9cad45b_s463a0dd(), true);
    }

  }

}
