/*
 * Lists a trip's passengers with a name, an icon chosen by passenger type and gender, and either
 * the pickup or the drop address and time, depending on whether the passenger is already picked.
 * The row controls depend on pickupMode: pickup mode offers calling, and the other mode shows a
 * navigation icon that opens maps at the relevant location. Calls from every row go through
 * callEmployee, which uses one cooldown timestamp for the whole adapter and enqueues a
 * click-to-call request. Injected managers supply the business unit id used for preferences and
 * the duty state that decides whether tapping a card opens a passenger dialog.
 */
package com.rallevik.driver.lite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.ClickToCallManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.ui.signinflow.DialogView;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.NavigationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.ViewHolder> {

    private List<PassengerInformation> passengers = new ArrayList<>();
    private boolean pickupMode;
    private SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM HH:mm");
    /**
     * Formats pickup and drop times as 24-hour hour and minute, for example 09:30 or 14:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private Context context;
    private ATripInformation tripInformation;
    private SharedPrefsManager prefsManager;
    @Inject
    FunctionalityManager functionalityManager;
    @Inject
    ApplicationStateManager applicationStateManager;
    /**
     * Epoch milliseconds of the last call placed from any row, or -1 before the first call.
     * Because every row shares it, one call blocks calls to every passenger until the cooldown
     * ends.
     */
    private long lastCallTime;

    public EmployeeListAdapter(List<PassengerInformation> passengers, boolean pickupMode, Context context, ATripInformation tripInformation) {

        // Injection must run first: the preferences manager on the next line is keyed by the
        // business unit id from the injected ApplicationStateManager, which is null before
        // injection.
        MyApplication.getComponent().inject(this);
        this.prefsManager = new SharedPrefsManager(applicationStateManager.getBuid());
        this.passengers = passengers;
        this.pickupMode = pickupMode;
        this.context = context;
        this.tripInformation = tripInformation;
        this.lastCallTime = -1;


    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView pickupAddressTv;
        TextView pickupTimeTv;
        TextView delayTimeTv;
        Button expandedCallBt;
        ImageView navIv;
        ImageView callIv;
        ImageView employeeIv;
        CardView cardView;
        RelativeLayout employeeMidLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        final PassengerInformation passanger = passengers.get(position);
        String employeeType = passanger.getEmployeeType();
        // A missing type is treated as GUEST, so it falls through to the guest icon below.
        if (employeeType == null)
            employeeType = "GUEST";
        holder.nameTv.setText(passanger.getDisplayName());
        holder.pickupAddressTv.setText(passanger.getPickupLocation().getAddress());
        holder.pickupTimeTv.setText(timeFormat.format(passanger.getPickUpTime()));


        // An employee's icon depends on the gender code: 0 uses the male icon and 1 a fixed
        // drawable id. Any other code sets no icon, so a recycled row keeps its previous picture.
        // Escorts use another fixed id, and all remaining types use the guest icon.
        if(employeeType.equals("EMPLOYEE"))
        {
           if(passanger.getGender()==0)
            holder.employeeIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_employee));
           else if(passanger.getGender()==1)
               holder.employeeIv.setImageDrawable(context.getResources().getDrawable(2131230871));
        }
        else if(employeeType.equals("ESCORT"))
            holder.employeeIv.setImageDrawable(context.getResources().getDrawable(2131230904));
        else
            holder.employeeIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_guest));


        // Once a passenger is picked, the row shows where and when they are dropped; before that
        // it shows the pickup address and time.
        if (passanger.isPicked()) {
            holder.pickupAddressTv.setText(passanger.getDropLocation().getAddress());
            holder.pickupTimeTv.setText(timeFormat.format(passanger.getDropOffTime()));
        } else {
            holder.pickupAddressTv.setText(passanger.getPickupLocation().getAddress());
            holder.pickupTimeTv.setText(timeFormat.format(passanger.getPickUpTime()));
        }

        // treated as an ad hoc passenger
        if(passanger.getEmployeeTreatedAs()== 1)
        {
            // The ad hoc icon overrides the type icon chosen above, and the call icon is shown
            // with a fixed drawable. The pickupMode block below still decides whether the call
            // icon stays visible.
            holder.employeeMidLayout.setVisibility(View.GONE);
            holder.employeeIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_adhoc));
            holder.callIv.setVisibility(View.VISIBLE);
            holder.callIv.setImageDrawable(context.getResources().getDrawable(2131230887));
        }
        else
            holder.employeeMidLayout.setVisibility(View.VISIBLE);


        // Pickup mode hides navigation. An unpicked passenger gets the large call button, and a
        // picked one gets the small call icon instead. Outside pickup mode only the navigation
        // icon is visible.
        if (pickupMode) {
            holder.callIv.setVisibility(View.GONE);
            holder.navIv.setVisibility(View.GONE);
            if (passanger.isPicked()) {
                holder.expandedCallBt.setVisibility(View.GONE);
                holder.callIv.setVisibility(View.VISIBLE);
                holder.callIv.setImageDrawable(context.getResources().getDrawable(2131230887));
            } else {
                holder.expandedCallBt.setVisibility(View.VISIBLE);
            }
        } else {
            holder.expandedCallBt.setVisibility(View.GONE);
            holder.callIv.setVisibility(View.GONE);
            holder.navIv.setVisibility(View.VISIBLE);
        }
        holder.navIv.setOnClickListener(v -> {
            // Without the maps app, only a warning dialog appears. It cannot be cancelled, and its
            // OK handler does nothing beyond closing it.
            if(!AppUtils.isAppInstalled(context, AppUtils.MAPS_PAKCAGE_NAME)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getRootView().getContext());
                alertDialog.setTitle(v.getRootView().getContext().getResources().getString(R.string.warning));
                alertDialog.setCancelable(false);
                alertDialog.setMessage(v.getRootView().getContext().getResources().getString(R.string.maps_not_installed));
                alertDialog.setPositiveButton(v.getRootView().getContext().getResources().getString(R.string.ok), (DialogInterface.OnClickListener) (dialog, which) -> {
                });
                alertDialog.show();
            }else {
                // A picked passenger navigates to the drop location; otherwise to the pickup
                // location.
                if (passanger.isPicked())
                    NavigationUtil.goToMap(context, passanger.getDropLocation().getGeoCord());
                else
                    NavigationUtil.goToMap(context, passanger.getPickupLocation().getGeoCord());
            }
        });

        // Tapping the address opens a dialog with the pickup address and coordinates, even when
        // the row is showing the drop address.
        holder.pickupAddressTv.setOnClickListener(v -> {
            AppUtils.showAddressDialog(context,passanger.getPickupLocation().getAddress(),passanger.getPickupLocation().getGeoCord());
        });
        holder.pickupAddressTv.setOnClickListener(v -> {
            AppUtils.showAddressDialog(context,passanger.getPickupLocation().getAddress(),passanger.getPickupLocation().getGeoCord());

        });
        // trip type 2 with duty in progress
        if(tripInformation.getTripType()== 2 && applicationStateManager.isDutyInProgress())
            holder.cardView.setOnClickListener(v -> {
                // The cast requires the list to hold APassengerInformation instances, or it throws
                // ClassCastException. position is the value captured when the row was bound.
                new DialogView((APassengerInformation) passanger, position, context, tripInformation).onRowClicked();
            });

        // The strike-through bit is set or cleared explicitly on every bind, because recycled
        // views keep their paint flags. The bitwise or and and-not leave all other flags
        // unchanged.
        if (passanger.isMarkedNoShowByDriver()) {
            holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Both call controls route through callEmployee, so the shared cooldown applies whichever
        // control is tapped.
        holder.callIv.setOnClickListener(v -> {
           callEmployee(passanger);
        });

        holder.expandedCallBt.setOnClickListener(v -> {
            callEmployee(passanger);
        });

    }

    /**
     * Milliseconds left before another call is allowed: the last call time, plus the configured
     * repeat duration in seconds times 1000, minus now. Example: a call at 100000 with a 30 s
     * duration, checked at 110000, gives 100000 + 30000 - 110000 = 20000, so 20 s remain. With
     * lastCallTime at -1 the result is normally far below zero.
     */
    private long getCallCooldownRemaining()
    {
        return (lastCallTime +
                (prefsManager.getLong(SharedPrefsManager.Key.CALL_REPEAT_DURATION) * 1000) -
                new Date().getTime());
    }

    @Override
    public EmployeeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_item_view, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    private void callEmployee(PassengerInformation passanger)
    {
        // A positive remainder blocks the call and reports it in whole seconds by replacing %s in
        // the string, so 20500 ms shows as 20. Otherwise a toast announces the call, a request is
        // queued with the trip uuid and the passenger's id and phone number, and the current time
        // restarts the cooldown.
        long cooldownRemaining = getCallCooldownRemaining();
        if(cooldownRemaining > 0)
            Toast.makeText(context,
                                context.getResources().getString(R.string.call_Placed_recently).replace("%s",cooldownRemaining/1000+""),
                                Toast.LENGTH_LONG).show();
        else
        {
            Toast.makeText(context,
                context.getResources().getString(R.string.calling_employee),
                Toast.LENGTH_LONG).show();
            new ClickToCallManager(tripInformation.uuid, passanger.getStwId(), passanger.getPhoneNo()).enqueueC2CRequest();
            lastCallTime = (new Date()).getTime();
        }
    }
}
