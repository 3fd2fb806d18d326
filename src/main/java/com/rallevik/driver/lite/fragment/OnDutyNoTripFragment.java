/*
 * Shows the on-duty screen when no trip is running: either a blocked message or the list of
 * upcoming trips fed by the view model's live data. onCreateView binds the views, builds a
 * SharedPrefsManager for the current buid and picks one of three states: blocked by the view
 * model, blocked because only one trip is allowed per duty, or the trip list. Every state sets the
 * toolbar title through a cast to HomeActivity, so the fragment must be hosted by one.
 */
package com.rallevik.driver.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.adapters.TripsListAdapter;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ATripInformation;

import java.util.ArrayList;
import java.util.List;

public class OnDutyNoTripFragment extends DriverBaseFragment {
    /**
     * Kept from onAttach; used for the adapter and cast to HomeActivity for the toolbar title.
     */
    private Context context;

    public SharedPrefsManager prefsManager;
    RelativeLayout blockScreenRl;
    TextView blockTv;
    RelativeLayout noTripsRl;
    private TripsListAdapter tripsAdapter;
    RecyclerView tripListRv;
    /**
     * The adapter receives this same list object, so updates must change it in place rather than
     * assign a new list.
     */
    private List<ATripInformation> trips = new ArrayList();

    /**
     * Needs tripListRv, so it may only run after ButterKnife.bind in onCreateView.
     */
    private void setupTripList() {
        this.tripListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.tripListRv.setHasFixedSize(true);
        this.tripsAdapter = new TripsListAdapter(this.tripViewModel, this.context, this.trips);
        this.tripListRv.setAdapter(this.tripsAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_on_duty_no_trip, viewGroup, false);
        // Fills blockScreenRl, blockTv, noTripsRl and tripListRv; every use below depends on it.
        ButterKnife.bind(this, inflate);
        this.prefsManager = new SharedPrefsManager(this.applicationStateManager.getBuid());
        // The view-model block applies only when no trip is in progress: with isTripInProgress
        // false and isScreenBlocked true, control goes to the else branch that shows
        // screen_blocked.
        if (this.applicationStateManager.isTripInProgress() || !this.tripViewModel.isScreenBlocked()) {
            // The one-trip block needs no trip in progress and both flags true; with only one flag
            // set, the trip list is shown instead.
            if (!this.applicationStateManager.isTripInProgress() && this.prefsManager.getBoolean(SharedPrefsManager.Key.ONLY_ONE_TRIP_ALLOWED_PER_DUTY) && this.prefsManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW)) {
                // 0 is View.VISIBLE and 8 is View.GONE throughout this method.
                this.blockScreenRl.setVisibility(0);
                this.blockTv.setText(getResources().getString(R.string.screen_blocked_one_trip_allowed_message));
                if (this.prefsManager.getBoolean(SharedPrefsManager.Key.EMERGENCY_FEATURE_ON)) {
                    // The stored message is spoken only when the emergency feature flag is on; the
                    // 2 is passed through to speak unchanged.
                    this.textToSpeechConvertor.speak(this.prefsManager.getString(SharedPrefsManager.Key.END_DUTY_AFTER_TRIP_MESSAGE), 2);
                }
                this.noTripsRl.setVisibility(8);
                this.tripListRv.setVisibility(8);
                ((HomeActivity) this.context).setToolbarTitle(getResources().getString(R.string.duty_suspended));
            } else {
                setupTripList();
                // Observing with the view lifecycle owner ties the subscription to this
                // fragment's view, so it is removed when the view is destroyed.
                this.tripViewModel.getTripsLiveData().observe(getViewLifecycleOwner(), list -> {
                    // A null value hides the list and shows the empty layout but leaves trips and
                    // the adapter as they were.
                    if (list == null) {
                        this.tripListRv.setVisibility(8);
                        this.noTripsRl.setVisibility(0);
                    } else {
                        if (list.size() == 0) {
                            this.tripListRv.setVisibility(8);
                            this.noTripsRl.setVisibility(0);
                        } else {
                            this.tripListRv.setVisibility(0);
                            this.noTripsRl.setVisibility(8);
                        }
                        // Copies the new values into the shared list so the adapter, which holds
                        // that list, shows them after notifyDataSetChanged.
                        this.trips.clear();
                        this.trips.addAll(list);
                        this.tripsAdapter.notifyDataSetChanged();
                    }
                });
                String string2 = getResources().getString(R.string.upcoming_trips);
                // The title is decided once from getTrips at view creation; later live data
                // updates change the list but not this title.
                if (this.tripViewModel.getTrips().size() == 0) {
                    string2 = getResources().getString(R.string.no_trips_found_text);
                }
                ((HomeActivity) this.context).setToolbarTitle(string2);
            }
        } else {
            // Reached only when no trip is in progress and the view model reports the screen
            // blocked.
            this.blockScreenRl.setVisibility(0);
            this.blockTv.setText(getResources().getString(R.string.screen_blocked_message));
            if (this.prefsManager.getBoolean(SharedPrefsManager.Key.EMERGENCY_FEATURE_ON)) {
                // Uses the FORCE_DUTY_END_MESSAGE key, unlike the one-trip branch, which reads
                // END_DUTY_AFTER_TRIP_MESSAGE.
                this.textToSpeechConvertor.speak(this.prefsManager.getString(SharedPrefsManager.Key.FORCE_DUTY_END_MESSAGE), 2);
            }
            this.noTripsRl.setVisibility(8);
            this.tripListRv.setVisibility(8);
            ((HomeActivity) this.context).setToolbarTitle(getResources().getString(R.string.screen_blocked));
        }
        return inflate;
    }
}
