/*
 * Feeds destination rows to a list view and narrows them by name as the user types. Two list
 * references are kept: the full list passed in and the list currently shown. Filtering reads only
 * the full list, and publishing swaps in the shown list and notifies the view. Each row shows the
 * destination name, and a tap sends that destination's id to the hosting sign-in screen.
 */
package com.rallevik.driver.lite.ui.employeesignin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.databasetables.Destination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is used as an Adapter for the Destination List
 */
public class EmployeeDestinationAdapter extends BaseAdapter implements Filterable {

    /**
     * The list rows are drawn from. It starts as the same list object as allDestinations and is
     * replaced by each filter result.
     */
    private List<Destination> destinations;
    /**
     * The unfiltered source for every filter pass; it is never reassigned after construction.
     */
    private List<Destination> allDestinations;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Lets the anonymous Filter reach this adapter to replace the shown list and notify observers.
     */
    private EmployeeDestinationAdapter selfAdapter;

    public EmployeeDestinationAdapter(Context context, List<Destination> destinations, Activity activityl) {
        this.destinations = destinations;
        this.activity = activityl;
        this.selfAdapter = this;
        this.allDestinations = destinations;
        // The inflater comes from the activity argument, which must be non-null.
        this.inflater = (LayoutInflater) activityl.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return destinations.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // If there's nothing to filter on, return the original data for your list
                if (constraint == null || constraint.length() == 0) {
                    results.values = allDestinations;
                    results.count =  allDestinations.size();
                } else {
                    List<Destination> filteredDestinations = new ArrayList<>();
                    for (Destination destination : allDestinations) {
                        // Case-insensitive substring match using English-locale lowercasing. For
                        // example, the query "AIR" becomes "air" and matches "Airport Terminal".
                        if (destination.getName().toLowerCase(Locale.ENGLISH).
                                contains(constraint.toString().toLowerCase(Locale.ENGLISH))) {
                            filteredDestinations.add(destination);
                        }
                    }
                    results.values = filteredDestinations;
                    results.count = filteredDestinations.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The unchecked cast holds because performFiltering always
                // stores a List<Destination>.
                selfAdapter.destinations = (List<Destination>) filterResults.values;
                selfAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return destinations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;

        DestinationViewHolder holder;
        if (convertView == null) {
            holder = new DestinationViewHolder();
            // Inflated without a parent, so the row is not attached here; the list view adds it.
            row = inflater.inflate(R.layout.activity_office, null);
            holder.setIconView((ImageView) row.findViewById(R.id.office_iv));
            holder.setNameView((TextView) row.findViewById(R.id.office_name));
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (DestinationViewHolder) convertView.getTag();
            row = convertView;
        }
        Destination destination = (Destination) getItem(position);
        if (destination.getName().contains("Home")) {
        } else if (destination.getName().contains("Airport")) {
        }
        holder.getNameView().setText(destination.getName());
        // The destination is looked up by position when the row is tapped, from whichever list is
        // shown at that time. The cast requires the adapter's activity to be an
        // EmployeeSignInActivity.
        row.setOnClickListener(v -> {
            ((EmployeeSignInActivity) activity).changeDropDestination((destinations.get(position).getId()));
        });
        return row;

    }

}
