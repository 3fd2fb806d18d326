/*
 * Listens to the platform GPS provider and posts each fix to a LiveData read through
 * getGPSLocationUpdates. init stores the context, requests updates every two seconds with no
 * minimum distance, and prepares a Handler retry task. Every fix cancels that task and posts it
 * again for two minutes later, so it fires only after two minutes without a fix. Once running, it
 * re-requests updates and reschedules itself every five seconds until the next fix or stop cancels
 * it.
 */
package com.rallevik.driver.lite.datamodels.Location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.crashlytics.android.Crashlytics;

public class GPSLocationManager implements LocationListener {

  private MutableLiveData<Location> mutableLiveData = new MutableLiveData<>();
  private LocationManager locationManager;

  /**
   * The no-argument Handler binds to the looper of the thread that calls init.
   */
  private Handler handler;
  private Runnable runnable;

  private Context context;

  private void deRegisterRetryLocationUpdateTimer(){
    try {
      // Before init, handler is null and the exception is only logged to Crashlytics.
      handler.removeCallbacks(runnable);
      Log.d("GPS_RETRY", "request de-registered for retry");
    }catch (Exception e){
      Crashlytics.logException(e);
    }
  }

  private void registerRetryLocationUpdateTimer(){
    try{
      Log.d("GPS_RETRY", "request registered for retry after 2 mins");
      // 2 * 60 * 1000 = 120000 ms after the latest fix.
      handler.postDelayed(runnable, 2 * 60 * 1000);
    }catch (Exception e){
      Crashlytics.logException(e);
    }
  }

  private void registerRetryRequests() {
    handler = new Handler();
    runnable = new Runnable() {
      @Override
      public void run() {
        Log.d("GPS_RETRY", "requesting  location");
        requestLocationUpdates();
        // The task reschedules itself every 5000 ms, so the loop ends only when removeCallbacks
        // runs.
        handler.postDelayed(runnable, 5000);
      }
    };
  }

  private void requestLocationUpdates(){
    // After stop, locationManager is null, so a retry that fires later registers nothing.
    if (locationManager == null) {
      return;
    }
    // The early return happens only when both fine and coarse permission are denied. Either one
    // granted is enough to proceed.
    if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
      return;
    }
    // Minimum time is 2 * 1000 = 2000 ms and minimum distance is 0 m, so only time limits how
    // often fixes arrive.
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2 * 1000, 0, this);
  }

  public LiveData<Location> getGPSLocationUpdates() {
    return mutableLiveData;
  }

  public GPSLocationManager(){

  }

  public void init(Context context, float distance) {
    this.context = context;
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    requestLocationUpdates();
    registerRetryRequests();
  }

    @Override
    public void onLocationChanged(Location location) {
      deRegisterRetryLocationUpdateTimer();
      registerRetryLocationUpdateTimer();
        // postValue lets the platform deliver fixes on any thread; observers receive the value on
        // the main thread.
        mutableLiveData.postValue(location);
    }

  public void stop(){
    try{
      locationManager.removeUpdates(this);
      locationManager = null;
      deRegisterRetryLocationUpdateTimer();
    }catch (Exception e){
    }
  }

  @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
  }
