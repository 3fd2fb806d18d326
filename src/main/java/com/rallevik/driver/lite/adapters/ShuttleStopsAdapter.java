/*
 * Shows a trip's shuttle stops as rows. Each row can open that stop's employee list, mark the cab
 * as arrived, or start map navigation. The arrived flag lives in trip-scoped shared preferences
 * keyed by the stop's geo coordinate. The constructor copies that flag onto each Locality and
 * sorts the stops with StopsSort. Marking arrival writes the flag, re-sorts the list and redraws
 * every row. Binding reads the flag from preferences again, so preferences decide what a row
 * shows.
 */
package com.rallevik.driver.lite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelmevan.et.locality.Locality;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.fragment.EmployeeListFragment;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.NavigationUtil;
import com.rallevik.driver.lite.utils.StopsSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShuttleStopsAdapter extends RecyclerView.Adapter<ShuttleStopsAdapter.ViewHolder> {
    /**
     * A new list built by markArrivedAndSort, so the caller's list keeps its order. The Locality
     * objects are shared with the caller and get their arrived flag set.
     */
    private List<Locality> stops = new ArrayList<>();
    /**
     * Used for inflation, preferences and dialogs. A row click casts it to HomeActivity, so it
     * must be one.
     */
    private Context context;

    public ShuttleStopsAdapter(Context context, List<Locality> stopsList) {
        this.context = context;
        stops = markArrivedAndSort(context, stopsList);
    }

    /**
     * Copies the same Locality objects into a new list, stamps each with its stored arrived flag,
     * then sorts. An empty input gives an empty list.
     */
    private List<Locality> markArrivedAndSort(Context context, List<Locality> stopsList) {
        List<Locality> sortedList = new ArrayList<>();

        for (Locality locality : stopsList) {
            boolean arrived = AppUtils.getBooleanFromSharedPrefsForTrip(context, locality.getGeoCord());
            locality.setArrived(arrived);

            sortedList.add(locality);
        }

        sortStops(sortedList);

        return sortedList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shuttle_stops_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    private void sortStops(List<Locality> stops) {
        Collections.sort(stops, new StopsSort());
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Locality stop = stops.get(position);
        boolean hasArrived   = AppUtils.getBooleanFromSharedPrefsForTrip(context, stop.getGeoCord());
        // An arrived stop shows the navigation block in place of the delay time.
        if (hasArrived) {
            holder.delayTimeTv.setVisibility(View.GONE);
            holder.navLL.setVisibility(View.VISIBLE);
        } else {
            holder.delayTimeTv.setVisibility(View.VISIBLE);
            holder.navLL.setVisibility(View.GONE);
        }

        // Only the first row, and only while its stop is not yet reached, shows the action
        // buttons. Arrival re-sorts the list, so which stop comes first depends on StopsSort.
        if(position == 0 && !hasArrived){
            holder.buttonsLL.setVisibility(View.VISIBLE);
        }else{
            holder.buttonsLL.setVisibility(View.GONE);
        }
        holder.addressTv.setText(stop.getAddress());

        // Opens EmployeeListFragment through HomeActivity's back stack, passing the stop's address
        // and coordinate under the keys address and geoCords.
        holder.stopRl.setOnClickListener(v -> {
            EmployeeListFragment employeeListFragment = new EmployeeListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("address", stop.getAddress());
            bundle.putString("geoCords", stop.getGeoCord());
            employeeListFragment.setArguments(bundle);
            ((HomeActivity)context).swithFragmentWithBackStack(employeeListFragment);
        });

        holder.cabReachedBt.setOnClickListener(v -> {
            // The flag is saved before the re-sort so that the redraw, which reads preferences,
            // shows this stop as arrived. The stop is written back at the position the row was
            // bound with.
            AppUtils.saveBooleanInSharedPrefsForTrip(context, stop.getGeoCord(), true);
            stop.setArrived	(true);
            stops.set(position, stop);
            sortStops(stops);
            notifyDataSetChanged();
        });

        // If the maps app is missing, shows a warning that cannot be cancelled and whose OK button
        // only closes it. Otherwise passes the coordinate to NavigationUtil.goToMap.
        holder.navBt.setOnClickListener(v -> {
            boolean isMapsInstalled = AppUtils.isAppInstalled(context, AppUtils.MAPS_PAKCAGE_NAME);
            if( !isMapsInstalled ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle(v.getRootView().getContext().getResources().getString(R.string.warning));
                builder.setCancelable(false);
                builder.setMessage(v.getRootView().getContext().getResources()
                        .getString(R.string.maps_not_installed));

                builder.setPositiveButton(v.getRootView().getContext().getResources()
                                .getString(R.string.ok),
                        (dialogInterface, i) -> {
                            // Do nothing
                        });
                builder.show();
            } else {
                NavigationUtil.goToMap(context, stop.getGeoCord());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView addressTv;
        TextView delayTimeTv;
        LinearLayout navLL;
        LinearLayout buttonsLL;
        Button cabReachedBt;
        Button navBt;
        ImageView navIv;
        ImageView pickedIv;
        RelativeLayout stopRl;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
