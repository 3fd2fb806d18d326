/*
 * Shows the off-duty driver's list of trips, or an empty-state layout when there are none.
 * onCreateView binds the views, attaches an adapter backed by the trips list, then observes the
 * view model's trips LiveData, which swaps the visible view and refills that list on each update.
 * The toolbar title is set once, from the view model's trip count at view creation.
 */
package com.rallevik.driver.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.adapters.TripsListAdapter;
import com.rallevik.driver.lite.models.ATripInformation;

import java.util.ArrayList;
import java.util.List;

public class OffDutyDriverInfoFragment extends DriverBaseFragment {
    RecyclerView tripListRv;
    RelativeLayout noTripMessageLv;
    private Context context;
    private TripsListAdapter tripsAdapter;
    /**
     * Shared with TripsListAdapter; the observer refills this same instance, so reassigning it
     * would leave the adapter holding the old list.
     */
    private List<ATripInformation> trips;

    public OffDutyDriverInfoFragment() {
        this.trips = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the HomeActivity cast and for the adapter; the cast throws ClassCastException
        // unless the host activity is a HomeActivity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_duty_driver_info, container, false);
        // Binding has to come before setupTripList, which uses tripListRv.
        ButterKnife.bind(this, view);
        setupTripList();

        // Observes with the view lifecycle as owner, so the observer lives as long as this
        // fragment's view.
        tripViewModel.getTripsLiveData().observe(getViewLifecycleOwner(), aTripInformationList -> {
            // A null or empty update only hides the list; earlier entries stay in trips and in the
            // adapter.
            if (aTripInformationList == null || aTripInformationList.size() == 0) {
                this.tripListRv.setVisibility(View.GONE);
                this.noTripMessageLv.setVisibility(View.VISIBLE);
            } else {
                this.tripListRv.setVisibility(View.VISIBLE);
                this.noTripMessageLv.setVisibility(View.GONE);
                this.trips.clear();
                this.trips.addAll(aTripInformationList);
                tripsAdapter.notifyDataSetChanged();
            }

        });

        String toolbarTitle = getResources().getString(R.string.upcoming_trips);
        // Read once at view creation, so later LiveData updates never change the title; zero trips
        // selects no_trips_found_text instead of upcoming_trips.
        toolbarTitle = tripViewModel.getTrips().size() == 0 ? getResources().getString(R.string.no_trips_found_text) : toolbarTitle;
        ((HomeActivity) context).setToolbarTitle(toolbarTitle);

        return view;
    }

    private void setupTripList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tripListRv.setLayoutManager(layoutManager);
        tripListRv.setHasFixedSize(true);
        tripsAdapter = new TripsListAdapter(tripViewModel, context, trips);
        tripListRv.setAdapter(tripsAdapter);
    }
}
