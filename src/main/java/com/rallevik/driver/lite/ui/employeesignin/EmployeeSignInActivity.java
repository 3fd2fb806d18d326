package com.rallevik.driver.lite.ui.employeesignin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerSigninSource;
import com.pelmevan.pc.utils.HexUtil;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.CommonActivity;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.APassengerInformation;

import java.util.Arrays;
import java.util.List;

/**
 * Employee sign-in by typed ID or PIN. "signInType" 2 signs in the planned passenger given as the
 * "employee" extra (with "maleEmployeeConsent" the sign-in also records the male buddy consent);
 * "signInType" 1 is an adhoc sign-in: the ID finds a registered employee whose type must be one
 * of the "signInRole" extra, who then picks a drop office. The sign-in goes to
 * FunctionalityManager.notifyEmployeePickup.
 */
public class EmployeeSignInActivity extends CommonActivity {

    private TextView troubleShootTextView;
    private TextInputEditText employeeIdInput;
    private Button signInButton;
    private Button cancelButton;
    private Button markNoShowButton;

    private APassengerInformation passengerInfo;
    private int signInType;
    private List<String> signInRoles;
    private boolean maleEmployeeConsent;
    private String labelText;
    private AlertDialog destinationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra means 1, the adhoc sign-in.
        signInType = getIntent().getIntExtra("signInType", 1);
        String[] roles = getIntent().getStringArrayExtra("signInRole");
        // Without the extra, only EMPLOYEE may sign in adhoc.
        signInRoles = roles != null ? Arrays.asList(roles) : Arrays.asList("EMPLOYEE");
        maleEmployeeConsent = getIntent().getBooleanExtra("maleEmployeeConsent", false);
        // This may be null. With type 2 and no passenger, the click handler falls through to the
        // registered-employee lookup.
        passengerInfo = getIntent().getParcelableExtra("employee");

        // The label has to be settled before initLayout, which puts it into the hint and the
        // prompt. The PIN label applies only to a planned sign-in with PIN verification on;
        // otherwise the ID label is used, and "ID" when that is empty.
        labelText = devPropManager.getString(SharedPrefsManager.Key.ID_TEXT);
        if (signInType == 2 && devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)) {
            labelText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
            if (TextUtils.isEmpty(labelText)) {
                labelText = "PIN";
            }
        }
        if (TextUtils.isEmpty(labelText)) {
            labelText = "ID";
        }
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.employee_signin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.employee_sign_in));
        if (passengerInfo != null) {
            toolbar.setSubtitle(passengerInfo.getDisplayName());
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.White));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Keeps the keyboard up, since the only input is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        troubleShootTextView = findViewById(R.id.troubleShootText);
        troubleShootTextView.setText(String.format(getResources().getString(R.string.enter_id_to_sign_in), labelText));
        employeeIdInput = findViewById(R.id.empID);
        employeeIdInput.setHint(labelText);
        employeeIdInput.requestFocus();

        signInButton = findViewById(R.id.signIn);
        signInButton.setOnClickListener(v -> onSignInClicked());
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(v -> {
            healthMonitor.recordHealth("Cancel button clicked in employee sign in", 5, 2, appStateManager.getBuid());
            finish();
        });

        // A planned passenger can be marked no-show from here when the feature is on.
        markNoShowButton = findViewById(R.id.markNoShowButton);
        if (signInType == 2 && passengerInfo != null
                && devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_NO_SHOW_EMPLOYEE_ENABLE)) {
            markNoShowButton.setOnClickListener(v -> {
                signInContext.start(passengerInfo, signInType, tripViewModel);
                signInContext.markNoShow();
                finish();
            });
        } else {
            markNoShowButton.setVisibility(View.GONE);
        }
    }

    private void onSignInClicked() {
        // getText can return null. Trimming makes an entry of only spaces count as blank.
        String signInText = employeeIdInput.getText() != null ? employeeIdInput.getText().toString().trim() : "";
        if (TextUtils.isEmpty(signInText)) {
            troubleShootTextView.setText(labelText + " " + getResources().getString(R.string.should_not_be_left_blank));
            return;
        }
        // Like sign-off, the entry is upper-cased and compared only by hash.
        String textHash = new HexUtil(signInText.toUpperCase()).getEncryptedValue();

        if (signInType == 2 && passengerInfo != null) {
            if (matchesPassenger(passengerInfo, textHash)) {
                // The consent is sent before the pickup, so it goes out with the same passenger
                // object.
                if (maleEmployeeConsent) {
                    passengerInfo.setDidEmployeeGiveConsent(true);
                    functionalityManager.notifyEmployeeConsent(passengerInfo);
                }
                completeSignIn(passengerInfo);
            } else {
                healthMonitor.recordHealth("Sign in text does not match", 5, 2, appStateManager.getBuid());
                showError(String.format(getResources().getString(R.string.driver_id_does_not_match), labelText));
            }
            return;
        }

        APassengerInformation employee = functionalityManager.getRegisteredEmployee(textHash);
        if (employee == null) {
            showError(getResources().getString(R.string.no_emp_details_found));
            return;
        }
        // A null employee type counts as EMPLOYEE, so such employees pass the default role list.
        String employeeType = employee.getEmployeeType() != null ? employee.getEmployeeType() : "EMPLOYEE";
        if (!signInRoles.contains(employeeType)) {
            showError(String.format(getResources().getString(R.string.role_not_allowed), employeeType));
            return;
        }
        // Kept in the field because changeDropDestination, called later from the dialog, reads it.
        passengerInfo = employee;
        List<Destination> offices = new DatabaseManager(appStateManager.getBuid()).getAllOffices();
        // With no offices stored, the sign-in completes with the employee's existing drop.
        if (offices == null || offices.isEmpty()) {
            completeSignIn(passengerInfo);
        } else {
            showDestinations(offices);
        }
    }

    /**
     * The verification sequence always signs in; with PIN verification on, the employee PIN too.
     */
    private boolean matchesPassenger(APassengerInformation passenger, String textHash) {
        // A PIN hash that is missing or empty never matches.
        if (textHash.equals(passenger.getVerificationSequence())) {
            return true;
        }
        String pinHash = passenger.getPinHash();
        return devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)
                && !TextUtils.isEmpty(pinHash) && textHash.equals(pinHash);
    }

    private void showDestinations(List<Destination> offices) {
        ListView listView = new ListView(this);
        listView.setAdapter(new EmployeeDestinationAdapter(this, offices, this));
        // Cancel only dismisses the dialog. passengerInfo keeps the found employee until another
        // sign-in replaces it.
        destinationDialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.select_drop_destination))
                .setView(listView)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create();
        destinationDialog.show();
    }

    /**
     * Called from a row of the destination list: the chosen office becomes the adhoc employee's
     * drop and auto sign-off location, and the sign-in completes.
     */
    public void changeDropDestination(String destinationId) {
        if (passengerInfo == null) {
            return;
        }
        Destination destination = new DatabaseManager(appStateManager.getBuid()).getOfficeById(destinationId);
        // An unknown office id still completes the sign-in, with the employee's drop unchanged.
        if (destination != null) {
            Locality drop = new Locality(destination.getName(), destination.getGeocords(), null);
            passengerInfo.setDropLocation(drop);
            passengerInfo.setAutoSignoffLocation(drop);
        }
        if (destinationDialog != null) {
            destinationDialog.dismiss();
        }
        completeSignIn(passengerInfo);
    }

    private void completeSignIn(APassengerInformation passenger) {
        // Disabled so a second tap before finish() takes effect cannot send a second pickup.
        signInButton.setClickable(false);
        cancelButton.setClickable(false);
        passenger.setSignInSource(PassengerSigninSource.DRIVER_APP);
        // The pickup time is the device clock at the moment of confirmation.
        passenger.setActualPickUpTime(System.currentTimeMillis());
        passenger.setPicked(true);
        // Records whether this was an adhoc (1) or planned (2) sign-in.
        passenger.setEmployeeTreatedAs(signInType);
        healthMonitor.recordHealth("UI requesting sign in of " + passenger.getDisplayName(), 5, 2, appStateManager.getBuid());
        functionalityManager.notifyEmployeePickup(passenger);
        finish();
    }

    private void showError(String message) {
        troubleShootTextView.setText(message);
        // Clears the entry so the next attempt starts empty.
        employeeIdInput.setText("");
    }
}
