/*
 * Binds a trip's passengers to an expandable list in which each group is one address from
 * PassengerHeaderManager and each child is a passenger at that address. The group and child views
 * ask that manager for the header style, button visibility and call and navigation rules, then
 * wire taps to navigation, passenger dialogs, call requests and a "cab arrived" action. Marking
 * arrival stores a timestamp under the address plus the trip's unique string, queues a CAB_ARRIVED
 * device event and starts a shared countdown whose ticks rewrite the button text. When the wait
 * ends, the stored value becomes -1 and, if the auto no-show preference is on, the unpicked
 * passengers at that address are marked no-show.
 */
package com.rallevik.driver.lite.adapters;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.crashlytics.android.Crashlytics;
import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.cds.comm.dto.DeviceEventDTO;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.ClickToCallManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.models.TimerDataModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.ui.signinflow.DialogView;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.ets.driverapp.dto.CabArrivedDTO;
import com.rallevik.ets.driverapp.dto.CabArrivedEventType;

import app.injection.AppSettings;
import app.injection.IotEventHandler;
import app.services.CountdownTimerManager;
import app.services.MoEngageTracker;
import app.services.PassengerHeaderManager;
import app.trip.LogLevel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Injected fields stay null until the constructor runs the component's inject call. All state
 * belongs to the adapter instance except the static timers map, which every instance shares.
 */
@SuppressLint("InflateParams")
public class PassengerExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Supplies the buid for preferences and health records, and the current location attached to
     * analytics and no-show events.
     */
    @Inject
    ApplicationStateManager appStateManager;
    @Inject
    HealthMonitor healthMonitor;
    @Inject
    TextToSpeechConvertor textToSpeech;
    /**
     * Used here as a message queue: scheduleNoShow removes any pending message 844 for a passenger
     * and posts a new one.
     */
    @Inject
    AppSettings handler;
    @Inject
    STW_Gson gson;
    /**
     * Maps a group position to its address string through getAddress2, and an address to its
     * passenger list. Every count and view method goes through it, so group positions must follow
     * its address order.
     */
    private PassengerHeaderManager passengerGroups;
    private LayoutInflater inflater;
    private HomeActivity activity;
    private     String tripUuid;
    private SharedPrefsManager prefs;
    /**
     * Epoch millis of the last click-to-call placed through this adapter, or -1 before any call.
     * With -1 the cooldown sum is far in the past, so the first call is never blocked.
     */
    private long lastCallTime;
    /**
     * Formats child times as hours and minutes in the device's default locale, while formatTime
     * forces the English locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Static, so its timers outlive any one adapter. cancelAllTimers cancels its entries and
     * removes them.
     */
    private static HashMap<String, CountDownTimer> timers = new HashMap<>();
    /**
     * Holds the observer attached to the shared timer LiveData for each button, so a recycled
     * button swaps its observer instead of adding another.
     */
    private final Map<Button, Observer<TimerDataModel>> timerObservers = new HashMap<>();
    private MoEngageTracker eventLogger;
    private String tripUniqueId;
    /**
     * The 180000 ms default (3 minutes) is replaced in the constructor by the preference in
     * minutes times 60000; for example 5 gives 300000 ms.
     */
    private long waitTimeMillis = 180000;
    /**
     * Source of the current passengers and trip when handleWaitTimeEnded builds a fresh header
     * manager for no-show marking.
     */
    private LogLevel tripSheet;
    private ATripInformation trip;

    /**
     * Injection must come first because prefs is keyed by the buid that appStateManager provides.
     * The trip's uuid goes to call requests, and its unique string goes to preference keys and the
     * arrival event.
     */
    public PassengerExpandableAdapter(HomeActivity activity, ATripInformation trip, LogLevel p, List<PassengerInformation> passenger) {
        MyApplication.getComponent().inject(this);
        prefs = new SharedPrefsManager(appStateManager.getBuid());
        this.tripUuid = trip.uuid;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        lastCallTime = -1;
        this.tripUniqueId = trip.uniqueString;
        this.trip = trip;
        this.passengerGroups = new PassengerHeaderManager(passenger, trip);
        // A preference of 0 minutes gives a wait of 0 ms, so the countdown runs only until the
        // later of the arrival time and the pickup time.
        this.waitTimeMillis = prefs.getInt(SharedPrefsManager.Key.CAB_ARRIVED_WAITING_TIME_IN_MINUTES) * 60000;
        tripSheet = p;
        eventLogger = new MoEngageTracker(activity);


    }

    /**
     * Builds a new English-locale formatter on each call, so the header time always uses ASCII
     * digits whatever the device locale.
     */
    private String formatTime(Date expectedPickUpTime) {
        DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String dateFormatted = formatter.format(expectedPickUpTime);
        return dateFormatted;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's address, then its passenger list; childPosition must be within that
        // list, or get throws.
        return passengerGroups.getPassengers(passengerGroups.getAddress2(groupPosition)).get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position serves as the id. Because hasStableIds returns false, the list does not
        // rely on ids across data changes.
        return childPosition;
    }

    /**
     * Fills one passenger row. Rows are recycled, so every visibility, text, paint flag and
     * listener that varies between passengers is set again on each call. Row controls depend on
     * the header state the manager reports.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.d("HEADER_STATUS", "CHILD_VIEW CALLED");
        //Init convert view
        View globalView = convertView;
        // A recycled row keeps the previous passenger's settings until each one is overwritten
        // below.
        if (globalView == null) {
            globalView = inflater.inflate(R.layout.employee_item_view_without_padding, null);
        }

        //Associate all UI from the item layout
        CardView cardView = globalView.findViewById(R.id.card_view);
        TextView name = (TextView) globalView.findViewById(R.id.emp_name_tv);
        ImageView call = (ImageView) globalView.findViewById(R.id.call_iv);
        ImageView nav = (ImageView) globalView.findViewById(R.id.nav_iv);
        Button expandedCall = (Button) globalView.findViewById(R.id.call_expanded_bt);
        RelativeLayout seperator = (RelativeLayout) globalView.findViewById(R.id.employeeMidLayout);
        LinearLayout buttonsLayout = (LinearLayout) globalView.findViewById(R.id.buttonsLayout);
        TextView pickTime = (TextView) globalView.findViewById(R.id.pickup_time_tv);
        TextView address = (TextView) globalView.findViewById(R.id.pickup_address_tv);
        Button navBtn = (Button) globalView.findViewById(R.id.nav_bt);
        Button cabArrived = (Button) globalView.findViewById(R.id.cab_reached_bt);
        ImageView employeeType = (ImageView) globalView.findViewById(R.id.emp_ic);
        TextView highlight_tv = globalView.findViewById(R.id.highlight_tv);
        TextView consentTv = globalView.findViewById(R.id.consent_highlight_tv);


        //Get passenger data
        List<PassengerInformation> passengers = passengerGroups.getPassengers(passengerGroups.getAddress2(groupPosition));

        final PassengerInformation passengerInformation = passengers.get(childPosition);
        String addressKey = passengerGroups.getAddress2(groupPosition);

        // Only the last passenger of a group gets a 10dp bottom margin, separating it from the
        // next address header. Every row has 16dp side margins and no top margin.
        if (childPosition == passengers.size() - 1) {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int leftMargin = AppUtils.convertDpToPixel(16, MyApplication.appContext);
            int bottomMargin = AppUtils.convertDpToPixel(10, MyApplication.appContext);
            int topMargin = AppUtils.convertDpToPixel(2, MyApplication.appContext);
            mLayoutParams.setMargins(leftMargin, 0, leftMargin, bottomMargin);
            cardView.setLayoutParams(mLayoutParams);
        } else {
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int leftMargin = AppUtils.convertDpToPixel(16, MyApplication.appContext);
            mLayoutParams.setMargins(leftMargin, 0, leftMargin, 0);
            cardView.setLayoutParams(mLayoutParams);

        }
        String empType = passengerInformation.getEmployeeType();
        // A Java switch on a null String throws NullPointerException, so a missing type is
        // recorded to the health monitor and treated as GUEST before the switches below.
        if (empType == null) {
            healthMonitor.recordHealth(passengerInformation.getDisplayName() + " emp type received null from tripsheet, setting emp type it as guest", 5, 2, appStateManager.getBuid());

            empType = "GUEST";
        }


        //Set employee name
        name.setTextColor(Color.BLACK);
        name.setText(passengerInformation.getDisplayName());

        // The special-need label is hidden again for other passengers, because this row view may
        // be reused.
        if (passengerInformation.getIsSpecialNeed()) {
            highlight_tv.setVisibility(View.VISIBLE);
            highlight_tv.setText(activity.getResources().getString(R.string.special_need));
        } else {
            highlight_tv.setVisibility(View.GONE);
        }

        // With the consent feature on, the buddy-trip label appears only for gender 0 with consent
        // given. When no special-need label is shown, its start margin is set to 20dp.
        if (prefs.getBoolean(SharedPrefsManager.Key.FEATURE_MALE_EMPLOYEE_CONSENT_ENABLED)) {
            if (passengerInformation.getGender() == 0 && passengerInformation.isDidEmployeeGiveConsent()) {
                if (!passengerInformation.getIsSpecialNeed()) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) consentTv.getLayoutParams();
                    params.setMarginStart(AppUtils.convertDpIntoPixles(activity, 20));
                    consentTv.setLayoutParams(params);
                }
                consentTv.setVisibility(View.VISIBLE);
                consentTv.setText(activity.getResources().getString(R.string.male_buddy_trip));
            } else {
                consentTv.setVisibility(View.GONE);
            }
        }

        // A picked passenger whose getEmployeeTreatedAs is 1 gets an icon by type, and EMPLOYEE
        // falls to the adhoc icon. Otherwise EMPLOYEE shows a gender icon, with gender 0 mapped to
        // the male drawable.
        if (passengerInformation.isPicked() && passengerInformation.getEmployeeTreatedAs() == 1) {
            switch (empType) {
                case "ESCORT":
                    employeeType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_escote));
                    break;
                case "GUEST":
                    employeeType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_guest));
                    break;
                default:
                    employeeType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_adhoc));
                    break;
            }
        } else {

            //For employee type
            switch (empType) {
                case "EMPLOYEE":
                    employeeType.setImageDrawable(activity.getResources().getDrawable(passengerInformation.getGender() == 0 ? R.drawable.ic_male : R.drawable.ic_female));
                    break;
                case "ESCORT":
                    employeeType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_escote));
                    break;
                case "GUEST":
                    employeeType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_guest));
                    break;
                default:
                    employeeType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_adhoc));
                    break;
            }
        }
        // The bit operations toggle only the strike-through flag and keep the other paint flags.
        // The clear branch removes a strike-through left over from a recycled row.
        if (passengerInformation.isMarkedNoShowByDriver()) {
            name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            name.setPaintFlags(name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //Setup timer texts
        if (passengerInformation.isPicked()) {
            pickTime.setText(timeFormat.format(passengerInformation.getDropOffTime()));
            address.setText(passengerInformation.getDropLocation().getAddress());
        } else {
            pickTime.setText(timeFormat.format(passengerInformation.getPickUpTime()));
            address.setText(passengerInformation.getPickupLocation().getAddress());
        }
        // isPicked is read again at tap time, so the dialog shows the address that applies when
        // the user taps, not when the row was bound.
        address.setOnClickListener(v -> {
            // user want to see full address

            String addr = passengerInformation.isPicked() ? passengerInformation.getDropLocation().getAddress() : passengerInformation.getPickupLocation().getAddress();

            String cord = passengerInformation.isPicked() ? passengerInformation.getDropLocation().getGeoCord() : passengerInformation.getPickupLocation().getGeoCord();

            AppUtils.showAddressDialog(activity, addr, cord);


        });

        // Read once at bind time. handleCallAction compares it with equals, so a non-null value is
        // expected; values other than DisplayNo and ClickToCall make a call tap do nothing.
        final String callingPreferences = passengerInformation.getCallMethod();
        boolean callAllowed = passengerGroups.isCallable(trip, passengerInformation);
        boolean canNavigate = passengerGroups.canNavigateTo(addressKey, passengerInformation, groupPosition);
        // This result decides both whether the cab-arrived button shows and whether
        // bindWaitTimeButton runs further down.
        boolean canMarkReached = passengerGroups.tryClaimHeader(addressKey, groupPosition);
        PassengerHeaderManager.HeaderState headerState = passengerGroups.getHeaderState(passengerInformation, addressKey, groupPosition);

        Log.d("HEADER_STATUS", headerState.name() + " | " + groupPosition);

        // COLLAPSED shows only the call icon. SEMI_EXPANDED adds the separator and, when
        // navigation is allowed, the nav icon. EXPANDED_HEADER hides both icons and shows the
        // button row. Any other state leaves the recycled visibilities unchanged.
        switch (headerState) {

            case COLLAPSED:
                seperator.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                nav.setVisibility(View.GONE);
                expandedCall.setVisibility(View.GONE);
                call.setVisibility(View.VISIBLE);
                // Picked passengers show the done icon, callable ones show the call icon, and a
                // resource id of 0 shows no image. The icon is disabled once the passenger is
                // picked.
                call.setImageResource(passengerInformation.isPicked()
                        ? R.drawable.ic_call_done
                        : callAllowed ? R.drawable.ic_call
                        : 0);

                call.setClickable(!passengerInformation.isPicked());
                call.setEnabled(!passengerInformation.isPicked());
                break;
            case SEMI_EXPANDED:
                seperator.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                expandedCall.setVisibility(View.GONE);
                nav.setVisibility(canNavigate ? View.VISIBLE : View.GONE);

                call.setVisibility(View.VISIBLE);
                call.setImageResource(passengerInformation.isPicked()
                        ? R.drawable.ic_call_done
                        : callAllowed ? R.drawable.ic_call
                        : 0
                );
                call.setClickable(!passengerInformation.isPicked());
                call.setEnabled(!passengerInformation.isPicked());
                break;
            case EXPANDED_HEADER:
                seperator.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                // In the other two states the whole button row is hidden, so these per-button
                // visibilities matter only here.
                cabArrived.setVisibility(canMarkReached ? View.VISIBLE : View.GONE);
                navBtn.setVisibility(canNavigate ? View.VISIBLE : View.GONE);
                expandedCall.setVisibility(callAllowed ? View.VISIBLE : View.GONE);

                nav.setVisibility(View.GONE);
                call.setVisibility(View.GONE);

                break;
            default:
                break;
        }


        //Set item click
        name.setOnClickListener(v -> {
            Log.i("BYOD", "Employee clicked: " + passengerInformation.getDisplayName());
            // The passenger is cast to APassengerInformation, so a different PassengerInformation
            // type would throw ClassCastException here.
            new DialogView((APassengerInformation) passengerInformation, childPosition, activity,trip).onRowClicked();


        });
        // Tapping the card and tapping the name both open the same passenger dialog.
        cardView.setOnClickListener((view -> {
            Log.i("BYOD", "Employee clicked: " + passengerInformation.getDisplayName());
            new DialogView((APassengerInformation) passengerInformation, childPosition, activity,trip).onRowClicked();
        }));

        // The nav icon and the nav button both navigate to this passenger's coordinates, not to
        // the group's first coordinate that the header uses.
        nav.setOnClickListener(v -> {
            passengerGroups.startNavigation(activity, passengerGroups.getGeoCoord(passengerInformation));
        });

        navBtn.setOnClickListener(v -> {
            passengerGroups.startNavigation(activity, passengerGroups.getGeoCoord(passengerInformation));
        });



        cabArrived.setOnClickListener(v -> {
            // A stored value that is non-zero means either an arrival time or -1 after the wait
            // ended. In both cases the tap is ignored, so arrival is recorded at most once per
            // address and trip.
            if (AppUtils.getLongFromSharedPrefsForTrip(activity, addressKey + trip.uniqueString) != 0) {
                // time of reaching already logged
                return;
            }

            HashMap<String, Object> emailAttr = new HashMap<>();
            emailAttr.put("address", addressKey);
            emailAttr.put("tripId", trip.uniqueString);
            // The analytics event is sent before recordCabArrival, with the current location
            // attached.
            eventLogger.trackEvent("CAB_ARRIVAL", emailAttr, appStateManager.getCurrentLocation());

            recordCabArrival(cabArrived, addressKey, groupPosition, passengerInformation.getDisplayName());

        });
        // Binding decides the button's starting state from the stored time: the "reached" label, a
        // resumed countdown, or the end-of-wait handling.
        if (canMarkReached) {
            bindWaitTimeButton(cabArrived, groupPosition, addressKey, passengerInformation.getDisplayName());
        }

        // Both call controls log the same CLICK_TO_CALL event and go through handleCallAction, so
        // one cooldown covers either control.
        expandedCall.setOnClickListener(view -> {
            HashMap<String, Object> emailAttr = new HashMap<>();
            emailAttr.put("tripId", trip.uniqueString);
            emailAttr.put("employeeName", passengerInformation.getDisplayName());
            emailAttr.put("employeeStwId", passengerInformation.getStwId());
            emailAttr.put("buid", trip.getBuid());

            eventLogger.trackEvent("CLICK_TO_CALL", emailAttr, appStateManager.getCurrentLocation());

            handleCallAction(passengerInformation, callingPreferences);
        });
        call.setOnClickListener(view -> {

            HashMap<String, Object> emailAttr = new HashMap<>();
            emailAttr.put("tripId", trip.uniqueString);
            emailAttr.put("employeeName", passengerInformation.getDisplayName());
            emailAttr.put("employeeStwId", passengerInformation.getStwId());
            emailAttr.put("buid", trip.getBuid());

            eventLogger.trackEvent("CLICK_TO_CALL", emailAttr, appStateManager.getCurrentLocation());
            handleCallAction(passengerInformation, callingPreferences);
        });


        return globalView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Must agree with getChild, which indexes this same list.
        return passengerGroups.getPassengers(passengerGroups.getAddress2(groupPosition)).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return passengerGroups.getAddress2(groupPosition);


    }

    @Override
    public int getGroupCount() {
        // One group per address. getGroup returns the address string itself.
        return passengerGroups.getAddresses().size();

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Fills an address header. The header type sets which parts show, and the cab-arrived button
     * follows the same claim and binding flow as the child rows.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View globalView = convertView;
        if (globalView == null) {
            globalView = inflater.inflate(R.layout.employee_list_address_header, null);
        }
        TextView addressKey = globalView.findViewById(R.id.address_tv);
        TextView delay = globalView.findViewById(R.id.delay_time_tv);
        TextView pickTime = globalView.findViewById(R.id.pickup_time_tv);
        CardView cardView = globalView.findViewById(R.id.card_view);
        Button markArrived = globalView.findViewById(R.id.cab_reached_bt);

        Button nav = globalView.findViewById(R.id.nav_bt);
        LinearLayout buttonsLayout = globalView.findViewById(R.id.buttonsLayout);

        // 16dp side margins and half of that, 8dp, on top.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = AppUtils.convertDpToPixel(16, MyApplication.appContext);
        int topMargin = margin / 2;
        mLayoutParams.setMargins(margin, topMargin, margin, 0);
        cardView.setLayoutParams(mLayoutParams);


        String address = passengerGroups.getAddress2(groupPosition);
        String passengerLabel = passengerGroups.getPassengerLabel(address);
        PassengerHeaderManager.HeaderType headerType = passengerGroups.getHeaderType(address, groupPosition);

        // NO_HEADER hides the whole card, ADHOC_HEADER shows the card without buttons, and
        // FULL_HEADER shows both.
        switch (headerType) {
            case NO_HEADER:
                cardView.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                break;
            case ADHOC_HEADER:
                cardView.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                break;
            case FULL_HEADER:
                cardView.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                break;
        }


        // The same tryClaimHeader call as in getChildView, made here for the header's address.
        boolean canMarkReached = passengerGroups.tryClaimHeader(address, groupPosition);
        markArrived.setVisibility(canMarkReached ? View.VISIBLE : View.GONE);
        nav.setVisibility(passengerGroups.canNavigate(address) ? View.VISIBLE : View.GONE);


        addressKey.setText(shortenAddress(address));

        // Sets only the delay text. The pickup time text is then set from the group time on the
        // next lines.
        showDelay(groupPosition, pickTime, delay);
        Date date = new Date(passengerGroups.getGroupTime(groupPosition));

        pickTime.setText(formatTime(date));
        pickTime.setVisibility(View.VISIBLE);


        nav.setOnClickListener(v -> {
            // The header navigates to the first coordinate the manager has for the address.
            passengerGroups.startNavigation(activity, passengerGroups.getFirstGeoCoord(address));

        });


        // Same once-only guard as the child row's cab-arrived button.
        markArrived.setOnClickListener(v -> {
            if (AppUtils.getLongFromSharedPrefsForTrip(activity, address + trip.uniqueString) != 0) {
                // time of reaching already logged
                return;
            }
            HashMap<String, Object> emailAttr = new HashMap<>();
            emailAttr.put("address", address);
            emailAttr.put("tripId", trip.uniqueString);
            eventLogger.trackEvent("CAB_ARRIVAL", emailAttr, appStateManager.getCurrentLocation());
            // The passenger label becomes the timer's label argument.
            recordCabArrival(markArrived, address, groupPosition, passengerLabel);

        });

        if (canMarkReached) {
            bindWaitTimeButton(markArrived, groupPosition, address, passengerLabel);
        }


        return globalView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled by the listeners set on the card and the
        // individual views.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);


    }

    /**
     * Any pending message 844 for this passenger is removed first, so repeated calls within the
     * 3000 ms delay leave a single pending message for it.
     */
    private void scheduleNoShow(PassengerInformation employeeViewItem) {
        Log.d("TIMER_", "SENDING NO SHOW MESSAGE for" + employeeViewItem.getDisplayName());

        handler.removeMessages(844, employeeViewItem);
        Message msg = new Message();
        msg.what = 844;
        msg.obj = employeeViewItem;
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Static, so it acts on every adapter's timers. Any exception is caught and printed, so
     * callers never see a failure.
     */
    public static void cancelAllTimers() {
        try {
            Log.d("Geofence", "onStop: called");

            if (timers != null) {

                for (Map.Entry<String, CountDownTimer> entry : timers.entrySet()) {
                    String key = entry.getKey();
                    CountDownTimer value = entry.getValue();

                    if (value != null) {
                        value.cancel();
                        timers.remove(key);
                        Log.d("Geofence", key + "onStop: timer cancelled and removed from map");

                    }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * DisplayNo shows the name and phone number in a dialog, ClickToCall goes through the cooldown
     * in placeCall, and any other value does nothing.
     */
    private void handleCallAction(PassengerInformation passengerInformation, String callMethod) {
        if (callMethod.equals("DisplayNo")) {
            AppUtils.showDialog(activity, passengerInformation.getDisplayName() + "\n\n" + passengerInformation.getPhoneNo());
        } else if (callMethod.equals("ClickToCall")) {
            placeCall(passengerInformation);
        }
    }

    /**
     * While a cooldown remains, the toast replaces %s with whole seconds left; for example 42500
     * ms shows 42. lastCallTime is updated only when a request is queued, so a blocked tap does
     * not extend the cooldown.
     */
    private void placeCall(PassengerInformation passengerInformation) {
        long remcalltimefriedn = remainingCallCooldown();
        if (remcalltimefriedn > 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.call_Placed_recently).replace("%s", remcalltimefriedn / 1000 + ""), Toast.LENGTH_LONG).show();
            healthMonitor.recordHealth("Employee recently called. Disabling calling functionality temporarily", 5, 2, appStateManager.getBuid());
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.calling_employee), Toast.LENGTH_LONG).show();
            ClickToCallManager clickToCallManager = new ClickToCallManager(tripUuid, passengerInformation.getStwId(), passengerInformation.getPhoneNo());
            clickToCallManager.enqueueC2CRequest();
            lastCallTime = new Date().getTime();
        }
    }

    /**
     * CALL_REPEAT_DURATION is in seconds. For example, lastCallTime 1000000 plus 60 seconds gives
     * 1060000; at 1030000 the result is 30000 ms, and a value of zero or less allows a call. The
     * cooldown is per adapter because lastCallTime is an instance field.
     */
    private long remainingCallCooldown() {
        long callRepeatDown = prefs.getLong(SharedPrefsManager.Key.CALL_REPEAT_DURATION);
        long lastCallTimePlusDelay = lastCallTime + (1000 * callRepeatDown);
        return lastCallTimePlusDelay - new Date().getTime();
    }

    /**
     * Keeps the last 25 characters and prefixes them with "..". A 30-character address gives
     * position 5 and returns ".." plus characters 5 to 29, 27 characters in all. Addresses of 25
     * characters or fewer come back unchanged.
     */
    private String shortenAddress(String address) {
        String leadingDots = "";
        int cutAddressLimit = 25;
        int position = 0;
        if (address.length() > cutAddressLimit) {
            position = address.length() - cutAddressLimit;
            leadingDots += "..";
        }
        position = address.length() > cutAddressLimit ? (address.length() - cutAddressLimit) : 0;
        address = leadingDots + address.substring(position, address.length());
        return address;
    }

    /**
     * The first arrival time stored under the address plus trip key is kept, so a repeat call does
     * not reset it. The wait counts from the later of that time and the first passenger's pickup
     * time. With pickup 10:00, a 5-minute wait and arrival 09:55, the countdown runs to 10:05;
     * with arrival 10:02 it runs to 10:07.
     */
    private void recordCabArrival(Button button, String addressId, int groupPosition, String address) {

        String key = addressId + trip.uniqueString;
        long time = AppUtils.getLongFromSharedPrefsForTrip(activity, key);

        if (time == 0) {
            time = new Date().getTime();
            AppUtils.saveLongInSharedPrefsForTrip(activity, key, time);
        }

        List<PassengerInformation> passengers = passengerGroups.getPassengers(passengerGroups.getAddress2(groupPosition));
        // The group is expected to have at least one passenger, since get(0) throws on an empty
        // list.
        PassengerInformation passengerInformation = (PassengerInformation) passengers.get(0);

        long waitingTimeLeft = time > passengerInformation.getPickUpTime().getTime() ?
                (time + waitTimeMillis)
                - System.currentTimeMillis() :
                (passengerInformation.getPickUpTime().getTime() + waitTimeMillis)
                        - System.currentTimeMillis();

        healthMonitor.recordHealth("Cab arrival clicked for " + addressId, 5, 2, appStateManager.getBuid());

        // The countdown starts before the event is built, so the button updates even if building
        // the event throws.
        startWaitTimer(waitingTimeLeft, button, groupPosition, address);
        CabArrivedDTO dto = new CabArrivedDTO();
        dto.setStwID(collectStwIds(passengerGroups.getPassengers(addressId)));
        dto.setEventTimestamp(new Date());
        dto.setBuid(appStateManager.getBuid());
        // tripUniqueId must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException.
        dto.setTripId(Integer.parseInt(tripUniqueId));
        dto.setEventType(CabArrivedEventType.CAB_ARRIVED);
        // When no fused location is available, the event carries "0.0,0.0".
        dto.setEventLocation(appStateManager.getCurrentFusedLocation() != null ? appStateManager.getCurrentFusedLocation().getGeocord() : "0.0,0.0");

        DeviceEventDTO deviceEventDTO = new DeviceEventDTO();

        deviceEventDTO.setEventData(gson.convertToJson(dto, CabArrivedDTO.class));
        deviceEventDTO.setEventType(DeviceEventDTO.EventType.CAB_ARRIVED);

        IotEventHandler.getInstance().queueEvent(deviceEventDTO);

    }

    /**
     * First stops the shared countdown when its session id is not one of this trip's addresses, so
     * a countdown left over from elsewhere does not keep running. The stored time then picks the
     * state. 0 shows "reached". A positive time with wait left resumes the countdown. Anything
     * else, -1 or an expired wait, runs the end-of-wait handling.
     */
    private void bindWaitTimeButton(Button markArrived, int position, String addressKey, String passengerInformation) {
        String key = addressKey + trip.uniqueString;
        final Boolean[] timerStarted = {false};
        int index = passengerGroups.indexOfAddress(CountdownTimerManager.getInstance().getSessionId());
        if (index == -1) {
            CountdownTimerManager.getInstance().stopTimer();
        }

        long time = AppUtils.getLongFromSharedPrefsForTrip(activity, key);

        List<PassengerInformation> passengers = passengerGroups.getPassengers(passengerGroups.getAddress2(position));
        PassengerInformation firstPassenger = (PassengerInformation) passengers.get(0);

        Log.d("TIMER_ ", "CLICKED_TIME "+addressKey+" | "+time);
        // Same rule as recordCabArrival. For example, with pickup at 10:00, arrival at 10:02 and a
        // 300000 ms wait, at 10:04 this gives 180000 ms left.
        long waitingTimeLeft = (time > firstPassenger.getPickUpTime().getTime() ?
                (time + waitTimeMillis) : (firstPassenger.getPickUpTime().getTime() + waitTimeMillis)) - System.currentTimeMillis();

        Log.d("TIMER_ ", "WAIT_TIME "+addressKey+" | "+waitingTimeLeft);

        if (time == 0) {
            markArrived.setText(activity.getResources().getString(R.string.reached));
        } else if (time > 0 && waitingTimeLeft > 0) {
            startCountdown(markArrived, addressKey, key, waitingTimeLeft, passengerInformation);
        } else {
            Log.d("TIMER_ ", "CLICKED_TIME_SET_-1 "+addressKey+" | "+time);
            handleWaitTimeEnded(addressKey, key);
        }
        // Applied on every bind, so a rebound button shows sky blue even after startWaitTimer set
        // dark red.
        markArrived.setTextSize(14);
        markArrived.setTextColor(activity.getResources().getColor(R.color.SkyBlue2));
    }


    /**
     * All buttons share the singleton timer and its LiveData. The observer drops null data and
     * ticks for other keys, and it ends the wait when millis is -1. Because observeForever is not
     * tied to a lifecycle, an observer goes away only when the same button is rebound.
     */
    private void startCountdown(Button button, String addressKey, String key, long waitingTimeLeft, String passengerInformation) {


        Observer<TimerDataModel> observer = timerDataModel -> {
            if (timerDataModel == null) {
                return;
            }
            long millis = timerDataModel.getMillis();
            String addr = timerDataModel.getAddress();
            String addrkey = timerDataModel.getAddressKey();
            if (!key.equals(addrkey)) {
                return;
            }

            Log.d("TIMERR","MILLIS RECEVIVED "+millis+" "+addr);

            // -1 marks the end of the countdown: the timer stops, the button shows the "go" text
            // and the end-of-wait handling runs with the timer's own address and key.
            if (millis == -1) {
                CountdownTimerManager.getInstance().stopTimer();
                Log.d("TIMERR","ENDED "+millis+" "+addr);
                button.setText(activity.getResources().getString(R.string.go));

                handleWaitTimeEnded(addr, addrkey);
                return;
            }
            //This is for no show if wait time exceeded and timer is running
            try {
                // If the stored value is already -1, the wait ended elsewhere, so the timer is
                // stopped. This tick's text is still shown below.
                long clickedTimeInner = AppUtils.getLongFromSharedPrefsForTrip(activity, addrkey);
                if(clickedTimeInner == -1){
                    CountdownTimerManager.getInstance().stopTimer();
                }
            }catch (Exception e){
                Crashlytics.logException(e);
            }
            button.setText(formatMillis(millis));
        };

        // Starts, or restarts, the shared timer with a 1000 ms tick before the observer is
        // attached.
        CountdownTimerManager.getInstance().startTimer(waitingTimeLeft, 1000, addressKey, key, passengerInformation);
        // Each button keeps at most one observer; the previous one is removed on rebind, and
        // ticks for another address are ignored.
        Observer<TimerDataModel> previous = timerObservers.put(button, observer);
        if (previous != null) {
            CountdownTimerManager.getInstance().getTimerData().removeObserver(previous);
        }
        CountdownTimerManager.getInstance().getTimerData().observeForever(observer);
    }

    /**
     * Writing -1 comes first: markNoShow only proceeds on -1, and the cab-arrived taps are ignored
     * from then on. A new header manager built from tripSheet gives the no-show step the current
     * passenger list for this address.
     */
    private void handleWaitTimeEnded(String addressKey, String key) {
        //Wait time ended
        AppUtils.saveLongInSharedPrefsForTrip(activity, key, -1);
        if (prefs.getBoolean(SharedPrefsManager.Key.AUTO_NO_SHOW_ON_WAITTIME_END)) {
            PassengerHeaderManager pm = new PassengerHeaderManager(tripSheet.getPassengers(), tripSheet.getTrip());
            Log.d("NO_SHOW", "Request placed" + addressKey);

            markNoShow(pm, addressKey, key);
        }
    }

    /**
     * Shows minutes within the hour and seconds within the minute, dropping hours. For example,
     * 3725000 ms is 62 minutes 5 seconds and gives "02:05".
     */
    @SuppressLint("DefaultLocale")
    private String formatMillis(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }


    /**
     * Converts each passenger's id with Integer.valueOf and keeps the list order.
     */
    private List<Integer> collectStwIds(List<PassengerInformation> groupPosition) {
        List<Integer> emp = new ArrayList<>();
        for (PassengerInformation g : groupPosition) {
            emp.add(Integer.valueOf(g.getStwId()));
        }
        return emp;
    }


    /**
     * The difference is truncated toward zero in whole minutes. Group time 90 s ago gives -90000
     * ms, then -90 s, then -1 and "1 mins". 30 s late gives 0 and no text.
     */
    private void showDelay(int groupPosition, TextView pickTime, TextView delay) {
        long currentTime = System.currentTimeMillis();
        long diff = passengerGroups.getGroupTime(groupPosition) - currentTime;
        //diff in min
        diff = diff / 1000;
        diff = diff / 60;


        // The delay text is cleared when there is no delay, so a recycled header view does not
        // keep an earlier group's delay text.
        if (diff < 0) {
            delay.setText(activity.getResources().getString(R.string.delay) + " : " + (diff * -1) + " mins");

        } else {
            delay.setText("");
        }
    }

    /**
     * Colours the button dark red and clears its compound drawables before the countdown starts.
     * The key is built from the group's own address, and the addressKey argument is passed on as
     * the countdown label.
     */
    private void startWaitTimer(long time, Button button, int childPosition, String addressKey) {

        button.setTextSize(14);
        button.setTextColor(activity.getResources().getColor(R.color.DarkRed));
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String locationKey = passengerGroups.getAddress2(childPosition);
        startCountdown(button, locationKey, locationKey + trip.uniqueString, time, addressKey);
    }

    /**
     * Proceeds only when the stored value for the key is -1. Each passenger at the address who is
     * neither picked nor already no-show is flagged, stamped with time and location and given a
     * delayed message, and the voice message is spoken once for each such passenger. The
     * preference message is used when non-empty, otherwise the built-in text.
     */
    private void markNoShow(PassengerHeaderManager pm, String addressKey, String key) {


        if (AppUtils.getLongFromSharedPrefsForTrip(activity, key) != -1) {
            // Wait time has not been marked as ended
            Log.d("NO_SHOW", "Request Returned" + addressKey);

            return;
        }

        String msgToVoice = prefs.getString(SharedPrefsManager.Key.AUTO_NO_SHOW_ON_WAITTIME_END_MSG);

        if (msgToVoice.isEmpty()) {
            msgToVoice = "Wait time over. Employee marked no show. Please move for next pickup";
        }
        APassengerInformation passengerInformation;
        Log.d("NO_SHOW", "Will mark no show for address " + addressKey);
        List<PassengerInformation> emp = pm.getPassengers(addressKey);
        // An address the fresh manager does not know yields null, and then nobody is marked.
        if (emp == null) {
            return;
        }
        for (PassengerInformation passenger : emp) {
            if (!passenger.isPicked() && !passenger.isMarkedNoShowByDriver()) {
                passenger.setMarkedNoShowByDriver(true);
                passengerInformation = (APassengerInformation) passenger;
                passengerInformation.setNoShowEventTimestamp(new Date());
                passengerInformation.setNoshowEventLocation(appStateManager.getCurrentLocation());
                scheduleNoShow(passenger);
                textToSpeech.speak(msgToVoice, 2);
            }
        }

    }
}
