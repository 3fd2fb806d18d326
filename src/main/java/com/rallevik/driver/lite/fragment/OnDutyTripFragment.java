/*
 * Shows the driver's on-duty trip screen: either a blocking panel while duty is suspended, or the
 * trip's passenger list or shuttle stops with a banner saying whether an escort is needed.
 * updateScreenState picks the branch once the views are bound. In the trip branch, setupTripViews
 * builds the lists and observeTripInformation subscribes to trip live data; each update rebuilds
 * the lists and recomputes the banner through applyAutoTripStatus. The banner comes from an
 * EscortDecider built from the trip and its escort rule, read in one of three modes (planned,
 * predicted, hybrid), each drawn by its own show method, with stored preferences choosing the mode
 * and the male-buddy handling. When the cab-arrived feature is on, geofence events are matched to
 * passenger pickup points and open a reached dialog, with repeats held back by reachedStatusMap
 * and per-trip stored timestamps.
 */
package com.rallevik.driver.lite.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.adapters.ShuttleStopsAdapter;
import com.rallevik.driver.lite.adapters.PassengerExpandableAdapter;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.ui.employeesignin.EmployeeSignInActivity;
import com.rallevik.driver.lite.utils.AppUtils;

import app.bluetooth.EscortDecider;
import trip.rules.CalculationType;
import trip.rules.TripMarshalStatus;
import trip.rules.MarshalRequirement;
import trip.rules.EscortStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses dataStore, tripViewModel, applicationStateManager, logManager, healthMonitor and
 * textToSpeechConvertor without declaring them, so these come from DriverBaseFragment. Every bound
 * view below is null until ButterKnife.bind runs in onCreateView, so no method that touches views
 * may run before it.
 */
public class OnDutyTripFragment extends DriverBaseFragment {

    /**
     * Passenger groups for non-shuttle trips. Every group is expanded in setupTripViews, and group
     * clicks are swallowed so they can never be collapsed.
     */
    @BindView(R.id.employeeRv)
    ExpandableListView employeeRv;

    @BindView(R.id.blockedRl)
    RelativeLayout blockScreenRl;

    @BindView(R.id.escortTv)
    TextView escortTv;

    @BindView(R.id.blockedTv)
    TextView blockTv;

    @BindView(R.id.escortBackgroundRl)
    RelativeLayout escortBackgroundRl;

    /**
     * Holds the consent-required text. It is made visible only in the male-buddy-without-consent
     * banner states and hidden in every other banner state.
     */
    @BindView(R.id.garageTv)
    TextView consentRequiredTv;

    @BindView(R.id.escortIv)
    ImageView escortIv;

    @BindView(R.id.shuttle_stops_rv)
    RecyclerView shuttleStopsRv;

    @BindView(R.id.escortRequiredLl)
    LinearLayout escortRequiredLl;

    /**
     * Opens the consent picker. It is shown, and given its click listener, only in the
     * male-buddy-without-consent states under the CONSENT setting.
     */
    @BindView(R.id.selectMaleBuddyConsentIv)
    ImageView selectMaleBuddyConsentIv;

    /**
     * Visible only in MANUAL calculation mode. Tapping it reruns startStatusCalculation for the
     * trip captured by the latest setupTripViews call.
     */
    @BindView(R.id.calculationTypeIv)
    ImageView calculationTypeIv;

    /**
     * Scoped to the business unit id from applicationStateManager and created in onCreateView
     * before updateScreenState runs. Every feature flag and spoken message on this screen is read
     * through it.
     */
    public SharedPrefsManager sharedPrefsManager;

    /**
     * Key is pickup address plus trip uniqueString. The value is true once a reached dialog was
     * shown for that key. The dialog callback removes the entry when it reports false, so a later
     * geofence event for the same place can show the dialog again.
     */
    private HashMap<String, Boolean> reachedStatusMap = new HashMap<>();

    /**
     * Assigned only for non-shuttle trips in setupTripViews. It stays null while a shuttle trip is
     * shown, which is why onGeofenceUpdate checks it before notifying.
     */
    private PassengerExpandableAdapter employeeAdapter;
    private String tripTitle;
    /**
     * Set in onAttach by casting the host context. Several methods still guard it against null
     * before use.
     */
    private HomeActivity homeActivity;
    /**
     * Written by startStatusCalculation with the mode the decider itself chose. Nothing in this
     * class reads it back.
     */
    private CalculationType calculationType;
    /**
     * Kept in a field so the same instance that observeForever registered can be passed to
     * removeObserver. A fresh lambda would not match and would stay registered.
     */
    private Observer<String> geofenceObserver = geofence -> {
        Log.d("TIMERRR", "Geofence update received Fragment called");
        onGeofenceUpdate(geofence);
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // HomeActivity.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public void onDestroyView() {
        // setupTripViews may register this observer many times, but LiveData ignores a repeated
        // observeForever of the same instance, so this one removal is enough.
        dataStore.getGeofenceLiveData().removeObserver(geofenceObserver);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_on_duty_trip, container, false);
        ButterKnife.bind(this, v);
        // Must come before updateScreenState, because every branch of that method reads flags from
        // sharedPrefsManager.
        sharedPrefsManager = new SharedPrefsManager(applicationStateManager.getBuid());
        Log.d("TIMERRR", "OnDuty Fragment called");
        // Runs after binding because every branch writes to bound views.
        updateScreenState();

        return v;
    }

    /**
     * Picks one of three screens. The first is a forced block flagged by the view model. The
     * second is the one-trip-per-duty block, which needs both its flags set. Otherwise the trip
     * itself is shown. Both blocks apply only while no trip is in progress. For example, with no
     * trip running, isScreenBlocked false, and ONLY_ONE_TRIP_ALLOWED_PER_DUTY and
     * BLOCK_DUTY_SCREEN_NOW both true, the second branch shows the duty-suspended screen.
     */
    private void updateScreenState() {
        // A trip in progress always skips both blocking branches, whatever the stored flags say.
        if (!applicationStateManager.isTripInProgress() &&
                tripViewModel.isScreenBlocked()) {
            blockScreenRl.setVisibility(View.VISIBLE);
            blockTv.setText(getResources().getString(R.string
                    .screen_blocked_message));

            // The stored message is spoken only when the emergency feature flag is on. The block
            // is drawn either way.
            if (sharedPrefsManager.getBoolean(SharedPrefsManager.Key.EMERGENCY_FEATURE_ON)) {
                textToSpeechConvertor.speak(sharedPrefsManager.getString(SharedPrefsManager.Key.FORCE_DUTY_END_MESSAGE), 2);
            }
            // Both lists are hidden so that only the blocking panel is left on screen.
            employeeRv.setVisibility(View.GONE);
            shuttleStopsRv.setVisibility(View.GONE);

            // The title is only set while the fragment is attached, since getResources needs an
            // attached fragment.
            if (homeActivity != null && isAdded())
                homeActivity.setToolbarTitle(getResources().getString(R.string
                        .screen_blocked));

        } else if (!applicationStateManager.isTripInProgress() &&
                sharedPrefsManager.getBoolean(SharedPrefsManager.Key.ONLY_ONE_TRIP_ALLOWED_PER_DUTY) &&
                sharedPrefsManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW)) {

            // Same panel as the first branch, but with the one-trip-per-duty text, a different
            // spoken message and a different toolbar title.
            blockScreenRl.setVisibility(View.VISIBLE);

            if (sharedPrefsManager.getBoolean(SharedPrefsManager.Key.EMERGENCY_FEATURE_ON)) {
                textToSpeechConvertor.speak(sharedPrefsManager.getString(SharedPrefsManager.Key.END_DUTY_AFTER_TRIP_MESSAGE), 2);
            }
            blockTv.setText(getResources().getString(R.string
                    .screen_blocked_one_trip_allowed_message));

            employeeRv.setVisibility(View.GONE);
            shuttleStopsRv.setVisibility(View.GONE);

            if (homeActivity != null && isAdded())
                homeActivity.setToolbarTitle(getResources().getString(R.string.duty_suspended));
        } else  {
            // The trip is read before setupTripViews and passed on for the first banner. The live
            // data observer registered next may render it again when it gets the current value.
            ATripInformation tripInformation = tripViewModel.getTripInformation();
            setupTripViews();
            observeTripInformation();
            // With no trip, only setupTripViews runs, and it cancels the adapter timers and leaves
            // the banner untouched.
            if (tripInformation != null) {
                applyAutoTripStatus(tripInformation);
                updateToolbarTitle(tripInformation.getTitle());
            }
        }
    }

    void updateTimer() {
        employeeAdapter.getChildView(0, 0, false, null, null);
        Button viewById = (Button) employeeRv.getChildAt(0).findViewById(R.id.cab_reached_bt);
        viewById.setText("HELLO");
    }

    /**
     * Handles a geofence coordinate. It finds the passengers whose pickup geo coordinate equals
     * the event string, and the last match gives the address, the name and the passenger passed to
     * the dialog. For example, with three matches whose last display name is C, the name becomes
     * "C + 2 others". It then records a per-trip timestamp and, when this fragment is visible and
     * no dialog is marked for that place, shows DriverReachedFragment.
     */
    private void onGeofenceUpdate(String geoLocation) {
        ATripInformation currentTripInformation = tripViewModel.getTripInformation();
        // Without a current trip there is nothing to match against, so the event is dropped.
        if (geoLocation == null || currentTripInformation == null) {
            return;
        }

        logManager.d("Geofence:received event for loc : " + geoLocation);

        ArrayList<PassengerInformation> employees = currentTripInformation.getPassengerList();
        if (employees == null || employees.isEmpty())
            return;

        PassengerInformation currentEmployee = null;
        String communicationString = null;
        String currentEmployeeName = null;
        int geofenceEventCount = 0;
        // Matching is an exact string comparison of coordinates, so the same point formatted
        // differently does not count as a match.
        for (PassengerInformation employee : employees) {
            if (employee.getPickupLocation().getGeoCord().equals(geoLocation)) {
                communicationString = employee.getPickupLocation().getAddress();
                currentEmployeeName = employee.getDisplayName();
                geofenceEventCount++;
                currentEmployee = employee;
            }
        }

        // No passenger's pickup matched, so nothing is stored or shown.
        if (communicationString == null) {
            return;
        } else if (geofenceEventCount > 1) {
            currentEmployeeName = currentEmployeeName + " + " + (geofenceEventCount - 1) + " others";
        }

        final long currentTimeStamp = System.currentTimeMillis();
        // Store timestamp for location reached
        String uniqueString = communicationString + currentTripInformation.uniqueString;
        // The key joins the pickup address and the trip uniqueString, so the same address in
        // another trip gets its own timestamp and its own dialog entry.
        long geofenceEventTimestamp = AppUtils.getLongFromSharedPrefsForTrip(homeActivity, uniqueString);
        // A stored value of -1 stops handling here, before any timestamp is written or any dialog
        // is considered.
        if (geofenceEventTimestamp == -1)
            return;
        // The arrival time is saved before the adapter is notified, so the rows can redraw from
        // the new value.
        AppUtils.saveLongInSharedPrefsForTrip(homeActivity, uniqueString, currentTimeStamp);
        if (employeeAdapter != null)
            employeeAdapter.notifyDataSetChanged();

        // Called with null. The null check at the top of this method makes any null geofence value
        // a no-op here.
        dataStore.setGeofenceLocation(null);


        logManager.d("Geofence : received live data event for employee : " + currentEmployeeName);

        // Each lookup is checked for null before unboxing, so a missing key or a null value counts
        // as not reached.
        boolean reached = false;
        if (reachedStatusMap.containsKey(uniqueString) && reachedStatusMap.get(uniqueString) != null && reachedStatusMap.get(uniqueString))
            reached = true;

        try {
            // The dialog is shown only while this fragment is attached, visible and user-visible,
            // and only if no dialog is already marked for this key.
            if (isAdded() && isVisible() && getUserVisibleHint() && !reached) {
                PassengerInformation finalCurrentEmployee = currentEmployee;
                String finalCurrentEmployeeName = currentEmployeeName;
                // The callback reads the result for this key only. A false result removes the map
                // entry so the next event can prompt again. A true or missing result leaves the
                // entry, and no further dialog is shown for this place in this trip.
                DriverReachedFragment dialog = DriverReachedFragment.newInstance(hashMap -> {
                    Boolean status = null;
                    if (hashMap.containsKey(uniqueString) && hashMap.get(uniqueString) != null)
                        status = hashMap.get(uniqueString);

                    //reset reachedStatusMap if reached status is false so that it can be updated again when next event comes
                    if (status != null && !status && reachedStatusMap.containsKey(uniqueString) && reachedStatusMap.get(uniqueString) != null) {
                        reachedStatusMap.remove(uniqueString);
                    }
                });
                // The passenger goes in as Serializable and the trip as Parcelable. The name
                // carries any "+ n others" suffix, and BUID is the current business unit id.
                Bundle bundle = new Bundle();
                bundle.putSerializable("PASSENGER_INFORMATION", finalCurrentEmployee);
                bundle.putParcelable("TRIP_INFORMATION", currentTripInformation);
                bundle.putString("PASSENGER_NAME", finalCurrentEmployeeName);
                bundle.putString("BUID", applicationStateManager.getBuid());
                dialog.setArguments(bundle);
                FragmentTransaction fragmentTransaction = homeActivity.getSupportFragmentManager().beginTransaction();
                // If a dialog with this tag is still added, the method returns without marking the
                // map, so a later event is checked again. A leftover fragment that is no longer
                // added is removed in the same transaction before the new dialog is shown.
                Fragment prev = homeActivity.getSupportFragmentManager().findFragmentByTag(DriverReachedFragment.class.getSimpleName());
                if (prev != null) {
                    if (prev.isAdded())
                        return;
                    fragmentTransaction.remove(prev);
                }
                // Putting the transaction on the back stack lets the back button pop the dialog.
                fragmentTransaction.addToBackStack(null);

                dialog.show(fragmentTransaction, DriverReachedFragment.class.getSimpleName());
                // Marked only after show, so a dialog that was never shown never blocks later
                // events.
                reachedStatusMap.put(uniqueString, true);
            }
        } catch (Exception e) {
            // Exceptions from building or committing the dialog, such as a fragment transaction
            // after state was saved, are logged to Crashlytics instead of crashing the screen.
            Crashlytics.logException(e);
        }
        return;
    }

    /**
     * Each non-null trip update rebuilds the lists and recomputes the banner, except in MANUAL
     * mode. In MANUAL mode the banner is computed once per trip uniqueString, when the stored
     * done-flag is still false. applyAutoTripStatus sets that flag, so later updates keep the
     * current banner until the driver taps calculationTypeIv.
     */
    private void observeTripInformation() {
        // This observes with the fragment's view as lifecycle owner, so the callback follows the
        // lifetime of this fragment's view.
        tripViewModel.getTripInformationLiveData().observe(getViewLifecycleOwner(), aTripInformation -> {
            if (aTripInformation != null) {
                setupTripViews();
                String calculationStatus = sharedPrefsManager.getString(SharedPrefsManager.Key.AUTO_TRIP_STATUS_CALCULATION);
                // An empty or missing setting counts as DISABLED, the same default
                // applyAutoTripStatus uses.
                if (TextUtils.isEmpty(calculationStatus))
                    calculationStatus = "DISABLED";

                // The flag key is the preference key name, a dash, and the trip uniqueString. It
                // must match the key written in the MANUAL branch of applyAutoTripStatus, or
                // manual mode would recompute on every update.
                boolean defaultStatusCalculationDone = AppUtils.getBooleanFromSharedPrefsForTrip(homeActivity,
                        SharedPrefsManager.Key.IS_DEFAULT_STATUS_CALCULATION_DONE + "-" + aTripInformation.uniqueString);

                if (calculationStatus.equals("MANUAL")) {
                    if (!defaultStatusCalculationDone)
                        applyAutoTripStatus(aTripInformation);
                } else {
                    applyAutoTripStatus(aTripInformation);
                }
                tripTitle = aTripInformation.getTitle();
                updateToolbarTitle(tripTitle);
            }
        });
    }

    /**
     * A plain dialog whose only button dismisses it. An empty title is passed when only a message
     * is needed.
     */
    private void showAlertDialog(Context context, String alertMessage, String alertTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
        });
        builder.show();
    }

    /**
     * Renders the banner in the mode the caller gives, ignoring the mode the decider would choose.
     * Every shown caller passes PLANNED.
     */
    private void calculateEscortStatus(ATripInformation tripInformation, CalculationType calculationType) {
        // A fresh decider is built for each call, so the banner always reflects the trip object
        // passed in.
        EscortDecider escortDecider = new EscortDecider(tripInformation, tripInformation.getEscortRule());
        switch (calculationType) {
            case PLANNED:
                showPlannedEscortStatus(escortDecider.getMarshalRequirement());
                break;
            case PREDICTED:
                showPredictedEscortStatus(escortDecider, escortDecider.getEscortStatus());
                break;
            case HYBRID:
                showHybridEscortStatus(escortDecider, escortDecider.resolveTripStatus());
                break;
        }
    }

    private void updateToolbarTitle(String tripTitle) {
        if (homeActivity != null && isAdded())
            homeActivity.setToolbarTitle(tripTitle);
    }

    /**
     * Maps the stored calculation setting to a rendering path. DISABLED, empty, or any unknown
     * value gives the planned banner with the manual button hidden. AUTO lets the decider pick the
     * mode. MANUAL gives the planned banner, shows the manual button and marks the trip's default
     * calculation as done.
     */
    private void applyAutoTripStatus(ATripInformation aTripInformation) {
        if (aTripInformation == null)
            return;

        String calculationStatus = sharedPrefsManager.getString(SharedPrefsManager.Key.AUTO_TRIP_STATUS_CALCULATION);

        if (TextUtils.isEmpty(calculationStatus))
            calculationStatus = "DISABLED";

        switch (calculationStatus) {
            case "DISABLED":
                calculationTypeIv.setVisibility(View.GONE);
                calculateEscortStatus(aTripInformation, CalculationType.PLANNED);
                break;
            case "AUTO":
                calculationTypeIv.setVisibility(View.GONE);
                // AUTO is the only branch here that uses the decider's own mode, which may be
                // PREDICTED or HYBRID.
                startStatusCalculation(aTripInformation);
                break;
            case "MANUAL":
                calculateEscortStatus(aTripInformation, CalculationType.PLANNED);
                calculationTypeIv.setVisibility(View.VISIBLE);
                // Writing this flag is what stops observeTripInformation from redrawing the
                // planned banner over a manual result on later trip updates.
                AppUtils.saveBooleanInSharedPrefsForTrip(homeActivity,
                        SharedPrefsManager.Key.IS_DEFAULT_STATUS_CALCULATION_DONE + "-" + aTripInformation.uniqueString, true);
                break;
            default:
                calculationTypeIv.setVisibility(View.GONE);
                calculateEscortStatus(aTripInformation, CalculationType.PLANNED);
                break;
        }
    }

    /**
     * Rebuilds the trip views from the view model's current trip, creating fresh adapters each
     * call. A null trip cancels all passenger adapter timers and returns before touching any view.
     * Shuttle trips show their route stops, and every other trip type shows the expandable
     * passenger list.
     */
    private void setupTripViews() {
        ATripInformation tripInformation = tripViewModel.getTripInformation();
        if (tripInformation == null) {
            PassengerExpandableAdapter.cancelAllTimers();
            return;
        }

        // The listener captures the trip from this call. Because each call replaces it, a tap
        // always recalculates for the most recently set-up trip.
        calculationTypeIv.setOnClickListener(v -> {
            healthMonitor.recordHealth("Manually clicked to update trip status for trip id : " + tripInformation.uniqueString, 5, 2, applicationStateManager.getBuid());
            Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.updating_status), Toast.LENGTH_LONG).show();
            startStatusCalculation(tripInformation);
        });

        // Trip type 2 is the shuttle layout, which shows stops instead of passengers, so
        // employeeAdapter is left as it was.
        if (tripInformation.getTripType() == 2) {
            shuttleStopsRv.setVisibility(View.VISIBLE);
            employeeRv.setVisibility(View.GONE);

            LinearLayoutManager linearLayoutManager = new
                    LinearLayoutManager(homeActivity);
            shuttleStopsRv.setLayoutManager(linearLayoutManager);
            ShuttleStopsAdapter shuttleStopsAdapter = new
                    ShuttleStopsAdapter(homeActivity, tripInformation.getShuttleRouteStops());
            shuttleStopsRv.setAdapter(shuttleStopsAdapter);

        } else {
            shuttleStopsRv.setVisibility(View.GONE);
            employeeRv.setVisibility(View.VISIBLE);
            // The rows use the view model's passenger list, while onGeofenceUpdate matches against
            // the trip's own getPassengerList.
            List<PassengerInformation> passengerList = tripViewModel.getPassengerList();
            employeeAdapter = new PassengerExpandableAdapter(homeActivity, tripInformation, tripViewModel, passengerList);
            employeeRv.setAdapter(employeeAdapter);

            // Every group is expanded up front, because the click listener below consumes group
            // clicks and the user cannot expand them.
            for (int i = 0; i < employeeAdapter.getGroupCount(); i++) {
                employeeRv.expandGroup(i);
            }

            employeeRv.setOnGroupClickListener(
                    (parent, v, groupPosition, id) -> true  //prevents collapse
            );
        }
        // The geofence observer is registered only when the cab-arrived feature flag is on.
        // Otherwise geofence events never reach this fragment.
        if (sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_CAB_ARRIVED)) {
            // observeForever is not tied to a lifecycle, so the observer is removed in
            // onDestroyView. The isAdded checks in onGeofenceUpdate guard the remaining window.
            dataStore.getGeofenceLiveData().observeForever(geofenceObserver);
        }
    }

    /**
     * Keeps, in their original order, the passengers who have not given consent. An empty input
     * gives an empty list.
     */
    private ArrayList<PassengerInformation> filterNoConsentPassengers(ArrayList<PassengerInformation> maleBuddyPassengers) {
        ArrayList<PassengerInformation> maleBuddyPassengersWithoutConsent = new ArrayList<>();

        for (int i = 0; i < maleBuddyPassengers.size(); i++)
            if (!maleBuddyPassengers.get(i).isDidEmployeeGiveConsent())
                maleBuddyPassengersWithoutConsent.add(maleBuddyPassengers.get(i));

        return maleBuddyPassengersWithoutConsent;
    }

    /**
     * Lists the male-buddy passengers still without consent. With none, it shows an alert with an
     * empty title. Otherwise the names are added in list order, so the tapped index maps straight
     * back to the passenger at that index.
     */
    private void showConsentPicker(EscortDecider escortDecider) {
        ArrayList<PassengerInformation> maleBuddyPassengers = filterNoConsentPassengers(escortDecider.getMaleBuddyPassengers());
        if (maleBuddyPassengers.size() == 0) {
            showAlertDialog(homeActivity, homeActivity.getResources().getString(R.string.no_emps_found_for_consent), "");
        } else {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(homeActivity, android.R.layout.simple_list_item_1);
            for (int i = 0; i < maleBuddyPassengers.size(); i++)
                arrayAdapter.add(maleBuddyPassengers.get(i).getDisplayName());

            AlertDialog.Builder builder;
            // The custom dialog style is applied only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(homeActivity, R.style.AppCompatAlertDialogStyle);
            } else {
                builder = new AlertDialog.Builder(homeActivity);
            }
            builder.setAdapter(arrayAdapter, (dialog, which) -> {
                // which is the tapped row's position, which matches the passenger's index in the
                // filtered list.
                launchEmployeeSignIn(maleBuddyPassengers.get(which));

            });
            builder.setTitle(homeActivity.getResources().getString(R.string.choose_emp_name));
            builder.show();
        }
    }

    /**
     * Same dispatch as calculateEscortStatus, but the mode comes from the decider and is stored in
     * calculationType. AUTO mode and the manual button both reach the banner through here.
     */
    private void startStatusCalculation(ATripInformation tripInformation) {
        EscortDecider escortDecider = new EscortDecider(tripInformation, tripInformation.getEscortRule());
        calculationType = escortDecider.getCalculationType();
        switch (calculationType) {
            case PLANNED:
                showPlannedEscortStatus(escortDecider.getMarshalRequirement());
                break;
            case PREDICTED:
                showPredictedEscortStatus(escortDecider, escortDecider.getEscortStatus());
                break;
            case HYBRID:
                showHybridEscortStatus(escortDecider, escortDecider.resolveTripStatus());
                break;
        }
    }

    /**
     * Opens the employee sign-in screen for consent. The cast requires the passenger object to be
     * Parcelable, and the role array holds only EMPLOYEE.
     */
    private void launchEmployeeSignIn(PassengerInformation passengerInformation) {
        Intent employeeSignInIntent = new Intent(homeActivity, EmployeeSignInActivity.class);
        employeeSignInIntent.putExtra("employee", (Parcelable) passengerInformation);
        employeeSignInIntent.putExtra("signInType", 2);
        employeeSignInIntent.putExtra("signInRole", new String[]{"EMPLOYEE"});
        employeeSignInIntent.putExtra("maleEmployeeConsent", true);
        homeActivity.startActivity(employeeSignInIntent);
    }

    /**
     * Draws the planned banner. MARSHAL_REQUIRED and MARSHAL_CONDITIONAL give a vermilion banner
     * with required or may-be-required text. GOOD_TO_GO and MARSHAL_NOT_REQUIRED give the green
     * boarded banner. Any other value makes the banner visible but keeps its earlier styling. The
     * result is also recorded with healthMonitor.
     */
    private void showPlannedEscortStatus(MarshalRequirement mMarshalRequirement) {
        healthMonitor.recordHealth("Planned Status : " + mMarshalRequirement.name(), 5, 2, applicationStateManager.getBuid());
        escortRequiredLl.setVisibility(View.VISIBLE);
        switch (mMarshalRequirement) {
            case MARSHAL_REQUIRED:
                escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.vermilion));
                escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                consentRequiredTv.setVisibility(View.GONE);
                escortTv.setText(homeActivity.getResources().getString(R.string.escort_required));
                escortTv.setTextColor(homeActivity.getResources().getColor(R.color.vermilion));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);
                escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));

                // escortTv's LayoutParams object is reused across redraws, so every state must set
                // or clear CENTER_VERTICAL itself. Otherwise a rule left over from an earlier
                // state would remain.
                RelativeLayout.LayoutParams relLp1 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                relLp1.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(relLp1);
                break;
            case MARSHAL_CONDITIONAL:
                escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.vermilion));
                escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                consentRequiredTv.setVisibility(View.GONE);
                escortTv.setText(homeActivity.getResources().getString(R.string.escort_may_be_required));
                escortTv.setTextColor(homeActivity.getResources().getColor(R.color.vermilion));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);
                escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));

                RelativeLayout.LayoutParams relLp2 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                relLp2.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(relLp2);
                break;
            case GOOD_TO_GO:
            case MARSHAL_NOT_REQUIRED:
                escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.good_to_go));
                escortTv.setText(homeActivity.getResources().getString(R.string.escort_boarded));
                consentRequiredTv.setVisibility(View.GONE);
                escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                escortTv.setTextColor(homeActivity.getResources().getColor(R.color.good_to_go));
                escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));
                selectMaleBuddyConsentIv.setVisibility(View.GONE);

                RelativeLayout.LayoutParams relLp3 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                relLp3.addRule(RelativeLayout.CENTER_VERTICAL);
                escortTv.setLayoutParams(relLp3);
                break;
        }
    }

    /**
     * Draws the predicted banner, and hides it when the decider gives no status. The male-buddy
     * setting can override the banner. DISABLED turns MALE_BUDDY_TRIP and MARSHAL_MAY_BE_REQUIRED
     * into the green boarded banner. The consent states keep their own look only under CONSENT.
     * For example, REGULAR with MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN calls showEscortBoarded.
     */
    private void showPredictedEscortStatus(EscortDecider escortDecider, EscortStatus escortStatus) {
        if (escortStatus == null) {
            escortRequiredLl.setVisibility(View.GONE);
        } else {

            healthMonitor.recordHealth("Prediction Status : " + escortStatus.name(), 5, 2, applicationStateManager.getBuid());
            // The setting is read once per redraw, so a changed preference shows up only on the
            // next calculation.
            String maleBuddyTripStatus = getMaleBuddyTripStatus();
            healthMonitor.recordHealth("Male buddy Status : " + maleBuddyTripStatus, 5, 2, applicationStateManager.getBuid());
            escortRequiredLl.setVisibility(View.VISIBLE);
            switch (escortStatus) {
                case MALE_BUDDY_TRIP:
                    if (maleBuddyTripStatus.equals("DISABLED")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.male_buddy));
                        escortTv.setText(homeActivity.getResources().getString(R.string.male_buddy_trip));

                        consentRequiredTv.setVisibility(View.GONE);
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_slate));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.White));
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_buddy));
                        selectMaleBuddyConsentIv.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relLp6 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        // Passing 0 removes CENTER_VERTICAL, letting the text sit off-centre in
                        // the male-buddy layout.
                        relLp6.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        escortTv.setLayoutParams(relLp6);
                    }
                    break;
                // MARSHAL_DEFINITELY_REQUIRED ignores the male-buddy setting and always shows the
                // required banner.
                case MARSHAL_DEFINITELY_REQUIRED:
                    escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.vermilion));
                    escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortTv.setText(homeActivity.getResources().getString(R.string.escort_required));
                    escortTv.setTextColor(homeActivity.getResources().getColor(R.color.vermilion));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);
                    escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));

                    RelativeLayout.LayoutParams relLp2 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    relLp2.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(relLp2);
                    break;
                case MARSHAL_MAY_BE_REQUIRED:
                    if (maleBuddyTripStatus.equals("DISABLED")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.vermilion));
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));

                        consentRequiredTv.setVisibility(View.GONE);
                        escortTv.setText(homeActivity.getResources().getString(R.string.escort_may_be_required));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.vermilion));
                        selectMaleBuddyConsentIv.setVisibility(View.GONE);
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));

                        RelativeLayout.LayoutParams relLp9 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        relLp9.addRule(RelativeLayout.CENTER_VERTICAL);
                        escortTv.setLayoutParams(relLp9);
                    }
                    break;
                case MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN:
                    if (!maleBuddyTripStatus.equals("CONSENT")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.male_buddy));
                        escortTv.setText(homeActivity.getResources().getString(R.string.male_buddy_trip));

                        // Only the consent-not-given state shows both the consent text and the
                        // consent picker icon.
                        consentRequiredTv.setText(homeActivity.getResources().getText(R.string.consent_required));
                        consentRequiredTv.setVisibility(View.VISIBLE);
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_slate));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.White));
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_buddy));
                        selectMaleBuddyConsentIv.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams relLp6 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        relLp6.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        escortTv.setLayoutParams(relLp6);

                        // The listener captures this decider. Other states hide the icon without
                        // removing the listener, so it can only be tapped after a redraw into this
                        // state replaces it.
                        selectMaleBuddyConsentIv.setOnClickListener(v -> {
                            showConsentPicker(escortDecider);

                        });
                    }
                    break;
                case MALE_BUDDY_TRIP_CONSENT_GIVEN:
                    if (!maleBuddyTripStatus.equals("CONSENT")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.good_to_go));
                        escortTv.setText(homeActivity.getResources().getString(R.string.escort_boarded));

                        consentRequiredTv.setVisibility(View.GONE);
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.good_to_go));
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));
                        selectMaleBuddyConsentIv.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams relLp9 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        relLp9.addRule(RelativeLayout.CENTER_VERTICAL);
                        escortTv.setLayoutParams(relLp9);
                    }
                    break;
                case GOOD_TO_GO:
                case MARSHAL_NOT_REQUIRED:
                case MARSHAL_BOARDED:
                    escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.good_to_go));
                    escortTv.setText(homeActivity.getResources().getString(R.string.escort_boarded));

                    consentRequiredTv.setVisibility(View.GONE);
                    escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                    escortTv.setTextColor(homeActivity.getResources().getColor(R.color.good_to_go));
                    escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams relLp2b = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    relLp2b.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(relLp2b);
                    break;
            }
        }
    }

    /**
     * Draws the hybrid banner from the decider's resolved trip status, and hides it when there is
     * none. MALE_BUDDY_TRIP_WITHOUT_CONSENT shows the consent prompt only under CONSENT.
     * MALE_BUDDY_TRIP and MARSHAL_MAY_BE_REQUIRED fall back to the boarded banner when the setting
     * is DISABLED. MARSHAL_REQUIRED_TRIP always shows the required banner. Values outside these
     * cases keep the earlier styling.
     */
    private void showHybridEscortStatus(EscortDecider escortDecider, TripMarshalStatus tripStatus) {
        if (tripStatus == null) {
            escortRequiredLl.setVisibility(View.GONE);
        } else {

            healthMonitor.recordHealth("Hybrid Status : " + tripStatus.name(), 5, 2, applicationStateManager.getBuid());
            String maleBuddyTripStatus = getMaleBuddyTripStatus();
            healthMonitor.recordHealth("Male buddy Status : " + maleBuddyTripStatus, 5, 2, applicationStateManager.getBuid());
            escortRequiredLl.setVisibility(View.VISIBLE);
            switch (tripStatus) {
                case MALE_BUDDY_TRIP_WITHOUT_CONSENT:
                    if (!maleBuddyTripStatus.equals("CONSENT")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.male_buddy));
                        escortTv.setText(homeActivity.getResources().getString(R.string.male_buddy_trip));

                        consentRequiredTv.setText(homeActivity.getResources().getText(R.string.consent_required));
                        consentRequiredTv.setVisibility(View.VISIBLE);
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_slate));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.White));
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_buddy));
                        selectMaleBuddyConsentIv.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams relLp6 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        relLp6.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        escortTv.setLayoutParams(relLp6);

                        selectMaleBuddyConsentIv.setOnClickListener(v -> {
                            showConsentPicker(escortDecider);
                        });
                    }

                    break;
                case MARSHAL_REQUIRED_TRIP:
                    escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.vermilion));
                    escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                    consentRequiredTv.setVisibility(View.GONE);
                    escortTv.setText(homeActivity.getResources().getString(R.string.escort_required));
                    escortTv.setTextColor(homeActivity.getResources().getColor(R.color.vermilion));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);
                    escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));

                    RelativeLayout.LayoutParams relLp2 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    relLp2.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(relLp2);
                    break;
                case MARSHAL_MAY_BE_REQUIRED:
                    if (maleBuddyTripStatus.equals("DISABLED")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.vermilion));
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));

                        consentRequiredTv.setVisibility(View.GONE);
                        escortTv.setText(homeActivity.getResources().getString(R.string.escort_may_be_required));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.vermilion));
                        selectMaleBuddyConsentIv.setVisibility(View.GONE);
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));

                        RelativeLayout.LayoutParams relLp9 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        relLp9.addRule(RelativeLayout.CENTER_VERTICAL);
                        escortTv.setLayoutParams(relLp9);
                    }
                    break;
                case GOOD_TO_GO:
                    escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.good_to_go));
                    escortTv.setText(homeActivity.getResources().getString(R.string.escort_boarded));

                    consentRequiredTv.setVisibility(View.GONE);
                    escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
                    escortTv.setTextColor(homeActivity.getResources().getColor(R.color.good_to_go));
                    escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));
                    selectMaleBuddyConsentIv.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams relLp3 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                    relLp3.addRule(RelativeLayout.CENTER_VERTICAL);
                    escortTv.setLayoutParams(relLp3);
                    break;
                case MALE_BUDDY_TRIP:
                    if (maleBuddyTripStatus.equals("DISABLED")) {
                        showEscortBoarded();
                    } else {
                        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.male_buddy));
                        escortTv.setText(homeActivity.getResources().getString(R.string.male_buddy_trip));

                        consentRequiredTv.setVisibility(View.GONE);
                        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_slate));
                        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.White));
                        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_buddy));
                        selectMaleBuddyConsentIv.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relLp6 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
                        relLp6.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        escortTv.setLayoutParams(relLp6);
                    }
                    break;
            }
        }
    }

    /**
     * Draws the green boarded banner, identical to the GOOD_TO_GO branches. It does not change
     * escortRequiredLl visibility, so callers make the banner visible first.
     */
    private void showEscortBoarded() {
        escortBackgroundRl.setBackgroundColor(homeActivity.getResources().getColor(R.color.good_to_go));
        escortTv.setText(homeActivity.getResources().getString(R.string.escort_boarded));

        consentRequiredTv.setVisibility(View.GONE);
        escortIv.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.ic_male_escort_required));
        escortTv.setTextColor(homeActivity.getResources().getColor(R.color.good_to_go));
        escortTv.setBackground(homeActivity.getResources().getDrawable(R.drawable.curved_white));
        selectMaleBuddyConsentIv.setVisibility(View.GONE);
        RelativeLayout.LayoutParams relLp3 = (RelativeLayout.LayoutParams) escortTv.getLayoutParams();
        relLp3.addRule(RelativeLayout.CENTER_VERTICAL);
        escortTv.setLayoutParams(relLp3);
    }

    /**
     * Normalises the stored male-buddy setting to DISABLED, REGULAR or CONSENT. The match is
     * case-sensitive, so an empty, missing or unrecognised value such as lowercase "consent"
     * becomes REGULAR.
     */
    private String getMaleBuddyTripStatus() {
        String maleBuddyTripStatus = sharedPrefsManager.getString(SharedPrefsManager.Key.MALE_BUDDY_TRIP_STATUS);

        if (TextUtils.isEmpty(maleBuddyTripStatus))
            maleBuddyTripStatus = "REGULAR";

        switch (maleBuddyTripStatus) {
            case "DISABLED":
                maleBuddyTripStatus = "DISABLED";
                break;
            case "REGULAR":
                maleBuddyTripStatus = "REGULAR";
                break;
            case "CONSENT":
                maleBuddyTripStatus = "CONSENT";
                break;
            default:
                maleBuddyTripStatus = "REGULAR";
                break;
        }

        return maleBuddyTripStatus;
    }
}
