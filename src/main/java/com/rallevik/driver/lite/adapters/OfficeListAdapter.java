/*
 * Lists destinations by name, with a navigate icon on each row. Tapping the icon checks whether
 * the maps app is installed. If it is missing, a warning dialog is shown that only its OK button
 * can close. If it is present, the destination's geocords are handed to NavigationUtil to open map
 * navigation.
 */
package com.rallevik.driver.lite.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.NavigationUtil;

import java.util.List;

public class OfficeListAdapter extends RecyclerView.Adapter<OfficeListAdapter.MyViewHolder> {

    private List<Destination> destinations;
    private Activity activity;

    public OfficeListAdapter(Activity activity, List<Destination> destinations) {
        this.destinations = destinations;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(OfficeListAdapter.MyViewHolder myViewHolder, int position) {
        // The destination is captured at bind time, so the listener navigates to the row that was
        // shown when the card was bound.
        final Destination currentDestination = destinations.get(position);
        myViewHolder.officeNameTv.setText(currentDestination.getName());
        myViewHolder.navigateOfficeIv.setOnClickListener(v -> {
            if (!AppUtils.isAppInstalled(activity, AppUtils.MAPS_PAKCAGE_NAME)) {
                // The builder and its strings use the tapped view's root context; the application
                // context is used only for navigation.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle(v.getRootView().getContext().getResources().getString(R.string.warning));
                // The dialog cannot be cancelled, so back or an outside tap leaves it open; only
                // OK closes it.
                builder.setCancelable(false);
                builder.setMessage(v.getRootView().getContext().getResources().getString(R.string.maps_not_installed));
                // The OK handler is empty; AlertDialog closes itself after a button press.
                builder.setPositiveButton(v.getRootView().getContext().getResources().getString(R.string.ok), (dialog, which) -> {
                });
                builder.show();
            } else {
                if (!AppUtils.isAppInstalled(activity, AppUtils.MAPS_PAKCAGE_NAME)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                    builder.setTitle(v.getRootView().getContext().getResources().getString(R.string.warning));
                    builder.setCancelable(false);
                    builder.setMessage(v.getRootView().getContext().getResources().getString(R.string.maps_not_installed));
                    builder.setPositiveButton(v.getRootView().getContext().getResources().getString(R.string.ok), (dialog, which) -> {
                    });
                    builder.show();
                } else {
                    // Reached only when the maps package is installed; passes the application
                    // context and the destination's geocords.
                    NavigationUtil.goToMap(activity.getApplicationContext(), currentDestination.getGeocords());
                }
            }
        });
    }

    @Override
    public OfficeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.office_list_card, viewGroup, false);
        ButterKnife.bind(this, view);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (destinations != null) {
            return destinations.size();
        } else return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView officeNameTv;
        ImageView navigateOfficeIv;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
