/*
 * Runs a sign-off screen for one passenger, received in the launching intent under the key
 * "employee". onCreate picks the label and hint text from configuration flags and the passenger's
 * type, then initLayout shows either a one-tap layout or a layout with a text field. The sign-off
 * click listener encodes the typed text with HexUtil and compares it, in turn, with one-time
 * passwords, the passenger's PIN or verification sequence, and the driver key. Every match ends in
 * finishSignOff, which marks the passenger signed off, notifies functionalityManager and closes
 * the activity. signInMethod, labelText, hintText and passengerInfo must all be set in onCreate
 * before initLayout runs, because the layout setup reads them.
 */
package com.rallevik.driver.lite.ui.employeesignoff;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelmevan.data.location.STW_Location;
import com.pelmevan.et.route.TripInformation;
import com.pelmevan.pc.utils.HexUtil;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.CommonActivity;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.ets.otp.TOTPGenerator;
import com.rallevik.ets.otp.exceptions.InvalidTimeStepException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public class EmployeeSignOffActivity extends CommonActivity {

    /**
     * Shows the prompt, blank-field errors and mismatch messages in both layouts; the listener
     * rewrites it on every attempt.
     */
    private TextView troubleShootTextView;

    /**
     * Exists only in the sign-in layout and stays null in the one-tap layout. The listener reads
     * it only when compliance is on and signInMethod is not 1, which are the same conditions
     * initLayout uses to choose the sign-in layout.
     */
    private TextInputEditText employeeIdInput;
    private TextInputLayout passwordLayout;
    private Button signOffButton;
    private Button cancelButton;
    private TextView employeeNameView;
    /**
     * Comes from the intent. Flags such as signedOff, driverSignedOff and signedOffUsingPin are
     * set on this object before it is passed to notifyEmployeeSignOff.
     */
    private APassengerInformation passengerInfo;
    private TextView warningView;
    /**
     * labelText and hintText both start from ID_TEXT and may be overwritten in onCreate. labelText
     * is placed into messages, and hintText is restored into the field after a failed attempt.
     */
    private String hintText;
    private String labelText;

    /**
     * A value of 1 makes sign-off a single tap with no typed input.
     */
    private int signInMethod;
    /**
     * Hidden in both layouts whenever the layout has this view.
     */
    private Button markNoShowButton;

    /**
     * Clicking is turned off at the start so a second tap cannot run the checks twice. Every path
     * that fails and returns turns clicking back on. A successful path leaves it off and reaches
     * finishSignOff, which also disables both buttons.
     */
    private View.OnClickListener signOffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);
            // When SIGN_OFF_COMPLIANCE is off, every check is skipped and the passenger is signed
            // off at once.
            if (!devPropManager.getBoolean(SharedPrefsManager.Key.SIGN_OFF_COMPLIANCE)) {
                signOffUnverified();
                return;
            }
            if (signInMethod == 1) {
                signOffUnverified();
            } else {
                // Resets the prompt so that an error from an earlier attempt does not stay on
                // screen.
                troubleShootTextView.setText(String.format(getResources().getString(R.string.enter_id_to_sign_off), labelText));
                String signOffText = employeeIdInput.getText().toString().trim();

                if (TextUtils.isEmpty(signOffText)) {
                    troubleShootTextView.setText(labelText + " " + getResources().getString(R.string.should_not_be_left_blank));
                    v.setClickable(true);
                } else {
                    // The text is upper-cased before encoding, so "ab12" and "AB12" produce the
                    // same encoded value for every comparison below.
                    HexUtil empRecognizedHash = new HexUtil(signOffText.toUpperCase());
                    final String textHash = empRecognizedHash.getEncryptedValue();
                    healthMonitor.recordHealth("Employee entered sign off text | EmployeeSignOffActivity", 5, 2, appStateManager.getBuid());

                    // With PIN verification on, the order of checks is: OTP for treated-as 1, then
                    // escort ID, then PIN. With it off, only the verification sequence is checked
                    // before the driver-key fallback.
                    if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)) {
                        if (passengerInfo.getEmployeeTreatedAs() == 1) {
                            String employeeType = passengerInfo.getEmployeeType();
                            if (null != employeeType
                                    && employeeType.equalsIgnoreCase("EMPLOYEE")
                                    && devPropManager.getBoolean(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_EMPLOYEE)) {

                                // verifyOtp signs the employee off itself when it succeeds. A true
                                // result therefore only stops here, while a false result clears
                                // the field and stops.
                                if (!verifyOtp(passengerInfo, textHash, signOffText)) {
                                    employeeIdInput.setText("");
                                    employeeIdInput.setHint(hintText);
                                    v.setClickable(true);
                                    return;
                                }
                                return;
                            }
                            // For an escort whose PIN verification the admin has disabled, the OTP
                            // check is skipped and control falls through to the ID comparison
                            // below. Otherwise a successful verifyEscortOtp has already signed the
                            // escort off, and this branch returns.
                            if (null != employeeType
                                    && employeeType.equalsIgnoreCase("ESCORT")
                                    && devPropManager.getBoolean(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_MARSHAL)) {
                                boolean isMarshalPinVerificationDisabledByAdmin = devPropManager.getBoolean(SharedPrefsManager.Key.DISABLE_PIN_VERIFICATION_FOR_ESCORT);
                                if (!isMarshalPinVerificationDisabledByAdmin && !verifyEscortOtp(passengerInfo, textHash, signOffText)) {
                                    employeeIdInput.setText("");
                                    employeeIdInput.setHint(hintText);
                                    v.setClickable(true);
                                    return;
                                }
                                if (!isMarshalPinVerificationDisabledByAdmin) {
                                    return;
                                }
                            }

                        }
                        // This runs for every treated-as value, not only for 1. An employee who
                        // passed OTP above was already signed off and has returned.
                        String employeeType = passengerInfo.getEmployeeType();
                        // This comparison ignores case, unlike the exact matches used for the PIN
                        // and the non-PIN verification sequence.
                        if (null != employeeType && employeeType.equalsIgnoreCase("ESCORT")
                                && devPropManager.getBoolean(SharedPrefsManager.Key.DISABLE_PIN_VERIFICATION_FOR_ESCORT)
                                && textHash.equalsIgnoreCase(passengerInfo.getVerificationSequence())) {
                            signOffEmployee(signOffText);
                            return;
                        }

                        // Both branches read getPinHash, so employeePinHash ends up equal to it in
                        // every case, null included. The guest and trip-type condition changes
                        // which branch runs, not the value.
                        String employeePinHash = null;
                        TripInformation tripInfo;
                        // tripInfo is null when the view model holds no trip, and the guest
                        // condition then fails.
                        if (tripViewModel.getTripInformation() != null) {
                            tripInfo = tripViewModel.getTripInformation();
                        } else {
                            tripInfo = null;
                        }
                        if (employeeType != null && employeeType.equals("GUEST") && passengerInfo.getEmployeeTreatedAs() == 2 && tripInfo != null && tripInfo.getTripType() == 3) {
                            employeePinHash = passengerInfo.getPinHash();
                        } else if (passengerInfo.getPinHash() != null) {
                            employeePinHash = passengerInfo.getPinHash();
                        }
                        // An empty string counts as no PIN hash, both for logging and for the
                        // match below.
                        boolean hasEmployeePinHash = null != employeePinHash && !employeePinHash.equals("");
                        logger.i("Employee Pin hash available : " + hasEmployeePinHash);
                        healthMonitor.recordHealth("Employee PIN hash available | EmployeeSignOffActivity : " + hasEmployeePinHash, 5, 2, appStateManager.getBuid());
                        boolean isSignOffUsingEmployeePin = false;
                        if (null != employeePinHash && !employeePinHash.equals("") && textHash.equals(employeePinHash)) {
                            isSignOffUsingEmployeePin = true;
                            logger.i("Employee Signed off using EmployeePinHash");
                            healthMonitor.recordHealth("Employee Signed off using EmployeePinHash", 5, 2, appStateManager.getBuid());
                            // The flag is set before signOffEmployee so it travels with
                            // passengerInfo into notifyEmployeeSignOff.
                            passengerInfo.setEmployeeSignedOffUsingPin(true);
                        }
                        if (isSignOffUsingEmployeePin) {
                            signOffEmployee(signOffText);
                            return;
                        }
                    } else {
                        // Without PIN verification, only an exact, case-sensitive match with the
                        // verification sequence signs the passenger off.
                        if (textHash.equals(passengerInfo.getVerificationSequence())) {
                            signOffEmployee(signOffText);
                            return;
                        }
                    }

                    /* Checking if driver is trying to sign off the employee */
                    boolean isNotAllowedDriverKeyentered = false;

                    String driverKey;
                    // With multiple drivers enabled, the current driver's phone number serves as
                    // the key; otherwise the stored driver verification code does.
                    if (devPropManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
                        driverKey = devPropManager.getString(SharedPrefsManager.Key.CURRENT_DRIVER_PHONE_NUMBER);
                    } else {
                        driverKey = devPropManager.getString(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE);
                    }

                    // The driver key is encoded as stored, without the upper-casing applied to the
                    // typed text.
                    HexUtil otherRecognizedHash = new HexUtil(driverKey);
                    final String otherHash = otherRecognizedHash.getEncryptedValue();

                    // A match signs off as the driver only when DRIVER_ALLOWED_TO_SIGNOFF_EMPLOYEE
                    // is on. Otherwise the match is only remembered, so that a different message
                    // can be shown.
                    if (textHash.equals(otherHash)) {
                        isNotAllowedDriverKeyentered = true;

                        if (devPropManager.getBoolean(SharedPrefsManager.Key.DRIVER_ALLOWED_TO_SIGNOFF_EMPLOYEE)) {
                            signOffDriver(signOffText);
                            return;
                        }
                    }

                    // The two failure messages separate a refused driver key from text that
                    // matched nothing.
                    if (isNotAllowedDriverKeyentered) {
                        healthMonitor.recordHealth("Driver not allowed to signoff employee", 5, 2, appStateManager.getBuid());
                        troubleShootTextView.setText(getResources().getString(R.string.driver_not_allowed_to_sign_off_emp));

                    } else {
                        healthMonitor.recordHealth("Sign off text does not match", 5, 2, appStateManager.getBuid());
                        troubleShootTextView.setText(String.format(getResources().getString(R.string.driver_id_does_not_match), labelText));
                    }
                    // The field is cleared, its hint restored and clicking re-enabled so the user
                    // can try again.
                    employeeIdInput.setText("");
                    employeeIdInput.setHint(hintText);
                    v.setClickable(true);
                }
            }
        }
    };

    /**
     * Closes the screen without changing any flag on passengerInfo, so the passenger stays signed
     * in.
     */
    private View.OnClickListener cancelClickListener = v -> {
        logger.i("Returning back.");
        healthMonitor.recordHealth("Cancel button clicked in employee sign off", 5, 2, appStateManager.getBuid());
        finish();
    };

    /**
     * Shared end of every successful path. It sets signedOff, disables both buttons and shows the
     * end dialog, which is titled with the employee_sign_in string. It then optionally speaks the
     * configured alert, records health, notifies functionalityManager with the updated
     * passengerInfo and finishes. Callers set driverSignedOff first, because notification carries
     * whatever flags are set at that moment.
     */
    private void finishSignOff() {
        passengerInfo.setSignedOff(true);
        logger.i("Requesting service for employee sign off.");
        disableButtons();
        showEndDialog(getResources().getString(R.string.employee_sign_in), getResources().getString(R.string.thanks_for_travelling));
        if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_AUDIO_ALERT_ON_SIGN_OFF)) {
            String alertMessage = devPropManager.getString(SharedPrefsManager.Key.FEATURE_AUDIO_ALERT_ON_SIGN_OFF_GESTURE_MESSAGE);
            textToSpeechConvertor.speak(alertMessage, 2);
        }
        healthMonitor.recordHealth("UI requesting employee sign off", 5, 2, appStateManager.getBuid());
        functionalityManager.notifyEmployeeSignOff(passengerInfo);
        finish();
    }

    /**
     * Used when no typed credential is required. Like signOffEmployee, it clears driverSignedOff
     * and differs only in the health text it records.
     */
    private void signOffUnverified() {
        healthMonitor.recordHealth("UI requesting direct employee sign off as unverified employee.", 5, 2, appStateManager.getBuid());
        passengerInfo.setDriverSignedOff(false);
        finishSignOff();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new DatabaseManager(appStateManager.getBuid());
        // Replaces devPropManager with an instance scoped to the current buid, so all later flag
        // reads use that scope.
        devPropManager = new SharedPrefsManager(appStateManager.getBuid());
        passengerInfo = getIntent().getParcelableExtra("employee");
        signInMethod = passengerInfo.getSignInMethod();
        hintText = devPropManager.getString(SharedPrefsManager.Key.ID_TEXT);
        labelText = devPropManager.getString(SharedPrefsManager.Key.ID_TEXT);

        // Picks the label shown to the user. For treated-as 2: EMPLOYEE uses PIN_OR_OTP_LABEL,
        // falling back to "PIN" when empty. ESCORT uses "ID" when the admin disabled PIN
        // verification or marshal OTP is off, and uses the label otherwise. Any other type keeps
        // ID_TEXT. Type matches here ignore case.
        if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)) {
            if (passengerInfo.getEmployeeTreatedAs() == 2) {
                String employeeType = passengerInfo.getEmployeeType();
                if (null != employeeType && employeeType.equalsIgnoreCase("EMPLOYEE")) {
                    labelText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                    hintText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                    if (TextUtils.isEmpty(labelText)) {
                        labelText = "PIN";
                    }
                    if (TextUtils.isEmpty(hintText)) {
                        hintText = "PIN";
                    }
                } else if (null != employeeType && employeeType.equalsIgnoreCase("ESCORT")) {
                    boolean isMarshalPinVerificationDisabledByAdmin = devPropManager.getBoolean(SharedPrefsManager.Key.DISABLE_PIN_VERIFICATION_FOR_ESCORT);
                    boolean showFieldsForMarshal = devPropManager.getBoolean(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_MARSHAL);
                    if (isMarshalPinVerificationDisabledByAdmin || !showFieldsForMarshal) {
                        hintText = "ID";
                        labelText = "ID";
                    } else {
                        labelText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                        hintText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                    }
                }
            } else {
                // Matches here are case-sensitive and run in order. EMPLOYEE with employee OTP
                // takes the label, and so does ESCORT with marshal OTP on and verification not
                // disabled; neither has a "PIN" fallback. Then EMPLOYEE gets "PIN", an escort with
                // verification disabled gets "ID", and everything else, null type included, gets
                // "PIN".
                String employeeType = passengerInfo.getEmployeeType();
                if (null != employeeType
                        && employeeType.equals("EMPLOYEE")
                        && devPropManager.getBoolean(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_EMPLOYEE)) {
                    labelText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                    hintText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                } else if (null != employeeType
                        && employeeType.equals("ESCORT")
                        && devPropManager.getBoolean(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_MARSHAL)
                        && !devPropManager.getBoolean(SharedPrefsManager.Key.DISABLE_PIN_VERIFICATION_FOR_ESCORT)) {
                    labelText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                    hintText = devPropManager.getString(SharedPrefsManager.Key.PIN_OR_OTP_LABEL);
                } else if (null != employeeType
                        && employeeType.equals("EMPLOYEE")) {
                    labelText = "PIN";
                    hintText = "PIN";
                } else if (null != employeeType
                        && employeeType.equals("ESCORT")
                        && devPropManager.getBoolean(SharedPrefsManager.Key.DISABLE_PIN_VERIFICATION_FOR_ESCORT)) {
                    labelText = "ID";
                    hintText = "ID";
                } else {
                    labelText = "PIN";
                    hintText = "PIN";
                }
            }
        }
        // Must come after the label and hint selection, because setupSignInLayout writes them into
        // the prompt and the field hint.
        initLayout();
    }

    @Override
    public void onDestroy() {
        hideProgressBar();
        super.onDestroy();
    }

    /**
     * Uses the same conditions as the click listener, so the one-tap layout pairs with the
     * listener paths that never read employeeIdInput.
     */
    private void initLayout() {
        if (!devPropManager.getBoolean(SharedPrefsManager.Key.SIGN_OFF_COMPLIANCE)) { /* for non compliant devices */
            setupSignOffLayout();
            return;
        }
        if (signInMethod == 1) {
            setupSignOffLayout();
        } else {
            setupSignInLayout();
        }
    }

    /**
     * This layout has no input field, so employeeIdInput stays null, which is safe only because of
     * the branching shared with the listener.
     */
    private void setupSignOffLayout() {
        setContentView(R.layout.employee_signoff);
        setupToolbar();

        troubleShootTextView = findViewById(R.id.troubleShootText);

        signOffButton = findViewById(R.id.signoff);
        signOffButton.setOnClickListener(signOffClickListener);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        employeeNameView = findViewById(R.id.empName);
        String name = getResources().getString(R.string.hi) + " " + passengerInfo.getDisplayName() + "!";
        employeeNameView.setText(name);

        // Checked for null first because the layout may not contain this view.
        if (findViewById(R.id.markNoShowButton) != null) {
            markNoShowButton = findViewById(R.id.markNoShowButton);
            markNoShowButton.setVisibility(View.GONE);
        }

        logger.i("Initialization complete.");
    }

    /**
     * Forces the soft keyboard to stay visible and focuses the field so the user can type at once.
     */
    private void setupSignInLayout() {
        setContentView(R.layout.employee_signin);
        setupToolbar();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        troubleShootTextView = findViewById(R.id.troubleShootText);
        troubleShootTextView.setText(String.format(getResources().getString(R.string.enter_id_to_sign_off), labelText));
        troubleShootTextView.setTextSize(16f);
        employeeIdInput = findViewById(R.id.empID);
        passwordLayout = findViewById(R.id.etPasswordLayout);
        employeeIdInput.setHint(hintText);
        employeeIdInput.requestFocus();

        // Keypad choice. With alphanumeric validation off, the keypad is numeric, masked when PIN
        // verification and masking are both on. With it on, the field is a masked text field when
        // both are on. Otherwise it is numeric or text according to
        // SHOW_ALPHANUMERIC_KEYPAD_FOR_PIN when PIN verification is on, and plain text when it is
        // off. The visibility toggle appears only on masked fields with FEATURE_SHOW_PASSWORD_ICON
        // on.
        if (!devPropManager.getBoolean(SharedPrefsManager.Key.ALPHANUMERIC_EMPLOYEE_ID_VALIDATION)) {
            if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)
                    && devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_MASK_EMPLOYEE_PIN)) {
                employeeIdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_SHOW_PASSWORD_ICON)) {
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                }
            } else {
                employeeIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)
                    && devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_MASK_EMPLOYEE_PIN)) {
                employeeIdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_SHOW_PASSWORD_ICON)) {
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                }
            } else if (devPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_EMPLOYEE_PIN_VERIFICATION_ENABLED)) {
                if (!devPropManager.getBoolean(SharedPrefsManager.Key.SHOW_ALPHANUMERIC_KEYPAD_FOR_PIN))
                    employeeIdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    employeeIdInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                employeeIdInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }

        // The geofence check only shows a warning. It never blocks sign-off.
        if (passengerInfo.isSignoffViolationAlertEnabled()) {
            checkGeofence();
        }

        // The sign-in layout's button is relabelled and reused as the sign-off button.
        signOffButton = findViewById(R.id.signIn);
        signOffButton.setText(R.string.sign_off_ok);
        signOffButton.setOnClickListener(signOffClickListener);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelClickListener);

        if (findViewById(R.id.markNoShowButton) != null) {
            markNoShowButton = findViewById(R.id.markNoShowButton);
            markNoShowButton.setVisibility(View.GONE);
        }
    }

    /**
     * getSupportActionBar is used only after setSupportActionBar, so it refers to this toolbar.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.proceed_to_sign_off));
        toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.stale), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Tries the last known accurate location, then the current GPS location, then the network
     * location. The network location is taken without an accuracy check, but a distance is
     * computed only if the chosen location passes isLocationAccurate.
     */
    private void checkGeofence() {
        double geofenceRadius = passengerInfo.getSignoffGeofenceInMeters();
        ASTW_GPSLocation sofLocation = appStateManager.getLastKnownAccurateLocation();
        logger.i("LastKnownAccurateLocation : " + sofLocation);
        if (!isLocationAccurate(sofLocation)) {
            sofLocation = appStateManager.getCurrentLocation();
            logger.i("GPS Location : " + sofLocation);
            if (!isLocationAccurate(sofLocation)) {
                sofLocation = appStateManager.getNetworklocation();
                logger.i("Network Location : "+"netstats");
            }
        }
        // A null geocode or "NA" means there is no usable drop point, so no distance is measured.
        if (passengerInfo.getDropLocation().getGeoCord() != null && !passengerInfo.getDropLocation().getGeoCord().equals("NA")) {
            STW_Location dropLocation = passengerInfo.getDropLocation().getLocation();
            // Stays 0 when the location is not accurate, so no warning is shown in that case. For
            // example, with a radius of 200 and a distance of 350, the warning becomes visible.
            double distance = 0;
            if (isLocationAccurate(sofLocation)) {
                distance = dropLocation.distance(sofLocation.getLatitude(), sofLocation.getLongitude());
                if (distance > geofenceRadius) {
                    warningView = findViewById(R.id.warningLayout);
                    warningView.setText(getResources().getString(R.string.sign_off_outside_geofence_warning));
                    warningView.setTextColor(Color.WHITE);
                    warningView.setVisibility(View.VISIBLE);
                }
            }
            logger.i("Sign off Location : " + sofLocation.toString()
                    + " Geocodes = " + sofLocation.getGeocord() + " Accuracy : " + sofLocation.getAccuracy()
                    + " Distance between drop geocode and sign off geocode " + Double.toString(distance));
        } else {
            logger.i("Drop location invalid. Not proceeding with alert validation");
        }
    }

    /**
     * Accepts the typed code when it matches one of three values, all HexUtil-encoded: the OTP
     * recorded on the passenger (an empty string if none), the OTP for the current time, or the
     * OTP for the actual pickup time. On a match, it signs off itself before returning true. It
     * uses offset 0, and the pickup time must be non-null.
     */
    private boolean verifyOtp(APassengerInformation info, String key, String signOffText) {
        Date curdate = new Date();

        String employeeType = info.getEmployeeType();
        if (employeeType == null)
            employeeType = "GUEST";

        // The configured step is in minutes and is read only when the type is exactly "EMPLOYEE".
        // A value of 0 or less defaults to 120, which becomes 7200 seconds after conversion.
        int TOTP_TIMESTEP = 0;
        if (employeeType.equals("EMPLOYEE")) {
            TOTP_TIMESTEP = devPropManager.getInt(SharedPrefsManager.Key.ADHOC_EMPLOYEE_SIGNIN_OTP_TIMESTEP_EMPLOYEE);
            if (TOTP_TIMESTEP <= 0) TOTP_TIMESTEP = 120;
        }
        TOTP_TIMESTEP = TOTP_TIMESTEP * 60; //converting minutes to seconds

        // Code length defaults to 4 when it is unset or not positive.
        int passLength = devPropManager.getInt(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_PASS_LENGTH);
        if (passLength <= 0) passLength = 4;

        String employeeCodePass = generateTotp(curdate.getTime(), TOTP_TIMESTEP, passLength, 0, info.getVerificationSequence());

        // The pickup-time code lets a code that was valid at pickup still be accepted at sign-off.
        String pickUpEmpCodePass = generateTotp(info.getActualPickUpTime().getTime(), TOTP_TIMESTEP, passLength, 0, info.getVerificationSequence());

        healthMonitor.recordHealth("signoff actual TOTP generated", 5, 2, appStateManager.getBuid());
        HexUtil signOffOldHash = new HexUtil(employeeCodePass);
        HexUtil signOffRealOldHash = new HexUtil(pickUpEmpCodePass);
        String signOffOldTextHash = signOffOldHash.getEncryptedValue();
        String signOffPickUpHash = signOffRealOldHash.getEncryptedValue();

        if (key.equals(new HexUtil(passengerInfo.gettOtpPinEntered() != null ? passengerInfo.gettOtpPinEntered() : "").getEncryptedValue()) || key.equals(signOffOldTextHash) || key.equals(signOffPickUpHash)) {
            signOffEmployee(signOffText);
            return true;
        } else {
            troubleShootTextView.setText("Invalid " + labelText + ". Please try again!");
            return false;
        }
    }

    /**
     * Same three-way match as verifyOtp, but for ESCORT. The step defaults to 480 minutes, or
     * 28800 seconds, and the minute-of-day offset is passed to the generator.
     */
    private boolean verifyEscortOtp(APassengerInformation info, String key, String signOffText) {
        Date curdate = new Date();

        String employeeType = info.getEmployeeType();
        if (employeeType == null)
            employeeType = "GUEST";

        int TOTP_TIMESTEP = 0, TOTP_OFFSET = 0;
        if (employeeType.equals("ESCORT")) {
            TOTP_TIMESTEP = devPropManager.getInt(SharedPrefsManager.Key.ADHOC_ESCORT_SIGNIN_OTP_TIMESTEP_ESCORT);
            if (TOTP_TIMESTEP <= 0) TOTP_TIMESTEP = 480;
            // A negative or zero offset is clamped to 0. The offset is passed on in minutes,
            // without the seconds conversion applied to the step.
            TOTP_OFFSET = devPropManager.getInt(SharedPrefsManager.Key.MARSHALL_OTP_OFFSET_MINUTE_OF_DAY);
            if (TOTP_OFFSET <= 0) TOTP_OFFSET = 0;
        }
        TOTP_TIMESTEP = TOTP_TIMESTEP * 60; //converting minutes to seconds

        int passLength = devPropManager.getInt(SharedPrefsManager.Key.ADHOC_SIGNIN_WITH_OTP_PASS_LENGTH);
        if (passLength <= 0) passLength = 4;

        String employeeCodePass = generateTotp(curdate.getTime(), TOTP_TIMESTEP, passLength, TOTP_OFFSET, info.getVerificationSequence());

        String pickUpEmpCodePass = generateTotp(info.getActualPickUpTime().getTime(), TOTP_TIMESTEP, passLength, TOTP_OFFSET, info.getVerificationSequence());

        healthMonitor.recordHealth("signoff TOTP generated for escort " + info.getDisplayName(), 5, 2, appStateManager.getBuid());
        HexUtil signOffOldHash = new HexUtil(employeeCodePass);
        HexUtil signOffRealOldHash = new HexUtil(pickUpEmpCodePass);
        String signOffOldTextHash = signOffOldHash.getEncryptedValue();
        String signOffPickUpHash = signOffRealOldHash.getEncryptedValue();

        if (key.equals(new HexUtil(passengerInfo.gettOtpPinEntered() != null ? passengerInfo.gettOtpPinEntered() : "").getEncryptedValue()) || key.equals(signOffOldTextHash) || key.equals(signOffPickUpHash)) {
            signOffEmployee(signOffText);
            return true;
        } else {
            troubleShootTextView.setText("Invalid " + labelText + ". Please try again!");
            return false;
        }
    }

    /**
     * Clears driverSignedOff, so the sign-off is recorded as done by the passenger rather than the
     * driver.
     */
    private void signOffEmployee(String signOffText) {
        healthMonitor.recordHealth("Employee requesting sign off.", 5, 2, appStateManager.getBuid());
        passengerInfo.setDriverSignedOff(false);
        finishSignOff();
    }

    /**
     * Builds a Calendar at the given time and asks TOTPGenerator for a code from the verification
     * sequence. When the generator throws one of the three caught exceptions, the stack trace is
     * printed and null is returned.
     */
    private String generateTotp(long timeInMillis, int TOTP_TIMESTEP, int passLength, int offset, String verificationSequence) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        String oneTimePassword = null;
        TOTPGenerator totpGenerator = null;
        try {
            totpGenerator = new TOTPGenerator(TOTP_TIMESTEP, passLength, offset);
            oneTimePassword = totpGenerator.generateOneTimePassword(verificationSequence, calendar);

        } catch (NoSuchAlgorithmException | InvalidTimeStepException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return oneTimePassword;
    }

    /**
     * The only path that sets driverSignedOff to true before finishing.
     */
    private void signOffDriver(String signOffText) {
        healthMonitor.recordHealth(" Driver requesting sign off.", 5, 2, appStateManager.getBuid());
        passengerInfo.setDriverSignedOff(true);
        finishSignOff();
    }

    /**
     * Stops both buttons from taking taps while the end dialog shows and the activity closes.
     */
    private void disableButtons() {
        signOffButton.setClickable(false);
        cancelButton.setClickable(false);
    }

    /**
     * A fix counts only when it is non-null, has non-zero latitude and longitude, has accuracy
     * under 50 and is under 300000 ms old. For example, a fix taken 6 minutes ago is 360000 ms old
     * and fails.
     */
    private boolean isLocationAccurate(ASTW_GPSLocation location) {
        return location != null
                && location.getLatitude() != 0.0
                && location.getLongitude() != 0.0
                && location.getAccuracy() < 50 // less than 50m accuracy
                && new Date().getTime() - location.getDateTime().getTime() < 5 * 60 * 1000; // older than 5 mins is considered junk
    }

}
