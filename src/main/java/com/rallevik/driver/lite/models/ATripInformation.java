/*
 * Extends the trip model so it can be ordered by start time, passed through an Android Parcel and
 * turned into display, audio and JSON status strings for the driver. Most logic reads the
 * inherited passenger list, where a passenger counts as signed in when picked and not signed off.
 * Marshal and security checks choose their answer from the integer marshallRequiredStatus and from
 * each passenger's gender or security status. The TripInformation constructor and
 * migrateTripInfoToATripInfo swap passengers and locations for the wrapper types that
 * readFromParcel rebuilds. writeToParcel and readFromParcel must keep exactly the same field
 * order.
 */
package com.rallevik.driver.lite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.RouteDirection;
import com.pelmevan.et.route.TrackedRouteType;
import com.pelmevan.et.route.TripInformation;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ATripInformation extends TripInformation implements Parcelable, Comparable {
    public static final Type collectionType;
    public static final Creator<ATripInformation> CREATOR;
    /**
     * Integer codes written to the Parcel for route direction and tracked route type;
     * readFromParcel maps 0 back to IN or PLANNED and any other value to OUT or ADHOC.
     */
    private static final int ADHOC = 1;
    private static final int IN = 0;
    private static final int OUT = 1;
    private static final int PLANNED = 0;
    public static final int SIGN_IN_CHECK_NOT_REQUIRED = 2;
    public static final int SIGN_IN_CHECK_REQUIRED = 1;
    public static final int TRIP_ACCEPTED = 11;
    public static final int TRIP_REJECTED = 12;
    /**
     * These fields belong to this class and are written and read in the parcel sequence alongside
     * the inherited trip fields.
     */
    private int actionCount;
    private String buid;
    private String cabId;
    private String cabRegistrationNumber;
    private boolean isMarshalSignedIn;
    private boolean isTripDirectionUpdated;
    private int tripAcceptanceStatus;
    private int tripStatus;

    /**
     * TypeToken subclass whose getType, taken once in the static block, gives the Gson Type for
     * ATripInformation.
     */
    static class CollectionTypeToken extends TypeToken<ATripInformation> {
        CollectionTypeToken() {
        }
    }

    /**
     * Parcel factory exposed as CREATOR; it rebuilds a trip through the private Parcel
     * constructor.
     */
    static class ParcelCreator implements Creator<ATripInformation> {
        ParcelCreator() {
        }

        @Override
        public ATripInformation createFromParcel(Parcel in) {
            return new ATripInformation(in);
        }

        @Override
        public ATripInformation[] newArray(int size) {
            return new ATripInformation[size];
        }
    }

    /**
     * Returns false when the given passenger's gender is 0 or the status is 1. With status 3 it
     * scans the signed-in passengers and returns false if any has gender 0, otherwise true; every
     * other status returns true. For example, status 3 with one signed-in passenger of gender 0
     * gives false even when the passenger passed in has gender 1.
     */
    public boolean doesSigninForceMarshalRequirement(PassengerInformation passenger) {
        if (passenger.getGender() == 0 || this.marshallRequiredStatus == 1) {
            return false;
        }
        if (this.marshallRequiredStatus == 3) {
            Iterator it = this.passengerList.iterator();
            while (it.hasNext()) {
                PassengerInformation p = (PassengerInformation) it.next();
                if (p.isPicked() && !p.isSignedOff()) {
                    if (p.getGender() == 0) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    public int getActionCount() {
        return this.actionCount;
    }

    public String getAudioAlertString() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.startTime);
        String dateString = "";
        // Calendar field 7 is DAY_OF_WEEK, counted from Sunday as 1. A start of Monday 14:05
        // yields "Monday. 2. 5. PM"; at 14:00 the minute is dropped, giving "Monday. 2. PM".
        switch (cal.get(7)) {
            case 1:
                dateString = dateString + "Sunday";
                break;
            case 2:
                dateString = dateString + "Monday";
                break;
            case 3:
                dateString = dateString + "Tuesday";
                break;
            case 4:
                dateString = dateString + "Wednesday";
                break;
            case 5:
                dateString = dateString + "Thusday";
                break;
            case 6:
                dateString = dateString + "Friday";
                break;
            case 7:
                dateString = dateString + "Saturday";
                break;
        }
        // Field 10 is HOUR on the 12-hour clock, so 0 stands for twelve o'clock and is spoken as
        // 12.
        int time = cal.get(10);
        dateString = dateString + ". ";
        if (time != 0) {
            dateString = dateString + cal.get(10);
        } else {
            dateString = dateString + 12;
        }
        // Field 12 is MINUTE; a zero minute is left out of the string.
        time = cal.get(12);
        if (time != 0) {
            dateString = (dateString + ". ") + cal.get(12);
        }
        // Field 9 is AM_PM, 0 for AM and 1 for PM, used directly as the array index.
        return (dateString + ". ") + new String[]{"AM", "PM"}[cal.get(9)];
    }

    public String getBuid() {
        return this.buid;
    }

    public String getCabId() {
        return this.cabId;
    }

    public String getCabRegistrationNumber() {
        return this.cabRegistrationNumber;
    }

    /**
     * Builds {"tripUUID": tripGuid, "empStatus": [...]} with one SignInEvents per passenger in
     * list order, serialized by Gson and parsed back into a JSONArray. Any exception is swallowed,
     * so the caller may get an empty object or one holding only tripUUID.
     */
    public JSONObject getEmployeeListWithStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            List<SignInEvents> signinEventList = new ArrayList();
            List<PassengerInformation> list = getPassengerList();
            for (int i = 0; i < list.size(); i++) {
                signinEventList.add(getStatus((PassengerInformation) list.get(i)));
            }
            jsonObject.put("tripUUID", this.tripGuid);
            jsonObject.put("empStatus", new JSONArray(new Gson().toJson(signinEventList)));
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Counts every picked passenger, including those already signed off, unlike
     * getSignedInEmployeesSize.
     */
    public int getNumPickedEmployees() {
        int result = 0;
        for (PassengerInformation passenger : this.passengerList) {
            if (passenger.isPicked()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Counts passengers whose getEmployeeTreatedAs is 2; getRefinedString shows it as the
     * numerator of its count.
     */
    private int getPlannedEmployeesSize() {
        int result = 0;
        for (PassengerInformation passenger : this.passengerList) {
            if (passenger.getEmployeeTreatedAs() == 2) {
                result++;
            }
        }
        return result;
    }

    /**
     * Counts passengers picked and not yet signed off, the same signed-in test the marshal checks
     * use.
     */
    private int getSignedInEmployeesSize() {
        int result = 0;
        for (PassengerInformation passenger : this.passengerList) {
            if (passenger.isPicked() && !passenger.isSignedOff()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Builds the planned-trip title: the unique string, a "(PID : ...)" part when physicalId is
     * non-empty, padding, then the count and an HH:mm time. Example: "T1", PID "P9", 3 of 5, 08:30
     * and length 40 give a 14-char name, the 12-char " (3/5) 08:30", 14 padding spaces and one
     * extra space, 41 chars in all. When name and count already reach the length, no padding is
     * added.
     */
    private String getRefinedString(int totalEmployees, Date time, int length) {
        String timeStamp = new SimpleDateFormat("HH:mm").format(time);
        String finalStr = this.uniqueString;
        if (!(getPhysicalId() == null || getPhysicalId().equals(""))) {
            finalStr = finalStr + " (PID : " + getPhysicalId() + ") ";
        }
        String countStr = " (" + getPlannedEmployeesSize() + "/" + totalEmployees + ") " + timeStamp;
        String spaces = "";
        // pad between the trip name and the counts so the title fills the given length
        int pos = length - (finalStr.length() + countStr.length());
        while (spaces.length() < pos) {
            spaces = spaces + " ";
        }
        return (finalStr + spaces) + " " + countStr;
    }

    /**
     * Picks one status per passenger with fixed precedence: no-show, then signed off, then signed
     * in (picked), else NOT_PICKED. The timestamp comes from the date matching that status;
     * NOT_PICKED leaves it unset, and a matched status whose date is null throws.
     */
    private SignInEvents getStatus(PassengerInformation passengerInformation) {
        SignInEvents signInEvents = new SignInEvents();
        signInEvents.setStwId(passengerInformation.getStwId() + "");
        if (passengerInformation.isMarkedNoShowByDriver()) {
            signInEvents.setStatus("NO_SHOW");
            signInEvents.setTimeStamp(passengerInformation.getNoShowEventTimestamp().getTime());
        } else if (passengerInformation.isSignedOff()) {
            signInEvents.setStatus("SIGNED_OFF");
            signInEvents.setTimeStamp(passengerInformation.getActualSignOffTime().getTime());
        } else if (passengerInformation.isPicked()) {
            signInEvents.setStatus("SIGNED_IN");
            signInEvents.setTimeStamp(passengerInformation.getActualPickUpTime().getTime());
        } else {
            signInEvents.setStatus("NOT_PICKED");
        }
        return signInEvents;
    }

    public int getTripAcceptanceStatus() {
        return this.tripAcceptanceStatus;
    }

    public int getTripStatus() {
        return this.tripStatus;
    }

    /**
     * Non-planned trips get "<uniqueString> Total Employees <n>". Planned trips use
     * getRefinedString with the trip end time for IN direction, otherwise the drop-off time of the
     * last passenger in the list; an empty list there makes get(-1) throw.
     */
    public String getTitle(int maxLength) {
        if (this.mTrackType != TrackedRouteType.PLANNED) {
            return this.uniqueString + " Total Employees " + getEmployeeListSize();
        }
        if (this.mDirection == RouteDirection.IN) {
            return getRefinedString(getEmployeeListSize(), getEndTime(), maxLength);
        }
        return getRefinedString(getEmployeeListSize(), ((PassengerInformation) this.passengerList.get(this.passengerList.size() - 1)).getDropOffTime(), maxLength);
    }

    /**
     * Non-planned trips show the total twice as "(n/n)"; planned trips show signed-in passengers
     * over the total, e.g. "T1  (2/5) " with the double space and trailing space from
     * getTripIDandEmpCount.
     */
    public String getTitle() {
        if (this.mTrackType != TrackedRouteType.PLANNED) {
            int empSize = getEmployeeListSize();
            return this.uniqueString + " (" + empSize + "/" + empSize + ")";
        }
        return getTripIDandEmpCount(getEmployeeListSize());
    }

    private String getTripIDandEmpCount(int totalEmployees) {
        return this.uniqueString + " " + " (" + getSignedInEmployeesSize() + "/" + totalEmployees + ") ";
    }

    public String getUniqueString() {
        return this.uniqueString;
    }

    /**
     * True only for status 3, the case where isMarshallRequired decides from the passengers.
     */
    public boolean isMarshalRequiredConditional() {
        return this.marshallRequiredStatus == 3;
    }

    public boolean isMarshalSignedIn() {
        return this.isMarshalSignedIn;
    }

    /**
     * The first signed-in passenger in list order decides: true if that passenger's gender is 1,
     * false if it is not or nobody is signed in.
     */
    private boolean isMarshallRequiredForLogin() {
        for (PassengerInformation passenger : this.passengerList) {
            boolean isSignedIn = passenger.isPicked() && !passenger.isSignedOff();
            if (isSignedIn) {
                return passenger.getGender() == 1;
            }
        }
        return false;
    }

    /**
     * Same test as isMarshallRequiredForLogin but scanning from the end, so the last signed-in
     * passenger in list order decides.
     */
    private boolean isMarshallRequiredForLogout() {
        for (int i = this.passengerList.size() - 1; i >= 0; i--) {
            PassengerInformation passenger = (PassengerInformation) this.passengerList.get(i);
            boolean isSignedIn = passenger.isPicked() && !passenger.isSignedOff();
            if (isSignedIn) {
                return passenger.getGender() == 1;
            }
        }
        return false;
    }

    /**
     * Status 2 always requires a marshal; 0, 1 and unknown values never do. Status 3 decides from
     * the first signed-in passenger for IN trips and from the last one otherwise.
     */
    public boolean isMarshallRequired() {
        switch (this.marshallRequiredStatus) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                if (isDirectionIn()) {
                    return isMarshallRequiredForLogin();
                }
                return isMarshallRequiredForLogout();
            default:
                return false;
        }
    }

    /**
     * True once now plus timeAdjustment passes the start; an adjustment of 600000 ms makes a trip
     * starting at 10:00 ready from just after 09:50.
     */
    public boolean isReadyForDisplay(long timeAdjustment) {
        return System.currentTimeMillis() + timeAdjustment > getStartTimeinMillis();
    }

    /**
     * True only after now passes the end time plus timeAdjustment, so a positive adjustment delays
     * expiry by that many milliseconds.
     */
    public boolean isReadyForExpire(long timeAdjustment) {
        return System.currentTimeMillis() > getEndTimeinMillis() + timeAdjustment;
    }

    public boolean isTripDirectionUpdated() {
        return this.isTripDirectionUpdated;
    }

    /**
     * clientType 2 counts every passenger, clientType 1 only signed-in ones, and any other value
     * counts none, which leaves the trip not secure. The trip is secure if any counted passenger
     * has security status 3, or else if at least one has status 2 and none has status 1. Example:
     * statuses 2 and 2 give true, 2 and 1 give false, no counted passengers give false.
     */
    public boolean isTripSecure(int clientType) {
        int numberOfMatchedPassengers = 0;
        int numberOfSecurePassengers = 0;
        int numberOfAccompaniedPassengers = 0;
        for (PassengerInformation passengerInformation : this.passengerList) {
            boolean z;
            if (clientType == 1 && passengerInformation.isPicked() && !passengerInformation.isSignedOff()) {
                z = true;
            } else {
                z = false;
            }
            if (clientType != 2 && !z) {
                continue;
            } else {
                switch (passengerInformation.getSecurityStatus()) {
                    case 1:
                        numberOfMatchedPassengers++;
                        break;
                    case 2:
                        numberOfAccompaniedPassengers++;
                        break;
                    case 3:
                        numberOfSecurePassengers++;
                        break;
                    default:
                        break;
                }
            }
        }
        if (numberOfSecurePassengers > 0) {
            return true;
        }
        if (numberOfAccompaniedPassengers <= 0 || numberOfMatchedPassengers != 0) {
            return false;
        }
        return true;
    }

    /**
     * Replaces each passenger in place with an APassengerInformation copy, then swaps non-null
     * pickup and sign-off GPS locations for ASTW_GPSLocation and non-null pickup, drop and auto
     * sign-off localities for ALocality. Null locations stay null. The later checks read entry i
     * again after the set, so they act on the new wrapper.
     */
    public void migrateTripInfoToATripInfo() {
        for (int i = 0; i < getPassengerList().size(); i++) {
            APassengerInformation aPassengerInfo = new APassengerInformation((PassengerInformation) getPassengerList().get(i));
            getPassengerList().set(i, aPassengerInfo);
            if (((PassengerInformation) getPassengerList().get(i)).getActualPickupLocation() != null) {
                ((PassengerInformation) getPassengerList().get(i)).setActualPickupLocation(new ASTW_GPSLocation(((PassengerInformation) getPassengerList().get(i)).getActualPickupLocation()));
            }
            if (((PassengerInformation) getPassengerList().get(i)).getActualSignOffLocation() != null) {
                ((PassengerInformation) getPassengerList().get(i)).setActualSignOffLocation(new ASTW_GPSLocation(((PassengerInformation) getPassengerList().get(i)).getActualSignOffLocation()));
            }
            if (((PassengerInformation) getPassengerList().get(i)).getPickupLocation() != null) {
                ((PassengerInformation) getPassengerList().get(i)).setPickupLocation(new ALocality(((PassengerInformation) getPassengerList().get(i)).getPickupLocation()));
            }
            if (((PassengerInformation) getPassengerList().get(i)).getDropLocation() != null) {
                ((PassengerInformation) getPassengerList().get(i)).setDropLocation(new ALocality(((PassengerInformation) getPassengerList().get(i)).getDropLocation()));
            }
            if (((PassengerInformation) getPassengerList().get(i)).getAutoSignoffLocation() != null) {
                ((PassengerInformation) getPassengerList().get(i)).setAutoSignoffLocation(new ALocality(((PassengerInformation) getPassengerList().get(i)).getAutoSignoffLocation()));
            }
        }
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCabId(String cabId) {
        this.cabId = cabId;
    }

    public void setCabRegistrationNumber(String cabRegistrationNumber) {
        this.cabRegistrationNumber = cabRegistrationNumber;
    }

    public void setMarshalSignedIn(boolean isMarshalSignedIn) {
        this.isMarshalSignedIn = isMarshalSignedIn;
    }

    /**
     * Stores the integer status read by isMarshallRequired and the other marshal checks, where
     * values 0 to 3 carry meaning.
     */
    public void setMarshallRequired(int isMarshallRequired) {
        this.marshallRequiredStatus = isMarshallRequired;
    }

    public void setPhysicalId(String physicalId) {
        this.physicalId = physicalId;
    }

    public void setTripAcceptanceStatus(int tripAcceptanceStatus) {
        this.tripAcceptanceStatus = tripAcceptanceStatus;
    }

    public void setTripDirectionUpdated(boolean isTripDirectionUpdated) {
        this.isTripDirectionUpdated = isTripDirectionUpdated;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public void setUniqueString(String uniqueString) {
        this.uniqueString = uniqueString;
    }

    static {
        // Resolved once at class load; CREATOR is the factory Android looks up to unparcel this
        // class.
        collectionType = new CollectionTypeToken().getType();
        CREATOR = new ParcelCreator();
    }

    /**
     * This write order is the contract readFromParcel follows field by field, so a field added,
     * moved or retyped on one side must change on the other. Booleans are written as strings and
     * come back through Boolean.valueOf.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.uuid);
        // Any direction other than IN is written as OUT, so other enum values do not survive a
        // round trip.
        if (this.mDirection == RouteDirection.IN) {
            out.writeInt(IN);
        } else {
            out.writeInt(OUT);
        }
        if (this.mTrackType == TrackedRouteType.PLANNED) {
            out.writeInt(PLANNED);
        } else {
            out.writeInt(ADHOC);
        }
        out.writeString(this.mDirectionString);
        out.writeSerializable(this.startTime);
        out.writeSerializable(this.endTime);
        // The anchor is always written wrapped in a new ALocality, which readFromParcel reads back
        // with ALocality's class loader.
        out.writeParcelable(new ALocality(this.anchorLocation), 0);
        // The count comes first so readFromParcel knows how many passenger parcelables follow;
        // each entry is cast to Parcelable.
        out.writeInt(this.passengerList.size());
        for (int i = 0; i < this.passengerList.size(); i++) {
            out.writeParcelable((Parcelable) this.passengerList.get(i), 0);
        }
        out.writeString(String.valueOf(this.isTripDirectionUpdated));
        out.writeString(this.cancelCode);
        out.writeInt(this.marshallRequiredStatus);
        out.writeString(this.uniqueString);
        out.writeString(this.physicalId);
        out.writeString(String.valueOf(this.isMarshalSignedIn));
        out.writeInt(this.tripDisplayBufferMins);
        out.writeString(this.b2bTripUuid);
        out.writeString(this.buid);
        out.writeInt(this.tripAcceptanceStatus);
        out.writeInt(this.actionCount);
        out.writeString(this.driverId);
        out.writeString(this.vehicleGUID);
        out.writeString(this.cabRegistrationNumber);
        out.writeString(this.cabId);
        out.writeInt(this.tripType);
        out.writeString(this.tripGuid);
        out.writeString(this.routeName);
        out.writeString(this.routeId);
        // A null stop list is written as a count of 0 and comes back as an empty list, not null.
        out.writeInt(this.shuttleRouteStops == null ? 0 : this.shuttleRouteStops.size());
        if (this.shuttleRouteStops != null) {
            for (int j = 0; j < this.shuttleRouteStops.size(); j++) {
                out.writeParcelable((Parcelable) this.shuttleRouteStops.get(j), 0);
            }
        }
        // A null escort rule is written as DISABLED, since readFromParcel passes the name to
        // EscortRule.valueOf, which throws on null or unknown names.
        Enum escortRuleTemp = this.escortRule;
        if (escortRuleTemp == null) {
            escortRuleTemp = EscortRule.DISABLED;
        }
        out.writeString(escortRuleTemp.toString());
        // tripGuid and tripType are written a second time here; readFromParcel reads both copies
        // at matching positions, and its second read overwrites the first with the same value.
        out.writeString(this.tripGuid);
        out.writeInt(this.tripType);
        out.writeString(String.valueOf(this.tripAcceptanceNotificationRequired));
    }

    /**
     * Copies the trip through the superclass, then wraps every passenger in APassengerInformation.
     * Shuttle stops are wrapped in ALocality only when the trip type is 2; for other types the
     * stop list is left as copied.
     */
    public ATripInformation(TripInformation data) {
        super(data);
        for (int i = 0; i < this.passengerList.size(); i++) {
            this.passengerList.set(i, new APassengerInformation((PassengerInformation) this.passengerList.get(i)));
        }
        if (data.getTripType() == 2) {
            for (int j = 0; j < this.shuttleRouteStops.size(); j++) {
                this.shuttleRouteStops.set(j, new ALocality((Locality) this.shuttleRouteStops.get(j)));
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Used by CREATOR; fills every field from the Parcel.
     */
    private ATripInformation(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Orders trips by start time, earliest first; the argument must be an ATripInformation, and a
     * null start time on either side throws.
     */
    public int compareTo(Object another) {
        return this.startTime.compareTo(((ATripInformation) another).getStartTime());
    }

    public ATripInformation() {
    }

    /**
     * Reads fields in exactly the writeToParcel order; the passenger and stop lists are always
     * replaced with fresh ArrayLists, so earlier contents are dropped.
     */
    public void readFromParcel(Parcel in) {
        this.uuid = in.readString();
        if (in.readInt() == 0) {
            this.mDirection = RouteDirection.IN;
        } else {
            this.mDirection = RouteDirection.OUT;
        }
        if (in.readInt() == 0) {
            this.mTrackType = TrackedRouteType.PLANNED;
        } else {
            this.mTrackType = TrackedRouteType.ADHOC;
        }
        this.mDirectionString = in.readString();
        this.startTime = (Date) in.readSerializable();
        this.endTime = (Date) in.readSerializable();
        this.anchorLocation = (ALocality) in.readParcelable(ALocality.class.getClassLoader());
        int numpassengers = in.readInt();
        this.passengerList = new ArrayList();
        for (int i = 0; i < numpassengers; i++) {
            this.passengerList.add((APassengerInformation) in.readParcelable(APassengerInformation.class.getClassLoader()));
        }
        this.isTripDirectionUpdated = Boolean.valueOf(in.readString()).booleanValue();
        this.cancelCode = in.readString();
        this.marshallRequiredStatus = in.readInt();
        this.uniqueString = in.readString();
        this.physicalId = in.readString();
        this.isMarshalSignedIn = Boolean.valueOf(in.readString()).booleanValue();
        this.tripDisplayBufferMins = in.readInt();
        this.b2bTripUuid = in.readString();
        this.buid = in.readString();
        this.tripAcceptanceStatus = in.readInt();
        this.actionCount = in.readInt();
        this.driverId = in.readString();
        this.vehicleGUID = in.readString();
        this.cabRegistrationNumber = in.readString();
        this.cabId = in.readString();
        this.tripType = in.readInt();
        this.tripGuid = in.readString();
        this.routeName = in.readString();
        this.routeId = in.readString();
        this.shuttleRouteStops = new ArrayList();
        int stopSize = in.readInt();
        for (int iStop = 0; iStop < stopSize; iStop++) {
            this.shuttleRouteStops.add((ALocality) in.readParcelable(ALocality.class.getClassLoader()));
        }
        // Needs the name of an EscortRule constant, which writeToParcel ensures by writing
        // DISABLED in place of null.
        this.escortRule = EscortRule.valueOf(in.readString());
        this.tripGuid = in.readString();
        this.tripType = in.readInt();
        this.tripAcceptanceNotificationRequired = Boolean.valueOf(in.readString()).booleanValue();
    }
}
