/*
 * Wraps the Play services fused location provider and republishes each location result through a
 * LiveData. Calling init builds and connects a GoogleApiClient, and its onConnected callback then
 * creates a high-accuracy request and registers a fresh LocationCallback on a new
 * FusedLocationProviderClient. The last location of each result is set on the LiveData, which
 * observers read through getFusedLocationUpdates. stop removes the callback and drops the client,
 * so the next connection obtains a new one. The LocationListener methods and the suspend and
 * failure callbacks have empty bodies.
 */
package com.rallevik.driver.lite.datamodels.Location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.rallevik.driver.lite.modules.MyApplication;

public class FusedLocationManager implements LocationListener,
  GoogleApiClient.ConnectionCallbacks,
  GoogleApiClient.OnConnectionFailedListener {

  /**
   * Application context taken from the constructor; the API client, the provider client and the
   * permission checks all use it.
   */
  private Context context;

  /**
   * Created once and never replaced, so observers stay attached across reconnects and across stop
   * followed by init.
   */
  private MutableLiveData<Location> mutableLiveData = new MutableLiveData<>();
  private LocationRequest mLocationRequest;
  private GoogleApiClient mGoogleApiClient;
  private LocationCallback mLocationCallback;
  private FusedLocationProviderClient mFusedLocationClient;

  public FusedLocationManager(MyApplication application){
    context = application.getAppContext();
  }

  private void requestPermissions() {
    if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
      && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
    }
  }

  /**
   * Builds a GoogleApiClient with the LocationServices API.
   */
  protected void buildGoogleApiClient() {
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
    builder.addConnectionCallbacks(this);
    builder.addOnConnectionFailedListener(this);
    builder.addApi(LocationServices.API);
    mGoogleApiClient = builder.build();
    // connect is asynchronous, so no updates are requested until onConnected runs.
    mGoogleApiClient.connect();
  }

  /** method to call location request after receiving call for connection succesful*/
  protected void createLocationRequest() {
    mLocationRequest = new LocationRequest();
    // Updates come every 1000 ms and never faster than 1000 ms. A max wait of 3000 ms lets the
    // provider batch up to about three fixes into one result (3000 / 1000).
    mLocationRequest.setInterval(1000L);
    mLocationRequest.setFastestInterval(1000L);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    mLocationRequest.setMaxWaitTime(3000L);
    // Removing the old callback first keeps a repeated onConnected from leaving two callbacks
    // registered at once.
    if (mFusedLocationClient != null && mLocationCallback != null) {
      mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    startLocationUpdates();
  }

  @Override
  public void onConnected(Bundle bundle) {
    // Each connection builds a new request and a new callback. The previous callback, if still
    // registered, is removed first.
    createLocationRequest();
  }

  public LiveData<Location> getFusedLocationUpdates() {
    return mutableLiveData;
  }

  public void init(){
    buildGoogleApiClient();
  }

  /**
   * Requests the fusedLocation updates with the parameters filled in create location method from
   * the FusedLocationApi.
   */
  protected void startLocationUpdates() {
    // createLocationRequest always sets the request before calling here, so this guard only
    // matters for other callers.
    if(mLocationRequest != null) {
      requestPermissions();
      mLocationCallback = new LocationCallback(){
        @Override
        public void onLocationResult(LocationResult locationResult) {
          super.onLocationResult(locationResult);
          // Only the value returned by getLastLocation() is published. Several locations batched in one result
          // are reduced to that one.
          Log.d("LocationReceived",locationResult.getLastLocation()+"|"+locationResult.getLastLocation());
          mutableLiveData.setValue(locationResult.getLastLocation());
        }
      };
      // A null looper makes the callback run on the looper of the registering thread. The setValue
      // call above requires that thread to be the main thread.
      mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }
  }

  public void stop(){
    try {
      mFusedLocationClient.removeLocationUpdates(mLocationCallback);
      // With the client nulled, the next createLocationRequest skips its removal step and fetches
      // a new client.
      mFusedLocationClient = null;
    }catch (Exception e){
    }
  }

  /**
   * Locations reach this class only through mLocationCallback, never through this listener method.
   */
  @Override
  public void onLocationChanged(Location location) {

  }

  @Override
  public void onStatusChanged(String s, int i, Bundle bundle) {

  }

  @Override
  public void onProviderEnabled(String s) {

  }

  @Override
  public void onProviderDisabled(String s) {

  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }
}
