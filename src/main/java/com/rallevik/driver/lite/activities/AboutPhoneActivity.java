/*
 * Shows a device info screen with two values: a Bluetooth MAC address read from per-buid shared
 * preferences, and the first SIM slot's IMEI. onCreate injects the state manager and binds views
 * before populateDeviceInfo runs, because the preferences are keyed on its buid. onResume styles
 * the toolbar and installs it as the action bar with an up arrow that goes back.
 */
package com.rallevik.driver.lite.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import javax.inject.Inject;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;

public class AboutPhoneActivity extends AppCompatActivity {

    TextView rfidTv;
    TextView androidIdTv;
    Toolbar toolbar;
    SharedPrefsManager prefsManager;

    @Inject
    ApplicationStateManager stateManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach first, so whatever context it
        // returns backs every resource lookup.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Injection must come before populateDeviceInfo, which reads stateManager.getBuid().
        // ButterKnife.bind must also precede it so the text views are assigned.
        MyApplication.getComponent().inject(this);
        setContentView(R.layout.activity_about_phone);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.setStatusBarColor(this, R.color.splash_blue);
        }
        populateDeviceInfo();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;

    }


    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getResources().getString(R.string.about));
        toolbar.setBackgroundColor(-1);
        toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
        // Toolbar styling is redone on every resume, and setSupportActionBar must run before
        // getSupportActionBar can return this toolbar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        }
    }
    private void populateDeviceInfo() {
        String rfid;
        String androidId;
        prefsManager=new SharedPrefsManager(stateManager.getBuid());
        String imeiNumber=AppUtils.getFirstSlotImeiNumber(this);
        rfid=prefsManager.getString(SharedPrefsManager.Key.BLUETOOTH_MAC_ADDRESS);
        // The android id text view shows the IMEI value. An empty or null rfid, or a null IMEI,
        // leaves the layout's default text in place.
        androidId=imeiNumber;
        if (rfid!=null&&!rfid.isEmpty())
            rfidTv.setText(rfid);
        if (androidId!=null)
            androidIdTv.setText(androidId);
    }

}
