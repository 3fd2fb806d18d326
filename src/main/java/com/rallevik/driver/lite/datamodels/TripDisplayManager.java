/*
 * Keeps the driver's queue of downloaded trip sheets and decides whether the next one is shown
 * now, scheduled for later, or running. It also starts and ends trips through a leg-state manager.
 * The queue lives in tripViews. It is saved to the database as JSON rows and published through
 * LiveData for observers. resetState is the central step: it cancels alarms, drops expired trips,
 * sorts the queue, then either displays the head trip or sets a wake-up alarm whose broadcast
 * comes back through onAlarmExpiry. Trip start and end set legChangeState to 1417 and finish
 * either at once or later through onLegChange, using the trip, passenger, end type and distance
 * fields stored on the way in. init must run after the constructor, because the injected fields,
 * tripManager, devPropManager and the database manager stay null until then.
 */
package com.rallevik.driver.lite.datamodels;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.RouteDirection;
import com.pelmevan.et.route.TrackedRouteType;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.adapters.PassengerExpandableAdapter;
import com.rallevik.driver.lite.databasetables.TripSheet;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.AppSettings;
import app.services.MoEngageTracker;
import app.callback.StateListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Registers itself with the device shutdown notifier in init as a StateListener. Most public entry
 * points are synchronized on this instance. Some of them also lock on the tripViews object while
 * they scan it.
 */
public class TripDisplayManager implements StateListener {

    /**
     * mState holds one of these three public values or the private STATE_TRIP_RUNNING. The same
     * numbers are posted to mutableTripSheetState, so observers receive 2 both when a trip sheet
     * is displayed and when init restores a running trip.
     */
    public static final int STATE_ROUTE_QUEUE_EMPTY = 0;
    public static final int STATE_ROUTE_NOT_DISPLAYED = 1;
    public static final int STATE_ROUTE_DISPLAYED = 2;
    public static final String tripsViewsFileName = "tripViews";
    private static final int STATE_TRIP_RUNNING = 3;
    /**
     * Broadcast action used by every display and expiry alarm. The constructor registers
     * alarmExpiryReceiver for it, so any of those alarms firing ends up in onAlarmExpiry.
     */
    private static final String INTENT_FILTER = "com.rallevik.driver.business.display_planned_trip";
    /**
     * Alert kinds passed to playAudioAlert. getAudioALertString maps each one to a different
     * stored template key.
     */
    private static final int TRIP_ADDED = 1;
    private static final int TRIP_UPDATED = 2;
    private static final int CURRENT_TRIP_UPDATED = 3;
    private static final int TRIP_CANCELLED = 4;
    private static final int TRIP_DISPLAYED = 5;
    /**
     * Sent as the "method" argument of each queued status update in updateTripStatus.
     */
    private static final String UPDATE_TRIP_STATUS_METHOD = "updateTripStatus";
    /**
     * All trip notifications share this id, so each showNotification call replaces the previous
     * one and removeNotification clears whichever is shown.
     */
    private final int TRIP_NOTIFICATION_ID = 5555;
    private final String NOTIFICATION_CHANNEL_ID = "trip_notification_channel_id";
    /**
     * Trip sheet queue. After resetState sorts it, index 0 is the trip that gets displayed or
     * scheduled. It is null until init or readFromFile assigns it, and setZeroSize sets it back to
     * null. removeExpiredTripViews replaces the whole Vector object rather than editing it.
     */
    private Vector<ATripInformation> tripViews;
    /**
     * Created in init. It owns the trip once it is running, and several methods here read its
     * getTripView as the running trip.
     */
    private TripManager tripManager;

    /**
     * Current queue state. Only resetState, init and onTripStarted assign it, so it stays
     * STATE_TRIP_RUNNING until a trip end reaches resetState.
     */
    private int mState;
    /**
     * Receives the queue after every change. Most paths use postValue, so it can be updated from
     * any thread.
     */
    private MutableLiveData<List<ATripInformation>> mutableTripData = new MutableLiveData<>();
    private MutableLiveData<Integer> mutableTripSheetState = new MutableLiveData<>();
    private MutableLiveData<Boolean> mutableLegChangeState = new MutableLiveData<>();
    private NotificationManager notificationManager;
    @Inject
    STW_Gson mGSON;
    @Inject
    AppSettings mainHandler;
    @Inject
    DeviceShutDownNotifier deviceShutdownNotifier;
    @Inject
    ApplicationStateManager appStateManager;
    @Inject
    LogManager logger;
    @Inject
    HealthMonitor mHealthMonitor;
    @Inject
    WebFrontEndManager mWebRequestManager;
    @Inject
    MyApplication appContext;
    @Inject
    FileOperationsManager fileManager;
    @Inject
    AppUtils appUtils;
    @Inject
    TextToSpeechConvertor textToSpeechConvertor;
    /**
     * Passed as the category argument to recordHealth and as the second argument to the
     * text-to-speech call. Some calls pass a literal 2 instead, which is the same value.
     */
    private int appType = 2;
    /**
     * Display lead time in milliseconds, recomputed by resetState for the head trip. For example,
     * a 15-minute trip sheet buffer gives 900000, so a trip starting at 10:00 is shown from 09:45.
     */
    private long startBuffer;
    /**
     * Expiry grace in milliseconds, set once in init from a setting stored in seconds. For
     * example, 1800 seconds gives 1800000, so a trip ending at 18:00 expires after 18:30.
     */
    private long endBuffer;
    private AlarmManager mAlarmManager;
    /**
     * Receiver for both display and expiry alarms. Both alarm kinds lead to the same onAlarmExpiry
     * handling.
     */
    private BroadcastReceiver alarmExpiryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAlarmExpiry();
        }
    };
    private Context mApplicationContext;
    private LegStateManager legStateManager;
    /**
     * tripInfo, passengerInfo, tripDistance and tripEndType carry the context of a pending trip
     * start or end across a leg transition. This lets onTripStarted or onTripEnded finish the work
     * later from onLegChange.
     */
    private ATripInformation tripInfo;

    private APassengerInformation passengerInfo;

    private float tripDistance;
    private int tripEndType;
    /**
     * 1416 is the idle value. 1417 is set while a leg transition is pending, and the guards that
     * log "Leg transition in progress" refuse new starts and ends while it holds. onTripStarted
     * and onTripEnded return it to 1416, and setLegTransitionState can set it from outside.
     */
    private int legChangeState = 1416;
    private SharedPrefsManager devPropManager;
    private DatabaseManager dbManager;
    private MoEngageTracker moEngageHelper;

    /**
     * Runs before init, so it uses only the static application context and the system services.
     * Registering the receiver here means alarms left over from an earlier run are handled once
     * the instance exists.
     */
    public TripDisplayManager() {
        this.mApplicationContext = MyApplication.appContext;
        mAlarmManager = (AlarmManager) mApplicationContext.getSystemService(Context.ALARM_SERVICE);
        mApplicationContext.registerReceiver(alarmExpiryReceiver, new IntentFilter(INTENT_FILTER));
        legChangeState = 1416;
        appType = 2;

        notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older devices skip this and set
        // sound and lights on each notification instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannelForTripUpdates();
        }
    }

    /**
     * Rebuilds the PendingIntent with the same action and request code as when it was set, so
     * AlarmManager treats it as the same alarm and cancels it.
     */
    private void cancelAlarmClockForAParticularTrip(int requestCode) {
        PendingIntent pendingAlarmIntent = getAlarmPendingIntent(requestCode);
        mAlarmManager.cancel(pendingAlarmIntent);
    }

    /**
     * Cancels each queued trip's alarm, using its uniqueString as the request code. The string
     * must parse as an int; an empty one is only logged, because no alarm is ever set for it. A
     * null queue means nothing is scheduled yet.
     */
    private void cancelAlarmClockForAllTripSheets() {
        if (tripViews == null) {
            return;
        }
        for (int i = 0, size = tripViews.size(); i < size; i++) {
            String uniqueId = tripViews.get(i).uniqueString;
            if (!TextUtils.isEmpty(uniqueId)) {
                PendingIntent pendingAlarmIntent = getAlarmPendingIntent(Integer.parseInt(uniqueId));
                mAlarmManager.cancel(pendingAlarmIntent);
            } else {
                mHealthMonitor.recordHealth("Could not cancel alarm for Trip Id : " + uniqueId + " for trip UUID : " + tripViews.get(i).getUUID(), 5, 2, tripViews.get(i).getBuid());
            }
        }
    }

    /**
     * block stays true only when every passenger is both unpicked and marked no-show by the
     * driver. For example, with three passengers where one is picked, the loop stops at that one
     * and nothing is cancelled. An empty passenger list leaves block true, so the trip is
     * cancelled.
     */
    private void checkAllEmployeeNoShow(ATripInformation tripInfo) {
        boolean block = true;
        ArrayList<PassengerInformation> passengerList = tripInfo.getPassengerList();
        for (PassengerInformation passengerInformation : passengerList) {
            if (!passengerInformation.isPicked() && passengerInformation.isMarkedNoShowByDriver()) {
                continue;
            } else {
                block = false;
                break;
            }
        }
        if (block) {
            // cancelTripOnEmployeesNoShow only acts while a trip sheet is displayed. When this is
            // reached from an update to the running trip, it just logs and returns.
            cancelTripOnEmployeesNoShow();
        }
    }

    /**
     * Applies only to trips that are not planned, such as ad hoc ones. It runs after onTripStarted
     * has set the running state, so getCurrentDisplayedView returns the running trip. The check
     * looks only at the first passenger in the list.
     */
    private void checkMarshalSigninOnTripStart() {
        if (tripInfo.isPlannedTrip()) {
            return;
        }
        ArrayList<PassengerInformation> passengerList = tripInfo.getPassengerList();
        if (passengerList.isEmpty()) {
            logger.e("Something is wrong. You shouldn't land here");
        } else {
            PassengerInformation employeePos = passengerList.get(0);
            String employeeType = employeePos.getEmployeeType();
            if (employeeType != null && employeeType.equals("ESCORT") && getCurrentDisplayedView() != null) {
                getCurrentDisplayedView().setMarshalSignedIn(true);
            }
        }
    }

    /**
     * Builds a trip for a sign-in made with no displayed trip sheet. Its end time is now plus
     * 60000 ms (one minute). Its uniqueString is empty, so the alarm cancel and expiry loops skip
     * it. The direction is left null when multi-office provisioning is enabled, and is OUT
     * otherwise.
     */
    private ATripInformation createAdhocRouteView() {
        ATripInformation info = new ATripInformation();
        info.uuid = UUID.randomUUID().toString();
        info.setBuid(appStateManager.getBuid());
        info.mTrackType = TrackedRouteType.ADHOC;
        if (devPropManager.getBoolean(SharedPrefsManager.Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS)) {
            info.mDirection = null;
        } else {
            info.mDirection = RouteDirection.OUT;
        }
        info.setEndTime(new Date(System.currentTimeMillis() + 60000));
        info.setMarshallRequired(1);
        info.setUniqueString("");

        HashMap<String, Object> moEngageEventData = new HashMap<>();
        moEngageEventData.put("uuid", info.uuid);
        moEngageEventData.put("buid", info.getBuid());
        // Reports the creation with the current location to the analytics tracker.
        moEngageHelper.trackEvent("ADHOC_TRIP_CREATE", moEngageEventData, appStateManager.getCurrentLocation());

        return info;
    }

    /**
     * Creates the channel only if it does not exist yet, because its settings cannot be changed
     * once created. Low importance means the channel itself makes no sound, which is why
     * showNotification plays a ringtone and vibrates by hand on these versions.
     */
    private void createNotificationChannelForTripUpdates() {
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            NotificationChannel tripNotificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Trip Notification", NotificationManager.IMPORTANCE_LOW);
            tripNotificationChannel.setDescription("This is a notification for Trip");
            tripNotificationChannel.enableLights(true);
            tripNotificationChannel.enableVibration(true);
            tripNotificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(tripNotificationChannel);
        }
    }

    /**
     * Stores the end type 1414 and the trip distance before the guard. If a transition is already
     * in progress they are still overwritten, even though this call then returns. When
     * transitionLegsOnTripEnd returns false, the trip end is finished later through onLegChange.
     */
    private synchronized void endTripOnOffice() {
        passengerInfo = null;
        tripInfo = tripManager.getTripView();
        tripDistance = appStateManager.getTripDistance();
        tripEndType = 1414;
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("End trip on office prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            return;
        }
        legChangeState = 1417;
        if (legStateManager.transitionLegsOnTripEnd(tripInfo)) {
            onTripEnded();
        } else {
            mHealthMonitor.recordHealth("Sending leg switch command  when trip is completed on reaching office " + tripInfo.uuid, 5, appType, appStateManager.getBuid());
        }
    }

    /**
     * The Intent carries only the action, so two alarms are told apart only by requestCode. The
     * display alarm and the expiry alarm of one trip therefore share one PendingIntent, and
     * setting either replaces the other.
     */
    private PendingIntent getAlarmPendingIntent(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(INTENT_FILTER);
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(mApplicationContext, requestCode, intent, 0);
        return pendingAlarmIntent;
    }

    /**
     * Picks the stored template for alertType from the preferences of the trip's own buid, then
     * lets MessageFormat fill its {0} placeholder with the trip's audio alert text. An alertType
     * not listed keeps the empty template, which formats to an empty string.
     */
    private String getAudioALertString(ATripInformation tripViewInfo, int alertType) {
        String audioALert = tripViewInfo.getAudioAlertString();
        String buid = tripViewInfo.getBuid();
        SharedPrefsManager prefsManager = new SharedPrefsManager(buid);
        String SignageText = "";
        switch (alertType) {
            case TRIP_ADDED:
                SignageText = prefsManager.getString(SharedPrefsManager.Key.AUDIO_ALERT_TRIPSHEET_DOWNLOAD);
                break;
            case TRIP_UPDATED:
                SignageText = prefsManager.getString(SharedPrefsManager.Key.AUDIO_ALERT_TRIPSHEET_UPDATE);
                break;
            case CURRENT_TRIP_UPDATED:
                SignageText = prefsManager.getString(SharedPrefsManager.Key.AUDIO_ALERT_CURRENT_TRIPSHEET_UPDATE);
                break;
            case TRIP_CANCELLED:
                SignageText = prefsManager.getString(SharedPrefsManager.Key.AUDIO_ALERT_TRIPSHEET_CANCEL);
                break;
            case TRIP_DISPLAYED:
                SignageText = prefsManager.getString(SharedPrefsManager.Key.AUDIO_ALERT_TRIPSHEET_DISPLAYED);
                break;

        }

        return MessageFormat.format(SignageText, audioALert);
    }

    /**
     * Counts passengers who are picked, not signed off, have gender code 0 and have treated-as
     * code 2. These counts feed the male buddy rule in autoSignoffOnOffice.
     */
    private int getNumberOfMaleSignedInEmployees(ATripInformation tripViewInfo) {
        int numberOfMaleEmployees = 0;
        ArrayList<PassengerInformation> passengerList = tripViewInfo.getPassengerList();
        for (PassengerInformation passengerInformation : passengerList) {
            if (passengerInformation.isPicked() && !passengerInformation.isSignedOff() && passengerInformation.getGender() == 0 && passengerInformation.getEmployeeTreatedAs() == 2) {
                numberOfMaleEmployees++;
            }
        }
        return numberOfMaleEmployees;
    }

    /**
     * Same filter as the count above, but for gender code 1. A count above zero is what triggers
     * the male buddy checks in autoSignoffOnOffice.
     */
    private int getNumberOfSignedInFemaleEmployees(ATripInformation tripViewInfo) {
        int numberOfFemaleEmployees = 0;
        ArrayList<PassengerInformation> passengerList = tripViewInfo.getPassengerList();
        for (PassengerInformation passengerInformation : passengerList) {
            if (passengerInformation.isPicked() && !passengerInformation.isSignedOff() && passengerInformation.getGender() == 1 && passengerInformation.getEmployeeTreatedAs() == 2) {
                numberOfFemaleEmployees += 1;
            }
        }
        return numberOfFemaleEmployees;
    }

    /**
     * Collects passengers with type "ESCORT" who are picked and not yet signed off. The null check
     * on the type comes first, so equals is never called on null.
     */
    private ArrayList<PassengerInformation> getSignedInEscorts(ATripInformation tripViewInfo) {
        ArrayList<PassengerInformation> allPassengers = tripViewInfo.getPassengerList();
        ArrayList<PassengerInformation> signedInEscorts = new ArrayList<>();
        for (PassengerInformation passengerInformation : allPassengers) {
            String employeeType = passengerInformation.getEmployeeType();
            if (employeeType != null && passengerInformation.isPicked() && !passengerInformation.isSignedOff() && employeeType.equals("ESCORT")) {
                signedInEscorts.add(passengerInformation);
            }
        }
        return signedInEscorts;
    }

    /**
     * True for a planned OUT trip with a non-empty B2B trip uuid. When true, onTripStarted does
     * not set the duty screen block.
     */
    private boolean isCurrentTripB2BLogout() {
        return tripInfo.mTrackType == TrackedRouteType.PLANNED && tripInfo.getB2BTripUuid() != null && !tripInfo.getB2BTripUuid().equals("") && tripInfo.mDirection == RouteDirection.OUT;
    }

    /**
     * Looks for routeInfo's uuid first in the queue and then in the running trip. The running trip
     * is removed from tripViews when it starts, so checking the queue alone would let the server
     * re-add it.
     */
    private boolean isRouteAlreadyPresent(ATripInformation routeInfo) {
        String uuid = routeInfo.uuid;
        synchronized (tripViews) {
            for (ATripInformation trip : tripViews) {
                if (trip.uuid.equals(uuid)) {
                    return true;
                }
            }
        }

        if (mState == STATE_TRIP_RUNNING) {
            if (routeInfo.uuid.equals(tripManager.getTripView().uuid)) {
                mHealthMonitor.recordHealth("Trip with uuid " + routeInfo.uuid + " is already started", 5, appType, routeInfo.getBuid());
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Shared handler for display and expiry alarms. While a trip runs, only expired sheets are
     * dropped, so the running trip keeps its state. Otherwise resetState re-picks the head trip,
     * and if it is now displayed, event 1412 is sent with its trip guid.
     */
    private synchronized void onAlarmExpiry() {
        if (mState == STATE_TRIP_RUNNING) {
            removeExpiredTripViews();
            mHealthMonitor.recordHealth("Not resetting state because a trip is running", 8, appType, appStateManager.getBuid());
        } else {
            resetState(false);
            ATripInformation tripInfo = getCurrentDisplayedView();
            if (tripInfo != null) {
                getAudioALertString(tripInfo, TRIP_DISPLAYED);
                mainHandler.sendEvent(1412, tripInfo.getTripGuid());
            }
        }
    }

    /**
     * Finishes a trip end using the tripEndType stored by the caller. 1413 signs off the stored
     * passenger and then falls through to the onTripEndComplete call shared with 1420. 1414 first
     * ends the trip if the office is near the current location. 1415 forces the end. Any other
     * value skips the switch, but the reset steps below still run.
     */
    private void onTripEnded() {
        switch (tripEndType) {
            case 1413:
                tripManager.signOff(passengerInfo, tripDistance);
            case 1420:
                tripManager.onTripEndComplete();
                break;

            case 1414:
                tripManager.endTripIfOfficeNearby(appStateManager.getCurrentLocation(), tripDistance);
                tripManager.onTripEndComplete();
                break;

            case 1415:
                tripManager.forceTripEnd(tripDistance);
                tripManager.onTripEndComplete();
                break;
        }

        // Clearing the transition flag before resetState lets the next trip sheet start as soon as
        // the queue is rebuilt.
        legChangeState = 1416;
        TripDestinationsManager.resetManager();
        mHealthMonitor.recordHealth("Resetting the tripSheet queue on trip end", 5, appType, appStateManager.getBuid());

        mainHandler.sendEmptyEvent(1236);
        // resetState moves mState out of STATE_TRIP_RUNNING into one of the three queue states,
        // which ends the running phase.
        resetState(false);

        // Force-stops the navigation app through a shell command once the trip has ended.
        ShellCommandManager.runShellCommands("am force-stop com.google.android.apps.maps");

        boolean shouldRebootDeviceOnTripEnd = devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_REBOOT_DEVICE_ON_TRIP_END);
        if (shouldRebootDeviceOnTripEnd) {
            // The wait is stored in seconds and the delayed event takes milliseconds. For example,
            // 30 seconds schedules event 1050 after 30000 ms.
            int waitTimeBeforeRebootSec = devPropManager.getInt(SharedPrefsManager.Key.WAIT_TIME_SECS_BEFORE_REBOOT_AFTER_TRIP_END);
            mHealthMonitor.recordHealth("Scheduling device reboot after trip end " + waitTimeBeforeRebootSec + " seconds from now ", 5, appType, appStateManager.getBuid());
            mainHandler.sendEmptyEventDelayed(1050, waitTimeBeforeRebootSec * 1000);
        }
    }

    private void playAudioAlert(ATripInformation tripInfo, int signageType) {
        String audiAlertString = getAudioALertString(tripInfo, signageType);
        textToSpeechConvertor.speak(audiAlertString, appType);
    }

    /**
     * Replaces the queue with every trip sheet row in the database and publishes it. It is called
     * from init only when rows exist, so an empty result here is only logged.
     */
    private void readFromFile() {
        tripViews = new DatabaseManager().getAllTripSheetsFromDatabase();
        if (tripViews.size() == 0) {
            mHealthMonitor.recordHealth("No tripsheets available", 5, 2, appStateManager.getBuid());
        }
        mutableTripData.postValue(tripViews);
    }

    /**
     * Only writes a health log line for the new state. In the not-displayed case it works out the
     * display time again. For example, a 10:00 start with a 900-second buffer logs 09:45. It reads
     * the settings for the current buid, while resetState reads those of the head trip's buid.
     */
    private void recordNewState() {
        switch (mState) {
            case STATE_TRIP_RUNNING:
                mHealthMonitor.recordHealth("Trip is running already.Code screw", 8, appType, appStateManager.getBuid());
                break;

            case STATE_ROUTE_QUEUE_EMPTY:
                mHealthMonitor.recordHealth("TripSheet Queue empty", 5, appType, appStateManager.getBuid());
                break;

            case STATE_ROUTE_DISPLAYED:
                // Both this case and the one below need a non-empty queue, which resetState
                // guarantees, since it returns before this point when the queue is empty.
                mHealthMonitor.recordHealth("TripSheet displayed trip uuid = " + tripViews.get(0).uuid, 5, appType, tripViews.get(0).getBuid());
                break;

            case STATE_ROUTE_NOT_DISPLAYED:
                long startTime = tripViews.get(0).getStartTimeinMillis();
                long startBuffer;
                if (devPropManager.getBoolean(SharedPrefsManager.Key.USE_TRIP_DISPLAY_BUFFER_FROM_TRIPSHEET)) {
                    startBuffer = tripViews.get(0).getTripDisplayBufferMins() * 60 * 1000;
                } else {
                    startBuffer = devPropManager.getLong(SharedPrefsManager.Key.MANDATORY_TRIP_BUFFER_PERIOD) * 1000;
                }

                startTime = startTime - startBuffer;

                String startTimeString = new Date(startTime).toLocaleString();
                mHealthMonitor.recordHealth("TripSheet scheduled to display at " + startTimeString, 5, appType, tripViews.get(0).getBuid());
                break;
        }
    }

    /**
     * Skips expiry altogether when the device clock is not set automatically, because a manual
     * clock could expire trips early. Each trip past its end plus endBuffer is given status 4,
     * saved through dbManager with 1, sent out as event 828, deleted from the trip sheet table and
     * reported to analytics. Kept trips go into a new Vector, which replaces tripViews; null
     * entries are dropped.
     */
    private void removeExpiredTripViews() {
        ContentResolver appContentResolver = MyApplication.appContext.getContentResolver();
        if (appContentResolver != null && !AppUtils.isAutomaticTimeEnabled(appContentResolver)) {
            mHealthMonitor.recordHealth("Not checking for trip expiry as automatic time is set to disabled", 5, 2, appStateManager.getBuid());
            return;
        }
        if (tripViews == null) {
            return;
        }

        Vector<ATripInformation> upcomingTrips = new Vector<>();

        for (ATripInformation trip : tripViews) {
            if (trip == null) {
                continue;
            }

            if (shouldExpireTripSheet(trip, endBuffer)) {
                updateTripStatus(trip, 4);
                dbManager.addTripSheet(trip, 1);
                mainHandler.sendEvent(828, trip);
                new DatabaseManager().deleteTripsheetFromDatabaseByTripGuid(trip.getTripGuid());

                HashMap<String, Object> moEngageEventData = new HashMap<>();
                moEngageEventData.put("tripId", trip.uniqueString);
                moEngageEventData.put("tripGuid", trip.getTripGuid());
                moEngageEventData.put("driverGuid", trip.getDriverId());
                moEngageEventData.put("buid", trip.getBuid());
                moEngageEventData.put("tripType", trip.getTripType());
                moEngageHelper.trackEvent("TRIP_EXPIRE", moEngageEventData, appStateManager.getCurrentLocation());
                mHealthMonitor.recordHealth("Expiring trip with uuid " + trip.uuid, 5, appType, trip.getBuid());
            } else {
                upcomingTrips.add(trip);
            }
        }

        logger.i("Size of trip view list before removing " + tripViews.size());
        tripViews = upcomingTrips;
        mutableTripData.postValue(tripViews);
        logger.i("Size of trip view list after removing " + tripViews.size());
    }

    /**
     * Cancels whichever trip notification is shown. All of them use the same id.
     */
    private void removeNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    /**
     * Order matters: cancelling every alarm first means a trip removed since the last call cannot
     * fire. Expired trips are then dropped before the head is chosen. With an empty queue, the
     * state is cleared, the notification is removed and the method returns. Otherwise the queue is
     * sorted, the head is displayed if isReadyForDisplay accepts the buffer, and if not, a display
     * alarm is set at start minus buffer.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resetState(boolean cancelTripView) {
        cancelAlarmClockForAllTripSheets();
        // Expiry runs before the empty check, so a queue that only held expired trips takes the
        // empty path.
        removeExpiredTripViews();
        String uuid = null;

        if (tripViews.size() == 0) {
            mState = STATE_ROUTE_QUEUE_EMPTY;
            // -1 marks that no trip is scheduled in the application state.
            appStateManager.setNextTripStartTime(-1l);

            appStateManager.setDisplayedTripUUID(null);

            writeToFile();
            recordNewState();
            removeNotification(TRIP_NOTIFICATION_ID);
            mutableTripSheetState.postValue(STATE_ROUTE_QUEUE_EMPTY);
            return;
        } else {
            // Sets expiry alarms for all queued trips. For the head trip, the display alarm set
            // below replaces its expiry alarm because both use the same PendingIntent, and the
            // next resetState sets expiry alarms again.
            setExpiryAlarmClockForAllTripSheets();
        }

        // Uses ATripInformation's own ordering; everything after this step treats index 0 as the
        // next trip.
        Collections.sort(tripViews);
        mutableTripData.postValue(tripViews);
        logger.i("Size of trip view is " + tripViews.size());
        appStateManager.setNumtrip(tripViews.size());

        ATripInformation trip = tripViews.get(0);

        long tripStartTime = trip.getStartTimeinMillis();
        appStateManager.setNextTripStartTime(tripStartTime);

        SharedPrefsManager prefsManager = new SharedPrefsManager(trip.getBuid());
        // The trip sheet buffer is in minutes and the stored setting is in seconds, so they scale
        // differently. For example, 15 minutes and 900 seconds both give 900000 ms.
        if (prefsManager.getBoolean(SharedPrefsManager.Key.USE_TRIP_DISPLAY_BUFFER_FROM_TRIPSHEET)) {
            startBuffer = trip.getTripDisplayBufferMins() * 60 * 1000;
        } else {
            startBuffer = prefsManager.getLong(SharedPrefsManager.Key.MANDATORY_TRIP_BUFFER_PERIOD) * 1000;
        }

        if (trip.isReadyForDisplay(startBuffer)) {
            mState = STATE_ROUTE_DISPLAYED;
            showNotification("Trip Displayed", "Trip is displayed. Click to open app");
            // Status 5 is queued for the server whenever the head trip is found ready. Each
            // resetState that finds it still displayed sends it again.
            updateTripStatus(trip, 5);
            uuid = trip.uuid;
        } else {
            mState = STATE_ROUTE_NOT_DISPLAYED;
            long startTime = trip.getStartTimeinMillis() - startBuffer;
            String scheduledTime = new Date(startTime).toLocaleString();
            String healthString = "Trip display alarm scheduled for " + scheduledTime + " for trip uuid " + trip.uuid;
            String text = "Trip is scheduled to start at " + new Date(trip.getStartTimeinMillis()).toLocaleString();
            showNotification("Trip is scheduled", text);
            // The head trip's uniqueString must parse as an int, because it is the alarm request
            // code.
            setAlarmClockForParticularTripSheet(Integer.parseInt(trip.uniqueString), startTime);
            mHealthMonitor.recordHealth(healthString, 5, appType, trip.getBuid());
        }

        // Stores null when nothing is displayed, so a previously displayed uuid does not persist
        // after the head changes to a scheduled trip.
        appStateManager.setDisplayedTripUUID(uuid);

        writeToFile();
        recordNewState();
        mutableTripSheetState.postValue(mState);
    }

    /**
     * RTC_WAKEUP fires at wall-clock time and wakes the device. A later alarm with the same
     * request code replaces this one.
     */
    private void setAlarmClockForParticularTripSheet(int requestCode, long tripAlarmTime) {
        Log.d("TRIP_DISPLAY", "ALARM SCHEDULED FOR TRIP DISPLAY AT" + tripAlarmTime);
        PendingIntent pendingAlarmIntent = getAlarmPendingIntent(requestCode);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, tripAlarmTime, pendingAlarmIntent);
    }

    /**
     * Each trip expires at its end time plus endBuffer. For example, an 18:00 end with endBuffer
     * 1800000 gives 18:30. Trips with an empty uniqueString cannot carry an alarm and are only
     * logged.
     */
    private void setExpiryAlarmClockForAllTripSheets() {
        for (int i = 0, size = tripViews.size(); i < size; i++) {
            long tripAlarmTime = tripViews.get(i).getEndTimeinMillis() + endBuffer;
            String uniqueString = tripViews.get(i).uniqueString;
            if (!TextUtils.isEmpty(uniqueString)) {
                PendingIntent pendingAlarmIntent = getAlarmPendingIntent(Integer.parseInt(uniqueString));
                mHealthMonitor.recordHealth("Trip expiry alarm is scheduled at " + new Date(tripAlarmTime) + " for Trip ID : " + uniqueString + " with UUID : " + tripViews.get(i).getUUID(), 5, 2, tripViews.get(i).getBuid());
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, tripAlarmTime, pendingAlarmIntent);
            } else {
                mHealthMonitor.recordHealth("Could not set trip Expiry alarm for Trip Id : " + uniqueString + " for trip UUID : " + tripViews.get(i).getUUID(), 5, 2, tripViews.get(i).getBuid());
            }
        }
    }

    /**
     * Uses a strict comparison. With end time 1000 and buffer 500, the trip is kept at 1500 and
     * expires from 1501 onward. Every check writes a health line.
     */
    private boolean shouldExpireTripSheet(ATripInformation trip, long expiryBuffer) {
        long currentTime = System.currentTimeMillis();
        long endTime = trip.getEndTimeinMillis();
        long expiryTime = endTime + expiryBuffer;
        mHealthMonitor.recordHealth("Checking if trip : " + trip.uuid + " should expire now or not ?" + " Current time : " + currentTime + " trip end time : " + endTime + " trip expiry buffer : " + expiryBuffer + " trip expiry time : " + expiryTime + " || " + new Date(currentTime), 5, 2, appStateManager.getBuid());
        if (currentTime > expiryTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The notification is ongoing, so the user cannot swipe it away, and tapping it opens
     * HomeActivity. On O and later, the ringtone and vibration are played by hand. On older
     * versions the previous notification is cancelled and the new one carries its own sound,
     * vibration and red light.
     */
    private void showNotification(String title, String contentText) {
        Intent notificationIntent = new Intent(mApplicationContext, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mApplicationContext, 0, notificationIntent, 0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(mApplicationContext, NOTIFICATION_CHANNEL_ID)
                    .setContentText(contentText)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(title)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.notify(TRIP_NOTIFICATION_ID, notificationBuilder.build());
            AppUtils.playRingtone(mApplicationContext);
            AppUtils.vibrateOnNotification(mApplicationContext);
        } else {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager.cancel(TRIP_NOTIFICATION_ID);

            Notification tripNotification = new Notification.Builder(mApplicationContext)
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setVibrate(new long[]{1000, 1000})
                    .setLights(Color.RED, 700, 500)
                    .setSound(soundUri)
                    .setOngoing(true)
                    .build();
            notificationManager.notify(TRIP_NOTIFICATION_ID, tripNotification);
        }
    }

    /**
     * Carries the driver's no-show marks onto the incoming copy of a trip by matching passengers
     * on getStwId. The no-show location and timestamp are copied too. The step only adds marks and
     * never clears one the new copy already has. Each new passenger is written back to its own
     * index after the inner loop.
     */
    private void updateNoShowInfo(ATripInformation beforeUpdate, ATripInformation afterUpdate) {
        for (int i = 0; i < afterUpdate.getEmployeeListSize(); i++) {
            APassengerInformation PassengerInformationNew = (APassengerInformation) afterUpdate.getPassenger(i);
            for (int k = 0; k < beforeUpdate.getEmployeeListSize(); k++) {
                APassengerInformation PassengerInformationOld = (APassengerInformation) beforeUpdate.getPassenger(k);
                if (PassengerInformationNew.getStwId() == PassengerInformationOld.getStwId() && PassengerInformationOld.isMarkedNoShowByDriver()) {
                    PassengerInformationNew.setMarkedNoShowByDriver(true);
                    PassengerInformationNew.setNoshowEventLocation(PassengerInformationOld.getNoshowEventLocation());
                    PassengerInformationNew.setNoShowEventTimestamp(PassengerInformationOld.getNoShowEventTimestamp());
                }
            }
            afterUpdate.setEmployee(i, PassengerInformationNew);
        }
    }

    /**
     * Serializes every queued trip into a TripSheet row and replaces the whole table in one call.
     * An empty queue writes nothing, so the rows already in the database stay as they are until a
     * caller deletes them by trip guid.
     */
    private void writeToFile() {
        if (this.tripViews == null) {
            return;
        } else {
            List<TripSheet> tripSheets = new ArrayList<>();
            for (int counter = 0; counter < tripViews.size(); counter++) {
                ATripInformation trip = (ATripInformation) tripViews.get(counter);
                TripSheet tripSheet = new TripSheet();
                tripSheet.setTripGuid(trip.getTripGuid());
                tripSheet.setTripSheetJson(mGSON.convertToJson(trip, ATripInformation.collectionType));
                tripSheets.add(tripSheet);
            }

            if (tripSheets.size() > 0) {
                new DatabaseManager().deleteAndSaveAllTripSheetsInDatabase(tripSheets);
            }
        }
    }

    /**
     * Rejects a uuid that is already queued or running. Otherwise the trip is appended, saved as a
     * single row, announced and published. When no trip runs, resetState re-picks the head, so the
     * new trip may be displayed at once. During a trip, only the alarms are redone and the queue
     * is saved, so the running trip is left alone.
     */
    public synchronized void addRoute(ATripInformation routeInfo) {

        if (isRouteAlreadyPresent(routeInfo)) {
            mHealthMonitor.recordHealth("TripSheet with uuid " + routeInfo.uuid + " is already present in list", 5, appType, routeInfo.getBuid());
            return;
        }

        tripViews.add(routeInfo);

        HashMap<String, Object> moEngageEventData = new HashMap<>();
        moEngageEventData.put("tripId", routeInfo.uniqueString);
        moEngageEventData.put("tripGuid", routeInfo.getTripGuid());
        moEngageEventData.put("driverGuid", routeInfo.getDriverId());
        moEngageEventData.put("buid", routeInfo.getBuid());
        moEngageEventData.put("tripType", routeInfo.getTripType());
        moEngageEventData.put("isAnyTripInProgress", appStateManager.isTripInProgress());
        moEngageHelper.trackEvent("TRIP_DOWNLOAD", moEngageEventData, appStateManager.getCurrentLocation());

        TripSheet tripSheet = new TripSheet();
        tripSheet.setTripGuid(routeInfo.getTripGuid());
        tripSheet.setTripSheetJson(mGSON.convertToJson(routeInfo, ATripInformation.collectionType));
        new DatabaseManager().saveTripSheetInDatabase(tripSheet);

        mutableTripData.postValue(tripViews);
        playAudioAlert(routeInfo, TRIP_ADDED);

        if (mState != STATE_TRIP_RUNNING) {
            mHealthMonitor.recordHealth("Resetting tripSheet queue on adding a tripSheet with UUID = " + routeInfo.uuid, 5, appType, routeInfo.getBuid());
            resetState(true);
        } else {
            mHealthMonitor.recordHealth("Adding a tripSheet with UUID = " + routeInfo.uuid + " Not resetting the queue as cab is in trip", 5, appType, routeInfo.getBuid());
            cancelAlarmClockForAllTripSheets();
            setExpiryAlarmClockForAllTripSheets();
            writeToFile();
        }
        // Event 1411 is sent for every trip that is actually added, whichever branch ran above.
        mainHandler.sendEmptyEvent(1411);
    }

    /**
     * Called with the current location. Any picked, not signed-off passenger whose drop point is
     * within LOGIN_TRIP_OVER_DISTANCE may be signed off. When all remaining drops share one
     * geocode, or this passenger is the last one, the whole trip ends at the office instead.
     * Otherwise, the escort and male buddy rules below decide whether each passenger is signed off
     * or blocked with a spoken alert.
     */
    public synchronized void autoSignoffOnOffice(ASTW_GPSLocation currentLocation) {

        Comparator<PassengerInformation> comparator = (o1, o2) -> {
            if (((o1.getGender() < o2.getGender())))
                return 0;
            return -1;
        };

        if (tripManager == null) {
            mHealthMonitor.recordHealth("tripManager Object is null, Not doing Auto Sign off", 8, appType, appStateManager.getBuid());
            return;
        }
        tripInfo = tripManager.getTripView();
        if (tripInfo == null) {
            mHealthMonitor.recordHealth("tripinfo Object is null, trip was ended before auto sign off. Not doing Auto Sign off", 8, appType, appStateManager.getBuid());
            return;
        }
        // Gathers the distinct drop geocodes of passengers still on board. The auto sign-off
        // location is preferred, with the drop location as fallback, and "NA" stands for both
        // being unknown. A single entry lets the trip end at the first passenger in range.
        int loginTripOverDistance = devPropManager.getInt(SharedPrefsManager.Key.LOGIN_TRIP_OVER_DISTANCE);
        HashSet<String> uniqueDropLocations = new HashSet<>();
        ArrayList<PassengerInformation> passengerList = tripInfo.getPassengerList();
        Collections.sort(passengerList, comparator);
        for (PassengerInformation passengerInfo : passengerList) {
            if (!passengerInfo.isPicked() || passengerInfo.isSignedOff()) continue;
            Locality dropLocation = passengerInfo.getAutoSignoffLocation();
            if (dropLocation == null || dropLocation.getGeoCord().trim().equals("NA")) {
                dropLocation = passengerInfo.getDropLocation();
            }
            if (dropLocation != null && !dropLocation.getGeoCord().trim().equals("NA")) {
                uniqueDropLocations.add(dropLocation.getGeoCord());
            } else {
                uniqueDropLocations.add("NA");
            }
        }
        // Passengers with no usable location are skipped in this loop, although the loop above
        // counted them as "NA".
        for (PassengerInformation passengerInfo : passengerList) {
            if (!passengerInfo.isPicked() || passengerInfo.isSignedOff()) continue;
            Locality dropLocation = passengerInfo.getAutoSignoffLocation();
            if (dropLocation == null || dropLocation.getGeoCord().trim().equals("NA")) {
                dropLocation = passengerInfo.getDropLocation();
                if (dropLocation == null || dropLocation.getGeoCord().trim().equals("NA")) {
                    continue;
                }
            }
            if (dropLocation.getLocation().distance(currentLocation) < loginTripOverDistance) {
                if (((!devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_BLOCK_TRIP_END_WITHOUT_NO_SHOW) && uniqueDropLocations.size() == 1) || tripManager.isLastEmployeeSignOff((APassengerInformation) passengerInfo))
                        && (!tripInfo.isMarshalSignedIn() || !devPropManager.getBoolean(SharedPrefsManager.Key.DONT_AUTO_SIGNOFF_ESCORT))) {
                    endTripOnOffice();
                    mainHandler.sendEmptyEvent(813);
                    break;
                } else {
                    String employeeType = passengerInfo.getEmployeeType();
                    // A passenger with no type is handled like an escort here, so both are left on
                    // board when escort auto sign-off is disabled.
                    if ((employeeType == null || "ESCORT".equalsIgnoreCase(employeeType))
                            && devPropManager.getBoolean(SharedPrefsManager.Key.DONT_AUTO_SIGNOFF_ESCORT)) {
                        continue;
                    }

                    if (tripInfo != null && tripInfo.isMarshalRequiredConditional() &&
                            devPropManager.getBoolean(SharedPrefsManager.Key.BLOCK_AUTO_SIGNOFF_FOR_MALE_BUDDY)) {

                        // A passenger with gender code 0 is signed off only if another escort is
                        // on board, no gender 1 passenger remains, or more than one gender 0
                        // passenger remains. Otherwise the sign-off is blocked and the driver is
                        // alerted. Passengers of other genders pass through this branch without
                        // being signed off.
                        if (passengerInfo.getGender() == 0) {
                            ArrayList<PassengerInformation> signedInEscorts = getSignedInEscorts(tripInfo);
                            if (signedInEscorts.size() > 1) {
                                tripManager.signOff((APassengerInformation) passengerInfo, appStateManager.getTripDistance());
                            } else {
                                boolean isAnyFemalePresent = getNumberOfSignedInFemaleEmployees(tripInfo) > 0;
                                if (!isAnyFemalePresent) {
                                    tripManager.signOff((APassengerInformation) passengerInfo, appStateManager.getTripDistance());
                                } else {
                                    int maleEmployeeCount = getNumberOfMaleSignedInEmployees(tripInfo);
                                    if (maleEmployeeCount > 1) {
                                        tripManager.signOff((APassengerInformation) passengerInfo, appStateManager.getTripDistance());
                                    } else {
                                        String message = passengerInfo.getDisplayName() + " " + devPropManager.getString(SharedPrefsManager.Key.BLOCK_EMPLOYEE_AUTO_SIGNOFF_MESSAGE);
                                        Message msg = new Message();
                                        msg.what = 1245;
                                        msg.obj = message;
                                        mHealthMonitor.recordHealth("AUTO_SIGN_OFF" + "Blocking male employee auto sign off : " + passengerInfo.getDisplayName(), 5, 2, appStateManager.getBuid());
                                        mainHandler.sendMessage(msg);
                                        mHealthMonitor.recordHealth(message, 5, 2, appStateManager.getBuid());
                                        // Repeats the spoken alert the configured number of times,
                                        // 10 seconds apart. For example, 3 gives events at 0,
                                        // 10000 and 20000 ms.
                                        int numOfTimes = devPropManager.getInt(SharedPrefsManager.Key.NO_OF_TIMES_TO_RAISE_AUTO_SIGNOFF_BLOCK_VOICE_ALERT);
                                        for (int loopCounter = 0; loopCounter < numOfTimes; loopCounter++) {
                                            logger.d("AUTO_SIGN_OFF sending notification to speak in loop and the value is " + numOfTimes);
                                            mainHandler.sendEventDelayed(1245, message, loopCounter * 10000);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        tripManager.signOff((APassengerInformation) passengerInfo, appStateManager.getTripDistance());
                    }
                }
            }
        }
    }

    /**
     * Deletes the trip shared preferences before any check, so even a call that returns early
     * clears them. It acts only while a trip sheet is displayed. Every queued trip whose uuid
     * matches, ignoring case, is removed and deleted from the database. The trip then gets status
     * 3 and the queue is reset. setValue, unlike postValue, must run on the main thread.
     */
    public synchronized void cancelDisplayedRoute(String uuid) {
        AppUtils.deleteTRIPSharedPref(appContext);
        if (TextUtils.isEmpty(uuid)) return;
        if (mState != STATE_ROUTE_DISPLAYED) {
            mHealthMonitor.recordHealth("Driver has cancelled tripSheet but tripsheet is not present", 8, appType, appStateManager.getBuid());
            return;
        }

        ATripInformation trip = null;
        for (int i = 0; i < tripViews.size(); i++) {
            if (tripViews.get(i).uuid.equalsIgnoreCase(uuid)) {
                trip = tripViews.remove(i);
                new DatabaseManager().deleteTripsheetFromDatabaseByTripGuid(trip.getTripGuid());
            }
        }
        if (trip == null) return;

        mHealthMonitor.recordHealth("Driver has cancelled tripSheet with UUID = " + trip.uuid + ". Resetting tripSheet queue",
                5, appType, trip.getBuid());
        updateTripStatus(trip, 3);
        resetState(false);
        mutableTripData.setValue(tripViews);
        mainHandler.sendEvent(1408, trip);

        // Any failure while stopping the adapter timers is caught and printed, so the cancellation
        // above has already taken full effect.
        try {
            PassengerExpandableAdapter.cancelAllTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a cancel from the server. For the running trip, only status 2 and event 1408 are
     * sent, and the trip keeps running. For a queued trip during a running one, the trip is
     * removed and saved without a queue reset. With no trip running, the trip is removed and
     * resetState re-picks the head. Status 1 is used in both removal paths.
     */
    public synchronized void cancelRoute(String uuid, String reasonString) {
        AppUtils.deleteTRIPSharedPref(appContext);
        if (mState == STATE_TRIP_RUNNING) {
            ATripInformation trip = tripManager.getTripView();
            if (trip.uuid.equals(uuid)) {
                updateTripStatus(trip, 2);
                mainHandler.sendEvent(1408, trip);
                mHealthMonitor.recordHealth("Canceled Failed for tripSheet with uuid " + uuid + " Trip has already started", 5, appType, trip.getBuid());
                return;
            } else {
                synchronized (tripViews) {
                    for (int i = 0; i < tripViews.size(); i++) {
                        ATripInformation trip2 = tripViews.get(i);
                        if (trip2.uuid.equals(uuid)) {
                            tripViews.remove(i);
                            new DatabaseManager().deleteTripsheetFromDatabaseByTripGuid(trip2.getTripGuid());
                            playAudioAlert(trip2, TRIP_CANCELLED);
                            updateTripStatus(trip2, 1);

                            mHealthMonitor.recordHealth("TripSheet with uuid " + uuid + " Canceled by server.Not Ressetting tripSheet queue as trip in progress", 5, appType, trip2.getBuid());

                            writeToFile();
                            break;
                        }
                    }
                }
            }
        } else {
            synchronized (tripViews) {
                for (int i = 0; i < tripViews.size(); i++) {
                    ATripInformation trip = tripViews.get(i);
                    if (trip.uuid.equals(uuid)) {
                        tripViews.remove(i);
                        new DatabaseManager().deleteTripsheetFromDatabaseByTripGuid(trip.getTripGuid());
                        playAudioAlert(trip, TRIP_CANCELLED);
                        updateTripStatus(trip, 1);
                        mHealthMonitor.recordHealth("TripSheet with uuid " + uuid + " Canceled by server.Resetting tripSheet queue", 5, appType, trip.getBuid());
                        resetState(false);
                        mainHandler.sendEvent(1408, trip);
                        // Event 1408 is sent once with the trip and once without an object.
                        mainHandler.sendEmptyEvent(1408);

                        HashMap<String, Object> moEngageEventData = new HashMap<>();
                        moEngageEventData.put("tripId", trip.uniqueString);
                        moEngageEventData.put("tripGuid", trip.getTripGuid());
                        moEngageEventData.put("driverGuid", trip.getDriverId());
                        moEngageEventData.put("buid", trip.getBuid());
                        moEngageEventData.put("tripType", trip.getTripType());
                        moEngageHelper.trackEvent("TRIP_CANCEL", moEngageEventData, appStateManager.getCurrentLocation());

                        break;
                    }
                }
            }
        }
        mutableTripData.postValue(tripViews);
    }

    /**
     * Acts only while a trip sheet is displayed, and assumes the displayed trip is at index 0, as
     * resetState leaves it. The trip is deleted from tripManager, the queue and the database.
     * Status 6 and event 845 are then sent, and the duty screen block is set before the queue is
     * reset.
     */
    public void cancelTripOnEmployeesNoShow() {
        if (mState != STATE_ROUTE_DISPLAYED) {
            mHealthMonitor.recordHealth("Driver has cancelled tripSheet but tripsheet is not present and tripsheet state is " + mState, 8, appType, appStateManager.getBuid());
            return;
        }

        tripManager.delete();
        ATripInformation trip = tripViews.get(0);
        tripViews.remove(0);
        new DatabaseManager().deleteTripsheetFromDatabaseByTripGuid(trip.getTripGuid());

        HashMap<String, Object> moEngageEventData = new HashMap<>();
        moEngageEventData.put("tripId", trip.uniqueString);
        moEngageEventData.put("tripGuid", trip.getTripGuid());
        moEngageEventData.put("driverGuid", trip.getDriverId());
        moEngageEventData.put("buid", trip.getBuid());
        moEngageEventData.put("tripType", trip.getTripType());
        moEngageHelper.trackEvent("TRIP_MARKED_NO_SHOW", moEngageEventData, appStateManager.getCurrentLocation());

        mutableTripData.postValue(tripViews);
        mHealthMonitor.recordHealth("All employees have been marked as no show hence cancelling trip = " + trip.uuid + ". Resetting tripSheet queue",
                5, appType, appStateManager.getBuid());
        updateTripStatus(trip, 6);
        mainHandler.sendEvent(845, trip);
        devPropManager.put(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW, true);
        mainHandler.sendEmptyEvent(1236);
        resetState(false);
    }

    /**
     * Uses the same transition flag as trip start and end, so duty cannot end while a transition
     * is pending. legStateManager is expected to return the flag to 1416 afterwards, for example
     * through setLegTransitionState.
     */
    @SuppressLint("WrongConstant")
    public void endDuty() {
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Duty end prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            return;
        }
        legChangeState = 1417;
        legStateManager.endDuty();
        devPropManager.put(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW, false);
    }

    /**
     * End type 1420 only calls onTripEndComplete, with no passenger sign-off first. As in the
     * other end paths, the stored fields are set before the guard is checked.
     */
    public void endTripOnEmpNoShow() {
        tripInfo = tripManager.getTripView();
        tripDistance = appStateManager.getTripDistance();
        tripEndType = 1420;
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Last employee sign off prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            return;
        }
        legChangeState = 1417;
        if (legStateManager.transitionLegsOnTripEnd(tripInfo)) {
            onTripEnded();
        } else {
            mHealthMonitor.recordHealth("Sending leg switch command when trip is completed because of employee sign off" + tripInfo.uuid, 5, appType, appStateManager.getBuid());
        }
    }

    /**
     * Stores the passenger so that end type 1413 can sign them off in onTripEnded, even when that
     * runs later from onLegChange.
     */
    public void endTripOnLastEmployeeSignOff(APassengerInformation passengerInfo) {
        logger.i("Last employee sign off");
        this.passengerInfo = passengerInfo;

        tripInfo = tripManager.getTripView();
        tripDistance = appStateManager.getTripDistance();
        tripEndType = 1413;
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Last employee sign off prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            return;
        }
        legChangeState = 1417;
        if (legStateManager.transitionLegsOnTripEnd(tripInfo)) {
            onTripEnded();
        } else {
            mHealthMonitor.recordHealth("Sending leg switch command when trip is completed because of employee sign off" + tripInfo.uuid, 5, appType, appStateManager.getBuid());
        }
    }

    /**
     * Unlike the other end paths, this checks for a missing running trip first and sends event
     * 1223 in that case. passengerInfo is cleared because end type 1415 never signs off anyone.
     */
    public synchronized void forceTripEnd() {
        passengerInfo = null;
        tripInfo = tripManager.getTripView();
        if (tripInfo == null) {
            mHealthMonitor.recordHealth("This trip is already ended. Not ending again", 8, appType, appStateManager.getBuid());
            mainHandler.sendEmptyEvent(1223);
            return;
        }

        tripDistance = appStateManager.getTripDistance();
        tripEndType = 1415;
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Force trip end prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            return;
        }
        legChangeState = 1417;

        if (legStateManager.transitionLegsOnTripEnd(tripInfo)) {
            onTripEnded();
        } else {
            mHealthMonitor.recordHealth("Sending leg switch command  when trip is completed by driver " + tripInfo.uuid, 5, appType, appStateManager.getBuid());
        }
    }

    /**
     * Returns the live Vector, not a copy, so callers see and can affect later changes. The
     * reference also changes whenever removeExpiredTripViews or readFromFile replaces the list.
     */
    public Vector<ATripInformation> getAllDownloadedRoutes() {
        return tripViews;
    }

    /**
     * Returns the queue head while a trip sheet is displayed, or the running trip while one runs.
     * In both other states it returns null.
     */
    public synchronized ATripInformation getCurrentDisplayedView() {

        switch (mState) {
            case STATE_ROUTE_DISPLAYED:
                return tripViews.get(0);

            case STATE_TRIP_RUNNING:
                return tripManager.getTripView();

            default:
                return null;
        }
    }

    /**
     * Returns the running trip's guid, or else the queue head's even if that trip is only
     * scheduled. With no trips at all it returns an empty string.
     */
    public synchronized String getCurrentTripGUIDVC() {
        if (mState == STATE_TRIP_RUNNING) {
            return tripManager.getTripView().getTripGuid();
        } else {
            if (tripViews != null && tripViews.size() > 0) {
                return tripViews.get(0).getTripGuid();
            }
        }
        return "";
    }

    /**
     * Follows the same rules as getCurrentTripGUIDVC, but returns the trip's unique string instead
     * of its guid.
     */
    public synchronized String getCurrentTripIDVC() {
        if (mState == STATE_TRIP_RUNNING) {
            return tripManager.getTripView().getUniqueString();
        } else {
            if (tripViews != null && tripViews.size() > 0) {
                return tripViews.get(0).getUniqueString();
            }
        }
        return "";
    }

    public LiveData<List<ATripInformation>> getDownloadedTrips() {
        return mutableTripData;
    }

    public synchronized ATripInformation getRunningTripView() {
        if (mState == STATE_TRIP_RUNNING) {
            return tripManager.getTripView();
        }
        return null;
    }

    /**
     * Returns the head only in the displayed state. A running trip is never returned here, since
     * it is no longer in the queue.
     */
    public synchronized ATripInformation getScheduledView() {
        if (tripViews == null || tripViews.size() == 0) {
            return null;
        }
        switch (mState) {
            case STATE_ROUTE_DISPLAYED:
                return tripViews.get(0);

            default:
                return null;
        }
    }

    public TripManager getTripManager() {
        return tripManager;
    }

    public LiveData<Integer> getTripSheetState() {
        return mutableTripSheetState;
    }

    /**
     * Must run once before any other call. Injection fills the annotated fields, and the
     * buid-bound helpers are built from the current buid. Stored trip sheets are loaded next, and
     * tripManager is created last. If tripManager restores a running trip, the queue keeps only
     * its expiry alarms. Otherwise the normal reset path picks the head trip.
     */
    public void init() {
        MyApplication.getComponent().inject(this);
        moEngageHelper = new MoEngageTracker(appContext);
        legStateManager = new LegStateManager();
        this.devPropManager = new SharedPrefsManager(appStateManager.getBuid());
        dbManager = new DatabaseManager(appStateManager.getBuid());

        mHealthMonitor.recordHealth("TripDisplay Manager initialisation started for buid " + appStateManager.getBuid(), 5, 2, appStateManager.getBuid());

        // The stored value is in seconds; multiplying by 1000 gives milliseconds for the expiry
        // checks.
        endBuffer = devPropManager.getLong(SharedPrefsManager.Key.TRIP_EXPIRY_BUFFER) * 1000;
        deviceShutdownNotifier.registerModule(this, 1);
        DatabaseManager databaseManager = new DatabaseManager();
        if (databaseManager.isTripSheetsExistsInDatabase()) {
            logger.d("TRIP_VIEWS + trying to read from file");
            readFromFile();
        }

        if (tripViews == null) {
            logger.d("TRIP_VIEWS + trip views is null");
            tripViews = new Vector<>();
            // With no stored rows the queue starts empty. writeToFile then writes nothing, because
            // the list is empty.
            writeToFile();
        } else {
            logger.d("TRIP_VIEWS + size of trip views " + tripViews.size());
        }

        // Trips saved without a vehicle and a driver are filled in from the current driver's
        // settings, so later code can rely on both fields.
        for (int i = 0; i < tripViews.size(); i++) {
            ATripInformation trip = (ATripInformation) tripViews.get(i);
            if (TextUtils.isEmpty(trip.getVehicleGUID()) && TextUtils.isEmpty(trip.getDriverId())) {
                tripViews.set(i, migrateTripsToMakeComatibleWithMultiDriverTrips(trip));
            }
        }

        tripManager = new TripManager(this);

        if (tripManager.initialize()) {
            mState = STATE_TRIP_RUNNING;
            legStateManager.onTripRestored();
            cancelAlarmClockForAllTripSheets();
            setExpiryAlarmClockForAllTripSheets();
            showNotification("On Trip", "A trip is running. Click to go to trip");
            // Posts 2, the displayed value, because STATE_TRIP_RUNNING is private and observers
            // only get the public states.
            mutableTripSheetState.postValue(2);

        } else {
            mainHandler.sendEmptyEvent(1236);
            resetState(false);

        }
    }

    /**
     * Ignored once the duty has ended. When no trip is in progress, the marked trip replaces the
     * queue head. This assumes it is the displayed trip at index 0, and the displayed-trip data is
     * refreshed to match.
     */
    public void markEmployeeNoShow(ATripInformation tripInfo, APassengerInformation employeeInfo) {
        if (TextUtils.isEmpty(appStateManager.getDutyUUID())) {
            mHealthMonitor.recordHealth("No show called when duty has already ended. Name = " + employeeInfo.getDisplayName(), 8, appType, appStateManager.getBuid());
            return;
        }
        tripManager.markEmployeeNoShow(tripInfo, employeeInfo);
        if (!appStateManager.isTripInProgress()) {
            tripViews.remove(0);
            tripViews.add(0, tripInfo);
            mutableTripData.postValue(tripViews);
            tripManager.updateDisplayedTripMutableData(tripInfo);
        }
        writeToFile();
    }

    /**
     * Fills the driver guid, vehicle guid, registration number and cab id from the preferences of
     * the trip's own buid. It changes the given object and returns that same object.
     */
    public ATripInformation migrateTripsToMakeComatibleWithMultiDriverTrips(ATripInformation trip) {
        SharedPrefsManager prefsManager = new SharedPrefsManager(trip.getBuid());
        trip.setDriverId(prefsManager.getString(SharedPrefsManager.Key.DRIVER_GUID));
        trip.setVehicleGUID(prefsManager.getString(SharedPrefsManager.Key.CAB_GUID));
        trip.setCabRegistrationNumber(prefsManager.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER));
        trip.setCabId(prefsManager.getString(SharedPrefsManager.Key.CAB_ID));
        return trip;
    }

    /**
     * Sign-in entry point. With no trip sheet displayed, the sign-in creates an ad hoc trip and
     * starts it. With a sheet displayed, the head trip is started. While a trip runs, the
     * passenger is simply picked up. Each start sets the transition flag and finishes at once if
     * the leg switch is immediate, or later through onLegChange. Sign-ins refused during a
     * transition are answered with event 825.
     */
    public synchronized void notifyEmployeePickUp(APassengerInformation passengerInfo) {
        if (TextUtils.isEmpty(appStateManager.getDutyUUID())) {
            mHealthMonitor.recordHealth("Pick called when duty has already ended. Name = " + passengerInfo.getDisplayName(), 8, appType, appStateManager.getBuid());
            return;
        }
        Log.d("ON_DUTY_ACTIVITY", "PASSED_SIGN_IN_REQUEST_IN_TRIP_DISPLAY_M " + passengerInfo.getDisplayName());

        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Employee sign in prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            mainHandler.sendEvent(825, passengerInfo);
            return;
        }

        Log.d("ON_DUTY_ACTIVITY", "PASSED_SIGN_IN_REQUEST_IN_TRIP_DISPLAY_M_PASSED " + passengerInfo.getDisplayName());
        switch (mState) {
            case STATE_ROUTE_QUEUE_EMPTY:
            case STATE_ROUTE_NOT_DISPLAYED:
                this.passengerInfo = passengerInfo;
                // Replaces any previous pending context with a new ad hoc trip, started together
                // with this passenger.
                tripInfo = createAdhocRouteView();
                legChangeState = 1417;
                if (legStateManager.transitionLegsOnTripStart(tripInfo)) {
                    onTripStarted();
                } else {
                    mHealthMonitor.recordHealth("Sending leg switch command before starting trip " + tripInfo.uuid, 5, appType, appStateManager.getBuid());
                }
                break;

            case STATE_ROUTE_DISPLAYED:

                Log.d("ON_DUTY_ACTIVITY", "PASSED_SIGN_IN_REQUEST_IN_ROUTE_DISPLAYED " + passengerInfo.getDisplayName());
                this.passengerInfo = passengerInfo;
                tripInfo = tripViews.get(0);
                if (legChangeState == 1417) {
                    mHealthMonitor.recordHealth("Planned trip employee sign in prevented. Leg transition in progress", 8, appType, tripInfo.getBuid());
                    return;
                }
                legChangeState = 1417;
                if (legStateManager.transitionLegsOnTripStart(tripInfo)) {
                    onTripStarted();
                } else {
                    mHealthMonitor.recordHealth("Sending leg switch command before starting trip " + tripInfo.uuid, 5, appType, tripInfo.getBuid());
                }
                break;

            default:
                Log.d("ON_DUTY_ACTIVITY", "PASSED_SIGN_IN_REQUEST_IN_DEFAULR " + passengerInfo.getDisplayName());
                // This passenger is added to the trip that is already running. The false flag is
                // passed to pickUp, while onTripStarted passes true for the passenger who starts a
                // trip.
                tripManager.pickUp(passengerInfo, false);
                break;
        }
    }

    /**
     * Ignored when duty has ended or no trip runs. The last passenger on board ends the trip
     * through end type 1413. Any other passenger is signed off with the current trip distance.
     */
    public synchronized void notifyEmployeeSignOff(APassengerInformation passengerInfo) {

        if (TextUtils.isEmpty(appStateManager.getDutyUUID())) {
            mHealthMonitor.recordHealth("sign off called when duty has already ended. Name = " + passengerInfo.getDisplayName(), 8, appType, appStateManager.getBuid());
            return;
        }

        if (mState != STATE_TRIP_RUNNING) {
            logger.e("Sign Off when no trip is displayed");
            return;
        }

        if (tripManager.isLastEmployeeSignOff(passengerInfo)) {
            endTripOnLastEmployeeSignOff(passengerInfo);
        } else {
            tripManager.signOff(passengerInfo, appStateManager.getTripDistance());
            logger.i("Normal sign off");

        }
    }

    /**
     * Relies on the stored pending context. During a pending end, mState is still
     * STATE_TRIP_RUNNING, because only onTripEnded's resetState leaves that state. During a
     * pending start it is a queue state, because onTripStarted is what sets STATE_TRIP_RUNNING.
     */
    public void onLegChange() {
        // Completes the pending trip end or trip start once the leg transition is done
        if (mState == STATE_TRIP_RUNNING) {
            onTripEnded();
        } else {
            onTripStarted();
        }
    }

    /**
     * Moves the pending tripInfo out of the queue and the database, then into tripManager. The
     * stored passenger is picked up unless the trip type is 2. A planned trip's display alarm is
     * cancelled by its unique string. The method then clears the transition flag, saves the queue
     * and sets the duty screen block unless this is a B2B logout.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onTripStarted() {
        mHealthMonitor.recordHealth("Leg switch operation is done. Starting the trip", 5, appType, appStateManager.getBuid());

        mState = STATE_TRIP_RUNNING;
        // Removes by object identity or equals. An ad hoc trip was never queued, so nothing is
        // removed for it.
        tripViews.remove(tripInfo);
        // A failure while deleting the row is printed and ignored, so the trip still starts.
        try {
            new DatabaseManager().deleteTripsheetFromDatabaseByTripGuid(tripInfo.getTripGuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tripManager.startTrip(tripInfo);
        if (tripInfo.getTripType() != 2) {
            tripManager.pickUp(passengerInfo, true);
        }

        if (tripInfo.isPlannedTrip()) {
            mHealthMonitor.recordHealth("Planned trip started. Cancelling the alarm clock for trip id : " + tripInfo.uniqueString + " with UUID : " + tripInfo.uuid, 5, appType, appStateManager.getBuid());
            cancelAlarmClockForAParticularTrip(Integer.parseInt(tripInfo.uniqueString));
        }
        legChangeState = 1416;
        writeToFile();
        mutableTripData.postValue(tripViews);
        if(!isCurrentTripB2BLogout()) {
            devPropManager.put(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW, true);
        }
        checkMarshalSigninOnTripStart();
        showNotification("On Trip", "A trip is running. Click to go to trip");
    }

    /**
     * A unique id from the server is applied only while a trip runs. After the trip ends, it is
     * only logged.
     */
    public synchronized void onUniqueIdRecived(TripInformation generatedTripInfo) {
        if (mState != STATE_TRIP_RUNNING) {
            mHealthMonitor.recordHealth("Unique Id received after the trip end. UUID " + generatedTripInfo.uuid + " Unique Id " + generatedTripInfo.uniqueString, 8, appType, appStateManager.getBuid());
            return;
        }
        tripManager.updateUniqueId(generatedTripInfo);
    }

    /**
     * Passes the list straight to tripManager, which must already exist, so init must have run.
     */
    public void removeConsentFromAllEmployees(ArrayList<APassengerInformation> passengerList) {
        tripManager.updateEmployeesConsent(passengerList);
    }

    /**
     * Passes the passenger straight to tripManager, which likewise requires init to have run.
     */
    public void saveEmployeeConsent(APassengerInformation passengerInformation) {
        tripManager.saveEmployeeConsent(passengerInformation);
    }

    /**
     * Lets the leg-state side set the flag directly. Setting 1416 allows new starts and ends, and
     * 1417 blocks them.
     */
    public void setLegTransitionState(int state) {
        legChangeState = state;
    }

    /**
     * Leaves the queue null. writeToFile and cancelAlarmClockForAllTripSheets return early on
     * null, but resetState, addRoute and the queue scans dereference it until init or readFromFile
     * assigns a list again.
     */
    public void setZeroSize() {
        tripViews = null;
    }

    /**
     * Shares the transition guard with trip start and end, so a duty start cannot overlap a
     * pending leg switch.
     */
    @SuppressLint("WrongConstant")
    public void startDuty(String dutyUuid) {
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Duty start prevented. Leg transition in progress", 8, appType, appStateManager.getBuid());
            return;
        }
        legChangeState = 1417;
        legStateManager.startDuty(dutyUuid);
    }

    /**
     * Starts the queue head directly, without a passenger sign-in. passengerInfo keeps whatever
     * value it had when onTripStarted reads it. The queue must not be empty.
     */
    public void startShuttleTrip() {
        tripInfo = tripViews.get(0);
        if (legChangeState == 1417) {
            mHealthMonitor.recordHealth("Planned trip employee sign in prevented. Leg transition in progress", 8, appType, tripInfo.getBuid());
            return;
        }
        legChangeState = 1417;
        if (legStateManager.transitionLegsOnTripStart(tripInfo)) {
            onTripStarted();
        } else {
            mHealthMonitor.recordHealth("Sending leg switch command before starting trip " + tripInfo.uuid, 5, appType, tripInfo.getBuid());
        }
    }

    /**
     * Saves the queue first, so trip sheets survive a shutdown. Then the alarm receiver is
     * unregistered, and an IllegalArgumentException from a receiver that was never registered or
     * is already gone is only logged. Alarms already set in AlarmManager are not cancelled here.
     */
    public void stop(boolean isDutyForceEnd) {
        mHealthMonitor.recordHealth("Trip Display Manager stop called", 8, appType, appStateManager.getBuid());
        writeToFile();
        try {
            mApplicationContext.unregisterReceiver(alarmExpiryReceiver);
        } catch (IllegalArgumentException e) {
            logger.d("AlarmExpiryReceiver is either not registered or already unregistered. Nothing to worry");
        }
    }

    /**
     * Only applies to the running trip, whose uuid must equal tripUuid. The position is an index
     * into that trip's passenger list.
     */
    public void updateAdhocDestinationGeocord(int employeePosInArrayList, String tripUuid, String destinationGeocord) {
        if (mState != STATE_TRIP_RUNNING) {
            return;
        }
        if (!tripManager.getTripView().getUUID().equals(tripUuid)) {
            logger.e("Geocord of an employee destination received for some other trip uuid than the running one");
            return;
        }
        tripManager.updateDropLocality(employeePosInArrayList, tripUuid, destinationGeocord);
    }

    /**
     * Reports the update to analytics, then routes it by state. An update to the running trip
     * keeps its no-show marks, goes to tripManager and is checked for an all no-show cancel. An
     * update to a queued trip replaces it in place, keeping the marks; the queue is reset only
     * when no trip runs. An unknown uuid is ignored.
     */
    public synchronized void updateRoute(ATripInformation routeInfo) {

        HashMap<String, Object> moEngageEventData = new HashMap<>();
        moEngageEventData.put("tripId", routeInfo.uniqueString);
        moEngageEventData.put("tripGuid", routeInfo.getTripGuid());
        moEngageEventData.put("driverGuid", routeInfo.getDriverId());
        moEngageEventData.put("buid", routeInfo.getBuid());
        moEngageEventData.put("tripType", routeInfo.getTripType());
        moEngageHelper.trackEvent("TRIP_UPDATE", moEngageEventData, appStateManager.getCurrentLocation());

        if (mState == STATE_TRIP_RUNNING) {
            ATripInformation trip = tripManager.getTripView();
            if (routeInfo.uuid.equals(trip.uuid)) {
                updateNoShowInfo(trip, routeInfo);
                tripManager.updateRoute(routeInfo);
                playAudioAlert(routeInfo, CURRENT_TRIP_UPDATED);
                mHealthMonitor.recordHealth("Updating Trip in progress with uuid " + routeInfo.uuid, 5, appType, trip.getBuid());
                checkAllEmployeeNoShow(routeInfo);
                return;
            } else {
                synchronized (tripViews) {
                    for (int i = 0; i < tripViews.size(); i++) {
                        ATripInformation trip2 = tripViews.get(i);
                        if (routeInfo.uuid.equals(trip2.uuid)) {
                            updateNoShowInfo(trip2, routeInfo);
                            tripViews.set(i, routeInfo);
                            playAudioAlert(routeInfo, TRIP_UPDATED);
                            // The health line uses the running trip's buid, because trip here is
                            // the running trip and not the one that was updated.
                            mHealthMonitor.recordHealth("Not Resetting tripSheet queue on updating tripSheet with uuid " + routeInfo.uuid + " as trip is in progress", 5, appType, trip.getBuid());
                            writeToFile();
                            break;
                        }
                    }
                }

            }
        } else {
            synchronized (tripViews) {
                for (int i = 0; i < tripViews.size(); i++) {
                    ATripInformation trip = tripViews.get(i);

                    if (routeInfo.uuid.equals(trip.uuid)) {
                        updateNoShowInfo(trip, routeInfo);
                        tripViews.set(i, routeInfo);
                        playAudioAlert(routeInfo, TRIP_UPDATED);
                        mHealthMonitor.recordHealth("Resetting tripSheet queue on updating tripSheet with uuid " + routeInfo.uuid, 5, appType, trip.getBuid());
                        // Resetting here lets a changed start time move the display alarm or show
                        // the trip at once.
                        resetState(false);
                        mainHandler.sendEvent(1409, routeInfo);
                        checkAllEmployeeNoShow(routeInfo);
                        break;
                    }
                }
            }
        }

        mutableTripData.postValue(tripViews);
    }

    /**
     * Passes the new direction straight to tripManager, which owns the running trip.
     */
    public synchronized void updateTripDirection(RouteDirection updatedDirection) {
        tripManager.updateTripDirection(updatedDirection);
    }

    /**
     * The trip must already be in the queue: indexOf uses equals, and a missing trip gives -1, on
     * which get throws. Each call stores the acceptance status and raises the action count by one.
     * The queue is then saved.
     */
    public synchronized void updateTripInformation(ATripInformation updatedTripView, int acceptanceStatus) {
        int index = this.tripViews.indexOf(updatedTripView);
        updatedTripView.setTripAcceptanceStatus(acceptanceStatus);
        updatedTripView.setActionCount(updatedTripView.getActionCount() + 1);
        this.tripViews.remove(this.tripViews.get(index));
        this.tripViews.add(index, updatedTripView);
        this.writeToFile();
    }

    /**
     * Queues a status update for the server through the web request manager, which uses the trip's
     * buid. The callers here use status 1 for a server cancel, 2 for a cancel sent while the trip
     * runs, 3 for a driver cancel, 4 for expiry, 5 for display and 6 for all passengers marked
     * no-show.
     */
    public void updateTripStatus(ATripInformation trip, int tripStatus) {
        HashMap<String, String> argumentsMap = new HashMap<>();
        argumentsMap.put("method", UPDATE_TRIP_STATUS_METHOD);
        argumentsMap.put("tripUUID", trip.getUUID());
        argumentsMap.put("status", String.valueOf(tripStatus));

        mWebRequestManager.enqueueData(-1, argumentsMap, 2, trip.getBuid());
    }

}
