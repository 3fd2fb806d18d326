package app.bluetooth;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import trip.rules.MarshalAlertType;
import trip.rules.SignInSignOffRule;

/**
 * Decides whether a passenger of a trip may sign in or sign off under the escort rules.
 * With FEATURE_ENFORCE_ESCORT_FIRST_SIGNIN a female may not sign in before the escort when her
 * sign-in makes the escort necessary; with FEATURE_ENFORCE_ESCORT_LAST_SIGNOFF the escort may not
 * sign off while a female is still on board. A trip whose escort is a must (marshallRequiredStatus
 * 2) blocks such moves, a conditional one (3) only warns, and with neither flag everything is
 * allowed.
 */
public class EscortSignInChecker {

    FunctionalityManager functionality;
    TripDisplayManager tripDisplay;
    ApplicationStateManager appState;
    HealthMonitor healthMonitor;
    MyApplication application;

    private final APassengerInformation passenger;
    private final ATripInformation trip;
    private final SharedPrefsManager prefs;

    /**
     * Injection must come before building prefs, because appState is only set by inject and
     * SharedPrefsManager needs its buid.
     */
    public EscortSignInChecker(APassengerInformation passenger, ATripInformation trip) {
        MyApplication.getComponent().inject(this);
        this.passenger = passenger;
        this.trip = trip;
        this.prefs = new SharedPrefsManager(appState.getBuid());
    }

    /**
     * Only an employee type of exactly "ESCORT" counts, and a null type is not an escort.
     */
    private boolean isEscort(PassengerInformation p) {
        return "ESCORT".equals(p.getEmployeeType());
    }

    private boolean enforceFirstSignIn() {
        return prefs.getBoolean(SharedPrefsManager.Key.FEATURE_ENFORCE_ESCORT_FIRST_SIGNIN);
    }

    private boolean enforceLastSignOff() {
        return prefs.getBoolean(SharedPrefsManager.Key.FEATURE_ENFORCE_ESCORT_LAST_SIGNOFF);
    }

    /**
     * Either flag alone applies the trip's status. A null trip or both flags off allows
     * everything. Status 2 blocks, 3 warns, and any other value allows.
     */
    public SignInSignOffRule getSignInSignOffRule() {
        if (trip == null || !(enforceFirstSignIn() || enforceLastSignOff())) {
            return SignInSignOffRule.ALLOW;
        }
        switch (trip.marshallRequiredStatus) {
            case 2:
                return SignInSignOffRule.BLOCK;
            case 3:
                return SignInSignOffRule.WARNING;
            default:
                return SignInSignOffRule.ALLOW;
        }
    }

    /**
     * The check is skipped for a null trip, for the escort, with the flag off, or once the escort
     * is signed in. Otherwise only a sign-in that makes the escort necessary is refused.
     */
    public boolean canSignIn() {
        if (trip == null || isEscort(passenger) || !enforceFirstSignIn() || trip.isMarshalSignedIn()) {
            return true;
        }
        return !trip.doesSigninForceMarshalRequirement(passenger);
    }

    /**
     * Only the escort is held back, and only while the count of females on board is 0 or more.
     */
    public boolean canSignOff() {
        if (trip == null || !isEscort(passenger) || !enforceLastSignOff()) {
            return true;
        }
        return femalesOnBoard() == 0;
    }

    /**
     * Counts passengers who are picked, not signed off, not escorts and of gender 1. It needs a
     * non-null trip.
     */
    private int femalesOnBoard() {
        int count = 0;
        for (PassengerInformation p : trip.getPassengerList()) {
            if (p.isPicked() && !p.isSignedOff() && !isEscort(p) && p.getGender() == 1) count++;
        }
        return count;
    }

    public String getSignInWarnMessage(EscortDecider escortDecider) {
        return signInMessage(escortDecider) + " Continue without the escort?";
    }

    public String getSignInBlockMessage(EscortDecider escortDecider) {
        return signInMessage(escortDecider) + " Please sign in the escort first.";
    }

    /**
     * A null decider, or any alert other than MARSHAL_MAY_BE_REQUIRED, gives the stricter "is
     * required" wording.
     */
    private String signInMessage(EscortDecider escortDecider) {
        MarshalAlertType alert = escortDecider == null ? null : escortDecider.getMarshalAlertType();
        if (alert == MarshalAlertType.MARSHAL_MAY_BE_REQUIRED) {
            return "An escort may be required once " + passenger.getDisplayName() + " signs in.";
        }
        return "An escort is required before " + passenger.getDisplayName() + " signs in.";
    }

    public String getSignOffWarnMessage(APassengerInformation escort) {
        return signOffMessage(escort) + " Sign off anyway?";
    }

    public String getSignOffBlockMessage(APassengerInformation escort) {
        return signOffMessage(escort) + " The escort must sign off last.";
    }

    /**
     * The count is taken when the message is built, so it matches the passenger list at that
     * moment. The escort must be non-null.
     */
    private String signOffMessage(APassengerInformation escort) {
        return escort.getDisplayName() + " cannot sign off while " + femalesOnBoard() + " female employee(s) are on board.";
    }
}
