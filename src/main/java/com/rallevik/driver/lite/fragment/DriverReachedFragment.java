/*
 * Dialog for a passenger's pickup that counts down the allowed waiting time. onCreateView reads
 * the preferences id, passenger and trip from the arguments, builds a per-trip key from the pickup
 * address and the trip's unique string, and loads the stored tracking start for that key. Based on
 * that start it shows the reached label, resumes a countdown held by CountdownTimerManager, or
 * marks the wait as over and shows go. The manager's LiveData is observed forever while the view
 * exists and released in onDestroyView, and both close controls report the key to the listener
 * before dismissing.
 */
package com.rallevik.driver.lite.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import butterknife.ButterKnife;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.models.TimerDataModel;
import com.rallevik.driver.lite.utils.AppUtils;

import app.services.CountdownTimerManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DriverReachedFragment extends DialogFragment {
    ImageView genderIv;
    TextView empName;
    TextView pickUp;
    Button timerPb;
    ImageView closeAct;
    Button backBtn;
    private PassengerInformation passenger;
    private Context context;
    private ATripInformation tripInfo;
    private SharedPrefsManager prefs;
    /**
     * Each dialog keeps its own listener; one recreated by the system has none, as its host is
     * gone.
     */
    private OnTimerStopListener listener;
    private CountDownTimer timer;
    private Observer<TimerDataModel> timerObserver;
    /**
     * Default of three minutes; onCreateView always overwrites it from preferences.
     */
    private long waitMillis = 180000;

    public DriverReachedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor to get stop callbacks. Arguments with BUID,
     * PASSENGER_INFORMATION and TRIP_INFORMATION must also be set, or onCreateView throws.
     */
    public static DriverReachedFragment newInstance(OnTimerStopListener l) {
        DriverReachedFragment fragment = new DriverReachedFragment();
        fragment.listener = l;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_reached, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        prefs = new SharedPrefsManager(bundle.getString("BUID"));
        passenger = (PassengerInformation) bundle.getSerializable("PASSENGER_INFORMATION");
        tripInfo = bundle.getParcelable("TRIP_INFORMATION");
        String address = passenger.getPickupLocation().getAddress();
        // Converts minutes to milliseconds in int arithmetic, so 3 becomes 180000; values above
        // about 35791 minutes overflow int.
        waitMillis = prefs.getInt(SharedPrefsManager.Key.CAB_ARRIVED_WAITING_TIME_IN_MINUTES) * 60 * 1000;
        // The same key serves the stored start time, the timer manager and the map sent to the
        // listener.
        String key = address + tripInfo.getUniqueString();
        setupClickListeners(bundle, key);
        long trackingStartTime = AppUtils.getLongFromSharedPrefsForTrip(context, key);
        // Counts from whichever is later, the stored start or the pickup time. Example: pickup
        // 10:00, start 10:02, wait 180000 ms and now 10:04 leave 60000 ms.
        long timeDifference = trackingStartTime > passenger.getPickUpTime().getTime() ? (trackingStartTime + waitMillis) - System.currentTimeMillis() : (passenger.getPickUpTime().getTime() + waitMillis) - System.currentTimeMillis();
        Log.d("TIMER_ ", "CLICKED_TIME_2 " + address + " | " + trackingStartTime);
        // Zero means no start is recorded. A positive start with time left resumes the countdown
        // and returns early, which skips the styling below. Anything else, including a stored -1,
        // is saved as -1 and shows go.
        if (trackingStartTime == 0) {
            timerPb.setText(context.getResources().getString(R.string.reached));
        } else if (trackingStartTime > 0 && timeDifference > 0) {
            startTimer(timeDifference, timerPb, address, tripInfo.getUniqueString(), key, passenger.getDisplayName());
            return view;
        } else {
            Log.d("TIMER_ ", "CLICKED_TIME_SET_2_-1 " + address + " | " + trackingStartTime);
            AppUtils.saveLongInSharedPrefsForTrip(context, key, -1);
            timerPb.setText(context.getResources().getString(R.string.go));
        }
        timerPb.setTextSize(16);
        timerPb.setTextColor(context.getResources().getColor(R.color.black));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so that taps outside the dialog don't dismiss it; back still closes
        // it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        // observeForever is not tied to a lifecycle, so without this removal the observer would
        // keep writing to the views of a destroyed layout.
        if (timerObserver != null) {
            CountdownTimerManager.getInstance().getTimerData().removeObserver(timerObserver);
            timerObserver = null;
        }
        super.onDestroyView();
    }

    /**
     * Sets the gender icon, where only 0 and 1 change the image, and the name. Both close controls
     * then act the same way: they send the key mapped to false and dismiss.
     */
    private void setupClickListeners(Bundle bundle, String key) {
        int gender = passenger.getGender();
        if (gender == 0) {
            genderIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_missed_alarm));
        } else if (gender == 1) {
            genderIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_missed_alam));
        }
        Log.d("TIMER_ ", "START TIMER FOR " + passenger.getDisplayName());
        empName.setText(passenger.getDisplayName());
        closeAct.setOnClickListener(v -> {
            HashMap<String, Boolean> dismissed = new HashMap<>();
            dismissed.put(key, false);
            if (listener != null) listener.onTimerStopped(dismissed);
            if (timer != null) {
                timer.cancel();
            }
            dismiss();
        });
        backBtn.setOnClickListener(v -> {
            HashMap<String, Boolean> dismissed = new HashMap<>();
            dismissed.put(key, false);
            if (listener != null) listener.onTimerStopped(dismissed);
            if (timer != null) {
                timer.cancel();
            }
            dismiss();
        });
    }

    /**
     * Styles the button for counting, starts the shared timer in CountdownTimerManager with 1000
     * ms ticks, then observes its LiveData.
     */
    private void startTimer(long timerDuration, Button timerPb, String address, String uniqueString, String key, String name) {
        String addressName = address + uniqueString;
        Log.d("Geofence", "DRF startTimer: called");
        timerPb.setTextSize(14);
        timerPb.setTextColor(context.getResources().getColor(R.color.DarkRed));
        timerPb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        CountdownTimerManager.getInstance().startTimer(timerDuration, 1000, address, key, name);
        // Each tick updates the button; -1 marks the end of the waiting period
        timerObserver = timerData -> {
            if (timerData == null) {
                return;
            }
            long millis = timerData.getMillis();
            String addressName1 = timerData.getAddressKey();
            // The name comes from the tick data, so the label follows whichever passenger the
            // shared timer is running for.
            empName.setText(timerData.getName());
            if (millis == -1) {
                Log.d("TIMER_2", "-1 received for " + addressName1);
                // Saved under the key carried by the tick, so reopening the dialog takes the go
                // branch instead of resuming.
                AppUtils.saveLongInSharedPrefsForTrip(context, addressName1, -1);
                timerPb.setText(context.getResources().getString(R.string.go));
                timerPb.setTextColor(context.getResources().getColor(R.color.green));
                timerPb.setBackground(context.getResources().getDrawable(R.drawable.cab_arrived_go));
                timerPb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                timerPb.setTextSize(14);
                return;
            }
            // Any other value shows the remaining time.
            String formattedTime = formatTime(millis);
            timerPb.setText(formattedTime);
        };
        CountdownTimerManager.getInstance().getTimerData().observeForever(timerObserver);
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(Long millisUntilFinished) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
    }

    /**
     * Receives a map from the trip key to false when either close control is used.
     */
    public interface OnTimerStopListener {
        void onTimerStopped(HashMap<String, Boolean> timersMap);
    }
}
