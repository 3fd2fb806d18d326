/*
 * Runs the sync screen that follows sign-up. It downloads site properties, records the site as
 * provisioned in shared preferences, and then requests the driver's virtual trip sheet. The cab,
 * device and driver details from that sheet are stored before the home screen opens. onCreate
 * chooses the first step from the RETRY_STATE extra, so a caller can go straight to the trip
 * request. Each step reports progress through the message view and the progress bar, and shows the
 * single button on failure; that button's click handler is close, which wipes preferences and
 * files and ends the activity.
 */
package com.rallevik.driver.lite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.et.route.TripInformation;
import com.pelmevan.et.vc.VCDeviceInformation;
import com.pelmevan.et.vc.VCDriverInformation;
import com.pelmevan.et.vc.VCTripInfo;
import com.pelmevan.et.vc.VirtualCabInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceLoginViewModel;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ProvisioningSites;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.AppSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.inject.Inject;

public class DataSyncActivity extends AppCompatActivity {

    @Inject
    MyApplication myApplication;
    @Inject
    SharedPrefsManager sharedPrefsManager;
    @Inject
    ApplicationStateManager appStateManager;
    @Inject
    FunctionalityManager functionalityManager;
    /**
     * Typed as AppSettings, but used here to queue the provisioning requests in fetchTrip and to
     * send the command in close.
     */
    @Inject
    AppSettings commandManager;
    @Inject
    WebFrontEndManager webFrontEndManager;
    /**
     * A second injected SharedPrefsManager; only close uses it, to clear preferences.
     */
    @Inject
    SharedPrefsManager sharedPrefs;
    @Inject
    FileOperationsManager fileOperationsManager;
    @BindView(R.id.retry_bt)
    Button retryBt;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.display_message_tv)
    TextView displayMessageTv;

    @Inject
    STW_Gson stwGson;
    @Inject
    AppUtils appUtils;

    /**
     * The RETRY_STATE value that sends onCreate straight to fetchTrip. It is public and static, so
     * any class can read or change it.
     */
    public static int retryState = 2;
    private ComplianceLoginViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sync);
        ButterKnife.bind(this);
        // Injection has to finish before the fetch calls below, because they use the injected
        // managers and stwGson.
        MyApplication.getComponent().inject(this);
        viewModel = ViewModelProviders.of(this).get(ComplianceLoginViewModel.class);
        // Prepares the view model's service before fetchProperties calls fetchSiteConfigs on it.
        viewModel.createService();
        // hasExtra is checked first, so the default of 1 never matters when the extra is absent.
        // An extra of 2 (equal to retryState) goes to fetchTrip. An extra of 1, or no extra at
        // all, goes to fetchProperties.
        if (getIntent().hasExtra("RETRY_STATE") && (retryState == getIntent().getIntExtra("RETRY_STATE", 1)))
            fetchTrip();
        else
            fetchProperties();

    }

    private void fetchProperties() {
        displayMessageTv.setText("Fetching Properties....");
        progressBar.setVisibility(View.VISIBLE);
        // The button stays hidden while the request runs and reappears only on a failure branch.
        retryBt.setVisibility(View.GONE);

        // The observed value can take one of three forms: null for a failed call, a HashMap whose
        // "message" entry is shown to the user, or a String of configuration JSON.
        viewModel.fetchSiteConfigs().observe(this, response -> {
            progressBar.setVisibility(View.INVISIBLE);
            if (response == null) {
                retryBt.setVisibility(View.VISIBLE);
                displayMessageTv.setText(getResources().getString(R.string.something_went_wrong));
            } else if (response instanceof HashMap) {
                HashMap<String, Object> responseMap = (HashMap<String, Object>) response;
                displayMessageTv.setText((CharSequence) responseMap.get("message"));
                retryBt.setVisibility(View.VISIBLE);
            } else {
                String configResponse = (String) response;
                // On success, a one-element provisioning list with every flag true and progress
                // 100 is stored, IS_REGISTERED is set, and the trip fetch follows. A false return
                // leaves the user with the button visible.
                if (SharedPrefsManager.updatePropertiesFromStringJson(configResponse)) {
                    String buid = AppUtils.getStringFromSharedPrefs(DataSyncActivity.this, "BUID");
                    ProvisioningSites provisioningSites = new ProvisioningSites();
                    provisioningSites.setBuid(buid);
                    provisioningSites.setBusinessProvisioned(true);
                    provisioningSites.setDatabaseDownloaded(true);
                    provisioningSites.setPlatformProvisioned(true);
                    provisioningSites.setProgress(100);

                    List<ProvisioningSites> list = new ArrayList<>();
                    list.add(provisioningSites);

                    sharedPrefsManager.put(
                            SharedPrefsManager.Key.SITES_PROVISIONING_INFO,
                            new JsonParser().parse(new Gson().toJson(list)).toString()
                    );

                    sharedPrefsManager.put(SharedPrefsManager.Key.IS_REGISTERED, true);

                    fetchTrip();
                } else {
                    retryBt.setVisibility(View.VISIBLE);
                    displayMessageTv.setText("No properties found for your associated site.");
                }
            }
        });


    }

    private void fetchTrip() {
        displayMessageTv.setText("Fetching your trip..");
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = buildTripParams();
        Log.d("SENDING_REQUEST", "FOR TRIP:" + stwGson.convertToJson(params, HashMap.class));
        // Each call builds a new ServerCallManager around a new MutableLiveData, and its result is
        // observed just below.
        ServerCallManager serverCallManager = new ServerCallManager(new MutableLiveData<CompositeWebResponse>());
        // The same uid goes to the trip request and to both provisioning requests further down.
        int uid = 2;
        serverCallManager.getDataFromServer("getVirtualTripsheet", AppUtils.getStringFromSharedPrefs(DataSyncActivity.this, "BUID"), uid, params);
        serverCallManager.getResult().observe(this, response -> {

            progressBar.setVisibility(View.INVISIBLE);
            // A null response marks the device as unregistered and clears preferences. The button
            // is relabelled CLOSE, since it always runs close.
            if (response == null) {
                sharedPrefsManager.put(SharedPrefsManager.Key.IS_REGISTERED, false);
                sharedPrefsManager.clear();
                retryBt.setText("CLOSE");
                retryBt.setVisibility(View.VISIBLE);
                displayMessageTv.setText(getResources().getString(R.string.something_went_wrong));
            } else {
                try {
                    // Only the first entry of the response list is read, and its data string is
                    // parsed as JSON into VCTripInfo.
                    String serverResponse = response.getResponseList().get(0).getData();
                    Log.d("SERVER_RESPONSE", serverResponse);
                    VCTripInfo vcTripInfo = (VCTripInfo) stwGson.convertFromJson(serverResponse, VCTripInfo.class);

                    // A response without trip information is treated as "no trip", and the button
                    // is left visible.
                    if (vcTripInfo.getTripInformation() == null) {
                        retryBt.setVisibility(View.VISIBLE);
                        displayMessageTv.setText(getResources().getString(R.string.no_trip_found));
                    } else {
                        retryBt.setVisibility(View.GONE);
                        displayMessageTv.setText(getResources().getString(R.string.init_application));
                        String buid = AppUtils.getStringFromSharedPrefs(DataSyncActivity.this, "BUID");
                        sharedPrefsManager.put(SharedPrefsManager.Key.IS_TRIP_AVAILABLE, true);
                        // The BUID must be set on appStateManager before the save methods and
                        // addTripRoute run, because each of them reads appStateManager.getBuid()
                        // to choose where to write.
                        appStateManager.setBuid(buid);
                        appUtils.setCurrentBuid(buid);
                        saveCabInformation(vcTripInfo.getVirtualCabInformation());
                        saveDeviceInformation(vcTripInfo.getDeviceInformation());
                        saveDriverInformation(vcTripInfo.getDriverInformation());
                        // The acknowledgement request is submitted before the
                        // provisioning-complete request, both with the same uid and BUID.
                        commandManager.submitRequest(webFrontEndManager.enqueueAcknowledgeMentProvisioning(uid, buid));
                        commandManager.submitRequest(webFrontEndManager.enqueueProvisioningCompleteRequest(uid, buid));
                        // Managers are initialised after the cab, device and driver details are
                        // stored and before the route is added and home opens.
                        myApplication.initManagers();
                        addTripRoute(vcTripInfo.getTripInformation());
                        startActivity(new Intent(DataSyncActivity.this, HomeActivity.class));
                        // Finishing removes this screen, so Back from the home screen does not
                        // return to it.
                        finish();
                    }
                } catch (DataFormatException e) {
                    Crashlytics.logException(e);
                    Log.d("EXCEPTION", "" + e);
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    Log.d("EXCEPTION", "" + e);
                }
            }


        });


    }

    /**
     * Request parameters: phone number and trip id from preferences, the IMEI from app state, and
     * the literal "virtual" set to "true".
     */
    private HashMap<String, String> buildTripParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("driverPhoneNumber", AppUtils.getStringFromSharedPrefs(DataSyncActivity.this, "PHONE_NUMBER"));
        params.put("tripId", AppUtils.getStringFromSharedPrefs(DataSyncActivity.this, "CURRENT_TRIP_ID"));
        params.put("imei", appStateManager.getImei());
        params.put("virtual", "true");
        return params;
    }

    /**
     * Writes into a SharedPrefsManager scoped to appStateManager's current BUID, so it depends on
     * setBuid having run earlier in fetchTrip.
     */
    private void saveDriverInformation(VCDriverInformation driverInformation) {
        SharedPrefsManager tempSharedManager = new SharedPrefsManager(appStateManager.getBuid());
        tempSharedManager.put(SharedPrefsManager.Key.DRIVER_NAME, driverInformation.getName());
        tempSharedManager.put(SharedPrefsManager.Key.DRIVER_PHONE_NUMBER, driverInformation.getPhoneNumber());
        tempSharedManager.put(SharedPrefsManager.Key.DRIVER_GUID, driverInformation.getId());

    }

    private void addTripRoute(TripInformation tripInformation) {
        functionalityManager.addNewRoute(tripInformation, appStateManager.getBuid());

    }

    /**
     * Stores the device UUID, then passes the device's additional properties to saveProps under
     * the same BUID scope.
     */
    private void saveDeviceInformation(VCDeviceInformation deviceInformation) {
        SharedPrefsManager tempSharedManager = new SharedPrefsManager(appStateManager.getBuid());
        tempSharedManager.put(SharedPrefsManager.Key.DEVICE_UUID, deviceInformation.getUuid());
        tempSharedManager.saveProps(deviceInformation.getAdditionalProperties());

    }

    private void saveCabInformation(VirtualCabInformation cabInformation) {
        SharedPrefsManager tempSharedManager = new SharedPrefsManager(appStateManager.getBuid());

        tempSharedManager.put(SharedPrefsManager.Key.CAB_ID, cabInformation.getCabDisplayId());

        tempSharedManager.put(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER, cabInformation.getCabRegnNumber());
        tempSharedManager.put(SharedPrefsManager.Key.CAB_GUID, cabInformation.getCabGuid());
        // The last four characters of the registration number become the driver verification code;
        // for example, "AB12CD3456" gives "3456".
        tempSharedManager.put(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE, cabInformation.getCabRegnNumber().substring(cabInformation.getCabRegnNumber().length() - 4));
        // A fixed value that is not taken from cabInformation.
        tempSharedManager.put(SharedPrefsManager.Key.MAXIMUM_DUTY_TIME_LIMIT, "10800");

    }

    /**
     * Bound to the button whatever its label. It clears both preference stores, sends the command,
     * deletes the app's files and then ends the activity.
     */
    @OnClick(R.id.retry_bt)
    void close() {

        AppUtils.clearSharedPrefs(DataSyncActivity.this);
        sharedPrefs.clear();
        commandManager.sendCommand(1242);
        Log.d("DATA_SENDING", " sending command to stop all processed");
        fileOperationsManager.deleteAllFiles(MyApplication.appContext);
        finish();
    }
}
