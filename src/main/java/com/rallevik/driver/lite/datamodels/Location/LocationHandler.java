/*
 * Merges GPS and fused location streams, filters each fix, and turns accepted fixes into
 * ASTW_GPSLocation milestones. init injects dependencies, creates both managers, loads thresholds
 * from SharedPrefsManager and starts both managers. registerObservers must then run so that both
 * LiveData streams feed checkLocationAndProceed. A fix is accepted if it is accurate enough, has a
 * timestamp and is not rogue, and it has moved, changed speed or bearing, or aged enough compared
 * with previousLocation. Accepted milestones are stored in ApplicationStateManager, posted to
 * getLastLocation and broadcast locally. A callback value of 1242 from AppSettings stops both
 * managers.
 */
package com.rallevik.driver.lite.datamodels.Location;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import javax.inject.Inject;

import app.injection.AppSettings;

public class LocationHandler {

  @Inject
  MyApplication appContext;

  @Inject
  ApplicationStateManager appStateManager;

  @Inject
  HealthMonitor healthMonitor;

  @Inject
  AppSettings mainHandler;

  private SharedPrefsManager sharedPrefsManager;

  /**
   * Two newest milestones. The older one is saved as the last fused location and the newer one as
   * current, fused and network location.
   */
  private ASTW_GPSLocation lastKnownMilestone;
  private ASTW_GPSLocation latestKnownMilestone;
  /**
   * Wall-clock time in ms of the first fix in a run of slow fixes; 0 means no run is being
   * tracked.
   */
  private long lastZeroSpeedRecordedTime;

  /**
   * Reference fix for every comparison. It is set only when a milestone is published and is reset
   * to null after a gap of more than 70 s.
   */
  private Location previousLocation;

  private MutableLiveData<ASTW_GPSLocation> mutableLocation = new MutableLiveData<>();
  private GPSLocationManager gpsLocationManager;

  private FusedLocationManager fusedLocationManager;

  private void broadCastResult(ASTW_GPSLocation mileStone) {
    try {
      Intent milestoneUpdateRequest = new Intent();
      milestoneUpdateRequest.setAction("com.rallevik.driver.lite.milestone_update");
      // The cast requires ASTW_GPSLocation to be Parcelable. Receivers read it under the
      // "milestone" extra.
      milestoneUpdateRequest.putExtra("milestone", (Parcelable) mileStone);
      LocalBroadcastManager.getInstance(appContext).sendBroadcast(milestoneUpdateRequest);
    }catch (Exception e){
      e.getMessage();
    }
  }

  private void checkLocationAndProceed(Location location) {
    boolean isLocationAcceptable = isLocationAcceptable(previousLocation, location);
    if(isLocationAcceptable) {
      lastKnownMilestone = latestKnownMilestone;
      latestKnownMilestone = generateMileStone(location, previousLocation,1);
      // On the first accepted fix lastKnownMilestone is still null, so nothing is published and
      // previousLocation stays null. The second accepted fix is also checked against null, is
      // published, and becomes the reference.
      if(lastKnownMilestone != null) {
        appStateManager.setCurrentFusedLocation(latestKnownMilestone);
        appStateManager.setLastFusedLocation(lastKnownMilestone);
        appStateManager.setCurrentLocation(latestKnownMilestone);
        appStateManager.setNetworkLocation(latestKnownMilestone);
        mutableLocation.postValue(latestKnownMilestone);
        broadCastResult(latestKnownMilestone);
        Log.d("Acceptable Location ", (lastKnownMilestone.getGeocord() != null ? latestKnownMilestone.getGeocord() : "")+"|");
        previousLocation = location;
      }
    }
  }

  private Observer<Location> gpsLocationObserver = location -> {
    if(location == null){
      return;
    }
    Log.d("LOCATION_UPDATE", "GPS" + location.getLatitude()+"|"+ location.getLongitude());
    checkLocationAndProceed(location);
  };

  /**
   * The body is the same as the GPS observer, so fused and GPS fixes pass through one filter and
   * share previousLocation.
   */
  private Observer<Location> fusedLocationObserver = location -> {
    if(location == null){
      return;
    }
    Log.d("LOCATION_UPDATE", "GPS" + location.getLatitude()+"|"+ location.getLongitude());
    checkLocationAndProceed(location);
  };

  /**
   * Integer multiplier from preferences, applied to the metre distance before it is converted to
   * km.
   */
  private int METER_WITH_GPS_CALIBRATION;

  private ASTW_GPSLocation generateMileStone(Location location, Location location2, int i) {
    // A NaN latitude, longitude, speed or bearing yields a null milestone, which later leaves
    // lastKnownMilestone null.
    if(Double.isNaN(location.getLatitude()) || Double.isNaN(location.getLongitude()) || Float.isNaN(location.getSpeed()) || Float.isNaN(location.getBearing())){
      return null;
    }
    ASTW_GPSLocation mileStone = new ASTW_GPSLocation();
    // Rounds to six decimals: 12.34567891 * 1000000 rounds to 12345679, and dividing back gives
    // 12.345679.
    double latitudeFactored = Math.round(location.getLatitude() * 1000000);
    double longitudeFactored = Math.round(location.getLongitude() * 1000000);

    mileStone.setLatitude(latitudeFactored / 1000000);
    mileStone.setLongitude(longitudeFactored / 1000000);
    mileStone.setTimeForMileStone(location.getTime());

    if (location.hasBearing() && !Float.isNaN(location.getBearing())) {
      mileStone.setBearing(location.getBearing());
    }

    if (location.hasSpeed() && !Float.isNaN(location.getSpeed())) {
      mileStone.setSpeed(location.getSpeed());
    }

    float distance = 0;
    if (location2 != null) {
      // Example: 250 m with calibration 1 gives 250 / 1000 = 0.25 km. With no previous fix the
      // step stays 0.
      distance = location2.distanceTo(location) * METER_WITH_GPS_CALIBRATION;
      distance = distance / 1000; // in KMs
    }

    mileStone.setStep(distance);
    mileStone.setAccuracy(location.getAccuracy());
    // The only call site passes 1.
    mileStone.setType(i);

    return mileStone;
  }

  private float ABSURD_SPEED_LIMIT;
  private float DISTANCE_DIFFERENCE_THRESHOLD;
  private float SPEED_DIFFERENCE_THRESHOLD;
  private float BEARING_DIFFERENCE_THRESHOLD;
  private float TIME_DIFFERENCE_THRESHOLD;
  private float ZERO_SPEED;
  private float REGULAR_SPEED;

  private void initializeConstants() {
    ABSURD_SPEED_LIMIT = sharedPrefsManager.getFloat(SharedPrefsManager.Key.ABSURD_SPEEED_LIMIT);
    DISTANCE_DIFFERENCE_THRESHOLD = sharedPrefsManager.getFloat(SharedPrefsManager.Key.DISTANCE_DIFFERENCE_THRESHOLD);
    SPEED_DIFFERENCE_THRESHOLD = sharedPrefsManager.getFloat(SharedPrefsManager.Key.SPEED_DIFFERENCE_THRESHOLD);
    BEARING_DIFFERENCE_THRESHOLD = sharedPrefsManager.getFloat(SharedPrefsManager.Key.BEARING_DIFFERENCE_THRESHOLD);
    // The preference holds seconds and is converted to ms to match Location.getTime differences: 5
    // becomes 5000.
    TIME_DIFFERENCE_THRESHOLD = sharedPrefsManager.getFloat(SharedPrefsManager.Key.TIME_DIFFERENCE_THRESHOLD) * 1000;
    METER_WITH_GPS_CALIBRATION = sharedPrefsManager.getInt(SharedPrefsManager.Key.METER_WITH_GPS_CALIBRATION);
    ZERO_SPEED = sharedPrefsManager.getFloat(SharedPrefsManager.Key.ZERO_SPEED);
    REGULAR_SPEED = sharedPrefsManager.getFloat(SharedPrefsManager.Key.REGULAR_SPEED);
  }

  private boolean isBearingChanged(Location previous, Location gpsLocation2) {
    boolean bearingChanged = true;

    // A fix without a bearing never counts as a bearing change.
    if (!gpsLocation2.hasBearing()) {
      return false;
    }

    if (Math.abs(gpsLocation2.getBearing() - previous.getBearing()) < BEARING_DIFFERENCE_THRESHOLD) {
      bearingChanged = false;
    }
    return bearingChanged;
  }


  private boolean isDistanceChanged(Location mLastLocation, Location newLocation) {
    boolean isDistanceChanged = true;

    // A fix without accuracy never counts as moved, though isLocationAcceptable has already
    // rejected such fixes.
    if (!newLocation.hasAccuracy()) {
      return false;
    }

    if (mLastLocation.distanceTo(newLocation) < DISTANCE_DIFFERENCE_THRESHOLD) {
      isDistanceChanged = false;
    }

    return isDistanceChanged;
  }

  /**
   *
   * Checks whether the incoming location is acceptable based multiple conditions.
   * 1 - should have the accuracy
   * 2 - time should be defined
   * 3 - satisfies the rogue geocord condition
   * 4 - distance
   * 5 - speed
   * 6 - bearing
   * 7 - time
   *
   * @param previousLocation of type Location
   * @param incomingLocation of type Location
   * @return true if location is acceptable
   */

  private boolean isLocationAcceptable(Location previousLocation, Location incomingLocation) {

    // check for location accuracy.
    if(!incomingLocation.hasAccuracy() || incomingLocation.getAccuracy() > sharedPrefsManager.getFloat(SharedPrefsManager.Key.MIN_ACCURACY_THRESHOLD)) {
      // Accuracy is in metres. The threshold is read from preferences on every call rather than
      // cached by initializeConstants.
      return false;
    }

    // received location time should be more than zero.
    if(incomingLocation.getTime() <= 0){
      return false;
    }

    // The first fix, or the first after a reset, needs only acceptable accuracy and a positive
    // time.
    if(previousLocation == null) {
      return true;
    } else {
      // A time difference of more than 70 seconds means updates had paused; unless the new location
      // is rogue it is accepted and the previous location is reset.
      if(Math.abs(previousLocation.getTime() - incomingLocation.getTime()) > 70000L){
        if(isRogueGeocord(previousLocation, incomingLocation)){
          return false;
        }else{
          this.previousLocation = null;
          return true;
        }
      } else if(isRogueGeocord(previousLocation, incomingLocation)){
        return false;
      }else if(isDistanceChanged(previousLocation, incomingLocation)){
        return true;
      } else if(isSpeedChanged(previousLocation, incomingLocation)) {
        return true;
      } else if(isBearingChanged(previousLocation, incomingLocation)) {
        return true;
      } else if(isTimeChanged(previousLocation, incomingLocation)) {
        return true;
      }
    }

    // Nothing changed enough, so the fix is dropped and previousLocation keeps its value.
    return false;
  }

  private boolean isLocationDrifting(Location previousLocation, Location incomingLocation) {
    if ((previousLocation != null) && (incomingLocation != null)) {
      double distance = (double) previousLocation.distanceTo(incomingLocation);
      double deltaTime = (double) (incomingLocation.getTime() - previousLocation.getTime()) / 1000.0d;//in seconds
      double calculatedSpeed = distance / deltaTime; // in m/s

      // Case 1 : computed speed is at least 3 times the GPS speed
      if (calculatedSpeed >= incomingLocation.getSpeed() * 3.0F) {
        Log.d("LocationUpdateLog", "Case 1 ignoring");
        return true;
      }

      // Case 2 : GPS speed is at least 3 times the computed speed
      if ((((double) incomingLocation.getSpeed()) >= (3 * calculatedSpeed))) {
        Log.d("LocationUpdateLog", "Case 2 ignoring");
        return true;
      }

      // Case 3 : low speed and significant bearing change
      if ((incomingLocation.getSpeed() <= 1.5) &&
        (Math.abs(incomingLocation.getBearing() - previousLocation.getBearing()) > BEARING_DIFFERENCE_THRESHOLD)) {
        Log.d("LocationUpdateLog", "Case 3 ignoring");
        return true;
      }

      Log.d("LocationUpdateLog3", incomingLocation.getSpeed() + "__" + calculatedSpeed);
    }
    return false;
  }

  /**
   *
   * Checks whether the incoming location is a valid rogue geocord based multiple conditions.
   * 1 - compute the speed with the given location
   * 2 - absurd speed limit like he bus is not supposed to reach here.
   *
   * @param mLastLocation of type Location
   * @param newLocation of type Location
   * @return true if location is rogue.
   */
  private boolean isRogueGeocord(Location mLastLocation, Location newLocation) {
    float distance = mLastLocation.distanceTo(newLocation);
    // Integer division truncates to whole seconds. For example, 50 m over 1500 ms gives 1 s and 50
    // m/s, which is then compared with ABSURD_SPEED_LIMIT.
    long deltaTime = (newLocation.getTime() - mLastLocation.getTime()) / 1000L;//in seconds

    if (distance / deltaTime > ABSURD_SPEED_LIMIT) {
      return true;
    }
    return false;
  }

  private boolean isSpeedChanged(Location mLastLocation, Location newLocation) {
    boolean isSpeedChanged = true;

    if (!newLocation.hasSpeed()) {
      return false;
    }
    // Zero-speed window: the first slow fix records the wall clock and counts as changed. Later
    // slow fixes count as changed while their time is under 10000 ms past that record.
    if (newLocation.getSpeed() <= ZERO_SPEED) {
      if (lastZeroSpeedRecordedTime == 0) {
        lastZeroSpeedRecordedTime = System.currentTimeMillis(); //in ms
        isSpeedChanged = true;
        return isSpeedChanged;
      } else {
        if ((newLocation.getTime() - lastZeroSpeedRecordedTime) < 10000L) {
          isSpeedChanged = true;
          return isSpeedChanged;
        }
      }
    } else if (newLocation.getSpeed() > REGULAR_SPEED) {
      // already a valid non-zero update available, diff holds no use now
      lastZeroSpeedRecordedTime = 0;
    }

      // Reached for mid-range speeds and for slow fixes outside the window; only a difference of
      // at least SPEED_DIFFERENCE_THRESHOLD counts.
      if (Math.abs(newLocation.getSpeed() - mLastLocation.getSpeed()) < SPEED_DIFFERENCE_THRESHOLD) {
        isSpeedChanged = false;
      }

    return isSpeedChanged;
  }

  private boolean isTimeChanged(Location mLastLocation, Location newLocation) {
    // True when the new fix is at least TIME_DIFFERENCE_THRESHOLD ms newer than the reference.
    return !(newLocation.getTime() - mLastLocation.getTime() < TIME_DIFFERENCE_THRESHOLD);
  }

  public LiveData<ASTW_GPSLocation> getLastLocation() {
    return mutableLocation;
  }

  @SuppressLint("MissingPermission")
  public void init(){
    // Injection must come first, because appContext, appStateManager and mainHandler are used
    // below.
    MyApplication.getComponent().inject(this);
    fusedLocationManager = new FusedLocationManager(appContext);
    gpsLocationManager = new GPSLocationManager();
    // Preferences are keyed by appStateManager.getBuid(), so every threshold comes from that
    // store.
    sharedPrefsManager = new SharedPrefsManager(appStateManager.getBuid());
    initializeConstants();
    float distance = sharedPrefsManager.getFloat(SharedPrefsManager.Key.DISTANCE_DIFFERENCE_THRESHOLD);
    fusedLocationManager.init();
      gpsLocationManager.init(appContext, distance);
    // Only 1242 stops the managers; any other non-null value is cleared and ignored. The observer
    // is never removed.
    mainHandler.getCallbacks().observeForever(integer -> {
      if(integer == null){
        return;
      }
      mainHandler.clearCallbacks();
      if(1242 == integer) {
        Log.d("DATA_SENDING", " received callback in location update service to stop all processed");
        gpsLocationManager.stop();
        fusedLocationManager.stop();
      }
    });
  }

  /**
   * Depends on init having created sharedPrefsManager and both managers. Calling it builds another
   * GoogleApiClient and requests GPS updates again.
   */
  public void initLocationManagersAfterGettingPermission(){
    float distance = sharedPrefsManager.getFloat(SharedPrefsManager.Key.DISTANCE_DIFFERENCE_THRESHOLD);
    initializeConstants();
    fusedLocationManager.init();
    gpsLocationManager.init(appContext, distance);
  }

  /**
   * Must follow init, since it observes LiveData owned by the managers that init creates.
   */
  public void registerObservers(){
    gpsLocationManager.getGPSLocationUpdates().observeForever(gpsLocationObserver);
    fusedLocationManager.getFusedLocationUpdates().observeForever(fusedLocationObserver);
  }
}
