/*
 * Shows each site's provisioning progress as a card with a percentage bar, three step labels
 * (platform, cab association, employee data) and a selection checkbox. onBindViewHolder sets the
 * bar from the site's progress, then colours and sets icons on the steps through setTVTextColor
 * and setProgress, and attaches three handlers. Only a site whose database is downloaded can be
 * selected, and its position is kept in selectedPosition for getSelectedPosition. The refresh icon
 * asks the hosting ProvisioningActivity to retry that buid and resets the site's flags locally.
 */
package com.rallevik.driver.lite.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.ProvisioningActivity;
import com.rallevik.driver.lite.models.ProvisioningSites;

import java.util.ArrayList;
import java.util.List;

public class ProvisioningStatusAdapter extends RecyclerView.Adapter<ProvisioningStatusAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list, and getItemCount calls size() on the result, so
     * the list passed in must not be null.
     */
    private List<ProvisioningSites> sites = new ArrayList<>();
    /**
     * Must be a ProvisioningActivity, because the refresh handler casts it; it is also used for
     * resources.
     */
    private Context context;
    /**
     * -1 means no site is selected; the value changes only when a downloaded site is tapped.
     */
    private int selectedPosition = -1;

    public ProvisioningStatusAdapter(List<ProvisioningSites> sites, Context context) {
        this.sites = sites;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provisioning_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ProvisioningSites site = sites.get(position);
        // Checked only when the site is both selected and downloaded, so a selected site that
        // refresh marks as not downloaded shows as unchecked.
        if (site.isDatabaseDownloaded() && selectedPosition == position) {
            holder.selectionCB.setChecked(true);
        } else {
            holder.selectionCB.setChecked(false);
        }
        holder.buidTv.setText(site.getBuid());
        // Progress codes: -1 shows 0%, and setProgress marks the device as not configured; -2
        // shows 30%, with no cab assigned. Any other value is used directly, e.g. 45 shows 45%.
        if (site.getProgress() == -1) {
            holder.progressBar.setProgress(0);
            holder.percentageTv.setText("0%");
        } else if (site.getProgress() == -2) {
            holder.progressBar.setProgress(30);
            holder.percentageTv.setText("30%");
        } else {
            holder.progressBar.setProgress(site.getProgress());
            holder.percentageTv.setText(site.getProgress() + "%");
        }
        setTVTextColor(holder.platTv, site.isPlatformProvisioned());
        setTVTextColor(holder.busiTv, site.isBusinessProvisioned());
        setTVTextColor(holder.dataTv, site.isDatabaseDownloaded());
        // Runs after the colour pass, so the red set for -1 or -2 and the 100% override win over
        // the green and grey colours.
        setProgress(holder, site);
        // Asks the activity to retry this buid, then clears every step flag and the progress, and
        // rebinds the card so it shows as freshly started.
        holder.refreshIv.setOnClickListener(v -> {
            ((ProvisioningActivity) context).retryProvisioning(site.getBuid());
            site.setShouldShowRefresh(false);
            site.setBusinessProvisioned(false);
            site.setPlatformProvisioned(false);
            site.setDatabaseDownloaded(false);
            site.setProgress(0);
            notifyItemChanged(position);
        });
        // The CheckBox toggles itself before this runs. A downloaded site takes the selection, and
        // all rows are rebound so the previous box unchecks; otherwise the toggle is undone.
        holder.selectionCB.setOnClickListener(view -> {
            if (site.isDatabaseDownloaded()) {
                selectedPosition = position;
                notifyDataSetChanged();
            } else {
                holder.selectionCB.setChecked(false);
            }
        });
        // Tapping the card selects the same way the checkbox does.
        holder.provisioningSiteCv.setOnClickListener(v -> {
            if (site.isDatabaseDownloaded()) {
                selectedPosition = position;
                notifyDataSetChanged();
            } else {
                holder.selectionCB.setChecked(false);
            }
        });
        // Shown only when the site asks for a refresh and the platform step is done, e.g.
        // shouldShowRefresh true with the platform not provisioned keeps the icon hidden.
        if (site.isShouldShowRefresh() && site.isPlatformProvisioned()) {
            holder.refreshIv.setVisibility(View.VISIBLE);
        } else {
            holder.refreshIv.setVisibility(View.GONE);
        }
    }

    /**
     * Labels start from their layout text; step icons are only set forward. The later blocks
     * override earlier ones, so order matters. A finished step keeps its done icon until a later
     * block replaces it.
     */
    private void setProgress(ViewHolder holder, ProvisioningSites site) {

        // Reused holders would otherwise keep a previous site's step text.
        holder.platTv.setText(holder.platDefaultText);
        holder.busiTv.setText(holder.busiDefaultText);
        holder.dataTv.setText(holder.dataDefaultText);
        if (site.isBusinessProvisioned()) {
            holder.busiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing_done, 0, 0, 0);
            holder.busiTv.setText(context.getResources().getString(R.string.cab_associated));
        }
        if (site.isPlatformProvisioned()) {
            holder.platTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing_done, 0, 0, 0);
            holder.platTv.setText(context.getResources().getString(R.string.platform_configured));
        }
        if (site.isDatabaseDownloaded()) {
            holder.dataTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing_done, 0, 0, 0);
            holder.dataTv.setText(context.getResources().getString(R.string.employee_data_synced));
        }
        // Nothing is done yet: the platform step shows in progress and the other two show as
        // waiting.
        if (!site.isPlatformProvisioned() && !site.isBusinessProvisioned() && !site.isDatabaseDownloaded()) {
            holder.platTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing, 0, 0, 0);
            holder.busiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_processed, 0, 0, 0);
            holder.dataTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_processed, 0, 0, 0);
        }

        // Platform is done: cab association is in progress and data is waiting.
        if (site.isPlatformProvisioned() && !site.isBusinessProvisioned() && !site.isDatabaseDownloaded()) {
            holder.busiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing, 0, 0, 0);
            holder.dataTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_processed, 0, 0, 0);
        }

        // Platform and cab are done: the data step is in progress.
        if (site.isPlatformProvisioned() && site.isBusinessProvisioned() && !site.isDatabaseDownloaded()) {
            holder.dataTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing, 0, 0, 0);
        }

        // Replaces the platform label with a red device-not-configured message, whatever the flags
        // set above.
        if (site.getProgress() == -1) {
            holder.platTv.setText(context.getResources().getString(R.string.device_not_conf));
            holder.platTv.setTextColor(context.getResources().getColor(R.color.custom_red));
        }
        // Forces the cab step to in progress with a red no-cab message and the data step to
        // waiting.
        if (site.getProgress() == -2) {
            holder.busiTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_processing, 0, 0, 0);
            holder.dataTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_processed, 0, 0, 0);
            holder.busiTv.setText(context.getResources().getString(R.string.no_cab_assigned));
            holder.busiTv.setTextColor(context.getResources().getColor(R.color.custom_red));
        }

        // All three steps done overrides the bar, e.g. progress 80 with every flag true shows
        // 100%.
        if (site.isPlatformProvisioned() && site.isBusinessProvisioned() && site.isDatabaseDownloaded()) {
            holder.progressBar.setProgress(100);
            holder.percentageTv.setText("100%");
        }
    }

    /**
     * Green for a finished step and light grey otherwise; the parameter named holder is the label
     * itself.
     */
    private void setTVTextColor(TextView holder, boolean provisioned) {

        if (provisioned) {
            holder.setTextColor(context.getResources().getColor(R.color.Green));
        } else {
            holder.setTextColor(context.getResources().getColor(R.color.light_grey));
        }
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    /**
     * Inner, not static, so its constructor can reach the adapter's context to tint the bar.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView buidTv;
        TextView platTv;
        TextView busiTv;
        TextView dataTv;
        TextView percentageTv;
        CheckBox selectionCB;
        CardView provisioningSiteCv;
        ImageView refreshIv;
        CharSequence platDefaultText;
        CharSequence busiDefaultText;
        CharSequence dataDefaultText;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Read after binding and before any setText, so these hold the layout's own labels
            // that setProgress restores.
            platDefaultText = platTv.getText();
            busiDefaultText = busiTv.getText();
            dataDefaultText = dataTv.getText();
            // Tints the progress drawable green once, when the holder is created.
            progressBar.getProgressDrawable()
                    .setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
        }
    }
}
