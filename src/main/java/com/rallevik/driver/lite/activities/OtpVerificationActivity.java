/*
 * Verifies a one-time password sent by SMS to the phone number passed in the launching intent.
 * onCreate obtains a ComplianceLoginViewModel, registers smsReceiver and starts the Play services
 * SMS Retriever. When a retrieved message arrives, the receiver copies the code into otpET and
 * calls validateOtp, which the verify button also calls. validateOtp observes the view model's
 * result and then does one of three things: it reports failure; it shows a no-trip dialog that
 * closes the screen; or it stores the auth token, phone number, site id and trip id in shared
 * preferences and opens DataSyncActivity. resendOtp asks the view model again through checkLogin.
 */
package com.rallevik.driver.lite.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceLoginViewModel;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;
import com.rallevik.driver.lite.utils.OtpEditText;

public class OtpVerificationActivity extends StatusBarActivity {

    Toolbar toolbar;

    TextView mobileNumberTv;
    TextView toolbarTitleTv;

    TextView resendOtpTv;

    TextView editPhoneNoTv;
    TextView otpErrorMessage;

    OtpEditText otpET;

    private String                                 phoneNumber;
    private ComplianceLoginViewModel viewModel;

    /**
     * Closes the activity when the no-trip dialog's button is pressed.
     */
    private   DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setThemeKiosk();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verification_layout);
        ButterKnife.bind(this);

        // The view model is scoped to this activity. createService is called here, before any
        // checkLogin or validateOtp call can be made from this screen.
        viewModel = ViewModelProviders.of(this).get(ComplianceLoginViewModel.class);
        viewModel.createService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AppUtils.setStatusBarColor(this, R.color.splash_blue);

        Intent intent = getIntent();
        // The phone number is read only when the intent carries extras. Otherwise phoneNumber
        // stays null and the number view keeps its layout text.
        if (intent != null && intent.getExtras() != null) {
            phoneNumber = intent.getExtras().getString("phoneNumber");
            mobileNumberTv.setText(phoneNumber);
        }
        startSmsRetriever();
    }

    private void startSmsRetriever() {
        // The receiver is registered before the retriever starts, and it stays registered until
        // onDestroy.
        registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

        // Neither outcome of starting the retriever changes the screen. The code then arrives only
        // through smsReceiver or manual entry.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in startSmsRetriever, which onCreate calls unconditionally.
        unregisterReceiver(smsReceiver);

    }

    public BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the retriever's action is handled, and within it only a SUCCESS status. Other
            // status codes fall through the switch and do nothing.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // The OTP is the six characters following the last "is " in the message
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Example: for "Your code is 482913", lastIndexOf finds the last "is ".
                        // Adding its length 3 gives the index of the first digit, and substring
                        // then takes the next six characters, 482913.
                        int start = message.lastIndexOf("is ") + 3;
                        String otp = message.substring(start, start + 6);
                        otpET.setText(otp);
                        validateOtp();
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar's own title is blanked because toolbarTitleTv carries the visible title. The
        // edit-number link is hidden again on each resume.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
        toolbarTitleTv.setText(getResources().getString(R.string.otp_verification_title));
        editPhoneNoTv.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed to the back key handling, and returning true marks the event
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void editPhoneNumber() {
    }

    /**
     * Shows a non-cancelable progress dialog and dismisses it when the checkLogin LiveData emits.
     * A null result shows a retry toast. The observer is tied to this activity's lifecycle.
     */
    public void resendOtp() {
        final Dialog dialog = AppUtils.showDProgressDialog(this,
                "Requesting OTP..", false);
        viewModel
                .checkLogin().observe(this, result -> {
            dialog.dismiss();
            if (result == null) {
                Toast.makeText(this, "Something went wrong!,Please try again", Toast.LENGTH_SHORT).show();
                return;
            }
        });
    }


    /**
     * Reached from the verify button and from smsReceiver. An empty field stops with a toast
     * before any request is made.
     */
    void validateOtp() {
        String otp = otpET.getText().toString();
        if (TextUtils.isEmpty(otp)) {
            Toast.makeText(this, "Please enter otp", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = AppUtils.showDProgressDialog(this,
                "Verifying OTP..", false);
        viewModel
                .validateOtp(otp).observe(this, command -> {
            dialog.dismiss();
            if (command == null) {
                Toast.makeText(this, getResources().getString(R.string.otp_verification_failed), Toast.LENGTH_LONG).show();
                return;
            } else if (command.getTripId() == null) {
                DialogInterface.OnClickListener onClickListener = (dialogInterface, which) -> finish();
                // Passes dismissListener, so pressing OK closes this screen.
                AppUtils.showDialog(this, getResources().getString(R.string.no_trip_message), "OK", dismissListener);
                return;
            } else {

                // The four values are stored before DataSyncActivity is started, and finish then
                // removes this screen so back does not return to it.
                AppUtils.saveStringInSharedPrefs(this, "AUTH_TOKEN",
                        command.getAuthToken());
                AppUtils.saveStringInSharedPrefs(this, "PHONE_NUMBER",
                        command.getDriverPhoneNumber());
                AppUtils.saveStringInSharedPrefs(this, "BUID",
                        command.getBuid());
                AppUtils.saveStringInSharedPrefs(this, "CURRENT_TRIP_ID",
                        command.getTripId());
                Toast.makeText(this,"OTP verification successful",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, DataSyncActivity.class));
                finish();
            }

        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources come from the context that LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
