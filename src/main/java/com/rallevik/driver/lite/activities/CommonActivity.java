package com.rallevik.driver.lite.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.AppSettings;
import app.injection.EmergencyHandler;
import app.trip.DutyViewModel;
import app.trip.PassengerSignIn;

/**
 * Base of the screens used once a site is set up (home, trips, sign-in/off, hidden database...).
 * onCreate injects the shared managers (CommonActivityInjector), opens the current site's
 * preferences as devPropManager and attaches the trip view model and the passenger sign-in
 * context, so subclasses can use all of them right after super.onCreate.
 */
public class CommonActivity extends ProgressBarActivity {
    // Set by CommonActivityInjector.
    protected ApplicationStateManager appStateManager;
    /**
     * The fields are protected so that CommonActivityInjector, in the same package, can set them.
     * They are null until onCreate has run.
     */
    protected HealthMonitor healthMonitor;
    protected LogManager logger;
    protected AppSettings mainHandler;
    protected FunctionalityManager functionalityManager;
    protected MyApplication appContext;
    protected TextToSpeechConvertor textToSpeechConvertor;
    protected AppUtils appUtils;
    protected SharedPrefsManager devPropManagerAppLevel;
    protected FileOperationsManager fileOperationsManager;
    protected WebFrontEndManager webFrontEndManager;
    protected EmergencyHandler emergencyHandler;
    protected STW_Gson gson;

    // Built in onCreate from the injected members.
    protected SharedPrefsManager devPropManager;
    protected STW_Gson mGSON;
    protected DutyViewModel tripViewModel;
    protected PassengerSignIn signInContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the lines below, which read appStateManager and gson.
        MyApplication.getComponent().inject(this);
        // The preferences belong to the site current when this screen was created, and are not
        // rebuilt if the site changes later.
        devPropManager = new SharedPrefsManager(appStateManager.getBuid());
        // mGSON is the same object as gson.
        mGSON = gson;
        // The view model is tied to this activity and outlives rotation. initialize() still runs
        // on every onCreate, including after a rotation.
        tripViewModel = ViewModelProviders.of(this).get(DutyViewModel.class);
        tripViewModel.initialize();
        signInContext = ViewModelProviders.of(this).get(PassengerSignIn.class);
    }

    /** Sizes the window to the given share of the screen width (dialog-like screens). */
    public void setupActivityWidth(double widthRatio) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The ratio is a share of the screen width, e.g. 0.9 on a 1080 px screen gives 972 px
        // after truncation. The height wraps the content.
        getWindow().setLayout((int) (metrics.widthPixels * widthRatio), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Closing message of a finished flow (e.g. sign-off); shown as a toast so it outlives the
     * finish() that follows.
     */
    public void showEndDialog(String title, String message) {
        // The application context keeps the toast from holding on to the activity that is
        // finishing.
        Toast.makeText(getApplicationContext(), title + "\n" + message, Toast.LENGTH_LONG).show();
    }

    public AlertDialog showDialog(String message) {
        return AppUtils.showDialog(this, message);
    }

    /** Offers the app update (a soft update: the driver may postpone it). */
    public void checkForUpgrade() {
        Intent intent = new Intent(this, AppUpdateActivity.class);
        // The key and the value must match what AppUpdateActivity reads for this update type.
        intent.putExtra("updateType", 1);
        startActivity(intent);
    }

    /**
     * Once the duty's trip is completed and no other trip runs, opens the screen that sends the
     * pending data and then resets the app.
     */
    public void goToDataPendingActivity() {
        // If either condition fails, nothing is shown and nothing is said.
        if (!appStateManager.isTripInProgress() && tripViewModel.hasCompletedTripInDuty()) {
            startActivity(new Intent(this, DataPendingActivity.class));
        }
    }

    /** Opens the site list, where the driver picks the site (office) to work for. */
    public void goToSiteSwitch() {
        startActivity(new Intent(this, ProvisioningActivity.class));
    }
}
