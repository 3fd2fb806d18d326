/*
 * Runs the driver's home screen through a duty and trip lifecycle. The tripsheet state and the
 * duty and trip flags in appStateManager feed checkStateAndSetupFragment, which sets STATE, the
 * duty button, the content fragment and the Nearby advertising used for sign-in from an employee's
 * own app. RFID local broadcasts and Nearby payloads both lead into signInMatchingEmployee,
 * getAppSigninResult and signoffMatchingEmployee; these check local employee records, fall back to
 * a server fetch and return AppSigninResult codes. The maximum duty alarm is armed in onResume and
 * the trip-end alarm is re-armed from its own dialog, and both are handled by receivers registered
 * in onCreate and removed in onDestroy. Device properties observed at runtime toggle menu items,
 * RFID reading, advertising and zone file downloads.
 */
package com.rallevik.driver.lite.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.rekognition.AmazonRekognition;
import com.amazonaws.services.rekognition.AmazonRekognitionClient;
import com.amazonaws.services.rekognition.model.BoundingBox;
import com.amazonaws.services.rekognition.model.CompareFacesMatch;
import com.amazonaws.services.rekognition.model.CompareFacesRequest;
import com.amazonaws.services.rekognition.model.CompareFacesResult;
import com.amazonaws.services.rekognition.model.ComparedFace;
import com.amazonaws.services.rekognition.model.Image;
import com.amazonaws.services.rekognition.model.InvalidParameterException;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.passenger.PassengerSigninSource;
import com.pelmevan.et.route.TrackedRouteType;
import com.pelmevan.pc.properties.DeviceProp;
import com.pelmevan.pc.utils.DateUtils;
import com.pelmevan.pc.utils.HexUtil;
import com.moengage.widgets.NudgeView;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceStatusActivity;
import com.rallevik.driver.lite.databasetables.OtaDownload;
import com.rallevik.driver.lite.databasetables.RosteredPassenger;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.OTADownloadManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.fragment.OffDutyDriverInfoFragment;
import com.rallevik.driver.lite.fragment.OffDutyTripDisplayFragment;
import com.rallevik.driver.lite.fragment.OnDutyNoTripFragment;
import com.rallevik.driver.lite.fragment.OnDutyTripFragment;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.models.DriverModel;
import com.rallevik.driver.lite.models.ProfileModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.services.BluetoothRFIDService;
import com.rallevik.driver.lite.services.KmlFileDownloadService;
import com.rallevik.driver.lite.ui.DriverPaymentWebViewActivity;
import com.rallevik.driver.lite.ui.InputVerificationActivity;
import com.rallevik.driver.lite.ui.employeesignin.EmployeeSignInActivity;
import com.rallevik.driver.lite.utils.AppSigninResult;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.FCMUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;
import com.rallevik.driver.lite.utils.ServiceFactory;

import app.bluetooth.GallevoManager;
import app.injection.PropertyManager;
import app.services.MoEngageTracker;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class HomeActivity extends CommonActivity {

  /**
   * The three values STATE can take. checkStateAndSetupFragment derives STATE from
   * appStateManager's duty and trip flags, and setDutyButton, setStartDuty, the payload callback
   * and the property listener all switch on it.
   */
  public static final int DUTY_OFF = 1011;
  public static final int DUTY_ON_TRIP_OFF = 1012;
  public static final int DUTY_ON_TRIP_ON = 1013;
  /**
   * Broadcast actions for the two alarms: INTENT_FILTER reaches maxDutyHourCrossed and
   * TRIP_INTENT_FILTER reaches endTripIfCompleted. Both receivers are registered on the
   * application context in onCreate.
   */
  private static final String INTENT_FILTER = "com.rallevik.driver.duty.time";
  private static final String TRIP_INTENT_FILTER = "com.rallevik.driver.trip.time_exceeded";
  /**
   * onActivityResult checks this request code before it reads the camera thumbnail for face
   * matching.
   */
  private static final int CAMERA_REQUEST = 101;
  /**
   * Star topology for Nearby Connections: this device advertises and employee devices connect to
   * it. startDiscovery uses the same strategy.
   */
  private static final Strategy
      STRATEGY = Strategy.P2P_STAR;
  /**
   * Raw tripsheet state last passed to checkStateAndSetupFragment. There, 0 and 1 lead to the
   * no-trip fragments and 2 leads to the trip fragments.
   */
  public int TRIPSHEET_STATE = 0;
  TextView speedTv;
  TextView timerTv;
  TextView dutyHoursTv;
  TextView distanceTv;
  DrawerLayout drawer;
  NavigationView navigationView;
  TextView lastContactTimeTv;
  TextView dataPendingTv;
  TextView cabRegTv;
  TextView cabIdTv;
  TextView physicalIdTv;
  RelativeLayout sosBackgroundRL;
  RelativeLayout cabRegRL;
  LinearLayout dutyEventsLL;
  LinearLayout adhocAndCancelButtonLayout;
  Button startTripBt;
  Button dutyBt;
  Button sosBt;
  Button adhocBt;
  Button cancelTripBt;
  TextView sosBanner;
  NudgeView nudgeView;
  Toolbar toolbar;
  RelativeLayout pidRl;
  /**
   * Tap counter and first-tap time for the five-tap header gesture in onHiddenDatabaseTouch. A
   * startMillis of 0 means no tap series has started yet.
   */
  private int count = 0;
  private long startMillis = 0;
  /**
   * Filled in onCreate. It is read only when the fifth header tap opens the PIN prompt.
   */
  private String imeiNumber;
  /**
   * Scanned ids that have already sent a sign-in request. getAppSigninResult checks this list so
   * each id requests sign-in once per trip, and checkStateAndSetupFragment clears it whenever no
   * trip is running.
   */
  private List<String> passengersRequestingForSignIn = new ArrayList<String>();
  /**
   * Minimum milliseconds between pick-up and sign-off. signoffMatchingEmployee overwrites it from
   * a property before every comparison, so the 30 s start value matters only until the first
   * sign-off check.
   */
  private long NFC_SIGNOFF_TIMEOUT = 30 * 1000;
  /**
   * Ids whose sign-off event has already been sent. A repeat tap returns ALREADY_SIGNED_OFF and
   * does not send event 826 again.
   */
  private List<String> passengersRequestingForSignOff = new ArrayList<String>();
  /**
   * Holds DUTY_OFF, DUTY_ON_TRIP_OFF or DUTY_ON_TRIP_ON. It stays 0 until the first
   * checkStateAndSetupFragment call in onCreate.
   */
  private int STATE;
  private AlarmManager mAlarmManager;
  private ImageView driverImageIv;
  private RelativeLayout userImageLayout;
  private TextView appVersionTv;
  private TextView buidTv;
  private TextView cabRegNoTv;
  private TextView driverNameTv;
  private TextView driverRatingTv;
  /**
   * Keeps the site, cab and driver dialogs in checkStateAndSetupFragment from stacking when state
   * events repeat. Each of those dialogs is non-cancellable, and every button on them clears this
   * flag.
   */
  private boolean isShowingPopUp;
  /**
   * Fetched from tripViewModel on the first state-2 pass and reused afterwards, so that earlier
   * observers can be removed from the same LiveData instance.
   */
  private LiveData<ATripInformation> selectedUpcomingTripData;
  /**
   * srcImagePath is the camera shot and targetImagePath is the stored reference image.
   * onActivityResult replaces both with MediaStore file paths before FaceMatchTask reads them.
   */
  private String srcImagePath;
  private String targetImagePath = Environment.getExternalStorageDirectory() + "/image.jpg";
  /**
   * Stays null until onCameraClick builds it; imageMatching calls compareFaces on it.
   */
  private AmazonRekognition amazonRekognition;
  private ProgressDialog pDialog;
  /**
   * registerRfidReceiver and unregisterRfidReceiver both go through this instance, so it must be
   * set before either runs.
   */
  private LocalBroadcastManager localBroadcastManager;
  private String TAG = "NEARBY";
  private String TAG2 = "NEARBY_MESSAGES";
  /**
   * Used for advertising in startAdvertising and for discovery in startDiscovery. Employee apps
   * must use the same id to find this cab.
   */
  private String serviceId = "rallevik.contactless.signin";
  private ConnectionsClient nearByConnectionClient;
  private TelephonyManager telephonyManager;
  private MoEngageTracker moEngageHelper;
  private DatabaseManager dbManager;
  /**
   * Handles the RFID sign-in broadcast from the local broadcast manager. Only the action
   * rfid_employee_signin_attempted is acted on, and the sign-in call is posted through
   * runOnUiThread.
   */
  private BroadcastReceiver rfidEventReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      // No trip is running and the duty screen is blocked, so the tap is dropped before any
      // sign-in or adhoc stop can start.
      if (shouldBlockScreenNow()) return;

      String action = intent.getAction();
      if (action != null && action.equals("rfid_employee_signin_attempted")) {
        String rfidTagId = intent.getStringExtra("rfidTagId");
        logger.d("RFID Tag received " + rfidTagId);

        runOnUiThread(
            () -> {
              AppSigninResult result =
                  signInMatchingEmployee(rfidTagId, PassengerSigninSource.RFID).getValue();
              if (result == AppSigninResult.DUPLICATE_IDS_FOUND)
                AppUtils.showDialog(HomeActivity.this, result.getResponseMessage());
            });
      }
    }
  };
  /**
   * Fires when the maximum duty alarm set in onResume goes off. The duty is ended only when no
   * trip is running; during a trip the broadcast is ignored, and onResume's past-deadline branch
   * can end the duty later.
   */
  private BroadcastReceiver maxDutyHourCrossed = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!appStateManager.isTripInProgress()) {
        // With automatic time off, the duty is left running and only a health record is written.
        if (!AppUtils.isAutomaticTimeEnabled(getContentResolver())) {
          healthMonitor.recordHealth(
              "Not checking for duty end as automatic time is set to disabled, checking in maxDutyHourCrossed alarm",
              5,
              2,
              appStateManager.getBuid());
          return;
        }
        tripViewModel.endDuty();
        healthMonitor.recordHealth(
            "Auto End duty because maximum duty hours crossed", 5, 2, appStateManager.getBuid());
        // Cleared after ending the duty. onResume reads this value to compute the next duty alarm.
        devPropManager.put(SharedPrefsManager.Key.DUTY_START_TIME, "0");
        AppUtils.showDialog(
            HomeActivity.this, getResources().getString(R.string.duty_end_dialog));
      }
    }
  };
  /**
   * SOS hold timing. handler runs runnable five seconds after the press, mBooleanIsPressed marks a
   * press in progress, timer drives HomeActivityTimerTask once a second, and sec is reset to 5 on
   * each press.
   */
  private Handler handler;
  private Runnable runnable;
  private boolean mBooleanIsPressed;
  private PropertyManager devicePropUpdateHandler;
  private Timer timer;
  int sec;
  /**
   * Set while an RFID employee lookup waits on the server. Further RFID taps get
   * SIGNIN_IN_PROGRESS until observeAppSignInResultData clears it.
   */
  private Boolean isSignInPendingWithRFID = false;
  /**
   * Accepts each incoming connection request and routes its payloads to payloadCallback. Status
   * code 0, the success code, is only logged as connected.
   */
  private ConnectionLifecycleCallback connectionLifecycleCallback =
      new ConnectionLifecycleCallback() {
        @Override
        public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
          Log.d(TAG, "ConeectionRequest-" + endpointId);
          nearByConnectionClient.acceptConnection(endpointId, payloadCallback);
        }

        @Override
        public void onConnectionResult(String endpointId, ConnectionResolution result) {
          if (result.getStatus().getStatusCode() == 0) {
            Log.d(TAG, "Connected with" + endpointId);
          }
        }

        @Override
        public void onDisconnected(String endpointId) {}
      };
  /**
   * Only logs found endpoints. It receives events only after startDiscovery has been called.
   */
  private EndpointDiscoveryCallback endpointDiscoveryCallback =
      new EndpointDiscoveryCallback() {
        @Override
        public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
          Log.d(TAG, "Endpoint found " + endpointId);
        }

        @Override
        public void onEndpointLost(String endpointId) {}
      };
  /**
   * Receives one JSON message per request from an employee app, with the fields empId and event.
   * It answers with the AppSigninResult response code as decimal text in the default charset.
   * Payloads with no bytes, unreadable JSON or no employee id are only logged and get no reply.
   */
  private PayloadCallback payloadCallback =
      new PayloadCallback() {
        @Override
        public void onPayloadReceived(String endpointId, Payload payload) {

          byte[] payloadBytes = payload.asBytes();
          if (payloadBytes == null) {
            Log.d(TAG, "Payload without bytes from " + endpointId);
            return;
          }
          String payloadString = new String(payloadBytes);
          // Off duty, every request is refused with NO_TRIP_RUNNING before the JSON is parsed.
          if (STATE == DUTY_OFF) {
            nearByConnectionClient.sendPayload(
                endpointId,
                Payload.fromBytes(
                    (AppSigninResult.NO_TRIP_RUNNING.getResponseCode() + "")
                        .getBytes()));
            return;
          }

          Log.d(TAG, "Response-" + payloadString);
          String empId;
          String event;
          // A malformed body, a JSON value that is not an object, or a missing or null field all
          // throw RuntimeException subclasses. These are caught so that one bad message does not
          // stop the activity.
          try {
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(payloadString);

            empId = jsonObject.get("empId").getAsString();
            event = jsonObject.get("event").getAsString();
          } catch (RuntimeException e) {
            Log.d(TAG, "Unreadable payload from " + endpointId);
            return;
          }
          if (empId == null || empId.isEmpty()) {
            Log.d(TAG, "Payload without employee id from " + endpointId);
            return;
          }

          LiveData<AppSigninResult> data = new MutableLiveData<>();
          // Any event value other than SIGN OFF (case ignored) is handled as a sign-in.
          if ("SIGN OFF".equalsIgnoreCase(event)) {
            // Sign-off decides synchronously, so its code is sent back immediately.
            String empSigned =
                signoffMatchingEmployee(empId, PassengerSigninSource.EMPLOYEE_APP)
                    .getResponseCode() + "";
            nearByConnectionClient.sendPayload(
                endpointId, Payload.fromBytes(empSigned.getBytes()));
          } else {
            // Sign-in may wait on a server fetch, so the reply is sent from an observer whenever a
            // result is posted. The observer ends with this activity's lifecycle.
            data = signInMatchingEmployee(empId, PassengerSigninSource.EMPLOYEE_APP);
            data.observe(
                HomeActivity.this,
                appSigninResult ->
                    nearByConnectionClient.sendPayload(
                        endpointId,
                        Payload.fromBytes(
                            (appSigninResult.getResponseCode()
                                        + "")
                                    .getBytes())));
          }
        }

        @Override
        public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {}
      };
  /**
   * Handles the trip-end alarm. It speaks a configured message and shows a non-cancellable dialog.
   * Dismiss always re-arms the alarm for another buffer period. End Trip opens verification and
   * re-arms the alarm only while a trip is still in progress, so the prompt keeps returning during
   * a running trip.
   */
  private BroadcastReceiver endTripIfCompleted =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

          String tripId = intent.getStringExtra("tripId");
          ATripInformation trip = tripViewModel.getCurrentTrip();
          // The alarm belongs to another trip, so it is dropped
          if (trip != null && !trip.uuid.equals(tripId)) {
            PendingIntent tripAlarmPendingIntent = getTripAlarmPendingIntent(tripId);
            mAlarmManager.cancel(tripAlarmPendingIntent);
            return;
          }

          String voiceMessage =
                  devPropManager.getString(SharedPrefsManager.Key.VOICE_MESSAGE_FOR_TRIP_END);
          textToSpeechConvertor.speak(voiceMessage, 2);
          healthMonitor.recordHealth(
                  "trip end confirmation popup time: " + System.currentTimeMillis(),
                  5,
                  2,
                  appStateManager.getBuid());
          AlertDialog.Builder builder =
                  new AlertDialog.Builder(HomeActivity.this)
                          .setTitle(getResources().getString(R.string.end_trip))
                          .setMessage(
                                  getResources().getString(R.string.trip_end_confirmation_message))
                          .setPositiveButton(
                                  getResources().getString(R.string.end_trip),
                                  new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                      // The cancel code is used only for a planned trip with this
                                      // flag on. Otherwise canCancelCodeBeUsed is forced to false
                                      // below, so verification expects the driver code.
                                      boolean canCancelCodeBeUsed =
                                              devPropManager.getBoolean(
                                                      SharedPrefsManager.Key
                                                              .CANCEL_CODE_REQUIRED_FOR_FORCE_TRIP_END);
                                      healthMonitor.recordHealth(
                                              "user clicked on yes in popup for Trip in progress",
                                              5,
                                              2,
                                              appStateManager.getBuid());
                                      String verificationCode = "";

                                      // In multi-driver mode the default driver's id is the
                                      // verification code; otherwise the stored driver
                                      // verification code is used. Either one may be replaced by
                                      // the trip's cancel code below.
                                      if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
                                        verificationCode =
                                                tripViewModel.getDefaultDriverInfo().getDriverId();
                                      } else {
                                        verificationCode =
                                                devPropManager.getString(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE);
                                      }
                                      String preDefinedComment = "Provide Driver verification code";
                                      ATripInformation tripInfo = tripViewModel.getCurrentTrip();

                                      // If the trip ended while the dialog was open, nothing is
                                      // launched and the alarm is not re-armed.
                                      if (tripInfo == null) {
                                        return;
                                      }
                                      if (tripInfo.isPlannedTrip() && canCancelCodeBeUsed) {
                                        verificationCode = tripInfo.getCancelCode();
                                        String thdNumber =
                                                devPropManager.getString(SharedPrefsManager.Key.THD_CONTACT_NUMBER);
                                        if (thdNumber != null && !thdNumber.isEmpty()) {
                                          // String.replace swaps every %s in the resource text for
                                          // the whole THD number string. If several numbers are
                                          // stored, the commas are included.
                                          preDefinedComment =
                                                  getResources()
                                                          .getString(R.string.force_trip_end_number_string)
                                                          .replace("%s", thdNumber);
                                        }
                                      } else {
                                        canCancelCodeBeUsed = false;
                                      }
                                      Intent verificationIntent =
                                              new Intent(getApplicationContext(), InputVerificationActivity.class);
                                      // Action code 1204 with these extras matches what
                                      // setStartDuty sends for the end-trip button.
                                      verificationIntent.putExtra("action", 1204);
                                      verificationIntent.putExtra("verificationcode", verificationCode);
                                      verificationIntent.putExtra("verificationNotification", preDefinedComment);
                                      verificationIntent.putExtra("isCancellationCodePresent", canCancelCodeBeUsed);
                                      startActivity(verificationIntent);

                                      // when dialog is clicked, reset the alarm again
                                      if (appStateManager.isTripInProgress()) {
                                        PendingIntent tripAlarmPendingIntent =
                                                getTripAlarmPendingIntent(tripId);
                                        // Buffer minutes become milliseconds; for example, 10
                                        // minutes gives 600000 ms. The long literal makes the
                                        // multiplication long, so large values do not overflow an
                                        // int.
                                        long endTripAlarm =
                                                devPropManager.getInt(
                                                        SharedPrefsManager.Key
                                                                .TRIP_END_VOICE_PROMPT_BUFFER_IN_MINS)
                                                        * 60000L;
                                        // RTC_WAKEUP wakes the device at the wall-clock time.
                                        // PendingIntent matching ignores extras, so this replaces
                                        // any earlier trip alarm.
                                        mAlarmManager.set(
                                                AlarmManager.RTC_WAKEUP,
                                                System.currentTimeMillis() + endTripAlarm,
                                                tripAlarmPendingIntent);
                                      }
                                    }
                                  })
                          .setNegativeButton(
                                  getResources().getString(R.string.dismiss),
                                  new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                      // when dialog is clicked, reset the alarm again
                                      PendingIntent tripAlarmPendingIntent =
                                              getTripAlarmPendingIntent(tripId);
                                      long endTripAlarm =
                                              devPropManager.getInt(
                                                      SharedPrefsManager.Key
                                                              .TRIP_END_VOICE_PROMPT_BUFFER_IN_MINS)
                                                      * 60000L;
                                      mAlarmManager.set(
                                              AlarmManager.RTC_WAKEUP,
                                              System.currentTimeMillis() + endTripAlarm,
                                              tripAlarmPendingIntent);
                                      healthMonitor.recordHealth(
                                              "user clicked on dismiss in popup for Trip in progress",
                                              5,
                                              2,
                                              appStateManager.getBuid());
                                    }
                                  })
                          .setCancelable(false);
          // The dialog is not shown over an activity that is already finishing.
          if (!isFinishing()) {
            builder.show();
          }
        }
      };

  /**
   * Applies each device property as the property LiveData delivers it. Backslashes are removed
   * from key and value before comparing. Boolean.parseBoolean treats anything other than a
   * case-insensitive true as false.
   */
  private void addPropertyUpdateListener() {
    devicePropUpdateHandler
        .getProperties()
        .observe(
            this,
            deviceProperties -> {
              if (deviceProperties == null) return;

              for (DeviceProp prop : deviceProperties) {
                String key = prop.getKey().replace("\\", "");
                String value = prop.getValue().replace("\\", "");

                if (key.equals(SharedPrefsManager.Key.FEATURE_ENABLE_TRAINING_VIDEO.toString())) {
                  navigationView
                      .getMenu()
                      .findItem(R.id.nav_training_video)
                      .setVisible(Boolean.parseBoolean(value));
                } else if (key.equals(
                    SharedPrefsManager.Key.FEATURE_ENABLE_MULTIPLE_SITE_SUPPORT.toString())) {
                  if (STATE == DUTY_OFF) {
                    navigationView.getMenu().findItem(R.id.nav_site_switch).setVisible(false);
                  }

                } else if (key.equals(
                    SharedPrefsManager.Key.FEATURE_ENABLE_LOCAL_LANGUAGE_SUPPORT.toString())) {

                  navigationView.getMenu().findItem(R.id.nav_language).setVisible(false);

                } else if (key.equals(
                    SharedPrefsManager.Key.ALLOW_EMPLOYEE_SIGNIN_THROUGH_APP.toString())) {

                  // App-sign-in advertising and the RFID reader run only on duty. Being off duty,
                  // or the property turning false, stops them.
                  if (STATE != DUTY_OFF && Boolean.parseBoolean(value)) startAdvertising();
                  else stopAdvertising();

                } else if (key.equals(
                    SharedPrefsManager.Key.BLUETOOTH_RFID_READER_CONFIGURED.toString())) {

                  logger.d("Received RFID property update - " + value);
                  if (STATE != DUTY_OFF && Boolean.parseBoolean(value)) startBluetoothRfid();
                  else stopBluetoothRfid();

                } else if (key.equals(SharedPrefsManager.Key.ALLOW_ZERO_TRIP_DUTIES.toString())) {

                  // Redraws the duty button so the zero-trip styling follows the new flag.
                  setDutyButton(STATE);
                } else if (key.equals(
                    SharedPrefsManager.Key.DRIVER_PAYMENT_SECTION_ENABLED.toString())) {

                  navigationView
                          .getMenu()
                          .findItem(R.id.driver_payment)
                          .setVisible(Boolean.parseBoolean(value));
                } else if (key.equals(
                    SharedPrefsManager.Key.FEATURE_ENABLE_COMPLIANCE_DOCUMENT_UPLOAD.toString())) {

                  navigationView
                          .getMenu()
                          .findItem(R.id.nav_compliance)
                          .setVisible(Boolean.parseBoolean(value));
                }
                else if (key.equals(SharedPrefsManager.Key.ENABLE_DRIVER_TO_THD_CALLING.toString())) {

                  navigationView
                          .getMenu()
                          .findItem(R.id.nav_call_thd)
                          .setVisible(Boolean.parseBoolean(value));
                } else if (key.equals(
                    SharedPrefsManager.Key.OVERSPEEDING_IN_ZONES_ENABLED.toString())) {
                  // Checks the stored flag rather than the incoming value before starting the zone
                  // download service. That service checks the same flag again.
                  if (devPropManager.getBoolean(
                      SharedPrefsManager.Key.OVERSPEEDING_IN_ZONES_ENABLED)) {
                    startKmlFileDownloadService();
                  }
                }
              }
            });
  }

  /**
   * Hides the adhoc and cancel row when no trip is running and either a trip was already completed
   * this duty, or only one trip per duty is allowed and the block flag is set. These are the same
   * conditions shouldBlockScreenNow tests.
   */
  private void checkAndBlockIfRequired() {
    if (!appStateManager.isTripInProgress() && tripViewModel.hasCompletedTripInDuty()) {
      adhocAndCancelButtonLayout.setVisibility(View.GONE);
    } else if (!appStateManager.isTripInProgress()
        && devPropManager.getBoolean(SharedPrefsManager.Key.ONLY_ONE_TRIP_ALLOWED_PER_DUTY)
        && devPropManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW)) {
      adhocAndCancelButtonLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Enforced only in multi-driver mode. Off duty, no tripsheet, or a tripsheet with no vehicle
   * GUID all count as a match. The comparison with the default driver's vehicle GUID ignores case.
   */
  private boolean checkIfCabIsSameForDuty(ATripInformation tripSheetInfo) {

    if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {

      if (STATE == DUTY_OFF || tripSheetInfo == null) {
        return true;
      }

      if (tripSheetInfo.getVehicleGUID() == null) return true;

      String cabGuidFromTripSheet = tripSheetInfo.getVehicleGUID();

      boolean cabGuidFromTripSheetToCurrentCabMatch =
          cabGuidFromTripSheet.equalsIgnoreCase(tripViewModel.getDefaultDriverInfo().vehicleGUID);
      healthMonitor.recordHealth(
          "CHECK_DRIVER=> Cab matched?"
              + cabGuidFromTripSheetToCurrentCabMatch
              + "default cab guid="
              + tripViewModel.getDefaultDriverInfo().vehicleGUID
              + " tripsheet cab guid="
              + cabGuidFromTripSheet,
          5,
          2,
          appStateManager.getBuid());
      return cabGuidFromTripSheetToCurrentCabMatch;
    }
    return true;
  }

  /**
   * Same rule as checkIfCabIsSameForDuty, applied to the driver id. A missing tripsheet driver id
   * counts as a match, but a missing default driver id counts as a mismatch.
   */
  private boolean checkIfDriverIsSame(ATripInformation tripSheetInfo) {

    if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {

      if (STATE == DUTY_OFF || tripSheetInfo == null) {
        return true;
      }

      if (tripSheetInfo.getDriverId() == null) return true;

      String driverIdFromTripSheet = tripSheetInfo.getDriverId();

      boolean driverIdFromTripSheetToCurrentDriverMatch = false;
      String defaultDriverId = tripViewModel.getDefaultDriverInfo().driverId;
      if (defaultDriverId != null && driverIdFromTripSheet != null)
        driverIdFromTripSheetToCurrentDriverMatch =
            defaultDriverId.equalsIgnoreCase(driverIdFromTripSheet);
      healthMonitor.recordHealth(
          "CHECK_DRIVER=> Driver matched?"
              + driverIdFromTripSheetToCurrentDriverMatch
              + "default dID="
              + tripViewModel.getDefaultDriverInfo().driverId
              + " tripsheet driver id="
              + driverIdFromTripSheet,
          5,
          2,
          appStateManager.getBuid());
      return driverIdFromTripSheetToCurrentDriverMatch;
    }

    return true;
  }

  /**
   * Resumes OTA downloads recorded in the database; each pending command is downloaded and handed
   * to mainHandler for tracking. Without internet, the current command is posted to mainHandler as
   * message 1613 after 60 s and the method returns, so later commands in the list are not touched
   * in this call.
   */
  private void checkIfOtaPendingToDownload() {
    // Creating MIS directory in external storage
    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "MIS");
    if (!file.exists()) file.mkdirs();

    DatabaseManager dbManager = new DatabaseManager();

    List<OtaDownload> pendingDownloadCommands = dbManager.getAllOtaDownloadCommands();

    if (pendingDownloadCommands == null || pendingDownloadCommands.size() == 0) {
      Log.d("OTA_DOWNLOAD", "No pending download command found");
      healthMonitor.recordHealth(
          "No pending download command found", 5, 3, appStateManager.getBuid());
      return;
    }

    for (OtaDownload pendingToDownload : pendingDownloadCommands) {

      OTADownloadManager otaDownloadManager = new OTADownloadManager();

      Log.d(
          "OTA_DOWNLOAD", "commands found with command id : " + pendingToDownload.getProcessId());
      healthMonitor.recordHealth(
          "Found pending OTA command. File name : "
              + pendingToDownload.getFileName()
              + " bucket name : "
              + pendingToDownload.getBucketName()
              + " command id : "
              + pendingToDownload.getProcessId(),
          5,
          2,
          appStateManager.getBuid());

      if (!AppUtils.isInternetConnected(this)) {
        Log.d("OTA_DOWNLOAD", "No internet available, will retry after 60secs");
        healthMonitor.recordHealth(
            "No internet available, will retry after 60secs", 3, 3, pendingToDownload.getBuid());

        Message msg = new Message();
        msg.what = 1613;
        msg.obj = pendingToDownload;
        mainHandler.sendMessageDelayed(msg, 60000);
        return;
      } else {
        // download directly
        otaDownloadManager.downloadFile(pendingToDownload);
        mainHandler.trackOtaDownload(
            otaDownloadManager,
            appStateManager.getBuid(),
            pendingToDownload.getCommandL());
      }
    }
  }

  /**
   * True when the tripsheet's business unit id differs from the current one, ignoring case. With
   * no tripsheet, no switch is needed.
   */
  private boolean checkIfSiteSwitchingNeeded(ATripInformation tripSheetInfo) {

    if (tripSheetInfo == null) return false;

    else {

      return !(appStateManager.getBuid().equalsIgnoreCase(tripSheetInfo.getBuid()));
    }
  }

  /**
   * Central screen refresh, called from onCreate, from every tripsheet, duty and trip LiveData
   * event, and from the upcoming-trips menu item; it is synchronized. It first derives STATE from
   * appStateManager, then uses the raw state argument. A state of 0 or 1 shows the off-duty or
   * on-duty no-trip fragment. A state of 2 shows a trip after the site, cab and driver checks. The
   * final steps (button blocking, advertising, driver details) run only when no early return is
   * taken.
   */
  private synchronized void checkStateAndSetupFragment(int state) {

    TRIPSHEET_STATE = state;
    pidRl.setVisibility(View.GONE);
    adhocAndCancelButtonLayout.setVisibility(View.VISIBLE);
    physicalIdTv.setVisibility(View.GONE);

    boolean isDutyInProgress = appStateManager.isDutyInProgress();
    boolean isTripInProgress = appStateManager.isTripInProgress();

    boolean multiSiteSupportFeatureFlagEnabled =
        devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_MULTIPLE_SITE_SUPPORT);
    ATripInformation currentTrip = tripViewModel.getCurrentTrip();

    Log.d(TAG, "DRIVER_LICENSE" +  devPropManager.getString(SharedPrefsManager.Key.DRIVING_LICENSE_NUMBER));

    // Both request lists are cleared whenever no trip is running, so the same ids can request
    // sign-in or sign-off again on the next trip.
    if (!isDutyInProgress) {
      passengersRequestingForSignIn.clear();
      passengersRequestingForSignOff.clear();
      STATE = DUTY_OFF;
      if (multiSiteSupportFeatureFlagEnabled) {
        navigationView.getMenu().findItem(R.id.nav_site_switch).setVisible(false);
      }
    } else {
      if (isTripInProgress) {

        navigationView.getMenu().findItem(R.id.nav_site_switch).setVisible(false);
        STATE = DUTY_ON_TRIP_ON;
      } else {
        passengersRequestingForSignIn.clear();
        passengersRequestingForSignOff.clear();
        navigationView.getMenu().findItem(R.id.nav_site_switch).setVisible(false);
        STATE = DUTY_ON_TRIP_OFF;
      }
    }

    Log.d("STATE", state + "");
    setDutyButton(STATE);

    // For states 0 and 1 the adhoc row is visible only on duty, and goToDataPendingActivity is
    // reached only from this branch.
    if (state == 0 || state == 1) {

      adhocAndCancelButtonLayout.setVisibility(isDutyInProgress ? View.VISIBLE : View.GONE);
      cancelTripBt.setVisibility(View.GONE);
      initAdhocButtonView(getPeopleAllowedToSignIn(state));
      switchToFragment(
          (!isDutyInProgress) ? new OffDutyDriverInfoFragment() : new OnDutyNoTripFragment());
      goToDataPendingActivity();

    } else if (state == 2) {

      final ATripInformation currentUpcomingTrip = tripViewModel.getCurrentTrip();

      adhocAndCancelButtonLayout.setVisibility(View.VISIBLE);

      if (selectedUpcomingTripData == null) {
        selectedUpcomingTripData = tripViewModel.getSelectedUpcomingTrip();
      }
      // removeObservers drops everything this activity registered on the LiveData, including the
      // updatePhysicalId observer added at the end of the previous pass. Each pass therefore
      // starts from a clean set of observers.
      selectedUpcomingTripData.removeObservers(HomeActivity.this);
      selectedUpcomingTripData
          .observe(
              HomeActivity.this,
              selectedUpcomingTrip -> {
                if (selectedUpcomingTrip == null) {
                  physicalIdTv.setVisibility(View.GONE);
                  pidRl.setVisibility(View.GONE);
                } else {
                  String physicalId = selectedUpcomingTrip.getPhysicalId();
                  if (TextUtils.isEmpty(physicalId)) {
                    physicalIdTv.setVisibility(View.GONE);
                    pidRl.setVisibility(View.GONE);
                  } else {
                    physicalIdTv.setText(physicalId);
                    physicalIdTv.setVisibility(View.VISIBLE);
                    pidRl.setVisibility(View.VISIBLE);
                  }
                }
              });
      // The current trip's physical id is applied now. The observer above overrides it whenever a
      // selected upcoming trip is posted.
      ATripInformation activeTrip = tripViewModel.getCurrentTrip();
      if (activeTrip != null) {
        String physicalId = activeTrip.getPhysicalId();
        if (TextUtils.isEmpty(physicalId)) {
          physicalIdTv.setVisibility(View.GONE);
          pidRl.setVisibility(View.GONE);
        } else {
          physicalIdTv.setText(physicalId);
          physicalIdTv.setVisibility(View.VISIBLE);
          pidRl.setVisibility(View.VISIBLE);
        }
      } else {
        physicalIdTv.setVisibility(View.GONE);
        pidRl.setVisibility(View.GONE);
      }

      // On duty, this ends the duty and returns, skipping the blocking, advertising and
      // driver-detail steps at the end of the method.
      if (STATE != DUTY_OFF && checkIfSiteSwitchingNeeded(currentTrip)) {

        // Drivers Auto End Duty on site change
        tripViewModel.endDuty();
        return;
      } else {

        if (!isTripInProgress) {
          cancelTripBt.setVisibility(View.VISIBLE);
          // This check is reached as true only off duty, because on duty the branch above has
          // already returned. The OK button runs the blocking and advertising steps itself, since
          // this branch returns before them.
          if (checkIfSiteSwitchingNeeded(currentTrip) && !isShowingPopUp) {

            isShowingPopUp = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setCancelable(false);
            // checkIfSiteSwitchingNeeded returns false for a null trip, so this message is built
            // only when a trip is present.
            builder.setMessage(
                String.format(
                    getResources().getString(R.string.switch_site_message_dialog),
                    currentUpcomingTrip.getBuid()));
            builder.setPositiveButton(
                getResources().getString(R.string.ok),
                (dialog1, which) -> {
                  isShowingPopUp = false;
                  switchToNewSite();
                  checkAndBlockIfRequired();
                  if (STATE != DUTY_OFF) {
                    Log.d(TAG, "START_AD_CALLED_1");
                    startAdvertising();
                  } else {
                    stopAdvertising();
                  }
                });

            builder.show();
            return;

          } else if (!checkIfCabIsSameForDuty(currentTrip) && !isShowingPopUp) {

            isShowingPopUp = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setCancelable(false);
            builder.setMessage(
                String.format(getResources().getString(R.string.cab_different_message)));
            builder.setPositiveButton(
                getResources().getString(R.string.end_duty),
                (dialog, which) -> {
                  isShowingPopUp = false;
                  tripViewModel.endDuty();
                });

            builder.show();

          } else if (!checkIfDriverIsSame(currentTrip) && !isShowingPopUp) {

            isShowingPopUp = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setCancelable(false);
            builder.setMessage(
                String.format(getResources().getString(R.string.different_driver_message)));
            builder.setPositiveButton(
                getResources().getString(R.string.continue_),
                (dialog, which) -> {
                  isShowingPopUp = false;
                  initAdhocButtonView(getPeopleAllowedToSignIn(state));
                  switchToFragment(
                      (!isDutyInProgress)
                          ? new OffDutyTripDisplayFragment()
                          : new OnDutyTripFragment());
                });

            if (STATE != DUTY_OFF) {
              builder.setNegativeButton(
                  getResources().getString(R.string.end_duty),
                  (dialog, which) -> {
                    isShowingPopUp = false;
                    tripViewModel.endDuty();
                  });
            } else {
              builder.setNegativeButton(
                  getResources().getString(R.string.close),
                  (dialog, which) -> isShowingPopUp = false);
            }
            builder.show();

          } else {

            initAdhocButtonView(getPeopleAllowedToSignIn(state));
            switchToFragment(
                (!isDutyInProgress) ? new OffDutyTripDisplayFragment() : new OnDutyTripFragment());
          }
        } else {
          // With a trip running, none of the site, cab or driver checks apply. The trip fragment
          // is shown, cancel is hidden, and the method returns before the advertising step.
          initAdhocButtonView(getPeopleAllowedToSignIn(state));
          switchToFragment(
              (!isDutyInProgress) ? new OffDutyTripDisplayFragment() : new OnDutyTripFragment());
          cancelTripBt.setVisibility(View.GONE);
          return;
        }
      }

      // This second observer passes the selected upcoming trip to updatePhysicalId, which shows
      // the id only for planned trips.
      selectedUpcomingTripData
          .observe(
              HomeActivity.this,
              selectedUpcomingTrip -> {
                updatePhysicalId(selectedUpcomingTrip);
              });

      updatePhysicalId(currentTrip);
    }

    // Reached for states 0 and 1, and for state 2 when no branch returned early.
    checkAndBlockIfRequired();
    if (STATE != DUTY_OFF) {
      Log.d(TAG, "START_AD_CALLED_2");
      startAdvertising();
    } else {
      stopAdvertising();
    }
    setupDriverDetails();
  }

  /**
   * Built the same way each time, so the PendingIntent that onResume cancels and the one it sets
   * refer to the same alarm.
   */
  private PendingIntent getAlarmPendingIntent() {
    Intent allowedMaxDutyHours = new Intent();
    allowedMaxDutyHours.setAction(INTENT_FILTER);
    return PendingIntent.getBroadcast(MyApplication.appContext, 0, allowedMaxDutyHours, 0);
  }

  /**
   * Decides a sign-in from the employee records matched for the scanned id. No match shows a
   * dialog and returns EMP_DOES_NOT_EXIST, and several matches return DUPLICATE_IDS_FOUND. An
   * escort is refused when the running trip already has its marshal signed in. An employee already
   * on the trip is signed in, refused, or, for an RFID tap after pick-up, signed off. An employee
   * not on the trip becomes an adhoc stop when their type is allowed.
   */
  private AppSigninResult getAppSigninResult(
      String scannedSignInId, PassengerSigninSource source, List<APassengerInformation> list) {

    if (list.size() == 0) {

      logger.e("No employee found with the given input");
      if (source == PassengerSigninSource.RFID) {

        showDialog(getResources().getString(R.string.no_emp_with_nfc_tag));
        healthMonitor.recordHealth(
            "Employee Attempted to and failed NFC Sign-in with ID=" + scannedSignInId,
            5,
            2,
            appStateManager.getBuid());

      } else if (source == PassengerSigninSource.EMPLOYEE_APP) {

        showDialog(getResources().getString(R.string.no_emp_details_found));
        healthMonitor.recordHealth(
            "Employee Attempted to and failed AppSignin with ID=" + scannedSignInId,
            5,
            2,
            appStateManager.getBuid());

      }

      return AppSigninResult.EMP_DOES_NOT_EXIST;
    }

    if (list.size() > 1) {
      return AppSigninResult.DUPLICATE_IDS_FOUND;
    }

    APassengerInformation passengerInfo = list.get(0);

    boolean isEmpPresentInTrip = false;

    String type = passengerInfo.getEmployeeType();

    if (type != null
        && type.equals("ESCORT")
        && appStateManager.isTripInProgress()
        && tripViewModel.getCurrentTrip() != null
        && tripViewModel.getCurrentTrip().isMarshalSignedIn()) {
      showDialog(getResources().getString(R.string.escort_already_signed_in));
      return AppSigninResult.ALREADY_SIGNED_IN;
    }

    if (tripViewModel.getCurrentTrip() != null) {
      // Passengers are matched by stwId. The trip's own passenger object then replaces the
      // looked-up record, so the changes below apply to the trip copy, and its drop location
      // becomes its auto sign-off location.
      for (PassengerInformation passenger : tripViewModel.getCurrentTrip().getPassengerList()) {

        if (passenger.getStwId() == passengerInfo.getStwId()) {

          isEmpPresentInTrip = true;
          passengerInfo = (APassengerInformation) passenger;
          passengerInfo.setAutoSignoffLocation(passengerInfo.getDropLocation());
          break;
        }
      }
    }

    if (isEmpPresentInTrip) {

      if (passengerInfo.isSignedOff()) {

        Log.i("IVR", "Employee signed-off from trip");
        showDialog(getResources().getString(R.string.emp_signed_off_from_trip));
        return AppSigninResult.ALREADY_SIGNED_OFF;

      } else {

        // Already signed In, can be a NFC sign off or error

        if (passengerInfo.isPicked()) {

          // A second RFID tap by a picked-up passenger is taken as sign-off, so one card
          // alternates between sign-in and sign-off. App users send a separate SIGN OFF event
          // instead and are told they are already signed in.
          if (source == PassengerSigninSource.RFID) {

            AppSigninResult signOffResult = signoffMatchingEmployee(scannedSignInId, source);
            return signOffResult;

          } else if (source == PassengerSigninSource.EMPLOYEE_APP) {

            return AppSigninResult.ALREADY_SIGNED_IN;
          }
        }

        passengerInfo.setSignInSource(source);

        passengerInfo.setActualPickUpTime(System.currentTimeMillis());
        // An existing trip passenger goes to processTripChange with argument 2; the adhoc path
        // below passes 1 and no passenger.
        signInContext.processTripChange(passengerInfo, 2, tripViewModel);
      }
    } else {

      // contains is a substring test on the comma-separated role list; for example, type ESCORT
      // passes for ESCORT,EMPLOYEE. A null type skips this check entirely.
      if (type != null && !getPeopleAllowedToSignIn(tripViewModel.getTripsheetState()).contains(type)) {
        return AppSigninResult.NO_PLANNED_TRIP;
      }

      // Adhoc Stop Created
      signInContext.processTripChange(null, 1, tripViewModel);
      passengerInfo.setSignInSource(source);
      signInContext.addPassenger(passengerInfo);
    }

    // When the emergency feature is on, each successful identification speaks the configured
    // emergency gesture message.
    if (devPropManager.getBoolean(SharedPrefsManager.Key.EMERGENCY_FEATURE_ON)) {
      String audioMessage =
          devPropManager.getString(
              SharedPrefsManager.Key.AUDIO_ALERT_EMERGENCY_GESTURE_MESSAGE);
      textToSpeechConvertor.speak(audioMessage, 2);
    }
    Log.d("ON_DUTY_ACTIVITY", "SIGN_IN_REQUEST_FOR_EMP " + passengerInfo.getDisplayName());

    // A sign-in request is sent only once per scanned ID
    if (!passengersRequestingForSignIn.contains(scannedSignInId)) {
      Log.d("ON_DUTY_ACTIVITY", "PASSED_SIGN_IN_REQUEST_FOR_EMP " + passengerInfo.getDisplayName());
      passengersRequestingForSignIn.add(scannedSignInId);
      signInContext.requestSignIn(scannedSignInId);
    }

    Log.i("IVR", passengerInfo.getDisplayName() + " is identified");
    healthMonitor.recordHealth(
        "Employee "
            + passengerInfo.getDisplayName()
            + " successfully signed in with NFC ID: "
            + scannedSignInId,
        5,
        2,
        appStateManager.getBuid());
    return AppSigninResult.SIGNIN_SUCCESS;
  }

  /**
   * On a single-driver device this always returns the device cab id; only multi-driver devices
   * switch between the on-duty and off-duty values.
   */
  private String getCabId() {
    if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
      if (appStateManager.isDutyInProgress()) {
        // on duty use cab id from current driver info
        return devPropManager.getString(SharedPrefsManager.Key.CURRENT_CAB_ID);
      } else {
        // off duty use cab id from property
        return devPropManager.getString(SharedPrefsManager.Key.CAB_ID);
      }
    }
    return devPropManager.getString(SharedPrefsManager.Key.CAB_ID);
  }

  /**
   * Same selection rule as getCabId. The result is shown on screen and used as the Nearby endpoint
   * name in startAdvertising.
   */
  private String getCabRegNo() {
    if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
      if (appStateManager.isDutyInProgress()) {
        // on duty use cab registration number from current driver info
        return devPropManager.getString(SharedPrefsManager.Key.CURRENT_CAB_REG_NUMBER);
      } else {
        // off duty use cab registration number from property
        return devPropManager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER);
      }
    }

    return devPropManager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER);
  }

  /**
   * Builds the driver profile passed to GallevoManager. The licence field falls back to the driver
   * id and then to the IMEI, so with both empty the IMEI fills that slot.
   */
  private DriverModel getDriverModel() {
    DriverModel model = new DriverModel();

    String buid = appStateManager.getBuid();
    String drivingLicence = appStateManager.getDrivingLiscenseNumber();
    if (TextUtils.isEmpty(drivingLicence)) {
      drivingLicence = appStateManager.getDriverId(buid);
      if (TextUtils.isEmpty(drivingLicence)) {
        drivingLicence = appStateManager.getImei();
      }
    }
    model.setDriverName(getDriverName());
    model.setDriverPhoneNumber(appStateManager.getCurrentDriverPhoneNumber(buid));
    model.setDrivingLiscenceNumber(drivingLicence);
    model.setBuid(buid);
    model.setImeiNumber(appStateManager.getImei());
    return model;
  }

  private String getDriverName() {
    return devPropManager.getString(SharedPrefsManager.Key.DRIVER_NAME);
  }

  /**
   * Appends driver phone, cab registration and licence as query parameters; for example, base B,
   * phone P, cab C and licence L give B?driverphone=P&cab=C&dl=L. A missing endpoint property
   * gives an empty base.
   */
  private String getDriverPayemtURL(String buid) {
    String apiUrl = devPropManager.getString(SharedPrefsManager.Key.DRIVER_PAYMENT_SECTION_ENDPOINT,"");

    return apiUrl
            + String.format("?driverphone=%s&cab=%s&dl=%s",
            appStateManager.getDriverPhone(buid),
            appStateManager.getCabRegNo(buid),
            appStateManager.getDLNo());

  }

  /**
   * Returns the TelephonyManager data connection state, or -1 when the service was not obtained.
   */
  private int getGprsState() {

    if (telephonyManager != null) return telephonyManager.getDataState();

    return -1;
  }

  /**
   * Reports location mode on the Settings.Secure scale: 0 off, 1 GPS only, 2 network only, 3 both
   * (high accuracy). Android P and later only report on or off, so on maps to 3. KitKat through O
   * read the setting directly, and older versions infer the mode from the allowed-providers
   * string.
   */
  private int getLocationMode() {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      LocationManager locationManager =
          (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
      boolean isLocationOn = locationManager != null && locationManager.isLocationEnabled();
      return isLocationOn ? 3 : 0;

    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

      try {
        int locationMode =
            android.provider.Settings.Secure.getInt(
                getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.LOCATION_MODE);
        return locationMode;
      } catch (android.provider.Settings.SettingNotFoundException e) {
        e.printStackTrace();

      }

    } else {
      String locationProviders =
          android.provider.Settings.Secure.getString(
              getApplicationContext().getContentResolver(),
              android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

      if (TextUtils.isEmpty(locationProviders)) {
        return 0;
      }

      // For example, gps,network returns 3 and network alone returns 2.
      if (locationProviders.contains("gps") && locationProviders.contains("network")) {
        return 3; // Both gps and network
      }

      if (locationProviders.contains("gps")) {
        return 1; // Gps
      }

      if (locationProviders.contains("network")) {
        return 2; // Network
      }
    }
    // else return unknown
    return 0;
  }

  /**
   * The trip id travels as an extra. The request code and flags are the same for every trip, so
   * all trips share one alarm slot.
   */
  private PendingIntent getTripAlarmPendingIntent(String tripId) {
    Intent allowedMaxTripHours = new Intent();
    allowedMaxTripHours.setAction(TRIP_INTENT_FILTER);
    allowedMaxTripHours.putExtra("tripId", tripId);
    return PendingIntent.getBroadcast(MyApplication.appContext, 0, allowedMaxTripHours, 0);
  }

  /**
   * Event 1041 shows the SOS banner; any other non-null event hides it.
   */
  private void handleEmergencyBanner(Integer event) {
    if (event == 1041) {
      sosBanner.setVisibility(View.VISIBLE);
    } else {
      sosBanner.setVisibility(View.GONE);
    }
  }

  private void hideProgressDialog() {
    if (pDialog != null && pDialog.isShowing()) {
      pDialog.cancel();
    }
  }

  /**
   * Sends both image files to compareFaces with a 70 percent similarity threshold and returns text
   * for the toast. It returns "true" on the first match, a no-match message when the match list is
   * empty, and a no-face message for InvalidParameterException. Any other exception falls through
   * to delete both files and return a generic message.
   */
  private String imageMatching() throws IOException {
    ByteBuffer sourceBuffer =
        ByteBuffer.wrap(
            IOUtils.toByteArray(new FileInputStream(new File(srcImagePath)))); // Read from location
    ByteBuffer targetBuffer =
        ByteBuffer.wrap(IOUtils.toByteArray(new FileInputStream(new File(targetImagePath))));
    Float similarityThreshold = 70F;
    CompareFacesRequest compareFacesRequest = new CompareFacesRequest();
    Image imageSource = new Image();
    imageSource.withBytes(sourceBuffer);
    compareFacesRequest.withSourceImage(imageSource);
    Image imageTarget = new Image();
    imageTarget.withBytes(targetBuffer);
    compareFacesRequest.withTargetImage(imageTarget);
    compareFacesRequest.withSimilarityThreshold(similarityThreshold);

    try {
      CompareFacesResult compareFacesResult = amazonRekognition.compareFaces(compareFacesRequest);
      System.out.println("FACE_MATCH " + compareFacesResult.toString());
      List<CompareFacesMatch> faceDetails = compareFacesResult.getFaceMatches();
      if (faceDetails.isEmpty()) {
        System.out.println("Faces do not match");
        return "Face dos not match";
      }
      for (CompareFacesMatch match : faceDetails) {
        System.out.println("FACE_MATCH " + match.toString());
        ComparedFace face = match.getFace();
        BoundingBox position = face.getBoundingBox();
        System.out.println(position);
        System.out.println(
            "Faces matches with " + face.getConfidence().toString() + "% confidence.");
        return "true";
      }
    } catch (InvalidParameterException exception) {
      return "Cannot detect any face";
    } catch (Exception e) {
      System.out.print("Something went wrong : " + e.toString());
    }
    File srcFile = new File(srcImagePath);
    File targetFile = new File(targetImagePath);
    if (srcFile.exists()) {
      srcFile.delete();
    }
    if (targetFile.exists()) {
      targetFile.delete();
    }
    return "Something went wrong";
  }

  /**
   * Sets up the adhoc sign-in button from a comma-separated role list. Whitespace is removed
   * before splitting, so "ESCORT, EMPLOYEE" becomes ESCORT and EMPLOYEE. A list holding only
   * ESCORT gets the escort label and icon when the property asks for that; otherwise the generic
   * adhoc label is used.
   */
  private void initAdhocButtonView(String peopleAllowed) {

    final ATripInformation currentTrip = tripViewModel.getCurrentTrip();
    Drawable escortImage = getResources().getDrawable(R.drawable.ic_escort_details_icon);
    escortImage.setBounds(0, 0, 45, 45);

    if (peopleAllowed == null || peopleAllowed.isEmpty()) {
      adhocBt.setVisibility(View.GONE);
      return;
    }

    final String[] types = peopleAllowed.replaceAll("\\s", "").split(",");

    if (types.length == 0) {

      adhocBt.setVisibility(View.GONE);
    } else if (types.length == 1
        && types[0].equals("ESCORT")
        && devPropManager.getBoolean(
            SharedPrefsManager.Key.FEATURE_SHOW_ESCORT_ICON_ONLY_WHEN_TRIP_REQUIRED_ESCORT)) {
      adhocBt.setText(getResources().getString(R.string.press_for_escort));
      adhocBt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_escort_details_icon, 0, 0, 0);
      adhocBt.setVisibility(View.VISIBLE);
    } else {
      adhocBt.setText(getResources().getString(R.string.press_for_adhoc));
      adhocBt.setCompoundDrawables(null, null, null, null);
      adhocBt.setVisibility(View.VISIBLE);
    }
    // Overrides the visibility set above: for a non-empty list, only the duty flag decides.
    if (!appStateManager.isDutyInProgress()) adhocBt.setVisibility(View.GONE);
    else {
      adhocBt.setVisibility(View.VISIBLE);
    }

    adhocBt.setOnClickListener(
        view -> {
          // The escort option is dropped once a marshal has signed in to the running trip
          String[] finalalTypes = types;
          // types is never changed. Each click builds a filtered copy using the marshal state of
          // the trip captured when the button was set up.
          if ((appStateManager.isTripInProgress() && tripViewModel.getCurrentTrip() != null)
              && !isMultipleEscortSignInEnabled()) {
            if (currentTrip != null) {
              if (currentTrip.isMarshalSignedIn()) {
                finalalTypes = removeElements(types, "ESCORT");
              }
            }
          }
          healthMonitor.recordHealth(
              "Adhoc signin option selected with allowed types " + peopleAllowed,
              5,
              2,
              appStateManager.getBuid());
          // signInType 1 and the role array are the extras EmployeeSignInActivity receives.
          Intent i = new Intent(appContext, EmployeeSignInActivity.class);
          i.putExtra("signInType", 1);
          i.putExtra("signInRole", finalalTypes);
          startActivity(i);
        });
  }

  private boolean isMultipleEscortSignInEnabled() {
    return devPropManager.getBoolean(
        SharedPrefsManager.Key.FEATURE_ALLOW_MULTIPLE_ESCORT_SIGNIN);
  }

  /**
   * Counts taps on the drawer header. A tap more than 3000 ms after the first tap of the current
   * series starts a new series. For example, taps at 0, 600, 1200, 1800 and 2400 ms reach 5 and
   * open the prompt, while a fifth tap at 3100 ms restarts the count at 1. Later taps push the
   * count past 5, so the prompt does not reopen until a new series starts.
   */
  private boolean onHiddenDatabaseTouch(View v, MotionEvent event) {
    logger.d("HIDDEN_DATABASE count " + count);
    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      long startMillis = System.currentTimeMillis();
      if ((this.startMillis == 0) || ((startMillis - this.startMillis) > 3000)) {
        this.startMillis = startMillis;
        count = 1;
        logger.d("HIDDEN_DATABASE count " + count);
      } else {
        this.count++;
        logger.d("HIDDEN_DATABASE count " + count);
      }
      // Five taps within three seconds open the PIN prompt
      if (count == 5) {

        logger.d("HIDDEN_DATABASE count " + count);
        promptForHiddenActivityPassword();
      }
      return true;
    }
    return false;
  }

  /**
   * Deletes one locally stored employee by id. The typed id is converted with HexUtil, looked up
   * by that hash, then either deleted or reported as missing in a toast.
   */
  private boolean showDeleteEmployeeDialog(View view) {
    final EditText input;
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    View promptView = layoutInflater.inflate(R.layout.employee_pin_layout, null);
    input = (EditText) promptView.findViewById(R.id.employeePinEditText);
    input.setHint("Enter Employee ID here!");
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder
        .setMessage("Enter employee ID to delete from database")
        .setView(promptView)
        .setPositiveButton(
            getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                /* Overriding the ok button here, the actual implementation is below show.*/
              }
            })
        .setNegativeButton(
            getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {}
            })
        .setCancelable(true);

    // The positive listener is replaced after show, because getButton returns null before then and
    // the builder's own listener would dismiss the dialog on every press.
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    alertDialog.show();
    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    positiveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String empId = input.getText().toString();
            DatabaseManager dbManager = new DatabaseManager(appStateManager.getBuid());
            HexUtil employee = new HexUtil(empId);
            RosteredPassenger rosteredPassenger = dbManager.getEmployeeByHashId(employee.getEncryptedValue());

            if (rosteredPassenger == null) {

              Toast.makeText(
                      HomeActivity.this,
                      empId + " does not exist in device database",
                      Toast.LENGTH_SHORT)
                  .show();
            } else {
              dbManager.deleteEmployee(rosteredPassenger);
              Toast.makeText(
                      HomeActivity.this,
                      "Successfully deleted " + rosteredPassenger.getName() + " from device database",
                      Toast.LENGTH_SHORT)
                  .show();
            }
            alertDialog.dismiss();
          }
        });
    return true;
  }

  /**
   * Fetches the employee from the server using the given action and body, stores the record,
   * re-reads the local record by tag or id, and posts the normal sign-in decision to
   * appSignInResultData. A null response only shows a toast and posts nothing. In both cases the
   * progress dialog is hidden and the RFID pending flag is cleared.
   */
  private void observeAppSignInResultData(
      PassengerSigninSource source,
      MutableLiveData<AppSigninResult> appSignInResultData,
      HashMap<String, String> body,
      String signInId,
      String action) {

    LiveData<RosteredPassenger> employeeDetail =
        tripViewModel.fetchEmployeeFromServer(action, body, new MutableLiveData<RosteredPassenger>());
    employeeDetail.observe(
        this,
        employeeFromServer -> {
          if (employeeFromServer != null) {
            healthMonitor.recordHealth(
                "Received response from server, employee name is : " + employeeFromServer.getName(),
                5,
                2,
                appStateManager.getBuid());
            functionalityManager.addEmployeeToDatabase(employeeFromServer);
            healthMonitor.recordHealth(
                mGSON.convertToJson(
                    "rosteredPassenger: " + employeeFromServer, RosteredPassenger.class),
                5,
                2,
                appStateManager.getBuid());
            List<APassengerInformation> serverEmployeeList = new ArrayList<>();
            if (source == PassengerSigninSource.RFID) {
              serverEmployeeList.addAll(functionalityManager.getRegisteredEmployeeByTag(signInId));
            } else if (source == PassengerSigninSource.EMPLOYEE_APP) {
              // For the app source, signInId is already the encrypted id, the same form
              // signInMatchingEmployee passes to getRegisteredEmployee.
              serverEmployeeList.add(functionalityManager.getRegisteredEmployee(signInId));
            }
            healthMonitor.recordHealth(
                "EmpId/RFID "
                    + signInId
                    + " |  data received from server, emp name "
                    + employeeFromServer.getName(),
                5,
                2,
                appStateManager.getBuid());
            AppSigninResult appSigninResult = getAppSigninResult(signInId, source, serverEmployeeList);
            appSignInResultData.postValue(appSigninResult);
          } else {
            Toast.makeText(
                    HomeActivity.this,
                    "Unable to sign in. Employee with RFID Tag ID : "
                        + signInId
                        + " does not exist on server.",
                    Toast.LENGTH_LONG)
                .show();
          }
          hideProgressDialog();
          isSignInPendingWithRFID = false;
        });
  }

  /**
   * Builds the Rekognition client used by imageMatching, with Cognito cached credentials in the
   * AP_SOUTHEAST_1 region.
   */
  private void onCameraClick() {

    CognitoCachingCredentialsProvider credentialsProvider =
        new CognitoCachingCredentialsProvider(
            HomeActivity.this,
            "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity pool ID
            Regions.AP_SOUTHEAST_1 // Region
            );
    amazonRekognition = new AmazonRekognitionClient(credentialsProvider);
  }

  private void placeCall(String phoneNumber) {

    // ACTION_CALL dials without a confirmation screen and requires the CALL_PHONE permission.
    Intent callIntent = new Intent(Intent.ACTION_CALL);
    callIntent.setData(Uri.parse("tel:" + phoneNumber));
    startActivity(callIntent);
  }

  /**
   * When MyApplication.isLauncherHomeInstalled() is true, the call goes through the server
   * click-to-call request. Otherwise the driver picks a stored THD number and the phone dials it.
   */
  private void placeClickToCall() {

    if (MyApplication.isLauncherHomeInstalled()) {
      thdClickToCall();

    } else {

      showAlertBoxForCallingThd();
    }
  }

  /**
   * Opens HiddenDatabaseActivity once the correct PIN is entered. A wrong entry clears the field
   * and shows an error while the dialog stays open, because the positive listener is replaced
   * after show.
   */
  private void promptForHiddenActivityPassword() {

    final EditText input;
    // The PIN is the last four digits of the IMEI
    String passwordForOpeningHiddenActivity = imeiNumber.substring(imeiNumber.length() - 4);
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    View promptView = layoutInflater.inflate(R.layout.employee_pin_layout, null);
    input = (EditText) promptView.findViewById(R.id.employeePinEditText);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder
        .setMessage((getResources().getString(R.string.enter_pin)))
        .setView(promptView)
        .setPositiveButton(
            getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                /* Overriding the ok button here, the actual implementation is below show.*/
              }
            })
        .setNegativeButton(
            getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {}
            });

    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    alertDialog.show();
    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    positiveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (input.getText().toString().equals(passwordForOpeningHiddenActivity)) {
              alertDialog.dismiss();
              Intent i = new Intent(HomeActivity.this, HiddenDatabaseActivity.class);
              startActivity(i);
            } else {
              input.setText("");
              input.setError(getResources().getString(R.string.invalid_pin));
            }
          }
        });
  }

  /**
   * Registers the current FCM token with MoEngage when the tracker exists. A failed token lookup
   * is only printed.
   */
  private void registerFcmTokenWithMoEngage() {
    if (moEngageHelper != null) {
      FCMUtils.retrieveCurrentFcmToken(new FCMUtils.FireBaseTokenRetrieveCallback() {
        @Override
        public void onComplete(String token) {
          moEngageHelper.registerDeviceToken(HomeActivity.this, token);
        }

        @Override
        public void onFailed(Exception exception) {
          exception.printStackTrace();
        }
      });

    }
  }

  /**
   * observeForever keeps this observer registered independently of the activity lifecycle.
   */
  private void registerOtaObservers() {
    // Upgrade is checked only while off duty
    mainHandler.getUpgradeNeededData().observeForever(
        isUpgradeNeeded -> {
          if (isUpgradeNeeded != null && isUpgradeNeeded) {
            if (!appStateManager.isDutyInProgress()) {
              checkForUpgrade();
            }
          }
        });
  }

  /**
   * Registers rfidEventReceiver for the sign-in action and follows the RFID state LiveData. State
   * 1051 starts and 1052 stops the Bluetooth reader, each after resetting the state through
   * mainHandler; null and other values are ignored.
   */
  private void registerRfidReceiver() {

    logger.d("Registering RFID local broadcast receiver");
    IntentFilter filter = new IntentFilter();
    filter.addAction("rfid_employee_signin_attempted");
    localBroadcastManager.registerReceiver(rfidEventReceiver, filter);

    logger.d("Registered RFID local broadcast receiver");

    mainHandler.getRfidStateData().observe(
        this,
        rfidState -> {
          if (rfidState == null) return;
          if (rfidState == 1051) {

            mainHandler.resetRfidState();

            startBluetoothRfid();

          } else if (rfidState == 1052) {

            mainHandler.resetRfidState();

            stopBluetoothRfid();
          }
        });
  }

  /**
   * Copies every entry not equal to deleteMe; for example, {ESCORT, EMPLOYEE} without ESCORT gives
   * {EMPLOYEE}. All matching occurrences are dropped and the input array is unchanged.
   */
  private String[] removeElements(String[] input, String deleteMe) {
    List result = new ArrayList();

    for (String item : input) if (!deleteMe.equals(item)) result.add(item);

    return (String[]) result.toArray(new String[0]);
  }

  /**
   * Sets the bottom controls for a duty state. Off duty shows only the start-duty button and cab
   * registration. On duty without a trip shows end duty, duty events and SOS, plus start trip when
   * the current trip has type 2 and none is running. With a trip running, the button becomes end
   * trip only when force trip end is allowed.
   */
  private void setDutyButton(int state) {

    switch (state) {
      case DUTY_OFF:
        startTripBt.setVisibility(View.GONE);
        dutyBt.setVisibility(View.VISIBLE);
        dutyBt.setText(getResources().getString(R.string.start_duty));
        dutyBt.setBackground(getResources().getDrawable(R.drawable.mis_green_button));
        cabRegRL.setVisibility(View.VISIBLE);
        dutyEventsLL.setVisibility(View.GONE);
        sosBt.setVisibility(View.GONE);
        break;
      case DUTY_ON_TRIP_OFF:
        dutyBt.setVisibility(View.VISIBLE);
        dutyBt.setText(getResources().getString(R.string.end_duty));
        dutyBt.setBackground(getResources().getDrawable(R.drawable.duty_end_bt));
        cabRegRL.setVisibility(View.GONE);
        dutyEventsLL.setVisibility(View.VISIBLE);
        sosBt.setVisibility(View.VISIBLE);
        setUpSpeedAndDistanceValues();
        // The blocked style marks that ending duty now would be a zero-trip duty. setStartDuty
        // tests the same three conditions and shows a warning instead of ending.
        if (!tripViewModel.hasCompletedTripInDuty()
            && !devPropManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW)
            && !devPropManager.getBoolean(SharedPrefsManager.Key.ALLOW_ZERO_TRIP_DUTIES)) {
          dutyBt.setBackground(getResources().getDrawable(R.drawable.block_duty_button));
        }
        if (tripViewModel.getCurrentTrip() != null
            && tripViewModel.getCurrentTrip().getTripType() == 2
            && !appStateManager.isTripInProgress()) {
          startTripBt.setVisibility(View.VISIBLE);
        } else {
          startTripBt.setVisibility(View.GONE);
        }
        break;

      case DUTY_ON_TRIP_ON:
        if (devPropManager.getBoolean(SharedPrefsManager.Key.IS_FORCE_TRIP_END_ALLOWED)) {
          dutyBt.setVisibility(View.VISIBLE);
          dutyBt.setText(getResources().getString(R.string.end_trip));
          dutyBt.setBackground(getResources().getDrawable(R.drawable.duty_end_bt));
        } else {
          dutyBt.setVisibility(View.GONE);
        }
        startTripBt.setVisibility(View.GONE);
        cabRegRL.setVisibility(View.GONE);
        dutyEventsLL.setVisibility(View.VISIBLE);
        sosBt.setVisibility(View.VISIBLE);
        setUpSpeedAndDistanceValues();
        break;
    }
  }

  private void setMoEngageProfile() {
    if (moEngageHelper != null) {
      ProfileModel profileModel = appStateManager.getUserProfile(this);
      moEngageHelper.setUserProfile(profileModel);
    }
  }

  private void setNavigationItemChecked(int id, boolean checked) {

    MenuItem item = navigationView.getMenu().findItem(id);
    item.setChecked(checked);
  }

  /**
   * One dialog is reused. While it is showing, a new message is ignored, and nothing is shown for
   * a finishing activity.
   */
  private void setProgressDialog(String message) {
    if (pDialog == null) {
      pDialog = new ProgressDialog(this);
    }
    if (!pDialog.isShowing() && !isFinishing()) {
      pDialog.setMessage(message);
      pDialog.setIndeterminate(false);
      pDialog.setCancelable(false);
      pDialog.show();
    }
  }

  /**
   * Wires the SOS button. The touch listener starts the one-second timer task, a five-second
   * vibration and the delayed runnable on press, and undoes them on release. The runnable raises
   * the emergency through emergencyHandler unless one is already running.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setSosButton() {

    final Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    sosBt.setOnTouchListener(
        (v, event) -> {
          // This tracking runs for every touch event delivered to the listener, including moves,
          // not only the press.
          HashMap<String, Object> properties = new HashMap<>();

          properties.put("isDutyInProgress", appStateManager.isDutyInProgress());
          properties.put("isTripInProgress", appStateManager.isTripInProgress());
          properties.put("dutyUuid", appStateManager.getDutyUUID());
          properties.put(
              "tripId",
              tripViewModel.getCurrentTrip() != null ? tripViewModel.getCurrentTrip().getUniqueString() : "");
          properties.put("buid", appStateManager.getBuid());

          moEngageHelper.trackEvent(
              "SOS_CLICKED",
              properties,
              appStateManager.getCurrentLocation());

          // SOS is raised only after the button is held for five seconds
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // sec restarts at 5, and the timer task runs immediately and then every 1000 ms.
            sec = 5;
            timer = new Timer();
            HomeActivityTimerTask timerTask = new HomeActivityTimerTask(HomeActivity.this);
            timer.schedule(timerTask, 0, 1000);
            // start vibration with 5000-millisecond duration
            mVibrator.vibrate(5000);
            handler.postDelayed(runnable, 5000);
            mBooleanIsPressed = true;
          }
          // If the runnable has already fired, the release still resets the timer text,
          // background, vibration and timer, because mBooleanIsPressed stays true until this
          // point.
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mBooleanIsPressed) {
              mBooleanIsPressed = false;
              // Stop the handler
              handler.removeCallbacks(runnable);
              timerTv.setText("");
              sosBackgroundRL.setVisibility(View.GONE);
              mVibrator.cancel();
              if (timer != null) {
                timer.cancel();
                timer = null;
              }
            }
          }
          // Returning true while pressed keeps the following move and up events coming to this
          // listener.
          return mBooleanIsPressed;
        });

    // handler and runnable are created after the listener is attached. The listener reads them
    // only on a later touch.
    handler = new Handler();
    runnable =
        () -> {
          // Message 2401 and SOS_RAISED are sent only when no emergency is running; a later hold
          // only shows the already-raised message.
          if (!appStateManager.isEmergencyStarted()) {
            showAlertDialog(getResources().getString(R.string.sos_alert_message));
            emergencyHandler.sendEmptyMessage(2401);
            sosBackgroundRL.setVisibility(View.GONE);
            if (timer != null) {
              timer.cancel();
              timer = null;
            }
            HashMap<String, Object> properties = new HashMap<>();

            properties.put("isDutyInProgress", appStateManager.isDutyInProgress());
            properties.put("isTripInProgress", appStateManager.isTripInProgress());
            properties.put("dutyUuid", appStateManager.getDutyUUID());
            properties.put(
                "tripId",
                tripViewModel.getCurrentTrip() != null ? tripViewModel.getCurrentTrip().getUniqueString() : "");
            properties.put("buid", appStateManager.getBuid());

            moEngageHelper.trackEvent(
                "SOS_RAISED",
                properties,
                appStateManager.getCurrentLocation());
          } else {
            showAlertDialog(
                getResources().getString(R.string.sos_already_raised_alert_message));
          }
        };
  }

  /**
   * Background loop that refreshes the pending-data count and the last-contact text once a minute;
   * all view work is posted to the UI thread. Each pass also copies the pending count, data state
   * and GPS fix state into appStateManager. For example, a last success 12,300 s ago gives 205
   * mins and 3 hours, shown as 3 hours 25 mins ago, in red because it exceeds 10800 s.
   */
  private void setUpLastContactTime() {
    new Thread() {
      @Override
      public void run() {
        try {
          while (!isInterrupted()) {
            runOnUiThread(
                () -> {
                  int pendingRequest = appUtils.getDataPendingForBuid();
                  dataPendingTv.setText(
                      getResources().getString(R.string.data_pending) + " : " + pendingRequest);
                  dataPendingTv.setTextColor(Color.BLACK);
                  if (appStateManager.getLastSuccesFullTime() == 0) {
                    lastContactTimeTv.setText(
                        getResources().getString(R.string.last_contact_na));
                    lastContactTimeTv.setTextColor(Color.BLACK);

                    appStateManager.setPendingRequests(pendingRequest);
                    appStateManager.setGPRSState(getGprsState());

                    // GPS fix is recorded as available only in high-accuracy mode, value 3 from
                    // getLocationMode.
                    if (getLocationMode() != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                      appStateManager.setGPSFixState(false);
                    } else {
                      appStateManager.setGPSFixState(true);
                    }
                  } else {
                    long currentTimeInSecs = System.currentTimeMillis();
                    long secs =
                        (currentTimeInSecs - appStateManager.getLastSuccesFullTime()) / (1000);
                    long mins = secs / 60;
                    long hours = mins / 60;
                    long days = hours / 24;
                    StringBuffer sb = new StringBuffer();

                    if (days > 0) {
                      sb.append(days);
                      sb.append(" " + getResources().getString(R.string.days) + " ");
                    }
                    if (hours % 24 > 0) {
                      sb.append(hours % 24);
                      sb.append(" " + getResources().getString(R.string.hours) + " ");
                    }

                    sb.append(mins % 60).append(" " + getResources().getString(R.string.mins_ago) + " ");

                    lastContactTimeTv.setText(
                        String.format(
                            getResources().getString(R.string.last_contact) + " %s", sb.toString()));

                    // 10800 s is three hours.
                    long secsLimit = 10800;
                    if (secs > secsLimit) {
                      lastContactTimeTv.setTextColor(Color.RED);
                    } else {
                      lastContactTimeTv.setTextColor(Color.BLACK);
                    }

                    // set the current state of app preferences to singleton
                    appStateManager.setPendingRequests(pendingRequest);
                    appStateManager.setGPRSState(getGprsState());

                    if (getLocationMode() != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                      appStateManager.setGPSFixState(false);
                    } else {
                      appStateManager.setGPSFixState(true);
                    }
                  }
                });
            // sleep the thread
            Thread.sleep(60 * 1000);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * Fills the duty texts once, before live values from setupDutyEvents arrive. It does nothing
   * unless the duty events row is visible, which setDutyButton makes true just before calling it.
   * Distances are metres shown as km rounded to two places, so 5678 m gives 5.68 km, and speed
   * starts at 0.
   */
  private void setUpSpeedAndDistanceValues() {
    if (dutyEventsLL.getVisibility() == View.VISIBLE) {

      if (devPropManager.getBoolean(SharedPrefsManager.Key.SHOW_DISTANCE_ON_SCREEN)) {
        if (appStateManager.isTripInProgress()) {
          distanceTv.setText(
              getResources().getString(R.string.trip_distance)
                  + " - "
                  + (float) (Math.round(
                          (Float.valueOf(appStateManager.getTripDistance()) / 1000F) * 100.0)
                      / 100.0)
                  + " km");
        } else {
          distanceTv.setText(
              getResources().getString(R.string.duty_distance)
                  + " - "
                  + (float) (Math.round(
                          (Float.valueOf(appStateManager.getDutyDistance()) / 1000F) * 100.0)
                      / 100.0)
                  + " km");
        }
      } else {
        distanceTv.setVisibility(View.GONE);
      }

      if (devPropManager.getBoolean(SharedPrefsManager.Key.SHOW_SPEED_ON_SCREEN)) {
        speedTv.setText(getResources().getString(R.string.speed) + " - " + 0 + " km/h");
      } else {
        speedTv.setVisibility(View.GONE);
      }
      if (devPropManager.getBoolean(SharedPrefsManager.Key.SHOW_TIME_ON_SCREEN)) {

        String formattedTime = DateUtils.getDateStringForMobileDisplay(appStateManager.getDutyTime());
        dutyHoursTv.setText(
            getResources().getString(R.string.duty_hours) + " - " + formattedTime + " hrs");
      } else {
        dutyHoursTv.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Fills the drawer header and the cab texts and attaches the five-tap gesture. Each call finds
   * the views again and adds another profile-change observer that re-reads the driver name and cab
   * fields.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setupDriverDetails() {
    cabRegNoTv = (TextView) findViewById(R.id.driverRegNoTv);
    buidTv = (TextView) findViewById(R.id.buidTv);
    driverNameTv = (TextView) findViewById(R.id.driverNameTv);
    driverRatingTv = (TextView) findViewById(R.id.driverRatingTv);
    userImageLayout = (RelativeLayout) findViewById(R.id.user_image_layout);
    findViewById(R.id.nav_header_ll).setOnTouchListener(this::onHiddenDatabaseTouch);
    appVersionTv = (TextView) findViewById(R.id.app_version_tv);
    String appVersion = "v" + AppUtils.getAppVersion();
    appVersionTv.setText(appVersion);
    appVersionTv.setVisibility(View.VISIBLE);

    driverImageIv = (ImageView) findViewById(R.id.driverImage);
    if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {

      cabRegNoTv.setText(getCabRegNo());
      cabRegTv.setText(getCabRegNo());
      cabIdTv.setText(getCabId());

    } else {
      cabRegNoTv.setText(
          devPropManager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER));
      cabRegTv.setText(devPropManager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER));
      cabIdTv.setText(devPropManager.getString(SharedPrefsManager.Key.CAB_ID));
    }

    driverNameTv.setText(getDriverName());

    mainHandler
        .getProfileChangeData()
        .observe(
            HomeActivity.this,
            isprofileChanged -> {
              driverNameTv.setText(getDriverName());
              cabRegNoTv.setText(getCabRegNo());
              cabRegTv.setText(getCabRegNo());
              cabIdTv.setText(getCabId());
            });

    buidTv.setText(appStateManager.getBuid());
    userImageLayout.setVisibility(View.GONE);
  }

  /**
   * Applies live duty events to the speed, duty time and distance texts. DUTY_TIME must carry a
   * Long in milliseconds and the distance events a Float in metres, or the casts throw.
   */
  private void setupDutyEvents() {
    mainHandler
        .getDutyEventData()
        .observe(
            this,
            dutyEvent -> {
              if (dutyEvent == null) return;

              switch (dutyEvent.getType()) {
                case SPEED:
                  speedTv.setText(
                      getResources().getString(R.string.speed)
                          + " - "
                          + dutyEvent.getValue()
                          + " km/h");
                  break;
                case DUTY_TIME:
                  long millis = (Long) dutyEvent.getValue();
                  String formattedTime = DateUtils.getDateStringForMobileDisplay(millis);
                  dutyHoursTv.setText(
                      getResources().getString(R.string.duty_hours)
                          + " - "
                          + formattedTime
                          + " hrs");
                  break;
                case DUTY_DISTANCE:
                  distanceTv.setText(
                      getResources().getString(R.string.duty_distance)
                          + "- "
                          + (float) (Math.round(((Float) dutyEvent.getValue()) / 1000F * 100.0) / 100.0)
                          + " km");
                  break;
                case TRIP_DISTANCE:
                  distanceTv.setText(
                      getResources().getString(R.string.trip_distance)
                          + " - "
                          + Math.round(((Float) dutyEvent.getValue()) / 1000F * 100.0) / 100.0
                          + " km");
                  break;
                default:
                  break;
              }
            });
  }

  /**
   * Sets up the toolbar, a drawer toggle whose custom menu icon opens the drawer, and the menu
   * handler. Each item records a MoEngage event with duty, trip, driver and site properties, and
   * may pick an activity to start.
   */
  private void setupSideMenu() {

    if (getSupportActionBar() != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle("");
    }

    ActionBarDrawerToggle toggle =
        new ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.setDrawerIndicatorEnabled(false);
    toggle.setToolbarNavigationClickListener((View view) -> drawer.openDrawer(GravityCompat.START));
    toggle.setHomeAsUpIndicator(R.drawable.menu_24dp);
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(
        item -> {
          HashMap<String, Object> properties = new HashMap<>();

          properties.put("isDutyInProgress", appStateManager.isDutyInProgress());
          properties.put("isTripInProgress", appStateManager.isTripInProgress());
          properties.put("driverId", appStateManager.getDriverId(appStateManager.getBuid()));
          properties.put("buid", appStateManager.getBuid());
          properties.put(
              "tripId",
              tripViewModel != null && tripViewModel.getCurrentTrip() != null
                  ? tripViewModel.getCurrentTrip().getUniqueString()
                  : "");

          Intent intent = null;
          // Handle navigation view item clicks here.
          switch (item.getItemId()) {
            case R.id.about_phone:
              // Launch About Phone activity
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                  "NAV_ABOUT_PHONE",
                  properties,
                  appStateManager.getCurrentLocation());
              intent = new Intent(HomeActivity.this, AboutPhoneActivity.class);
              break;
            case R.id.nav_offices:
              intent = new Intent(HomeActivity.this, OfficeListActivity.class);
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                  "NAV_OFFICE_NAVIGATION",
                  properties,
                  appStateManager.getCurrentLocation());
              break;

            case R.id.nav_completed_trips:
              intent = new Intent(HomeActivity.this, CompletedTripsActivity.class);
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                  "NAV_COMPLETED_TRIPS",
                  properties,
                  appStateManager.getCurrentLocation());
              break;

            case R.id.nav_upcoming_trips:
              // Upcoming trips rebuilds the home content in place instead of opening another
              // screen.
              adhocAndCancelButtonLayout.setVisibility(View.VISIBLE);
              checkStateAndSetupFragment(tripViewModel.getTripsheetState());

              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                  "NAV_UPCOMING_TRIPS",
                  properties,
                  appStateManager.getCurrentLocation());
              break;
            case R.id.nav_call_thd:
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                      "THD_CALLING ",
                      properties,
                      appStateManager.getCurrentLocation());
              placeClickToCall();
              break;

            case R.id.nav_help_and_troubleshoot:
              setToolbarTitle(getResources().getString(R.string.help_and_troubleshoot));
              setNavigationItemChecked(item.getItemId(), true);
              break;
            case R.id.nav_training_video:
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                  "NAV_TRAINING_VIDEOS",
                  properties,
                  appStateManager.getCurrentLocation());
              intent = new Intent(HomeActivity.this, VideoListViewActivity.class);
              break;
            case R.id.nav_site_switch:
              moEngageHelper.trackEvent(
                  "NAV_SWITCH_OFFICE",
                  properties,
                  appStateManager.getCurrentLocation());
              goToSiteSwitch();
              break;

            case R.id.driver_payment:
              setNavigationItemChecked(item.getItemId(), true);
              intent = new Intent(HomeActivity.this, DriverPaymentWebViewActivity.class);
              intent.putExtra("buid", appStateManager.getBuid());
              intent.putExtra(
                      "webUrl", getDriverPayemtURL(appStateManager.getBuid()));

              break;

            case R.id.nav_language:
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                  "NAV_LANGUAGE",
                  properties,
                  appStateManager.getCurrentLocation());
              intent = new Intent(HomeActivity.this, LanguagePickerActivity.class);
              break;

            case R.id.nav_compliance:
              setNavigationItemChecked(item.getItemId(), true);
              moEngageHelper.trackEvent(
                      "NAV_COMPLIANCE",
                      properties,
                      appStateManager.getCurrentLocation());
              intent = new Intent(HomeActivity.this, ComplianceStatusActivity.class);
              break;
          }

          drawer.closeDrawer(GravityCompat.START);
          // The screen is opened after the drawer has started closing
          Intent finalIntent = intent;
          // Items that act in place, such as upcoming trips, help and site switch, leave intent
          // null, so nothing is started after the delay.
          new Handler()
              .postDelayed(
                  () -> {
                    if (finalIntent != null) {
                      startActivity(finalIntent);
                    }
                  },
                  180);

          return true;
        });
  }

  /**
   * True when no trip is running and either only one trip per duty is allowed with the block flag
   * set, or a trip has already been completed in this duty.
   */
  private boolean shouldBlockScreenNow() {
    if (!appStateManager.isTripInProgress()
        && devPropManager.getBoolean(SharedPrefsManager.Key.ONLY_ONE_TRIP_ALLOWED_PER_DUTY)
        && devPropManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW)) return true;
    else return !appStateManager.isTripInProgress() && tripViewModel.hasCompletedTripInDuty();
  }

  /**
   * Lists each comma-separated THD number as a choice (for example, 111,222 gives two) and dials
   * the chosen one.
   */
  private void showAlertBoxForCallingThd() {

    final String[] phoneNumbersAsString =
        devPropManager.getString(SharedPrefsManager.Key.THD_CONTACT_NUMBER).split(","); // String Array
    ArrayAdapter<String> arrayAdapter =
        new ArrayAdapter<>(this, R.layout.array_adapter_text_view);

    for (String phoneNumber : phoneNumbersAsString) {
      arrayAdapter.add(phoneNumber);
    }
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    builderSingle.setTitle("Select THD Number");
    builderSingle.setAdapter(
        arrayAdapter,
        (dialog, which) -> {
          String strName = arrayAdapter.getItem(which);
          placeCall(strName);
        });
    builderSingle.setNegativeButton(
        getResources().getString(R.string.cancel),
        null);
    builderSingle.create().show();
  }

  /**
   * SOS result dialog built from a custom layout. Both the OK button and the close icon cancel it.
   */
  private void showAlertDialog(String message) {
    final Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.sos_alert_dialog);
    Button okayBtn = dialog.findViewById(R.id.okay_bt);
    ImageView closeIv = dialog.findViewById(R.id.close_iv);
    TextView messageTv = dialog.findViewById(R.id.sos_message_tv);

    messageTv.setText(message);
    okayBtn.setOnClickListener(view -> dialog.cancel());
    closeIv.setOnClickListener(view -> dialog.cancel());
    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Applies feature flags to the drawer menu once at creation; later changes arrive through
   * addPropertyUpdateListener. THD calling is shown only when
   * MyApplication.isLauncherHomeInstalled() is false.
   */
  private void showFeaturesBasedOnProps() {

    if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_TRAINING_VIDEO)) {
      navigationView.getMenu().findItem(R.id.nav_training_video).setVisible(true);
    }
    if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_LOCAL_LANGUAGE_SUPPORT)) {
      navigationView.getMenu().findItem(R.id.nav_language).setVisible(false);
    }

    if (devPropManager.getBoolean(
            SharedPrefsManager.Key.FEATURE_ENABLE_MULTIPLE_SITE_SUPPORT)
        && STATE == DUTY_OFF) {
      navigationView.getMenu().findItem(R.id.nav_site_switch).setVisible(false);
    }

    if(devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_COMPLIANCE_DOCUMENT_UPLOAD)){
      navigationView.getMenu().findItem(R.id.nav_compliance).setVisible(false);
    }

    if(devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_DRIVER_TO_THD_CALLING)
        && !MyApplication.isLauncherHomeInstalled()){
      navigationView.getMenu().findItem(R.id.nav_call_thd).setVisible(true);
    }

    if(devPropManager.getBoolean(SharedPrefsManager.Key.DRIVER_PAYMENT_SECTION_ENABLED)){
      navigationView.getMenu().findItem(R.id.driver_payment).setVisible(true);
    }
  }

  /**
   * Advertises this cab over Nearby, with the cab registration number as the endpoint name and
   * serviceId as the service. It does nothing while app sign-in is disabled; success and failure
   * are only logged and recorded.
   */
  private void startAdvertising() {

    if (!devPropManager.getBoolean(
        SharedPrefsManager.Key.ALLOW_EMPLOYEE_SIGNIN_THROUGH_APP)) return;

    AdvertisingOptions.Builder optionsBuilder = new AdvertisingOptions.Builder();
    optionsBuilder.setStrategy(STRATEGY);
    AdvertisingOptions advertisingOptions = optionsBuilder.build();

    healthMonitor.recordHealth(
        "Starting advertising nearby", 5, 2, appStateManager.getBuid());
    Log.d(TAG, "Advertising Strated");
    Task<Void> result =
        nearByConnectionClient.startAdvertising(getCabRegNo(), serviceId, connectionLifecycleCallback, advertisingOptions);

    result.addOnSuccessListener(unused -> {
      healthMonitor.recordHealth(
          "Nearby Advertising started successfully", 5, 2, appStateManager.getBuid());
      Log.d(TAG, "Advertising Started Successfully");
    });

    result.addOnFailureListener(
        e -> {
          Log.d(TAG, "Advertising Failed");
          healthMonitor.recordHealth(
              "Nearby Advertising failed", 5, 2, appStateManager.getBuid());
        });
  }

  /**
   * Starts BluetoothRFIDService with the reader MAC address when the reader is configured. An
   * empty address shows a toast and starts nothing.
   */
  private void startBluetoothRfid() {

    if (!devPropManager.getBoolean(
        SharedPrefsManager.Key.BLUETOOTH_RFID_READER_CONFIGURED)) {
      logger.d("Bluetooth RFID feature is disabled.");
      return;
    }

    logger.d("Starting bluetooth RFID card reading service");
    String macAddress = devPropManager.getString(SharedPrefsManager.Key.BLUETOOTH_MAC_ADDRESS);
    logger.d("Bluetooth RFID mac address : " + macAddress);
    if (TextUtils.isEmpty(macAddress)) {

      Toast.makeText(
              this,
              getResources().getString(R.string.mac_address_not_setup),
              Toast.LENGTH_LONG)
          .show();
      logger.d("RFID : Not starting service as the Mac address is not setup");
      return;
    }

    Intent rfidReaderInitIntent = new Intent(this, BluetoothRFIDService.class);
    rfidReaderInitIntent.putExtra("rfid_reader_mac_address", macAddress);
    startService(rfidReaderInitIntent);
  }

  /**
   * Discovers endpoints for the same serviceId and strategy and reports them to
   * endpointDiscoveryCallback.
   */
  private void startDiscovery() {

    DiscoveryOptions.Builder optionsBuilder = new DiscoveryOptions.Builder();
    optionsBuilder.setStrategy(STRATEGY);
    nearByConnectionClient.startDiscovery(
        serviceId, endpointDiscoveryCallback, optionsBuilder.build());
  }

  /**
   * Starts the zone file download when over-speeding zones are enabled. filePath is the configured
   * path followed by the site id and a slash, so zones/ and B1 give zones/B1/. Android O and later
   * use startForegroundService, as required there for starting services outside the foreground.
   */
  private void startKmlFileDownloadService() {
    if (!devPropManager.getBoolean(
        SharedPrefsManager.Key.OVERSPEEDING_IN_ZONES_ENABLED)) {
      return;
    }

    Intent downloadServiceIntent = new Intent(appContext, KmlFileDownloadService.class);

    Bundle data = new Bundle();
    data.putString(
        "bucketName",
        devPropManager.getString(SharedPrefsManager.Key.OVERSPEEDING_ZONE_BUCKET));

    data.putString(
        "filePath",
        devPropManager.getString(SharedPrefsManager.Key.OVERSPEEDING_ZONE_PATH)
            + appStateManager.getBuid()
            + "/");
    data.putString(
        "lastUpdatedTimePropName",
        SharedPrefsManager.Key.OVERSPEEDING_ZONES_SYNC_TIME.getPropertyName());

    data.putString("downloadServiceName", KmlFileDownloadService.DownloadCategory.OVER_SPEEDING.name());

    downloadServiceIntent.putExtras(data);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      appContext.startForegroundService(downloadServiceIntent);
    } else {
      appContext.startService(downloadServiceIntent);
    }
  }

  /**
   * Stops advertising and also disconnects every Nearby endpoint, so open employee connections end
   * as well.
   */
  private void stopAdvertising() {
    healthMonitor.recordHealth("Nearby Advertising stopped", 5, 2, appStateManager.getBuid());
    nearByConnectionClient.stopAdvertising();
    nearByConnectionClient.stopAllEndpoints();
  }

  /**
   * Replaces the content area without a back stack entry, unlike swithFragmentWithBackStack.
   */
  private void switchToFragment(Fragment fragment) {

    FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
    beginTransaction.replace(R.id.content, fragment);
    beginTransaction.commit();
  }

  /**
   * Moves the device to the current trip's site. The new site id is stored first because the
   * database and preference managers are then rebuilt from appStateManager.getBuid(). A failed
   * reload is only printed, and the side menu and driver details are rebuilt for the new site.
   */
  private void switchToNewSite() {
    if (tripViewModel.getCurrentTrip() != null) {
      String newBuid = tripViewModel.getCurrentTrip().getBuid();
      appUtils.setCurrentBuid(newBuid);
      appStateManager.setBuid(newBuid);
      try {
        appContext.reloadForCurrentBuid();
      } catch (Exception e) {
        e.printStackTrace();
      }
      dbManager = new DatabaseManager(appStateManager.getBuid());
      devPropManager = new SharedPrefsManager(appStateManager.getBuid());
      setupSideMenu();
      setupDriverDetails();
    }
  }

  /**
   * Asks the telephony server to connect the driver's phone with the first stored THD number, and
   * returns silently when either number is missing. The request runs on a new thread and the
   * result toast appears on the main thread; only HTTP 200 counts as success, and any other code
   * or an error shows the failure toast.
   */
  private void thdClickToCall() {

    // Get Driver Phone number
    String driverPhoneNumber = appStateManager.getCurrentDriverPhoneNumber(appStateManager.getBuid());
    String thdPhoneNumber =
        devPropManager.getString(SharedPrefsManager.Key.THD_CONTACT_NUMBER);

    if (TextUtils.isEmpty(driverPhoneNumber) || TextUtils.isEmpty(thdPhoneNumber)) {
      return;
    }

    final String[] thdPhoneNumber_s = thdPhoneNumber.split(",");

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("appConfigType", "CLICK_TO_CALL");
    jsonObject.addProperty("businessUnitId", appStateManager.getBuid());
    jsonObject.addProperty("callType", "CONNECT_USER_AND_AGENT");
    jsonObject.addProperty("fromNumber", driverPhoneNumber);
    jsonObject.addProperty("retries", "1");
    jsonObject.addProperty("toNumber", thdPhoneNumber_s[0]);

    Toast.makeText(
            HomeActivity.this,
            "Initiating call to Transport Help Desk. Please wait!!",
            Toast.LENGTH_LONG)
        .show();

    new ServiceFactory(
            "https://telephony.example/telephony/",
            appStateManager.getCabRegNo(appStateManager.getBuid()))
        .getBaseService()
        .placeCallToThd(jsonObject)
        .subscribeOn(Schedulers.newThread())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            new rx.Subscriber<Response<Object>>() {
              @Override
              public void onCompleted() {}

              @Override
              public void onError(Throwable e) {
                Toast.makeText(
                        HomeActivity.this,
                        getResources().getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG)
                    .show();
              }

              @Override
              public void onNext(Response<Object> loginResponseResponse) {

                if (loginResponseResponse.code() == 200) {
                  Toast.makeText(
                          HomeActivity.this,
                          "Initiated call to Transport Help Desk",
                          Toast.LENGTH_LONG)
                      .show();
                } else {
                  Toast.makeText(
                          HomeActivity.this,
                          getResources().getString(R.string.something_went_wrong),
                          Toast.LENGTH_LONG)
                      .show();
                }
              }
            });
  }

  private void unregisterRfidReceiver() {

    logger.d("Unregistering RFID local broadcast receiver");
    localBroadcastManager.unregisterReceiver(rfidEventReceiver);
    logger.d("Unregistered RFID local broadcast receiver");
  }

  /**
   * Shows the physical id only for a planned trip with a non-empty id. A null trip leaves the view
   * as it is.
   */
  private void updatePhysicalId(ATripInformation tripInfo) {
    if (tripInfo != null) {

      String physicalId = tripInfo.getPhysicalId();
      if (tripInfo.isPlannedTrip() && !TextUtils.isEmpty(physicalId)) {
        physicalIdTv.setVisibility(View.VISIBLE);
        // If physical Id present show it
        physicalIdTv.setText(physicalId);
      } else {
        physicalIdTv.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Wraps the base context with LocaleHelper so resources load in the chosen language.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  /**
   * Opens the verification screen with action 1202, the cancel code to check, the trip id, and a
   * help message that names the THD number when one is stored.
   */
  public void cancelTrip(String tripId, String verificationCode) {

    healthMonitor.recordHealth("Cancel trip button clicked", 5, 2, appStateManager.getBuid());

    String thdNumber = devPropManager.getString(SharedPrefsManager.Key.THD_CONTACT_NUMBER);
    String preDefinedComment = getResources().getString(R.string.force_trip_end_string);
    if (thdNumber != null && !thdNumber.isEmpty()) {
      preDefinedComment =
          getResources()
              .getString(R.string.force_trip_end_number_string)
              .replace("%s", thdNumber);
    }
    Intent intent = new Intent(this, InputVerificationActivity.class);
    intent.putExtra("action", 1202);
    intent.putExtra("verificationcode", verificationCode);
    intent.putExtra("verificationNotification", preDefinedComment);
    intent.putExtra("tripUUID", tripId);
    startActivity(intent);
  }

  @OnClick(R.id.cancelTripBt)
  void cancelTripBt() {
    // With no current trip there is nothing to cancel.
    if (tripViewModel.getCurrentTrip() == null) {
      return;
    }

    logger.d("Cancel code is " + tripViewModel.getCurrentTrip().getCancelCode());
    cancelTrip(tripViewModel.getCurrentTrip().uuid, tripViewModel.getCurrentTrip().getCancelCode());
  }

  /**
   * Saves the bitmap into MediaStore as a new image titled Title and returns its content URI.
   */
  public Uri getImageUri(Bitmap photo) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    photo.compress(Bitmap.CompressFormat.JPEG, 5, bytes);
    return Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null));
  }

  /**
   * Returns the upper-cased, comma-separated roles allowed for a tripsheet state; a stored value
   * of two double-quote characters counts as empty. State 2 uses the planned-trip list unless an
   * adhoc trip is running, in which case it uses the adhoc list. States 0 and 1 use the
   * start-adhoc list, and any other state gives an empty string.
   */
  public String getPeopleAllowedToSignIn(int tripStatus) {

    String peopleAllowedToSignIn = "";

    switch (tripStatus) {
      case 2:

        String currentTripString =
                devPropManager.getString(SharedPrefsManager.Key.PEOPLE_ALLOWED_TO_SIGN_IN_ON_ADHOC_TRIP);
        if (currentTripString != null && !currentTripString.equals("\"\"")) {
          currentTripString = currentTripString.toUpperCase();
        } else {
          currentTripString = "";
        }

        String upcomingTripString =
                devPropManager.getString(SharedPrefsManager.Key.PEOPLE_ALLOWED_TO_SIGN_IN_ON_PLANNED_TRIP);

        if (upcomingTripString != null && !upcomingTripString.equals("\"\"")) {
          upcomingTripString = upcomingTripString.toUpperCase();

          peopleAllowedToSignIn = upcomingTripString;
        }

        // A running adhoc trip uses the adhoc list
        if (appStateManager.isTripInProgress() && tripViewModel.getCurrentTripType() != null) {
          TrackedRouteType currentTripType =
              tripViewModel.getCurrentTripType();
          if (currentTripType == TrackedRouteType.ADHOC) {
            peopleAllowedToSignIn = currentTripString;
          }
        }
        break;

      case 0:
      case 1:

        String dutyOnTripOffString =
                devPropManager.getString(SharedPrefsManager.Key.PEOPLE_ALLOWED_TO_START_ADHOC_TRIP);

        if (dutyOnTripOffString != null && !dutyOnTripOffString.equals("\"\"")) {
          dutyOnTripOffString = dutyOnTripOffString.toUpperCase();

          peopleAllowedToSignIn = dutyOnTripOffString;
        }

        break;
    }

    return peopleAllowedToSignIn;
  }

  /**
   * Returns the file path in the DATA column of the first row for a MediaStore URI.
   */
  public String getRealPathFromURI(Uri contentUri) {

    Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
    cursor.moveToFirst();
    int columnIndex= cursor.getColumnIndex(MediaStore.Images.Media.DATA);
    return cursor.getString(columnIndex);
  }

  /**
   * Handles the camera result. The thumbnail from the data extra and the stored reference image
   * are both saved through MediaStore to obtain file paths, then FaceMatchTask compares them.
   * targetImagePath now points at the MediaStore copy, so a later run starts from that file; any
   * failure goes to Crashlytics.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
      try {
        Bitmap imageBitmap = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");
        Uri tempUri = getImageUri(imageBitmap);
        srcImagePath = getRealPathFromURI(tempUri);

        Bitmap targetImage = BitmapFactory.decodeFile(targetImagePath);
        // SRC image url = user image click on camera, target
        // image url = image on application
        Uri tempTargetUri = getImageUri(targetImage);
        targetImagePath = getRealPathFromURI(tempTargetUri);

        HomeActivity.FaceMatchTask faceMatchTask = new HomeActivity.FaceMatchTask();
        faceMatchTask.execute();
      } catch ( Exception e) {
        Crashlytics.logException(e);
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Order matters here. The theme is set before super.onCreate, views are bound after
   * setContentView, and the Nearby client exists before the first checkStateAndSetupFragment
   * because that call starts or stops advertising. The first state pass runs directly; after that,
   * LiveData sources re-run it or update the SOS banner.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setThemeKiosk();

    super.onCreate(savedInstanceState);
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    setContentView(R.layout.activity_home);
    ButterKnife.bind(this);
    moEngageHelper = new MoEngageTracker(HomeActivity.this);
    localBroadcastManager = LocalBroadcastManager.getInstance(this);

    setupCustomStatusBar((CoordinatorLayout) findViewById(R.id.main));

    //Property update listener
    devicePropUpdateHandler = PropertyManager.getInstance();

    // onResume and both alarm receivers use this manager.
    mAlarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
    // Receives the RFID events from the service
    registerRfidReceiver();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

      AppUtils.setStatusBarColor(this, R.color.splash_blue);
    }

    Log.d("HOME_ACTIVITY", "ON_CREATE_CALLED");
    nearByConnectionClient = Nearby.getConnectionsClient(this);

    setupSideMenu();
    checkStateAndSetupFragment(tripViewModel.getTripsheetState());
    // Every tripsheet state, duty status and trip event rebuilds the screen through
    // checkStateAndSetupFragment.
    tripViewModel
        .getTripsheetStateData()
        .observe(
            HomeActivity.this,
            state -> {
              if (state == null) return;

              checkStateAndSetupFragment(state);
            });

    tripViewModel
        .getDutyStatus()
        .observe(
            HomeActivity.this,
            dutyStatus -> {
              if (dutyStatus == null) return;

              checkStateAndSetupFragment(tripViewModel.getTripsheetState());
            });

    tripViewModel
        .getTripUpdateEvent()
        .observe(
            HomeActivity.this,
            event -> {
              if (event == null) return;

              checkStateAndSetupFragment(tripViewModel.getTripsheetState());
            });

    tripViewModel
        .getTripRefreshEvent()
        .observe(
            HomeActivity.this,
            event -> {
              // Unlike the other observers, this one also runs for a null event.
              checkStateAndSetupFragment(tripViewModel.getTripsheetState());
            });
    tripViewModel
        .getEmergencyEvent()
        .observe(
            HomeActivity.this,
            event -> {
              if (event == null) return;

              handleEmergencyBanner(event);
            });

    addPropertyUpdateListener();
    setupDriverDetails();
    setupDutyEvents();

    setSosButton();

    setUpLastContactTime();

    // used for showing speed and distance information on main screen
    setUpSpeedAndDistanceValues();
    showFeaturesBasedOnProps();

    // The PIN prompt reads imeiNumber only on a fifth header tap, so setting it after
    // setupDriverDetails is enough.
    imeiNumber = AppUtils.getFirstSlotImeiNumber(this);

    // Driving behaviour tracking starts only when a GallevoManager key is stored.
    if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_DRIVING_BEHAVIOUR)) {
      String gallevoKey = devPropManager.getString(SharedPrefsManager.Key.GALLEVO_APPLICATION_KEY);
      if (!TextUtils.isEmpty(gallevoKey)) {
        DriverModel driverModel = getDriverModel();
        GallevoManager gallevoManager = new GallevoManager();
        gallevoManager.initGallevo(this, driverModel, gallevoKey);
      }
    }

    if (devPropManager.getBoolean(SharedPrefsManager.Key.OVERSPEEDING_IN_ZONES_ENABLED)) {
      startKmlFileDownloadService();
    }

    telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    registerOtaObservers();
    checkIfOtaPendingToDownload();

    // The duty alarm receiver is always registered. The trip-end receiver is registered only when
    // the buffer-time flag is on.
    IntentFilter intentFilter = new IntentFilter(INTENT_FILTER);
    appContext.registerReceiver(maxDutyHourCrossed, intentFilter);

    if (devPropManager.getBoolean(
        SharedPrefsManager.Key.IS_TRIP_END_ALLOWED_AFTER_BUFFER_TIME)) {
      IntentFilter intentFilter_1 = new IntentFilter(TRIP_INTENT_FILTER);
      appContext.registerReceiver(endTripIfCompleted, intentFilter_1);
    }

    setMoEngageProfile();
    registerFcmTokenWithMoEngage();
  }

  /**
   * Stops Nearby and unregisters the RFID receiver and both alarm receivers before the base class
   * tears down.
   */
  @Override
  protected void onDestroy() {
    stopAdvertising();
    unregisterRfidReceiver();
    appContext.unregisterReceiver(maxDutyHourCrossed);
    try {
      appContext.unregisterReceiver(endTripIfCompleted);
    } catch (IllegalArgumentException e) {
      // Not registered when trip end after buffer time is disabled
    }
    super.onDestroy();
  }

  /**
   * When MyApplication.isLauncherHomeInstalled() is false, every key is left to the system by
   * returning false. Otherwise volume down starts the external activity set in the intent, the
   * home key is consumed, and other keys go to default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (!MyApplication.isLauncherHomeInstalled()) {

      return false;
    }

    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      Intent intent = new Intent();
      intent.setComponent(
          new ComponentName("pathik.stw.home", "pathik.stw.home.RalleVikHomeActivity"));
      startActivity(intent);
      return true;
    }
    return (keyCode == KeyEvent.KEYCODE_HOME) || super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.d("HOME_ACTIVITY", "ONPAUSE_CALLED");
  }

  /**
   * Each resume re-checks automatic time and high-accuracy location with non-cancellable warnings.
   * It checks GallevoManager errors when the preference flags ask for it, and re-arms the maximum
   * duty alarm.
   */
  @Override
  protected void onResume() {
    super.onResume();

    setNavigationItemChecked(R.id.nav_upcoming_trips, true);

    if (!AppUtils.isAutomaticTimeEnabled(getContentResolver())) {

      AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
      builder.setTitle(getResources().getString(R.string.warning));
      builder.setCancelable(false);
      builder.setMessage(getResources().getString(R.string.enable_automatic_date));
      builder.setPositiveButton(
          getResources().getString(R.string.action_settings),
          (dialog, which) -> {
            // Calling another activity, no need to check for result
            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
          });
      builder.show();
    }

    if (getLocationMode() != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {

      AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
      builder.setTitle(getResources().getString(R.string.warning));
      builder.setCancelable(false);
      builder.setMessage(getResources().getString(R.string.location_to_high_accuracy));
      builder.setPositiveButton(
          getResources().getString(R.string.action_settings),
          (dialog, which) ->
              startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0));
      builder.show();
    }

    if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_DRIVING_BEHAVIOUR)) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      if (prefs.getBoolean("settings_errors", false)
          || prefs.getBoolean("settings_warnings", false)) {
        GallevoManager gallevoManager = new GallevoManager();
        gallevoManager.checkGallevoErrors(this);
      }
    }

    // With automatic time on and a duty running, the old alarm is cancelled and a new one is set
    // at start plus limit. The limit property is multiplied by 1000, so it is read as seconds;
    // 43200 puts the trigger 12 hours after the start. A trigger already in the past ends the duty
    // at once when no trip is running.
    if (AppUtils.isAutomaticTimeEnabled(getContentResolver())) {
      if (appStateManager.isDutyInProgress()) {
        PendingIntent pendingIntent = getAlarmPendingIntent();
        mAlarmManager.cancel(pendingIntent);

        boolean allowAutoForceDutyEnd =
            devPropManager.getBoolean(
                SharedPrefsManager.Key.FORCE_END_DUTY_AFTER_MAX_DUTY_TIME);
        long dutyHoursLimit =
            devPropManager.getInt(SharedPrefsManager.Key.MAXIMUM_DUTY_TIME_LIMIT)
                * 1000;
        long dutyStartTime =
            devPropManager.getLong(SharedPrefsManager.Key.DUTY_START_TIME);
        long triggerTime = dutyStartTime + dutyHoursLimit;
        if (triggerTime > System.currentTimeMillis() && allowAutoForceDutyEnd) {
          PendingIntent alarmPendingIntent = getAlarmPendingIntent();
          mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, alarmPendingIntent);
        } else if (triggerTime <= System.currentTimeMillis()
            && allowAutoForceDutyEnd
            && !appStateManager.isTripInProgress()) {
          tripViewModel.endDuty();
          devPropManager.put(SharedPrefsManager.Key.DUTY_START_TIME, "0");
        }
      }
    }
    Log.d("HOME_ACTIVITY", "ONRESUME_CALLED");
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The nudge view is initialised on every start.
    nudgeView.initialiseNudgeView(this);
  }

  /**
   * Acts on the main duty button according to STATE. Off duty it starts a duty; on duty without a
   * trip it ends the duty through verification action 1201; with a trip running it ends the trip
   * through verification action 1204.
   */
  @OnClick(R.id.dutyBtId)
  void setStartDuty(View v) {

    switch (STATE) {
      case DUTY_OFF:
        tripViewModel.startDuty();
        break;

      case DUTY_ON_TRIP_OFF:

        // Same three conditions as the blocked button style in setDutyButton. The OK button only
        // closes the warning.
        if (!tripViewModel.hasCompletedTripInDuty()
            && !devPropManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW)
            && !devPropManager.getBoolean(SharedPrefsManager.Key.ALLOW_ZERO_TRIP_DUTIES)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
          builder.setTitle(getResources().getString(R.string.warning));
          builder.setCancelable(false);
          builder.setMessage(getResources().getString(R.string.allow_zero_trips_text));
          builder.setPositiveButton(
              getResources().getString(R.string.ok),
              (dialog, which) -> {
              });
          builder.show();
        } else {
          logger.i("Starting DriverVerification Activity for off reporting.");

          healthMonitor.recordHealth("Report off duty button clicked", 5, 2, appStateManager.getBuid());
          Intent intent = new Intent(this, InputVerificationActivity.class);
          intent.putExtra("action", 1201);
          intent.putExtra(
              "verificationcode",
              devPropManager.getString(
                  SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE));
          startActivity(intent);
        }
        break;
      case DUTY_ON_TRIP_ON:

        boolean canCancelCodeBeUsed =
            devPropManager.getBoolean(
                SharedPrefsManager.Key.CANCEL_CODE_REQUIRED_FOR_FORCE_TRIP_END);
        healthMonitor.recordHealth("End trip button clicked", 5, 2, appStateManager.getBuid());
        String verificationCode =
            devPropManager.getString(
                SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE);

        String preDefinedComment = "Provide Driver verification code";
        ATripInformation tripInfo = tripViewModel.getCurrentTrip();
        if (tripInfo == null) {
          return;
        }
        // Only a planned trip with the cancel-code flag uses the trip's cancel code, and the
        // message names the THD number when one is stored.
        if (tripInfo.isPlannedTrip() && canCancelCodeBeUsed) {
          verificationCode = tripInfo.getCancelCode();
          String thdNumber =
              devPropManager.getString(SharedPrefsManager.Key.THD_CONTACT_NUMBER);
          if (thdNumber != null && !thdNumber.isEmpty()) {
            preDefinedComment =
                getResources()
                    .getString(R.string.force_trip_end_number_string)
                    .replace("%s", thdNumber);
          }
        } else {
          canCancelCodeBeUsed = false;
        }

        Intent verificationIntent = new Intent(this, InputVerificationActivity.class);
        verificationIntent.putExtra("action", 1204);
        verificationIntent.putExtra("verificationcode", verificationCode);
        verificationIntent.putExtra("verificationNotification", preDefinedComment);
        verificationIntent.putExtra("isCancellationCodePresent", canCancelCodeBeUsed);
        startActivity(verificationIntent);
        break;
    }
  }

  /**
   * Sets the toolbar title and shows the current site id beside it at 14 sp.
   */
  public void setToolbarTitle(String title) {
    TextView toolbarTitleTv = (TextView) toolbar.findViewById(R.id.title_tv);
    toolbarTitleTv.setText(title);
    TextView buidTxtView = (TextView) toolbar.findViewById(R.id.site_tv);
    buidTxtView.setTextSize(14);
    buidTxtView.setText(appStateManager.getBuid());
  }

  /**
   * Starts a sign-in and returns LiveData that receives the result once it is known. RFID ids are
   * matched by tag, and app ids by their upper-cased HexUtil value. With no local match, a server
   * fetch runs through observeAppSignInResultData behind a progress dialog; otherwise
   * getAppSigninResult decides immediately. Results use postValue, so observers get them on the
   * main thread after this call returns.
   */
  public LiveData<AppSigninResult> signInMatchingEmployee(String scannedSignInId, PassengerSigninSource source) {

    MutableLiveData<AppSigninResult> appSigninResultData = new MutableLiveData<>();
    List<APassengerInformation> localEmployeeList = null;
    if (source == PassengerSigninSource.RFID) {

      localEmployeeList = functionalityManager.getRegisteredEmployeeByTag(scannedSignInId);

      // While an RFID server lookup is pending, every RFID tap gets SIGNIN_IN_PROGRESS and a
      // spoken message. The tag lookup above has already run but its result is not used.
      if (isSignInPendingWithRFID) {
        String speakMessage =
            appUtils
                .getLocalisedResources(HomeActivity.this, Locale.getDefault())
                .getString(R.string.signin_in_progress);
        textToSpeechConvertor.speak(speakMessage, 2);
        appSigninResultData.postValue(AppSigninResult.SIGNIN_IN_PROGRESS);
        return appSigninResultData;
      }

      if ((localEmployeeList == null || localEmployeeList.size() == 0)) {
        String messageToBeShownOnScreen =
            appUtils
                .getLocalisedResources(HomeActivity.this, Locale.getDefault())
                .getString(R.string.fetching_emp_details_from_server);
        setProgressDialog(messageToBeShownOnScreen);
        isSignInPendingWithRFID = true;
        textToSpeechConvertor.speak(messageToBeShownOnScreen, 2);
        HashMap<String, String> body = new HashMap<>();
        body.put("nfcTagId", scannedSignInId);
        body.put("imei", appStateManager.getImei());
        observeAppSignInResultData(
            source, appSigninResultData, body, scannedSignInId, "getEmployeeByRFIDTag");
      } else {
        AppSigninResult appSigninResult = getAppSigninResult(scannedSignInId, source, localEmployeeList);
        appSigninResultData.postValue(appSigninResult);
      }
    } else if (source == PassengerSigninSource.EMPLOYEE_APP) {
      // The app id is upper-cased before hashing, so ids that differ only in case find the same
      // record.
      HexUtil hexUtil = new HexUtil(scannedSignInId.toUpperCase());
      String encryptedEmpId = hexUtil.getEncryptedValue();
      APassengerInformation passengerInformation =
          functionalityManager.getRegisteredEmployee(encryptedEmpId);
      if (passengerInformation == null) {
        localEmployeeList = new ArrayList<APassengerInformation>();
      } else {
        localEmployeeList = Arrays.asList(passengerInformation);
      }
      if (localEmployeeList.size() == 0) {
        setProgressDialog("Fetching employee from server. Please wait!!");
        HashMap<String, String> body = new HashMap<>();
        body.put("employeeId", encryptedEmpId);
        body.put("imei", appStateManager.getImei());
        observeAppSignInResultData(
            source, appSigninResultData, body, encryptedEmpId, "getEmployeeByEmployeeId");
      } else {
        AppSigninResult appSigninResult = getAppSigninResult(scannedSignInId, source, localEmployeeList);
        appSigninResultData.postValue(appSigninResult);
      }
    }
    return appSigninResultData;
  }

  /**
   * Decides a sign-off and returns the result directly. It needs a running trip and exactly one
   * matching employee who is on the trip, picked up and not yet signed off, with enough time since
   * pick-up. On success, a signed-off copy is sent to mainHandler as event 826, once per scanned
   * id.
   */
  public AppSigninResult signoffMatchingEmployee(
      String scannedSignInId, PassengerSigninSource source) {
    List<APassengerInformation> list = null;

    if (!appStateManager.isTripInProgress() || tripViewModel.getCurrentTrip() == null) {

      return AppSigninResult.NO_TRIP_RUNNING;
    }

    if (source == PassengerSigninSource.RFID) {
      list = functionalityManager.getRegisteredEmployeeByTag(scannedSignInId);
    } else if (source == PassengerSigninSource.EMPLOYEE_APP) {
      HexUtil hexUtil = new HexUtil(scannedSignInId.toUpperCase());
      String encryptedEmpId = hexUtil.getEncryptedValue();
      APassengerInformation passengerInformation =
          functionalityManager.getRegisteredEmployee(encryptedEmpId);
      if (passengerInformation == null) {
        list = new ArrayList<APassengerInformation>();
      } else {
        list = Arrays.asList(passengerInformation);
      }
    }
    if (list.size() == 0) {

      logger.e("No employee found with the given input");
      if (source == PassengerSigninSource.RFID) {

        showDialog(getResources().getString(R.string.no_emp_with_nfc_tag));
        healthMonitor.recordHealth(
            "Employee Attempted to and failed NFC Sign-off with ID=" + scannedSignInId,
            5,
            2,
            appStateManager.getBuid());

      } else if (source == PassengerSigninSource.EMPLOYEE_APP) {

        showDialog(getResources().getString(R.string.no_emp_details_found));
        healthMonitor.recordHealth(
            "Employee Attempted to and failed to signoff from app with ID=" + scannedSignInId,
            5,
            2,
            appStateManager.getBuid());

      }

      return AppSigninResult.EMP_DOES_NOT_EXIST;
    }

    if (list.size() > 1) {
      return AppSigninResult.DUPLICATE_IDS_FOUND;
    }

    APassengerInformation passengerInfo = list.get(0);

    boolean isEmpPresentInTrip = false;
    boolean isWasPicked = false;

    // Matching by stwId swaps in the trip's own passenger object; its picked and signed-off flags
    // are the ones checked below.
    for (PassengerInformation passenger : tripViewModel.getCurrentTrip().getPassengerList()) {

      if (passenger.getStwId() == passengerInfo.getStwId()) {

        isEmpPresentInTrip = true;
        passengerInfo = (APassengerInformation) passenger;

        if (passengerInfo.isPicked()) {
          isWasPicked = true;
        }
        break;
      }
    }

    if (!isEmpPresentInTrip) {

      return AppSigninResult.SIGNOFF_EMP_NOT_FOUND_IN_TRIP;
    }

    if (!isWasPicked) {

      showDialog(getResources().getString(R.string.emp_not_signed_in));
      return AppSigninResult.EMPLOYEE_NOT_SIGNED_IN;
    }

    if (passengerInfo.isSignedOff()) {

      showDialog(getResources().getString(R.string.emp_signed_off));
      return AppSigninResult.ALREADY_SIGNED_OFF;
    }

    if (passengerInfo.isPicked()) {
      long currentTime = Calendar.getInstance().getTimeInMillis();
      long actualPickupTime = passengerInfo.getActualPickUpTime().getTime();
      long timeDiff = currentTime - actualPickupTime;

      // Sign-off is blocked for a configured time after pick-up
      NFC_SIGNOFF_TIMEOUT =
          devPropManager.getInt(
                  SharedPrefsManager.Key.BLOCKING_TIME_FOR_IMMEDIATE_EMPLOYEE_SIGNOFF)
              * 1000;
      // Example: a blocking time of 30 gives 30000 ms. A sign-off 12 s after pick-up has timeDiff
      // 12000, so the driver is told to wait 18 secs and SIGNOFF_WAIT_SOME_MORE_TIME is returned.
      if (timeDiff > NFC_SIGNOFF_TIMEOUT) {
        if (source == PassengerSigninSource.RFID) {
          healthMonitor.recordHealth(
              "Employee "
                  + passengerInfo.getDisplayName()
                  + " successfully signed out with NFC ID: "
                  + scannedSignInId,
              5,
              2,
              appStateManager.getBuid());
        } else if (source == PassengerSigninSource.EMPLOYEE_APP) {
          healthMonitor.recordHealth(
              "Employee "
                  + passengerInfo.getDisplayName()
                  + " successfully signed out through employee app ",
              5,
              2,
              appStateManager.getBuid());
        }

        // The copy is marked signed off by the employee, not the driver, and the trip's passenger
        // object itself is not changed here.
        PassengerInformation newObj = new APassengerInformation(passengerInfo);

        newObj.setDriverSignedOff(false);
        newObj.setSignedOff(true);
        Log.d("ON_DUTY_ACTIVITY", "SIGN OFF REQUEST FOR" + passengerInfo.getDisplayName());
        if (!passengersRequestingForSignOff.contains(scannedSignInId)) {

          Log.d("ON_DUTY_ACTIVITY", "PASSED SIGN OFF REQUEST FOR" + passengerInfo.getDisplayName());
          passengersRequestingForSignOff.add(scannedSignInId);
          mainHandler.sendEvent(826, newObj);
        } else return AppSigninResult.ALREADY_SIGNED_OFF;
        return AppSigninResult.SIGNOFF_SUCCESS;
      } else {
        if (source == PassengerSigninSource.RFID) {

          showDialog(
              getResources().getString(R.string.nfc_signoff_not_allowed)
                  + " "
                  + (NFC_SIGNOFF_TIMEOUT - timeDiff) / 1000
                  + " "
                  + getResources().getString(R.string.secs));
          Log.i(
              "BYOD",
              "NFC Signoff not allowed, wait "
                  + (NFC_SIGNOFF_TIMEOUT - timeDiff) / 1000
                  + " secs");
        } else if (source == PassengerSigninSource.EMPLOYEE_APP) {

          showDialog(
              getResources().getString(R.string.nfc_signoff_not_allowed)
                  + " "
                  + (NFC_SIGNOFF_TIMEOUT - timeDiff) / 1000
                  + " "
                  + getResources().getString(R.string.secs));
          Log.i(
              "BYOD",
              "Employee app Signoff not allowed, wait "
                  + (NFC_SIGNOFF_TIMEOUT - timeDiff) / 1000
                  + " secs");
        }
      }
    } else {

      return AppSigninResult.SIGNOFF_SUCCESS;
    }

    return AppSigninResult.SIGNOFF_WAIT_SOME_MORE_TIME;
  }

  @OnClick(R.id.startTripBtId)
  void startTrip() {
    logger.d("Start trip button clicked");
    tripViewModel.startTrip();
    // STATE is not changed here; the button is redrawn with the value it already holds.
    setDutyButton(STATE);
  }

  /**
   * Stops the reader service only while the reader flag is on.
   */
  public void stopBluetoothRfid() {
    if (!devPropManager.getBoolean(
        SharedPrefsManager.Key.BLUETOOTH_RFID_READER_CONFIGURED)) {
      return;
    }
    logger.d("Stopping bluetooth RFID card reading service");
    stopService(new Intent(this, BluetoothRFIDService.class));
  }

  /**
   * Same as switchToFragment but adds the transaction to the back stack, so Back returns to the
   * previous fragment.
   */
  public void swithFragmentWithBackStack(Fragment fragment) {

    FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
    beginTransaction.replace(R.id.content, fragment);
    beginTransaction.addToBackStack(null);
    beginTransaction.commit();
  }

  /**
   * Runs imageMatching off the UI thread behind a progress dialog, then shows the result text in a
   * toast and prints the elapsed seconds. An IOException leaves the response null.
   */
  @SuppressLint("StaticFieldLeak")
  class FaceMatchTask extends AsyncTask<Void, Void, String> {
    long startTime;
    long endTime;
    boolean faceMatched = false;

    @Override
    protected String doInBackground(Void... voids) {
      String response = null;
      try {
        response = imageMatching();
        if (response.equals("true")) {
          faceMatched = true;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      return response;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      startTime = new Date().getTime();
      System.out.println("Started face rekognition at : " + startTime);
      setProgressDialog("Authenticating...");
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);
      endTime = new Date().getTime();
      System.out.println("Ended face rekognition at : " + new Date().getTime());
      System.out.println(
          "Total time to perform the action : " + ((endTime - startTime) / 1000) + " seconds");
      hideProgressDialog();
      Toast.makeText(HomeActivity.this, response, Toast.LENGTH_LONG).show();
    }
  }
}
