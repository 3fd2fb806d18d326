/*
 * Decides whether a trip needs a marshal or a male buddy. It works from the trip's passenger list,
 * its escort rule and flags read from the preferences opened for stateManager.getBuid().
 * getMarshalRequirement derives a requirement from the trip's marshallRequiredStatus and the first
 * or last candidate passenger. getEscortStatus applies the escort rule to the current picked,
 * no-show and sign-off states. resolveTripStatus crosses those two results, and
 * getMarshalAlertType picks one of the three according to the stored calculation type. Passenger
 * lists are rebuilt from trip.getPassengerList() on every call, so results follow that list's
 * order and current flags.
 */
package app.bluetooth;

import android.text.TextUtils;

import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import trip.rules.CalculationType;
import trip.rules.MarshalAlertType;
import trip.rules.TripMarshalStatus;
import trip.rules.MarshalRequirement;
import trip.rules.EscortStatus;

import java.util.ArrayList;

import javax.inject.Inject;

// Gender values used below: 0 is male, 1 is female.
public class EscortDecider {

    /**
     * These injected fields are filled by MyApplication's component in the constructor and stay
     * null until that inject call returns.
     */
    @Inject
    ApplicationStateManager stateManager;

    @Inject
    HealthMonitor healthMonitor;

    @Inject
    FunctionalityManager functionalityManager;

    @Inject
    TripDisplayManager tripDisplayManager;

    /**
     * Its passenger list, direction, marshal sign-in state and marshallRequiredStatus drive every
     * decision. It is held by reference, so later changes to the trip show in later calls.
     */
    private ATripInformation trip;
    /**
     * Null or DISABLED makes getEscortStatus answer GOOD_TO_GO without looking at any passenger.
     */
    private TripInformation.EscortRule escortRule;
    private SharedPrefsManager sharedPrefs;

    public EscortDecider(ATripInformation at, TripInformation.EscortRule rule) {
        // Injection has to run first, because the next line reads stateManager, which is null
        // until the component fills it.
        MyApplication.getComponent().inject(EscortDecider.this);
        // Every flag and string read in this class comes from this preference store.
        sharedPrefs = new SharedPrefsManager(stateManager.getBuid());
        trip = at;
        escortRule = rule;
    }

    /**
     * Returns a new list in the same order and leaves the input untouched; only passengers marked
     * as no-show by the driver are dropped.
     */
    private ArrayList<PassengerInformation> removeNoShows(ArrayList<PassengerInformation> passengers) {
        ArrayList<PassengerInformation> filteredList = new ArrayList<>();
        for (PassengerInformation passengerInformation : passengers) {
            if (!passengerInformation.isMarkedNoShowByDriver()) {
                filteredList.add(passengerInformation);
            }
        }
        return filteredList;
    }

    /**
     * Returns true as soon as one female (gender 1) is not yet picked. Picked females and all
     * males never count, and an empty list gives false.
     */
    private boolean hasUnpickedFemale(ArrayList<PassengerInformation> passengers) {
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i).getGender() == 1 && !passengers.get(i).isPicked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the male buddy candidates whose consent flag is set. The size of this list decides
     * between the consent-given and consent-not-given outcomes in getEscortStatus, and a marshal
     * sign-in uses it to find whose consent to clear.
     */
    private ArrayList<PassengerInformation> getConsentGivenPassengers() {
        ArrayList<PassengerInformation> maleBuddyPassengers = getMaleBuddyPassengers();
        ArrayList<PassengerInformation> filteredList = new ArrayList<>();
        for (PassengerInformation passengerInformation : maleBuddyPassengers) {
            if (passengerInformation.isDidEmployeeGiveConsent()) {
                filteredList.add(passengerInformation);
            }
        }
        return filteredList;
    }

    /**
     * Normalises the stored male buddy trip mode. DISABLED and CONSENT pass through, and any other
     * text, including REGULAR, becomes REGULAR; only CONSENT is tested in this class.
     */
    private String getMaleBuddyTripStatus() {
        String preference = sharedPrefs.getString(SharedPrefsManager.Key.MALE_BUDDY_TRIP_STATUS);
        TextUtils.isEmpty(preference);
        switch (preference) {
            case "DISABLED":
                return "DISABLED";
            case "REGULAR":
            default:
                return "REGULAR";
            case "CONSENT":
                return "CONSENT";
        }
    }

    /**
     * Starts from the trip's passenger list in its stored order. It keeps passengers who are not
     * signed off and whose getEmployeeTreatedAs() is not 1, and every other passenger filter here
     * builds on this list.
     */
    private ArrayList<PassengerInformation> getEligiblePassengers() {
        ArrayList<PassengerInformation> allPassengers = trip.getPassengerList();
        ArrayList<PassengerInformation> eligiblePassengers = new ArrayList<>();
        for (PassengerInformation passengerInformation : allPassengers) {
            if (passengerInformation.getEmployeeTreatedAs() != 1 && !passengerInformation.isSignedOff()) {
                eligiblePassengers.add(passengerInformation);
            }
        }
        return eligiblePassengers;
    }

    /**
     * Keeps picked, not signed off males (gender 0) who are not contract based. Because gender 0
     * is required, the first clause reduces to dropping special-need males while the
     * DISABLE_SPECIAL_NEED_MALE_EMPLOYEE_AS_MALE_BUDDY flag is on.
     */
    private ArrayList<PassengerInformation> getMaleBuddyCandidates() {
        ArrayList<PassengerInformation> passengers = getEligiblePassengers();
        ArrayList<PassengerInformation> maleBuddyCandidates = new ArrayList<>();
        for (PassengerInformation passenger : passengers) {
            if ((!sharedPrefs.getBoolean(SharedPrefsManager.Key.DISABLE_SPECIAL_NEED_MALE_EMPLOYEE_AS_MALE_BUDDY)
                    || passenger.getGender() != 0 || !passenger.getIsSpecialNeed())
                    && !(passenger.isEmployeeContractBased() && passenger.getGender() == 0)
                    && passenger.isPicked()
                    && !passenger.isSignedOff()
                    && passenger.getGender() == 0) {
                maleBuddyCandidates.add(passenger);
            }
        }
        return maleBuddyCandidates;
    }

    /**
     * Used only by getMarshalRequirement, it keeps picked males and females not marked as no-show,
     * in list order. Unlike the candidate list built inside getEscortStatus, contract-based and
     * special-need males stay in.
     */
    private ArrayList<PassengerInformation> getMarshalCandidates() {
        ArrayList<PassengerInformation> marshalCandidates = new ArrayList<>();
        ArrayList<PassengerInformation> passengers = getEligiblePassengers();
        for (int i = 0; i < passengers.size(); i++) {
            PassengerInformation passenger = passengers.get(i);
            if (passenger.getGender() == 0 && passenger.isPicked()) {
                marshalCandidates.add(passenger);
            } else if (passenger.getGender() == 1 && !passenger.isMarkedNoShowByDriver()) {
                marshalCandidates.add(passenger);
            }
        }
        return marshalCandidates;
    }

    /**
     * Crosses the planned requirement with the live escort status. Under MARSHAL_REQUIRED,
     * MALE_BUDDY_TRIP and MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN map to their matching trip statuses,
     * and both marshal-needed statuses become MARSHAL_REQUIRED_TRIP; the rest give GOOD_TO_GO.
     * MARSHAL_CONDITIONAL differs only by keeping MARSHAL_MAY_BE_REQUIRED, while
     * MARSHAL_NOT_REQUIRED and GOOD_TO_GO always give GOOD_TO_GO.
     */
    public TripMarshalStatus resolveTripStatus() {
        // The escort status is evaluated before the requirement, so the consent clearing inside
        // getEscortStatus runs even when the requirement makes the status irrelevant.
        EscortStatus escortStatus = getEscortStatus();
        MarshalRequirement marshalRequirement = getMarshalRequirement();
        if (marshalRequirement == MarshalRequirement.MARSHAL_REQUIRED) {
            switch (escortStatus) {
                case MALE_BUDDY_TRIP:
                    return TripMarshalStatus.MALE_BUDDY_TRIP;
                case MARSHAL_BOARDED:
                    return TripMarshalStatus.GOOD_TO_GO;
                case MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN:
                    return TripMarshalStatus.MALE_BUDDY_TRIP_WITHOUT_CONSENT;
                case GOOD_TO_GO:
                    return TripMarshalStatus.GOOD_TO_GO;
                case MALE_BUDDY_TRIP_CONSENT_GIVEN:
                    return TripMarshalStatus.GOOD_TO_GO;
                case MARSHAL_DEFINITELY_REQUIRED:
                    return TripMarshalStatus.MARSHAL_REQUIRED_TRIP;
                case MARSHAL_MAY_BE_REQUIRED:
                    return TripMarshalStatus.MARSHAL_REQUIRED_TRIP;
                case MARSHAL_NOT_REQUIRED:
                    return TripMarshalStatus.GOOD_TO_GO;
                default:
                    return null;
            }
        } else if (marshalRequirement == MarshalRequirement.MARSHAL_NOT_REQUIRED) {
            // Here the escort status cannot change the answer: every listed status gives
            // GOOD_TO_GO.
            switch (escortStatus) {
                case MALE_BUDDY_TRIP:
                case MARSHAL_BOARDED:
                case MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN:
                case MARSHAL_MAY_BE_REQUIRED:
                case MARSHAL_DEFINITELY_REQUIRED:
                case MALE_BUDDY_TRIP_CONSENT_GIVEN:
                    return TripMarshalStatus.GOOD_TO_GO;
                case GOOD_TO_GO:
                case MARSHAL_NOT_REQUIRED:
                    return TripMarshalStatus.GOOD_TO_GO;
                default:
                    return null;
            }

        } else if (marshalRequirement == MarshalRequirement.MARSHAL_CONDITIONAL) {
            switch (escortStatus) {
                case MARSHAL_MAY_BE_REQUIRED:
                    return TripMarshalStatus.MARSHAL_MAY_BE_REQUIRED;
                case MARSHAL_BOARDED:
                    return TripMarshalStatus.GOOD_TO_GO;
                case MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN:
                    return TripMarshalStatus.MALE_BUDDY_TRIP_WITHOUT_CONSENT;
                case GOOD_TO_GO:
                    return TripMarshalStatus.GOOD_TO_GO;
                case MALE_BUDDY_TRIP_CONSENT_GIVEN:
                    return TripMarshalStatus.GOOD_TO_GO;
                case MALE_BUDDY_TRIP:
                    return TripMarshalStatus.MALE_BUDDY_TRIP;
                case MARSHAL_DEFINITELY_REQUIRED:
                    return TripMarshalStatus.MARSHAL_REQUIRED_TRIP;
                case MARSHAL_NOT_REQUIRED:
                    return TripMarshalStatus.GOOD_TO_GO;
                default:
                    return null;
            }
        } else if (marshalRequirement == MarshalRequirement.GOOD_TO_GO) {
            return TripMarshalStatus.GOOD_TO_GO;
        }
        // Reached when getMarshalRequirement returned null, that is, when marshallRequiredStatus
        // was none of 1, 2 or 3.
        return null;
    }

    /**
     * getConsentGivenPassengers filters this list, so changing it also changes consent counting.
     */
    public ArrayList<PassengerInformation> getMaleBuddyPassengers() {
        return getMaleBuddyCandidates();
    }

    /**
     * Returns null for any marshallRequiredStatus other than 1, 2 or 3.
     */
    public MarshalRequirement getMarshalRequirement() {
        MarshalRequirement result = null;
        // 1: never required, 2: always required, 3: decided by the passenger order
        switch (trip.marshallRequiredStatus) {
            case 2:
                // A signed-in marshal satisfies a trip marked as always requiring one.
                result = trip.isMarshalSignedIn() ? MarshalRequirement.GOOD_TO_GO : MarshalRequirement.MARSHAL_REQUIRED;
                break;
            case 3:
                if (trip.isMarshalSignedIn()) {
                    return MarshalRequirement.GOOD_TO_GO;
                }
                // Candidates come in passenger list order, so the first and last entries are the
                // edge passengers checked below.
                ArrayList<PassengerInformation> passengers = getMarshalCandidates();
                PassengerInformation pi = null;
                // With no picked male and no female left who is not a no-show, there is nobody to
                // check, so the answer is GOOD_TO_GO.
                if (passengers.size() == 0) {
                    return MarshalRequirement.GOOD_TO_GO;
                }
                // Inbound trips check the first candidate and other trips the last. For example,
                // candidates [male, female] give MARSHAL_CONDITIONAL outbound, while inbound the
                // result depends on the consent mode.
                if (trip.isDirectionIn()) {
                    pi = passengers.get(0);
                    if (pi != null && pi.getGender() == 1) {
                        result = MarshalRequirement.MARSHAL_CONDITIONAL;
                    } else if (getMaleBuddyTripStatus().equals("CONSENT") && sharedPrefs.getBoolean(SharedPrefsManager.Key.FEATURE_MALE_EMPLOYEE_CONSENT_ENABLED)) {
                        result = MarshalRequirement.MARSHAL_CONDITIONAL;
                    } else {
                        result = MarshalRequirement.GOOD_TO_GO;
                    }
                } else {
                    // This mirrors the inbound branch using the last candidate.
                    pi = passengers.get(passengers.size() - 1);
                    if (pi != null && pi.getGender() == 1) {
                        result = MarshalRequirement.MARSHAL_CONDITIONAL;
                    } else if (getMaleBuddyTripStatus().equals("CONSENT") && sharedPrefs.getBoolean(SharedPrefsManager.Key.FEATURE_MALE_EMPLOYEE_CONSENT_ENABLED)) {
                        result = MarshalRequirement.MARSHAL_CONDITIONAL;
                    } else {
                        result = MarshalRequirement.GOOD_TO_GO;
                    }
                }
                break;
            case 1:
                result = MarshalRequirement.MARSHAL_NOT_REQUIRED;
                break;
        }
        return result;
    }

    /**
     * Applies the escort rule to the edge passengers first. Failing a firm requirement, it looks
     * at the edge candidate to choose between a possible marshal, a male buddy outcome and
     * GOOD_TO_GO.
     */
    public EscortStatus getEscortStatus() {
        if (escortRule == null || escortRule.equals(TripInformation.EscortRule.DISABLED)) {
            return EscortStatus.GOOD_TO_GO;
        }
        // A signed-in marshal overrides every rule check below.
        if (trip.isMarshalSignedIn()) {
            // For cases where marshal already boarded, remove consent state
            if (sharedPrefs.getBoolean(SharedPrefsManager.Key.FEATURE_MALE_EMPLOYEE_CONSENT_ENABLED)) {
                ArrayList<PassengerInformation> consentGivenPassengers = getConsentGivenPassengers();
                if (consentGivenPassengers.size() > 0) {
                    // Consent is cleared only when the feature flag is on and at least one male
                    // buddy candidate has given it.
                    removeConsentFromAllEmployees(consentGivenPassengers);
                }
            }
            return EscortStatus.MARSHAL_BOARDED;
        }
        ArrayList<PassengerInformation> passengers = getEligiblePassengers();
        // No-shows are removed before the rule checks, so a no-show passenger is never the first
        // or last one examined.
        passengers = removeNoShows(passengers);
        if (passengers.size() == 0) {
            return EscortStatus.GOOD_TO_GO;
        }
        // For inbound trips the rule looks at the front of the list and for others at the back.
        // LAST_TWO_FEMALE checks two positions, or one when only one passenger remains.
        if (trip.isDirectionIn()) {
            switch (escortRule) {
                case LAST_FEMALE:
                    PassengerInformation pi1 = passengers.get(0);
                    if (pi1 != null && pi1.getGender() == 1) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    break;
                case LAST_TWO_FEMALE:
                    PassengerInformation pi11 = passengers.get(0);
                    PassengerInformation pi01 = null;
                    if (passengers.size() >= 2) {
                        pi01 = passengers.get(1);
                    }
                    if (pi11 != null && pi11.getGender() == 1) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    if (pi01 != null && pi01.getGender() == 1) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    break;
                case ANY_FEMALE:
                    // ANY_FEMALE ignores position: one unpicked female anywhere, as in [unpicked
                    // female, picked male], is enough.
                    if (hasUnpickedFemale(passengers)) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    break;
                default:
                    break;
            }
        } else {

            switch (escortRule) {
                case LAST_FEMALE:
                    PassengerInformation pi1 = passengers.get(passengers.size() - 1);
                    if (pi1.getGender() == 1) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    break;
                case LAST_TWO_FEMALE:
                    PassengerInformation pi11 = passengers.get(passengers.size() - 1);
                    PassengerInformation pi01 = null;
                    if (passengers.size() >= 2) {
                        pi01 = passengers.get(passengers.size() - 2);
                    }
                    if (pi11 != null && pi11.getGender() == 1) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    if (pi01 != null && pi01.getGender() == 1) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    break;
                case ANY_FEMALE:
                    if (hasUnpickedFemale(passengers)) {
                        return EscortStatus.MARSHAL_DEFINITELY_REQUIRED;
                    }
                    break;
            }
        }
        // This second candidate list keeps picked males who are not contract based and, while the
        // special-need flag is on, not special need. It also keeps every remaining female, since
        // no-shows are already gone from passengers.
        ArrayList<PassengerInformation> marshalCandidates = new ArrayList<>();
        for (int i = 0; i < passengers.size(); i++) {
            PassengerInformation passenger = passengers.get(i);
            if (!(sharedPrefs.getBoolean(SharedPrefsManager.Key.DISABLE_SPECIAL_NEED_MALE_EMPLOYEE_AS_MALE_BUDDY) && passenger.getGender() == 0 && passenger.getIsSpecialNeed())
                    && !(passenger.isEmployeeContractBased() && passenger.getGender() == 0)
                    && passenger.getGender() == 0 && passenger.isPicked()) {
                marshalCandidates.add(passenger);
            } else if (passenger.getGender() == 1 && !passenger.isMarkedNoShowByDriver()) {
                marshalCandidates.add(passenger);
            }
        }
        // An empty list means no female remains and no male qualifies.
        if (marshalCandidates.size() == 0) {
            return EscortStatus.GOOD_TO_GO;
        }
        // The edge candidate is the last one, swapped for the first on inbound trips, matching the
        // ends the rule checks used.
        PassengerInformation pi1 = marshalCandidates.get(marshalCandidates.size() - 1);
        PassengerInformation pi = marshalCandidates.get(0);
        if (trip.isDirectionIn()) {
            pi1 = pi;
        }
        // A female at this edge was not caught by the rule checks above (under ANY_FEMALE she must
        // already be picked), so a marshal is only possibly required. Any other rule value falls
        // through to GOOD_TO_GO at the end.
        if (pi1.getGender() == 1) {
            if (escortRule.equals(TripInformation.EscortRule.LAST_FEMALE)) {
                return EscortStatus.MARSHAL_MAY_BE_REQUIRED;
            } else if (escortRule.equals(TripInformation.EscortRule.LAST_TWO_FEMALE)) {
                return EscortStatus.MARSHAL_MAY_BE_REQUIRED;
            } else if (escortRule.equals(TripInformation.EscortRule.ANY_FEMALE)) {
                return EscortStatus.MARSHAL_MAY_BE_REQUIRED;
            }
        } else if (pi1.getGender() == 0) {
            // A male at the edge with a female anywhere in the candidates makes this a male buddy
            // trip.
            boolean hasFemale = false;
            for (int i = 0; i < marshalCandidates.size(); i++) {
                if (marshalCandidates.get(i).getGender() == 1) {
                    hasFemale = true;
                    break;
                }
            }
            if (hasFemale) {
                // With the consent feature on, LAST_FEMALE needs one consenting buddy and
                // LAST_TWO_FEMALE needs two; ANY_FEMALE never reaches consent given. Example:
                // LAST_TWO_FEMALE, outbound, all picked [female, male, male] with one consenting
                // male gives 1 < 2, so MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN.
                if (sharedPrefs.getBoolean(SharedPrefsManager.Key.FEATURE_MALE_EMPLOYEE_CONSENT_ENABLED)) {
                    ArrayList<PassengerInformation> consentPassengers = getConsentGivenPassengers();
                    if (consentPassengers.size() == 0) {
                        return EscortStatus.MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN;
                    } else if (escortRule.equals(TripInformation.EscortRule.LAST_FEMALE) && consentPassengers.size() >= 1) {
                        return EscortStatus.MALE_BUDDY_TRIP_CONSENT_GIVEN;
                    } else if (escortRule.equals(TripInformation.EscortRule.LAST_TWO_FEMALE) && consentPassengers.size() >= 2) {
                        return EscortStatus.MALE_BUDDY_TRIP_CONSENT_GIVEN;
                    }
                    return EscortStatus.MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN;
                }
                // With the consent feature off, this is a male buddy trip without any consent
                // check.
                return EscortStatus.MALE_BUDDY_TRIP;
            }
            return EscortStatus.GOOD_TO_GO;
        }
        // This also covers a female edge under a rule other than the three named ones, and any
        // gender other than 0 and 1.
        return EscortStatus.GOOD_TO_GO;
    }

    /**
     * PLANNED looks only at getMarshalRequirement, PREDICTED only at getEscortStatus, and HYBRID
     * at resolveTripStatus. Only HYBRID can report GOOD_TO_GO, and null means no alert. PREDICTED
     * and HYBRID go through getEscortStatus and so may clear consent.
     */
    public MarshalAlertType getMarshalAlertType() {
        CalculationType calculationType = getCalculationType();
        switch (calculationType) {
            case PLANNED:
                MarshalRequirement marshalRequirement = getMarshalRequirement();
                if (marshalRequirement == null) {
                    return null;
                }
                switch (marshalRequirement) {
                    case MARSHAL_REQUIRED:
                        return MarshalAlertType.MARSHAL_REQUIRED;
                    case MARSHAL_CONDITIONAL:
                        return MarshalAlertType.MARSHAL_MAY_BE_REQUIRED;
                    // MARSHAL_NOT_REQUIRED and GOOD_TO_GO produce no alert.
                    default:
                        return null;
                }
            case PREDICTED:
                EscortStatus escortStatus = getEscortStatus();
                switch (escortStatus) {
                    case MARSHAL_MAY_BE_REQUIRED:
                        return MarshalAlertType.MARSHAL_MAY_BE_REQUIRED;
                    case MARSHAL_DEFINITELY_REQUIRED:
                        return MarshalAlertType.MARSHAL_REQUIRED;
                    case MALE_BUDDY_TRIP_CONSENT_NOT_GIVEN:
                        return MarshalAlertType.MALE_BUDDY_CONSENT_REQUIRED;
                    // Male buddy trips that need no consent or already have it, a boarded marshal
                    // and GOOD_TO_GO give no alert.
                    default:
                        return null;
                }
            case HYBRID:
                TripMarshalStatus tripMarshalStatus = resolveTripStatus();
                if (tripMarshalStatus == null) {
                    return null;
                }
                switch (tripMarshalStatus) {
                    case MARSHAL_MAY_BE_REQUIRED:
                        return MarshalAlertType.MARSHAL_MAY_BE_REQUIRED;
                    case MARSHAL_REQUIRED_TRIP:
                        return MarshalAlertType.MARSHAL_REQUIRED;
                    case MALE_BUDDY_TRIP_WITHOUT_CONSENT:
                        return MarshalAlertType.MALE_BUDDY_CONSENT_REQUIRED;
                    case GOOD_TO_GO:
                        return MarshalAlertType.GOOD_TO_GO;
                    // A male buddy trip with no consent problem raises no alert.
                    case MALE_BUDDY_TRIP:
                    default:
                        return null;
                }

        }
        // Reached only for a CalculationType other than the three handled above.
        return null;
    }

    /**
     * Strips one leading and one trailing double quote from the stored name and records it to the
     * health monitor on every call. An empty value, or a name that is not an exact, case-sensitive
     * CalculationType constant, falls back to PLANNED: HYBRID wrapped in quotes becomes HYBRID,
     * while hybrid gives PLANNED.
     */
    public CalculationType getCalculationType() {
        CalculationType calculationType;
        String predictionProperty = sharedPrefs.getString(SharedPrefsManager.Key.MARSHAL_TRIP_STATUS_CALCULATION).replaceAll("^\"|\"$", "");
        healthMonitor.recordHealth("Status calculation type property received : " + predictionProperty,
                5, 2, stateManager.getBuid());

        if (!TextUtils.isEmpty(predictionProperty)) {
            try {
                calculationType = CalculationType.valueOf(predictionProperty);
            } catch (IllegalArgumentException e) {
                calculationType = CalculationType.PLANNED;
            }
        } else {
            calculationType = CalculationType.PLANNED;
        }
        return calculationType;
    }

    /**
     * Every passenger passed in must be an APassengerInformation, because the cast throws
     * ClassCastException otherwise. The converted list goes to tripDisplayManager's method of the
     * same name.
     */
    private void removeConsentFromAllEmployees(ArrayList<PassengerInformation> consentGivenPassengers) {
        ArrayList<APassengerInformation> aPassengerInformation = new ArrayList<>();
        for (int index = 0; index < consentGivenPassengers.size(); index++) {
            PassengerInformation passengerInformation = consentGivenPassengers.get(index);
            aPassengerInformation.add((APassengerInformation) passengerInformation);
        }
        tripDisplayManager.removeConsentFromAllEmployees(aPassengerInformation);
    }
}
