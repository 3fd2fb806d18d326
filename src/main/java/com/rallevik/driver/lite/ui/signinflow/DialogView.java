/*
 * Decides what happens when a passenger row is tapped and opens the matching next step.
 * onRowClicked reads the passenger's state and the sign-in/sign-off rule from an
 * EscortSignInChecker. It then starts the sign-in screen, runs the sign-off time check, or shows a
 * warning dialog. Warning dialogs can let the driver continue anyway or mark the passenger as a
 * no-show through the verification screen. Logging, health records and the buid come from fields
 * filled by injection in the constructor, so that call must come before anything reads appState.
 */
package com.rallevik.driver.lite.ui.signinflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.ui.InputVerificationActivity;
import com.rallevik.driver.lite.ui.employeesignin.EmployeeSignInActivity;
import com.rallevik.driver.lite.ui.employeesignoff.EmployeeSignOffActivity;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.bluetooth.EscortDecider;
import app.bluetooth.EscortSignInChecker;
import trip.rules.SignInSignOffRule;

import java.util.Date;

/**
 * This class is responsible for handling the row clicks on the table
 */
public class DialogView {

    /**
     * Package-private so RowClickHandlerInjector, in the same package, can assign them. They are
     * null until injection runs.
     */
    LogManager logger;
    HealthMonitor health;
    ApplicationStateManager appState;

    /**
     * Preferences scoped to the current buid. They are read for feature flags, the sign-off block
     * time and the driver verification values.
     */
    private SharedPrefsManager prefs;

    private APassengerInformation passenger;
    private ATripInformation trip;

    private int position;
    private Context context;
    /**
     * Rule chosen by the checker on the latest row click; only onRowClicked sets it.
     */
    private SignInSignOffRule signState;

    /**
     * Constructor
     *
     * @param employeeInfo employee information at the clicked row position
     * @param position     position of the clicked row in the listview
     * @param context
     */
    public DialogView(APassengerInformation employeeInfo, int position, Context context, ATripInformation trip) {
        // Injection must run first because the next lines read appState.
        MyApplication.getComponent().inject(this);
        new DatabaseManager(appState.getBuid());
        prefs = new SharedPrefsManager(appState.getBuid());
        this.passenger = employeeInfo;
        this.position = position;
        this.context = context;
        this.trip = trip;
    }

    /**
     * Start the sign in activity for the passenger
     */
    private void startSignIn() {
        health.recordHealth("Starting signIn activity for " + passenger.getDisplayName(),
                5, 2, appState.getBuid());

        // The passenger travels as a Parcelable extra, so its runtime class must implement
        // Parcelable. The launch also requires context to be a HomeActivity, since it goes through
        // that cast.
        Intent signInIntent = new Intent(context, EmployeeSignInActivity.class);
        signInIntent.putExtra("employee", (Parcelable) passenger);
        signInIntent.putExtra("signInType", 2);
        signInIntent.putExtra("signInRole", new String[]{"EMPLOYEE"});
        ((HomeActivity) context).startActivity(signInIntent);

        logger.i("Starting Planned signIn Activity.");
    }


    /**
     * Enforces a minimum wait after pickup before sign-off when the block flag is on; otherwise it
     * goes straight to the sign-off screen.
     */
    private void checkSignOff() {
        if (prefs.getBoolean(SharedPrefsManager.Key.BLOCK_IMMEDIATE_EMPLOYEE_SIGNOFF)) {
            // The stored block time is in seconds and is turned into milliseconds to compare with
            // the elapsed time.
            long blockingTime = (prefs.getInt(SharedPrefsManager.Key.BLOCKING_TIME_FOR_IMMEDIATE_EMPLOYEE_SIGNOFF) * 1000);
            // Needs a pickup time on the passenger whenever the block flag is set.
            long timeElapsedSinceLastPickUpMillis = (new Date().getTime() - passenger.getActualPickUpTime().getTime());
            if (timeElapsedSinceLastPickUpMillis < blockingTime) {
                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle(context.getResources().getString(R.string.warning));
                adb.setCancelable(false);

                // The remaining wait in whole seconds fills the %s slot. For example, a 120 s
                // block with pickup 45 s ago gives (120000 - 45000) / 1000 = 75.
                adb.setMessage(context.getResources().getString(R.string.cannot_sign_off_so_quickly).replace("%s",
                        (blockingTime -timeElapsedSinceLastPickUpMillis) /1000 + ""));
                // The only button just closes the dialog, so the driver must tap the row again
                // once the wait is over.
                adb.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                    /*If user press "ok" button*/
                });
                adb.show();
            } else {
                startSignOff();
            }
        } else {
            startSignOff();
        }
    }
    /**
     * Opens the verification screen for marking a no-show; it is reached only from the warning
     * dialog's no-show button.
     */
    private void openVerification() {

        Intent authIntentSignIn = new Intent(context, InputVerificationActivity.class);
        authIntentSignIn.putExtra("action", 1239);
        authIntentSignIn.putExtra("signInType", 2);
        // With several drivers enabled, the current driver's phone number is sent as the
        // verification value; otherwise the stored driver verification code is sent.
        if (prefs.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
            authIntentSignIn.putExtra("verificationcode", prefs.getString(SharedPrefsManager.Key.CURRENT_DRIVER_PHONE_NUMBER));
        }
        else {
            authIntentSignIn.putExtra("verificationcode", prefs.getString(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE));
        }

        authIntentSignIn.putExtra("employee", (Parcelable) passenger);
        context.startActivity(authIntentSignIn);
    }
    /**
     * Start the sign off activity for the passenger
     */
    private void startSignOff() {

        health.recordHealth("Starting signoff activity for " + passenger.getDisplayName(),
                5, 2, appState.getBuid());


        Intent signOffIntent = new Intent(context, EmployeeSignOffActivity.class);
        // A copy, as parcelled extras give it: the screen marks its passenger signed off before
        // the trip looks for the last sign-off among its own passengers.
        signOffIntent.putExtra("employee", (Parcelable) new APassengerInformation(passenger));

        // Brings an existing sign-off activity to the front instead of stacking a new instance.
        signOffIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ((HomeActivity) context).startActivity(signOffIntent);

        logger.i("Starting AdhocSignOff Activity.");
    }

    /**
     * Chooses one of three paths from the passenger's flags. Already signed off does nothing
     * beyond logging, picked up goes to sign-off, and anything else goes to sign-in.
     */
    public void onRowClicked() {

        // Both helpers are rebuilt on each click so the rule and permission reflect the passenger
        // and trip at that moment.
        final EscortSignInChecker signInChecker = new EscortSignInChecker(passenger, trip);
        final EscortDecider escortDecider = new EscortDecider(trip, trip.getEscortRule());
        signState = signInChecker.getSignInSignOffRule();

        logger.i("Employee row clicked at position at " + position);
        health.recordHealth("Employee at position clicked " + position + " with name " + passenger.getDisplayName(),
                5, 2, appState.getBuid());

        if (passenger.isSignedOff()) {
            logger.i("Employee already signed off");
        } else if (passenger.isPicked()) {

            //For employee  signOff
            final boolean isAllowed = signInChecker.canSignOff();

            health.recordHealth(passenger.getDisplayName() + " | is allowed to sign off : " + isAllowed
                            + " signInSignOffType " + signState.name(),
                    5, 2, appState.getBuid());

            // ALLOW proceeds even when isAllowed is false. WARNING and BLOCK proceed only when
            // allowed; otherwise WARNING shows a dismissable dialog with a continue option and
            // BLOCK an OK-only dialog. Rule values not listed here do nothing.
            switch (signState) {
                case ALLOW:
                    checkSignOff();
                    break;
                case WARNING:
                    if (isAllowed) {
                        checkSignOff();
                    } else {
                        // Sign-off messages are built from the passenger, while sign-in messages
                        // are built from the escort decider.
                        final String signOffWarnMessage = signInChecker.getSignOffWarnMessage(passenger);
                        showWarning(signOffWarnMessage, true, false);
                        health.recordHealth(passenger.getDisplayName() + " | sign off warning message : " + signOffWarnMessage,
                                5, 2, appState.getBuid());
                    }
                    break;
                case BLOCK:
                    if (isAllowed) {
                        checkSignOff();
                    } else {
                        showWarning(signInChecker.getSignOffBlockMessage(passenger),
                                false, false);
                    }
                    break;
            }

        } else {
            //start Sign in

            final boolean isAllowed = signInChecker.canSignIn();

            health.recordHealth(passenger.getDisplayName() + " | is allowed to sign in : " + isAllowed
                            + " signInSignOffType " + signState.name(),
                    5, 2, appState.getBuid());

            // Same rule table as sign-off, except these dialogs pass isSignIn as true so the
            // no-show option can appear.
            switch (signState) {
                case ALLOW:
                    startSignIn();
                    break;
                case WARNING:
                    if (isAllowed) {
                        startSignIn();
                    } else {
                        final String signInWarnMessage = signInChecker.getSignInWarnMessage(escortDecider);
                        showWarning(signInWarnMessage, true, true);
                        health.recordHealth(passenger.getDisplayName() + " | sign in warning message : " + signInWarnMessage,
                                5, 2, appState.getBuid());
                    }
                    break;
                case BLOCK:
                    if (isAllowed) {
                        startSignIn();
                    } else {
                        showWarning(signInChecker.getSignInBlockMessage(escortDecider),
                                false, true);
                    }
                    break;
            }
        }
    }

    /**
     * isWarning picks the button label and adds a continue button. isSignIn decides whether
     * continue starts sign-in or rechecks sign-off, and whether a no-show button can appear.
     */
    private void showWarning(String message, final boolean isWarning, final boolean isSignIn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.warning));
        builder.setMessage(message);

        if (isWarning) {
            builder.setPositiveButton(context.getResources().getString(R.string.dismiss), (dialog, which) -> { });
        } else {
            builder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> { });
        }

        // No-show is offered only on sign-in dialogs, only with the feature flag on, and only when
        // the driver has not already marked this passenger.
        if (isSignIn && prefs.getBoolean(SharedPrefsManager.Key.FEATURE_NO_SHOW_EMPLOYEE_ENABLE)) {
            if (!passenger.isMarkedNoShowByDriver()) {
                builder.setNegativeButton(context.getResources().getString(R.string.mark_no_show), (dialog, which) -> openVerification());
            }
        }

        if (isWarning) {
            builder.setNeutralButton(context.getResources().getString(R.string.continue_proceed),
                    (dialog, which) -> {
                        if (isSignIn) {
                            health.recordHealth(passenger.getDisplayName() + " is signing in even after displaying warning",
                                    5, 2, appState.getBuid());
                            startSignIn();
                        } else {
                            health.recordHealth(passenger.getDisplayName() + " is signing off even after displaying warning",
                                    5, 2, appState.getBuid());
                            // Continuing a sign-off still passes through the post-pickup time
                            // block.
                            checkSignOff();
                        }
                    });
        }

        builder.show();
        return;
    }
}
