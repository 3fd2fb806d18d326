package com.rallevik.driver.lite.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceLoginViewModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

/**
 * Driver registration: takes the driver's mobile number, asks the server to send an OTP to it
 * and moves on to OtpVerificationActivity with the number as the "phoneNumber" extra.
 */
public class RegistrationActivity extends StatusBarActivity {

    Toolbar toolbar;
    EditText phoneNumberEt;
    TextView phoneErrorTv;
    Button sendOtpBt;

    private ComplianceLoginViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // uses it.
        setThemeKiosk();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        MyApplication.getComponent().inject(this);
        toolbar = findViewById(R.id.toolbar);
        phoneNumberEt = findViewById(R.id.phone_number_et);
        phoneErrorTv = findViewById(R.id.phone_error_tv);
        sendOtpBt = findViewById(R.id.send_otp_bt);
        toolbar.setTitle(getResources().getString(R.string.enter_mobile_number));
        // Colouring the status bar needs Lollipop or later; older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AppUtils.setStatusBarColor(this, R.color.splash_blue);

        viewModel = ViewModelProviders.of(this).get(ComplianceLoginViewModel.class);
        // The service is created before any checkLogin call made from the button.
        viewModel.createService();

        // A number registered before (e.g. when sites are refreshed) is offered again.
        String savedNumber = AppUtils.getStringFromSharedPrefs(this, "PHONE_NUMBER");
        if (!TextUtils.isEmpty(savedNumber)) {
            phoneNumberEt.setText(savedNumber);
        }
        sendOtpBt.setOnClickListener(v -> requestOtp());
    }

    /**
     * The number must be exactly ten digits; it is stored as PHONE_NUMBER, which the login and
     * OTP requests read.
     */
    void requestOtp() {
        final String phoneNumber = phoneNumberEt.getText().toString().trim();
        // The trimmed text must be exactly ten ASCII digits. "9876543210" passes, while
        // "+919876543210", "98765 43210" and an empty field fail.
        if (!phoneNumber.matches("[0-9]{10}")) {
            phoneErrorTv.setText(getResources().getString(R.string.invalid_mobile_number));
            phoneErrorTv.setVisibility(View.VISIBLE);
            return;
        }
        phoneErrorTv.setVisibility(View.GONE);
        // The number is stored before checkLogin runs, so the request uses this number rather than
        // an older one.
        AppUtils.saveStringInSharedPrefs(this, "PHONE_NUMBER", phoneNumber);
        final Dialog dialog = AppUtils.showDProgressDialog(this, "Requesting OTP..", false);
        viewModel.checkLogin().observe(this, result -> {
            // The dialog is dismissed on every result, including failures.
            dialog.dismiss();
            // A null result is treated as a failure, the same as false.
            if (result == null || !result) {
                Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, OtpVerificationActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            startActivity(intent);
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so that resources use the language chosen through
        // LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
