/*
 * Lists completed trips in a RecyclerView. onCreateViewHolder inflates a card for each row,
 * MyViewHolder fills its text views through ButterKnife, and onBindViewHolder copies one
 * TripHistoryModel's fields into them. The list and activity are stored as given, not copied. The
 * activity supplies the localized trip-id label.
 */
package com.rallevik.driver.lite.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.models.TripHistoryModel;

import java.util.List;

public class CompletedTripsAdapter extends RecyclerView.Adapter<CompletedTripsAdapter.MyViewHolder> {

    private List<TripHistoryModel> tripList;
    private Activity activity;

    public CompletedTripsAdapter(Activity activity, List<TripHistoryModel> recentTrips) {
        this.activity = activity;
        this.tripList = recentTrips;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tripIdTv;
        TextView tripDateTv;
        TextView pickUpAddressTv;
        TextView dropAddressTv;
        TextView pickupTimeTv;
        TextView dropTimeTv;
        TextView distanceTv;
        TextView noOfEmployeesTv;
        TextView tripStatusTv;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        TripHistoryModel trip = tripList.get(position);
        // The row title is the trip_id string, a colon and the id; for id 42 it reads "<label> :
        // 42".
        holder.tripIdTv.setText(activity.getResources().getString(R.string.trip_id) + " : " + trip.getTripId());
        holder.tripDateTv.setText(trip.getTripDate());
        holder.pickUpAddressTv.setText(trip.getPickupAddress());
        holder.dropAddressTv.setText(trip.getDropAddress());
        holder.pickupTimeTv.setText(trip.getTripStartTime());
        holder.dropTimeTv.setText(trip.getTripEndTime());
        holder.distanceTv.setText(trip.getTripReferenceKms());

        // The escort flag adds a suffix: three employees with an escort read "No. of Employees : 3
        // + Escort". Without the flag the text stops after the count, and because the text is
        // always reset, a recycled row drops an old suffix.
        String noOfEmp = "No. of Employees : " + trip.getNumberOfEmployees();
        if (trip.isEscortRequired()) {
           noOfEmp +=  " + Escort";
        }

        holder.noOfEmployeesTv.setText(noOfEmp);
        holder.tripStatusTv.setText(trip.getTripStatus());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completed_trips_card, parent, false);

        ButterKnife.bind(this, itemView);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before trips are loaded.
        // onBindViewHolder is then never asked for a position.
        return tripList != null ? tripList.size() : 0;
    }



}
