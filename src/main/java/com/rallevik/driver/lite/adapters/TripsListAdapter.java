/*
 * Lists the driver's trips as cards that show times, addresses, site, direction and escort
 * marking. From a card the driver can navigate to the pickup, open full addresses, and accept or
 * reject the trip. Card addresses come from the shuttle route stops when getTripType() is 2, and
 * from the first and last passenger otherwise. Accept or reject builds a JSON event, sends it
 * through DeviceEventSender and relays the outcome through LiveData. On success, tripActionHandler
 * gets the new status, 11 or 12, and the card redraws. Preferences read through prefs decide
 * whether drop addresses are hidden, which cab id events carry, and whether tolls are avoided.
 */
package com.rallevik.driver.lite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.pelmevan.et.locality.Locality;
import com.rallevik.cds.comm.dto.DeviceEventDTO;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.DeviceEventSender;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.services.OverlayService;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.trip.LogLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TripsListAdapter extends RecyclerView.Adapter<TripsListAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so changes made to it appear on the next
     * bind.
     */
    private List<ATripInformation> trips;
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * Pickup and drop times use the 24-hour clock with hours and minutes only.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat eventTimeFormat;
    private SharedPrefsManager prefs;
    private STW_Gson gson;
    /**
     * Receives onTripAcceptanceStatusChanged(trip, status) only after an accept or reject event
     * has been sent successfully.
     */
    private LogLevel tripActionHandler;


    public TripsListAdapter(LogLevel tripActionHandler, Context context, List<ATripInformation> trips) {
        this.trips = new ArrayList<>();
        this.trips = trips;
        this.dateFormat = new SimpleDateFormat("EEE, d MMM HH:mm");
        // Event times use the 24-hour clock, as the app's other dates sent to the server.
        this.eventTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH/mm/ss");
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.context = context;
        this.tripActionHandler = tripActionHandler;
        // Built with the business unit id current at construction. Every preference read in this
        // adapter goes through this one instance.
        prefs = new SharedPrefsManager(new AppUtils().getCurrentBuid());
        gson = new STW_Gson();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // One timestamp per bind, shared by this row's accept and reject listeners, so a tap on
        // either one counts against both.
        final long[] mLastClickTime = {0};

        final ATripInformation trip = trips.get(position);
        holder.tripIdTv.setText(trip.uniqueString);

        holder.siteTv.setText(context.getResources().getString(R.string.site) + ": " + trip.getBuid());
        holder.tripDateTv.setText(dateFormat.format(trip.getStartTime()));
        // Type 2 takes pickup and drop from the first and last shuttle route stop through the
        // helpers. Any other type reads the first passenger's pickup and the last passenger's
        // drop, which assumes at least one passenger.
        if(trip.getTripType() == 2) {
            holder.pickupAddressTv.setText(getPickupLocality(trip).getAddress());
            holder.dropAddressTv.setText(getDropLocality(trip).getAddress());
            holder.navigateBt.setOnClickListener(v -> {
                navigateTo(v, getPickupLocality(trip).getGeoCord());
            });

            holder.pickupAddressTv.setOnClickListener(v -> {
                AppUtils.showAddressDialog(context, getPickupLocality(trip).getAddress(), getPickupLocality(trip).getGeoCord());
            });
        } else {
            holder.pickupAddressTv.setText(trip.getPassenger(0).getPickupLocation().getAddress());
            holder.dropAddressTv.setText(trip.getPassenger(trip.getPassengerList().size() - 1).getDropLocation().getAddress());

            holder.navigateBt.setOnClickListener(v -> {
                navigateTo(v, trip.getPassenger(0).getPickupLocation().getGeoCord());
            });


            holder.pickupAddressTv.setOnClickListener(v -> {
                AppUtils.showAddressDialog(context, trip.getPassenger(0).getPickupLocation().getAddress(), trip.getPassenger(0).getPickupLocation().getGeoCord());
            });
        }
        holder.pickupTimeTv.setText(timeFormat.format(trip.getStartTime()));
        holder.dropTimeTv.setText(timeFormat.format(trip.getEndTime()));

        // The cancel button is hidden on every bind. Its listener, which calls
        // HomeActivity.cancelTrip, is still attached.
        holder.cancelTripBt.setVisibility(View.GONE);
        holder.cancelTripBt.setOnClickListener(v -> {
            ((HomeActivity) context).cancelTrip(trip.uuid, trip.getCancelCode());
        });

        // Type 2 takes the last route stop and type 1 the last passenger's drop; other types open
        // no dialog. With SHOW_EMP_ADDRESS_ONLY_AFTER_SIGNIN_LOGOUT set on a trip where
        // isDirectionIn is false, the dialog shows address_hidden but still gets the real
        // coordinate.
        holder.dropAddressTv.setOnClickListener(v -> {
            if (trip.getTripType() == 2){
                String address = ((Locality) trip.getShuttleRouteStops().get(trip.getShuttleRouteStops().size() - 1)).getAddress();
                boolean isEmpAddressOnlyAfterSignFlagEnable = prefs.getBoolean(SharedPrefsManager.Key.SHOW_EMP_ADDRESS_ONLY_AFTER_SIGNIN_LOGOUT);
                if (isEmpAddressOnlyAfterSignFlagEnable && !trip.isDirectionIn()){
                    address = context.getResources().getString(R.string.address_hidden);
                }
                AppUtils.showAddressDialog(context, address, ((Locality) trip.getShuttleRouteStops().get(trip.getShuttleRouteStops().size() - 1)).getGeoCord());
            } else if (trip.getTripType() == 1){
                String address;
                int size = trip.getPassengerList().size();
                address = trip.getPassenger(size - 1).getDropLocation().getAddress();
                boolean isEmpAddressOnlyAfterSignFlagEnable = prefs.getBoolean(SharedPrefsManager.Key.SHOW_EMP_ADDRESS_ONLY_AFTER_SIGNIN_LOGOUT);
                if (isEmpAddressOnlyAfterSignFlagEnable && !trip.isDirectionIn()){
                    address = context.getResources().getString(R.string.address_hidden);
                }
                AppUtils.showAddressDialog(context, address, trip.getPassenger(size - 1).getDropLocation().getGeoCord());
            }
        });

        // Applies the same flag and direction rule to the card text and marks the hidden text in
        // bold.
        if (prefs.getBoolean(SharedPrefsManager.Key.SHOW_EMP_ADDRESS_ONLY_AFTER_SIGNIN_LOGOUT) && !trip.isDirectionIn()){
            holder.dropAddressTv.setText(context.getResources().getString(R.string.address_hidden));
            holder.dropAddressTv.setTypeface(null, Typeface.BOLD);
        }

        if(trip.isDirectionIn()){
            holder.tripDirectionTv.setText("Login");
        } else {
            holder.tripDirectionTv.setText("Logout");
        }
        if (trip.isMarshallRequired()) {
            holder.escortIv.setVisibility(View.VISIBLE);
            // Escort trips get the escort color; other trips get the row's original background back.
            holder.tripCardRl.setBackground(new ColorDrawable(context.getResources().getColor(R.color.escort_background)));
        } else {
            holder.escortIv.setVisibility(View.GONE);
            holder.tripCardRl.setBackground(holder.defaultCardBackground);
        }

        // Draws the status stored on the trip. The listeners below redraw with 11 or 12 only after
        // a successful send.
        applyAcceptanceStatus(holder, trip.getTripAcceptanceStatus(), trip);
        holder.acceptBt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                    // Taps at 0 and 600 ms send once, because the 600 ms tap is dropped without
                    // updating the timestamp. A third tap at 1200 ms sends again, since 1200 - 0
                    // >= 1000.
                    if (System.currentTimeMillis() - mLastClickTime[0] < 1000) {
                    return;
                }
                mLastClickTime[0] = System.currentTimeMillis();
                    // Disables both buttons until the result arrives. resetActionButtons then
                    // restores them whatever the outcome.
                    setUpdatingState(view, holder);
                    LiveData<Boolean> resultLiveData =  sendTripStatusEvent("driver_accepted", trip);
                    // Runs each time the LiveData gets a value. On failure a toast appears and the
                    // card keeps its earlier status.
                    resultLiveData.observeForever(isEventPushedSuccessfully -> {
                                resetActionButtons(view, holder);
                                if (isEventPushedSuccessfully) {
                                    tripActionHandler.onTripAcceptanceStatusChanged(trip, 11);
                                    applyAcceptanceStatus(holder, 11, trip);
                                } else {
                                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.acceptRejectRequestFailedMessage), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                    );
            }
        });
        holder.rejectBt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                    if (System.currentTimeMillis() - mLastClickTime[0] < 1000) {
                    return;
                }
                mLastClickTime[0] = System.currentTimeMillis();
                    setUpdatingState(view, holder);
                    // Mirrors accept, using the status string driver_rejected and code 12.
                    LiveData<Boolean> resultLiveData =  sendTripStatusEvent("driver_rejected", trip);
                    resultLiveData.observeForever(isEventPushedSuccessfully -> {
                                resetActionButtons(view, holder);
                                if (isEventPushedSuccessfully) {
                                    tripActionHandler.onTripAcceptanceStatusChanged(trip, 12);
                                    applyAcceptanceStatus(holder, 12, trip);
                                } else {
                                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.acceptRejectRequestFailedMessage), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                    );
            }
        });
    }

    /**
     * Type 1 uses the first passenger's pickup. Every other type uses the first shuttle route
     * stop, cast to Locality.
     */
    private Locality getPickupLocality(ATripInformation trip){
        if(trip.getTripType() == 1){
            return trip.getPassenger(0).getPickupLocation();
        } else {
            return (Locality) trip.getShuttleRouteStops().get(0);
        }
    }

    /**
     * Type 1 uses the last passenger's drop. Every other type uses the last shuttle route stop.
     */
    private Locality getDropLocality(ATripInformation trip) {
        if(trip.getTripType() == 1){
            return trip.getPassenger(trip.getPassengerList().size() - 1).getDropLocation();
        } else {
            return (Locality) trip.getShuttleRouteStops().get(trip.getShuttleRouteStops().size() - 1);
        }
    }

    /**
     * Puts back the enabled state and the accept and reject labels that setUpdatingState replaced.
     */
    private void resetActionButtons(View view, ViewHolder holder) {
        holder.acceptBt.setEnabled(true);
        holder.rejectBt.setEnabled(true);
        holder.acceptBt.setText(context.getResources().getString(R.string.accept));
        holder.rejectBt.setText(context.getResources().getString(R.string.reject));

    }

    /**
     * Both buttons are disabled. Only the tapped one, told apart by the id accept_bt, shows
     * Updating..
     */
    private void setUpdatingState(View view, ViewHolder holder) {
        holder.acceptBt.setEnabled(false);
        holder.rejectBt.setEnabled(false);
        if(view.getId() == R.id.accept_bt){
            holder.acceptBt.setText("Updating..");
        } else {
            holder.rejectBt.setText("Updating..");
        }
    }

    /**
     * With no acceptance notification required, the buttons and status are all hidden. When
     * getActionCount() is 2, the buttons are hidden and the status shows accepted in green for 11,
     * or rejected in red for any other value.
     */
    private void applyAcceptanceStatus(ViewHolder viewHolder, int tripAcceptanceStatus, ATripInformation trip) {
        if(!trip.isTripAcceptanceNotificationRequired()) {
            viewHolder.rejectBt.setVisibility(View.GONE);
            viewHolder.acceptBt.setVisibility(View.GONE);
            viewHolder.statusTv.setVisibility(View.GONE);
            return;
        }
        if (trip.getActionCount() == 2) {
            viewHolder.acceptBt.setVisibility(View.GONE);
            viewHolder.rejectBt.setVisibility(View.GONE);
            viewHolder.statusTv.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setText((tripAcceptanceStatus == 11) ? AppUtils.getString(R.string.trip_accepted) : AppUtils.getString(R.string.trip_rejected));
            viewHolder.statusTv.setTextColor((tripAcceptanceStatus == 11) ? context.getResources().getColor(R.color.green) : context.getResources().getColor(R.color.custom_red));
        } else {
            // Otherwise only the button for the chosen status is hidden, so the opposite choice
            // stays open; statuses other than 11 and 12 show both buttons and no status.
            viewHolder.acceptBt.setVisibility(View.VISIBLE);
            viewHolder.rejectBt.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setVisibility(View.GONE);
            if (tripAcceptanceStatus == 11){
                viewHolder.statusTv.setText(AppUtils.getString(R.string.trip_accepted));
                viewHolder.acceptBt.setVisibility(View.GONE);
                viewHolder.statusTv.setVisibility(View.VISIBLE);
                viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.green));
            } else if (tripAcceptanceStatus == 12){
                viewHolder.statusTv.setText(AppUtils.getString(R.string.trip_rejected));
                viewHolder.rejectBt.setVisibility(View.GONE);
                viewHolder.statusTv.setVisibility(View.VISIBLE);
                viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.custom_red));
            }
        }
    }

    /**
     * Builds the event JSON from the unit id, trip guid, cab guid from preferences, the status
     * string and the current time. It wraps that in an ACCEPT_REJECT DeviceEventDTO, serialises it
     * with STW_Gson and sends it under the name tripevents with the unit id. The returned LiveData
     * gets a value only once the sender reports a result.
     */
    private LiveData<Boolean> sendTripStatusEvent(String status, ATripInformation trip) {
        MutableLiveData<Boolean> isEventPushedSuccessfully =  new MutableLiveData<>();
        JsonObject driverEventData = new JsonObject();
        driverEventData.addProperty("businessUnitId", new AppUtils().getCurrentBuid());
        driverEventData.addProperty("tripGuId", trip.getTripGuid());
        driverEventData.addProperty("cabGuId", prefs.getString(SharedPrefsManager.Key.CAB_GUID));
        driverEventData.addProperty("tripStatus", status);
        // Time parts use slashes, so 3:05:09 pm is written as 15/05/09.
        driverEventData.addProperty("eventTime", eventTimeFormat.format(System.currentTimeMillis()));

        DeviceEventDTO deviceEventDTO = new DeviceEventDTO();
        deviceEventDTO.setEventType(DeviceEventDTO.EventType.ACCEPT_REJECT);
        deviceEventDTO.setEventData(driverEventData.toString());

        DeviceEventSender deviceEventSender = new DeviceEventSender(new MutableLiveData<Boolean>());
        deviceEventSender.sendEventThroughIOTWithFallback("tripevents", new AppUtils().getCurrentBuid(),
                gson.convertToJson(deviceEventDTO, DeviceEventDTO.class));

        // postValue lets the sender report from any thread. Observers receive the value on the
        // main thread.
        deviceEventSender.getResult().observeForever(isEventPushedSuccessfully::postValue);
        return isEventPushedSuccessfully;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView pickupTimeTv;
        TextView dropTimeTv;
        TextView pickupAddressTv;
        TextView dropAddressTv;
        TextView tripIdTv;
        TextView tripDateTv;
        Button cancelTripBt;
        Button navigateBt;
        TextView siteTv;
        ImageView escortIv;
        CardView tripCv;
        RelativeLayout tripCardRl;
        LinearLayout acceptBtLl;
        Button acceptBt;
        Button rejectBt;
        TextView statusTv;

        TextView tripDirectionTv;

        Drawable defaultCardBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Copied after binding so that rows without an escort can restore the layout's own
            // background.
            defaultCardBackground = tripCardRl.getBackground();
        }
    }



    /**
     * Warns if the maps package from AppUtils.MAPS_PAKCAGE_NAME is missing. Otherwise it rejects
     * short coordinates, starts OverlayService when overlays are allowed, and opens a Google Maps
     * navigation intent in driving mode.
     */
    private void navigateTo(View view, String geoCord) {
        boolean isMapsInstalled = AppUtils.isAppInstalled(context, AppUtils.MAPS_PAKCAGE_NAME);
        if( !isMapsInstalled ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
            builder.setTitle(view.getRootView().getContext().getResources().getString(R.string.warning));
            builder.setCancelable(false);
            builder.setMessage(view.getRootView().getContext().getResources()
                    .getString(R.string.maps_not_installed));

            builder.setPositiveButton(view.getRootView().getContext().getResources()
                            .getString(R.string.ok),
                    (dialogInterface, i) -> {
                        // Do nothing
                    });
            builder.show();
        } else {
            Log.i("TripListAdapter", "google.navigation:q=" + geoCord + "&mode=d");
            // Only the length is checked: an empty string or 1, stops here, while 1,2 goes on.
            if(geoCord.length() < 3) {
                Log.e("TripListAdapter", "Destination coordinates malformed");
                return;
            }

            // Navigation goes on even when overlays are not allowed; only the service is skipped.
            if (AppUtils.canDrawOverlays(context))
                context.startService(new Intent(context, OverlayService.class));

            // starts navigation using google maps
            String URL = "google.navigation:q=" + geoCord + "&mode=d";
            // The coordinate 1.5,2.5 gives google.navigation:q=1.5,2.5&mode=d. With the tolls flag
            // set, &avoid=t is added to the end.
            if (prefs.getBoolean(SharedPrefsManager.Key.FEATURE_AVOID_TOLLS_IN_GOOGLE_MAPS)) {
                URL += "&avoid=t";
            }
            Log.i("TripListAdapter", "Navigation to " + URL);

            // The intent opens only when the Google Maps package is installed and can handle it;
            // otherwise nothing happens and no message is shown.
            if (AppUtils.isAppInstalled(context, "com.google.android.apps.maps")) {
                Uri uri = Uri.parse(URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK
                // clears that task before Maps opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

}
