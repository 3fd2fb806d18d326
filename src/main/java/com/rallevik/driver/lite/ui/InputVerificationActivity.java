/*
 * Screen where a driver types a code to confirm a duty, trip or passenger action; the action code,
 * expected code and notice text come from intent extras. initViews binds views, shows either a
 * plain text box or a PIN box depending on the multi-driver setting, and configureForAction sets
 * the button and heading and, for starting or ending duty, may warn that the driver is away from
 * the office. On confirm, actions 1203 and 1204 run at once, and all other actions run only when
 * the entered text matches the expected code. Work is handed to the shared tripViewModel, and for
 * 1239 also to a PassengerSignIn view model.
 */
package com.rallevik.driver.lite.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.pelmevan.data.location.STW_Location;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.CommonActivity;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.fragment.ContactThdDialog;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.ui.signinflow.MessageToaster;
import com.rallevik.driver.lite.utils.PinEntryEditText;

import app.trip.PassengerSignIn;

import java.util.Date;
import java.util.List;

public class InputVerificationActivity extends CommonActivity {
	ImageView closeIv;

	Button confirmButton;

	EditText textInputView;

	PinEntryEditText pinEntryEditText;

	TextView headingText;

	TextView warningTv;

	private String verificationCode;

	private String verificationNotification;

	private DatabaseManager databaseManager;

	private SharedPrefsManager prefsManager;

	private InputVerificationActivity activity;

	/**
	 * Action code from the "action" extra, 0 if absent; it selects both the screen setup and what
	 * confirm does.
	 */
	private int action;

	private PassengerSignIn viewModel;

	void closeActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous click listener can hand this activity to MessageToaster.
		activity = this;
		databaseManager = new DatabaseManager(appStateManager.getBuid());
		prefsManager = new SharedPrefsManager(appStateManager.getBuid());
		viewModel = ViewModelProviders.of(this).get(PassengerSignIn.class);
		prefsManager = new SharedPrefsManager(appStateManager.getBuid());
		// initViews must come after prefsManager is set, because it reads ENABLE_MULTI_DRIVER to
		// choose the input field.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setupActivityWidth(0.9);
	}

	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String textEntered = "";

			// Reads whichever field initViews made visible, using the same setting, so the two
			// choices match.
			if (prefsManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
				textEntered = textInputView.getText().toString().trim();
			} else {
				textEntered = pinEntryEditText.getText().toString().trim();
			}

			// These actions go through without checking the code
			if (action == 1203) {
				tripViewModel.startDuty();
				finish();
				return;
			} else if (action == 1204) {
				tripViewModel.acknowledge();
				finish();
				return;
			}

			// Logged for every checked attempt, before the comparison, whether or not it succeeds.
			healthMonitor.recordHealth("Sign In text entered", 5, 2, appStateManager.getBuid());
			// Exact, case-sensitive match after trimming; if the "verificationcode" extra was
			// missing, verificationCode is null and equals is false, so every checked action
			// fails.
			if (textEntered.equals(verificationCode)) {
				switch (action) {
					case 1201:
						tripViewModel.endDuty();
						finish();
						break;
					case 1202:
						// If "tripUUID" is missing or empty nothing is cancelled and the screen
						// stays open.
						String cancelled_trip_id = getIntent().getStringExtra("tripUUID");
						if (!TextUtils.isEmpty(cancelled_trip_id)) {
							tripViewModel.cancelTrip(cancelled_trip_id);
							finish();
						}
						break;
					case 1203:
						tripViewModel.startDuty();
						finish();
						break;
					case 1204:
						tripViewModel.acknowledge();
						finish();
						break;
					case 1235: //No Show
						healthMonitor.recordHealth("No Show Button Pressed By Driver", 5,
								2, appStateManager.getBuid());
						// The caller receives RESULT_OK with "result" set to 1.
						Intent intent = new Intent();
						intent.putExtra("result", 1);
						setResult(RESULT_OK, intent);
						finish();
						break;
					case 1238:
						break;
					case 1239:
						// The passenger comes from the "employee" extra and the sign-in type
						// defaults to 1; start is given these and the shared trip view model
						// before markNoShow runs.
						APassengerInformation aPassengerInformations = getIntent().getParcelableExtra("employee");
						int signInType = getIntent().getIntExtra("signInType", 1);
						viewModel.start(aPassengerInformations, signInType, tripViewModel);
						viewModel.markNoShow();
						finish();
						break;
					default:
						// Any other code, including 0 from a missing extra, only logs and leaves
						// the screen open.
						healthMonitor.recordHealth("Unknown action in health logs", 8, 2, appStateManager.getBuid());
				}
			} else {
				// On a wrong code the screen stays open so the driver can try again.
				new MessageToaster(activity).showMessage("Verification failed. Try again");
				healthMonitor.recordHealth("Pin verification is unsuccessful. Try again.", 5, 2, appStateManager.getBuid());
			}

		}
	};


	public static void showContactDialog(Context context, String number) {
		ContactThdDialog dialog = new ContactThdDialog(context, number);
		dialog.show();
	}

	private void initViews() {
		// ButterKnife.bind must follow setContentView, since it looks the views up in the inflated
		// layout; until then the view fields are null.
		setContentView(R.layout.driver_verification_layout);
		ButterKnife.bind(this);
		action = getIntent().getIntExtra("action", 0);
		verificationCode = getIntent().getStringExtra("verificationcode");
		verificationNotification = getIntent().getStringExtra("verificationNotification");

		if (prefsManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER)) {
			textInputView.setVisibility(View.VISIBLE);
			pinEntryEditText.setVisibility(View.GONE);
			textInputView.setFocusable(true);
			textInputView.requestFocus();
		} else {
			textInputView.setVisibility(View.GONE);
			pinEntryEditText.setVisibility(View.VISIBLE);
			pinEntryEditText.setFocusable(true);
			pinEntryEditText.requestFocus();
		}

		confirmButton.setOnClickListener(confirmClickListener);

		configureForAction();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 1204, 1235 and 1239 get the OK label, 1203 and 1238 the on-duty label, and 1201 the off-duty
	 * label; 1202 instead swaps the heading and shows the notice text as a bold warning. Other
	 * codes leave the layout unchanged.
	 */
	private void configureForAction() {
		switch (action) {
			case 1204:
				confirmButton.setText(R.string.verification_ok);
				break;
			case 1235:
				confirmButton.setText(R.string.verification_ok);
				break;
			case 1239:
				confirmButton.setText(R.string.verification_ok);
				break;
			case 1203:
				confirmButton.setText(R.string.verification_on_duty);
				checkOfficeVicinity();
				break;
			case 1201:
				confirmButton.setText(R.string.verification_off_duty);
				checkOfficeVicinity();
				break;
			case 1238:
				confirmButton.setText(R.string.verification_on_duty);
				break;
			case 1202:
				headingText.setText(getResources().getString(R.string.driver_cancellation_code_text));
				warningTv.setVisibility(View.VISIBLE);
				warningTv.setText(verificationNotification);
				warningTv.setTextColor(getResources().getColor(R.color.stale));
				warningTv.setTypeface(Typeface.DEFAULT_BOLD);
				warningTv.setBackgroundColor(Color.WHITE);
				warningTv.setOnClickListener(view -> {
					// Tapping the warning opens the contact dialog, passing the notice text as the
					// number.
					showContactDialog(this, verificationNotification);
				});
				break;
		}
	}

	private void checkOfficeVicinity() {
		// The vicinity warning is only considered when ONLY_ONE_TRIP_ALLOWED_PER_DUTY is set.
		if (prefsManager.getBoolean(SharedPrefsManager.Key.ONLY_ONE_TRIP_ALLOWED_PER_DUTY)) {
			// Tries the last accurate fix, then the current one, then the network location, which
			// is used even if it is not accurate; warnIfOutsideVicinity rechecks accuracy and
			// shows no warning for a poor fix.
			ASTW_GPSLocation mostAccurateLocationIfAvailable = appStateManager.getLastKnownAccurateLocation();
			if (!isLocationAccurate(mostAccurateLocationIfAvailable)) {
				mostAccurateLocationIfAvailable = appStateManager.getCurrentLocation();
				if (!isLocationAccurate(mostAccurateLocationIfAvailable))
					mostAccurateLocationIfAvailable = appStateManager.getNetworklocation();
			}
			if (prefsManager.getBoolean(SharedPrefsManager.Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS)) {
				List<Destination> offices = databaseManager.getAllOffices();
				if (offices.size() == 0)
					return;
				// The loop stops at the first office that leaves the warning hidden, so it stays
				// visible only if every office is too far; with office A far and office B near, A
				// shows it, B hides it and the loop ends.
				for (int i = 0; i < offices.size(); i++) {
					warnIfOutsideVicinity(mostAccurateLocationIfAvailable, offices.get(i).getGeocords());
					if (warningTv.getVisibility() != View.VISIBLE)
						break;
				}
			} else {
				String officeGeocode = prefsManager.getString(SharedPrefsManager.Key.OFFICE_GEOCORD);

				// With no office coordinates configured no warning is shown.
				if (officeGeocode == null || officeGeocode.equals("")) {
					return;
				}

				warnIfOutsideVicinity(mostAccurateLocationIfAvailable, officeGeocode);
			}
		}
	}

	private void warnIfOutsideVicinity(ASTW_GPSLocation currentLocation, String locationCordinates) {

		// Hidden first so each call decides afresh; the office loop depends on this reset.
		warningTv.setVisibility(View.GONE);

		STW_Location location = new STW_Location(locationCordinates);

		if (isLocationAccurate(currentLocation)) {
			if (location.distance(currentLocation.getLatitude(), currentLocation.getLongitude()) > prefsManager.getInt(SharedPrefsManager.Key.OFFICE_VICINITY_METERS)) {

				// A limit of -1 turns the warning off: any distance exceeds -1, so this return is
				// what keeps it hidden. With a limit of 100, a distance of 120 shows the warning.
				if (prefsManager.getInt(SharedPrefsManager.Key.OFFICE_VICINITY_METERS) == -1) {
					return;
				}

				warningTv.setVisibility(View.VISIBLE);

				// Only starting and ending duty have warning texts; any other action hides the
				// warning again.
				if (action == 1201) {
					warningTv.setText(getResources().getString(R.string.duty_ending_outside_premises_warning));
				} else if (action == 1203) {
					warningTv.setText(getResources().getString(R.string.duty_starting_outside_premises_warning));
				} else
					warningTv.setVisibility(View.GONE);
			}
		}
	}

	// A fix counts when it has coordinates, is better than 50 m and younger than five minutes
	private boolean isLocationAccurate(ASTW_GPSLocation loc) {
		if (loc != null) {

			// Coordinates of exactly 0.0 count as no fix; the age is now minus the fix time in
			// milliseconds, so accuracy 30 with an age of 200000 passes, while an age of 300000
			// fails.
			if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0 && loc.getAccuracy() < 50) {
				long ageLastFix = (new Date().getTime() - loc.getDateTime().getTime());
				if (ageLastFix < 300000L)
					return true;
			}
		}
		// A null location is never accurate.
		return false;
	}
}
