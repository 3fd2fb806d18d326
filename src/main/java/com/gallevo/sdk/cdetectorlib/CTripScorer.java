/*
 * Computes a CTripScore from a CTripInfo and a CEventDataList through a native scorer, built from
 * a Config that carries logger settings. Each computeScore call returns a new wrapper that owns
 * its score.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripScorer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_s300530c(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Both inputs go by handle, a null one as 0, and their wrappers keep ownership; the returned
   * score frees its own native object on delete or finalization.
   */
  public CTripScore computeScore(CTripInfo tripInfo, CEventDataList eventData) {
    return new CTripScore(cdetectorlibJNI.s300530c_sff96d81(swigCPtr, this, CTripInfo.getCPtr(tripInfo), tripInfo, CEventDataList.getCPtr(eventData), eventData), true);
  }

  public CTripScorer(Config config) {
    long cPtr = cdetectorlibJNI.new_s300530c(CTripScorer.Config.getCPtr(config), config);
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }

  /**
   * Holds logger settings for the scorer, and the scorer constructor reads it by handle via
   * getCPtr, with null becoming 0.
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
          cdetectorlibJNI.delete_s300530c_Config(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    public void setLoggerConfig(CLoggerConfig value) {
      cdetectorlibJNI.s300530c_Config_loggerConfig_set(swigCPtr, this, CLoggerConfig.getCPtr(value), value);
    }

    public Config() {
      long cPtr = cdetectorlibJNI.new_s300530c_Config();
      swigCMemOwn = true;
      swigCPtr = cPtr;
    }

  }

}
