package app.services;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.NavigationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the passengers of a trip by the stop the cab goes to for them: the pickup address while a
 * passenger is not picked, the drop address once picked. Groups are ordered by their time (the
 * pickup or drop time of their first passenger). The first group with a passenger still to be
 * served is the current stop: its header (or its only card) carries the reached and navigation
 * buttons.
 */
public class PassengerHeaderManager {

    public enum HeaderState {COLLAPSED, SEMI_EXPANDED, EXPANDED_HEADER}

    public enum HeaderType {NO_HEADER, ADHOC_HEADER, FULL_HEADER}

    /**
     * Keys are kept in first-seen order. addresses holds the same keys and is then sorted by time.
     */
    private final Map<String, List<PassengerInformation>> groups = new LinkedHashMap<>();
    private final List<String> addresses = new ArrayList<>();
    private final ATripInformation trip;
    private String claimedAddress;

    public PassengerHeaderManager(List<PassengerInformation> passengers, ATripInformation trip) {
        this.trip = trip;
        if (passengers != null) {
            for (PassengerInformation passenger : passengers) {
                // Passengers without an address all share the "" group. A picked and an unpicked
                // passenger with the same address share one group.
                String key = addressOf(passenger);
                List<PassengerInformation> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                    addresses.add(key);
                }
                group.add(passenger);
            }
        }
        // Stable sort: stops with the same time keep the trip sheet order.
        addresses.sort((a, b) -> Long.compare(timeOf(groups.get(a).get(0)), timeOf(groups.get(b).get(0))));
    }

    private static String addressOf(PassengerInformation passenger) {
        String address = passenger.isPicked()
                ? (passenger.getDropLocation() != null ? passenger.getDropLocation().getAddress() : null)
                : (passenger.getPickupLocation() != null ? passenger.getPickupLocation().getAddress() : null);
        return address == null ? "" : address;
    }

    private static long timeOf(PassengerInformation passenger) {
        Date time = passenger.isPicked() ? passenger.getDropOffTime() : passenger.getPickUpTime();
        return time == null ? 0 : time.getTime();
    }

    /**
     * A passenger is still to be served when not yet picked (and not marked no-show), or picked
     * and not yet signed off.
     */
    private static boolean isPending(PassengerInformation passenger) {
        // A picked passenger stays pending until signed off, whatever the no-show flag says.
        if (passenger.isPicked())
            return !passenger.isSignedOff();
        return !passenger.isMarkedNoShowByDriver();
    }

    private boolean hasPending(String address) {
        List<PassengerInformation> group = groups.get(address);
        if (group == null)
            return false;
        for (PassengerInformation passenger : group)
            if (isPending(passenger))
                return true;
        return false;
    }

    private boolean hasPendingPickup(String address) {
        List<PassengerInformation> group = groups.get(address);
        if (group == null)
            return false;
        for (PassengerInformation passenger : group)
            if (!passenger.isPicked() && !passenger.isMarkedNoShowByDriver())
                return true;
        return false;
    }

    /**
     * Index of the current stop, or -1 when every passenger has been served.
     */
    private int currentIndex() {
        // This is recomputed on every call from the passengers' current flags. The groupPosition
        // arguments below are compared with this index into addresses.
        for (int i = 0; i < addresses.size(); i++)
            if (hasPending(addresses.get(i)))
                return i;
        return -1;
    }

    public List<String> getAddresses() {
        // Returns the list itself, not a copy.
        return addresses;
    }

    public String getAddress2(int groupPosition) {
        return addresses.get(groupPosition);
    }

    public int indexOfAddress(String address) {
        return address == null ? -1 : addresses.indexOf(address);
    }

    /**
     * The passengers at the address, in trip sheet order; null for an address not in the trip.
     */
    public List<PassengerInformation> getPassengers(String address) {
        return groups.get(address);
    }

    public long getGroupTime(int groupPosition) {
        // Throws for a position outside addresses.
        return timeOf(groups.get(addresses.get(groupPosition)).get(0));
    }

    /**
     * "name" for one passenger, "name + n others" for a shared stop (the last passenger is named).
     */
    public String getPassengerLabel(String address) {
        List<PassengerInformation> group = groups.get(address);
        if (group == null || group.isEmpty())
            return "";
        String name = group.get(group.size() - 1).getDisplayName();
        // Example: passengers A, B and C at one stop give "C + 2 others".
        return group.size() > 1 ? name + " + " + (group.size() - 1) + " others" : name;
    }

    /**
     * A stop of one passenger has no header (its card is the stop); a stop of adhoc passengers
     * only shows its address; any other shared stop gets the full header with its buttons.
     */
    public HeaderType getHeaderType(String address, int groupPosition) {
        List<PassengerInformation> group = groups.get(address);
        if (group == null || group.size() <= 1)
            return HeaderType.NO_HEADER;
        for (PassengerInformation passenger : group)
            if (passenger.getEmployeeTreatedAs() != 1)
                return HeaderType.FULL_HEADER;
        return HeaderType.ADHOC_HEADER;
    }

    /**
     * Passenger cards of the current stop are opened: fully (with buttons) when the card is the
     * stop, partly (navigation and call icons) under a full header. Other cards stay collapsed.
     */
    public HeaderState getHeaderState(PassengerInformation passenger, String address, int groupPosition) {
        // Served passengers, and every card outside the current stop, stay collapsed.
        if (groupPosition != currentIndex() || !isPending(passenger))
            return HeaderState.COLLAPSED;
        // An adhoc stop's cards open fully too, like a single card.
        return getHeaderType(address, groupPosition) == HeaderType.FULL_HEADER
                ? HeaderState.SEMI_EXPANDED : HeaderState.EXPANDED_HEADER;
    }

    /**
     * The reached button belongs to one stop at a time: the current stop while it still has a
     * pickup to make. The claim moves on once that stop is done.
     */
    public boolean tryClaimHeader(String address, int groupPosition) {
        // Another stop cannot take the claim while the claimed one still has a pickup. The
        // claiming stop may claim again while it stays current.
        if (claimedAddress != null && !claimedAddress.equals(address) && hasPendingPickup(claimedAddress))
            return false;
        // A stop with only drops left never gets the claim.
        if (groupPosition != currentIndex() || !hasPendingPickup(address))
            return false;
        claimedAddress = address;
        return true;
    }

    public boolean canNavigate(String address) {
        // The first passenger's coordinates are used for the whole stop.
        return hasPending(address) && !TextUtils.isEmpty(getFirstGeoCoord(address));
    }

    public boolean canNavigateTo(String address, PassengerInformation passenger, int groupPosition) {
        return groupPosition == currentIndex() && isPending(passenger) && !TextUtils.isEmpty(getGeoCoord(passenger));
    }

    /**
     * Calls go to passengers still waiting for the cab, by one of the two call methods the screen
     * handles.
     */
    public boolean isCallable(ATripInformation trip, PassengerInformation passenger) {
        if (passenger.isPicked() || passenger.isSignedOff() || passenger.isMarkedNoShowByDriver())
            return false;
        String callMethod = passenger.getCallMethod();
        // Compared case-sensitively. A null call method makes the passenger not callable.
        return "DisplayNo".equals(callMethod) || "ClickToCall".equals(callMethod);
    }

    public String getGeoCoord(PassengerInformation passenger) {
        // Follows addressOf: drop coordinates once picked, pickup coordinates before.
        if (passenger.isPicked())
            return passenger.getDropLocation() != null ? passenger.getDropLocation().getGeoCord() : null;
        return passenger.getPickupLocation() != null ? passenger.getPickupLocation().getGeoCord() : null;
    }

    public String getFirstGeoCoord(String address) {
        List<PassengerInformation> group = groups.get(address);
        return group == null || group.isEmpty() ? null : getGeoCoord(group.get(0));
    }

    /**
     * Opens the maps app at the coordinates, or warns when it is not installed.
     */
    public void startNavigation(Context context, String geoCoord) {
        // The warning dialog needs a context that can show windows, such as an Activity.
        if (!AppUtils.isAppInstalled(context, AppUtils.MAPS_PAKCAGE_NAME)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.warning));
            // The dialog is not cancelable, so OK, whose listener does nothing beyond closing, is
            // the only way out.
            builder.setCancelable(false);
            builder.setMessage(context.getResources().getString(R.string.maps_not_installed));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, id) -> {
            });
            builder.show();
        } else {
            NavigationUtil.goToMap(context, geoCoord);
        }
    }
}
