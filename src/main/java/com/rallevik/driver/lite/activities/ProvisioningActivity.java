/*
 * Drives device provisioning for one or more sites, each identified by a buid, and lets the user
 * pick a site and continue to HomeActivity. When launched with a sites list, onCreate merges those
 * ids into the stored SITES_PROVISIONING_INFO JSON, clears local data for sites no longer listed
 * and starts ProvisioningService for the active ones. handleProvisioningResult reloads that JSON,
 * updates the flags and progress of the site named in a message, sends follow-up requests on some
 * codes and writes the list back. sitesList is shared with the adapter, so it is cleared and
 * refilled in place rather than replaced.
 */
package com.rallevik.driver.lite.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.adapters.ProvisioningStatusAdapter;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ProvisioningSites;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.services.ProvisioningService;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.AppSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProvisioningActivity extends StatusBarActivity {

  RecyclerView provisioningRv;
  Toolbar toolbar;
  Button startBt;
  TextView titleTv;
  TextView androidIdTv;
  /**
   * Backs the adapter created in setupRecyclerView. Each method that changes it edits this same
   * instance, so the adapter keeps seeing the current data.
   */
  private List<ProvisioningSites> sitesList = new ArrayList<>();
  private LinearLayoutManager layoutManager;
  private ProvisioningStatusAdapter statusAdapter;
  private ProgressDialog progressDialog;
  /**
   * Site ids received in the launching intent; this stays empty when the intent has no sites
   * extra.
   */
  private ArrayList<String> buidList = new ArrayList<>();

  /**
   * These fields are filled by MyApplication.getComponent().inject in onCreate and are null before
   * that call.
   */
  @Inject SharedPrefsManager prefsManager;
  @Inject AppUtils appUtils;
  @Inject MyApplication myApplication;
  @Inject ApplicationStateManager stateManager;
  @Inject STW_Gson gson;
  @Inject MyApplication applicationContext;
  @Inject WebFrontEndManager webFrontEndManager;
  @Inject AppSettings requestExecutor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setThemeKiosk();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_provisioning);
    // Injection must precede startProvisioning, whose sync reads and writes prefsManager.
    MyApplication.getComponent().inject(this);
    ButterKnife.bind(this);
    setupCustomStatusBar((CoordinatorLayout) findViewById(R.id.main));
    setupResultHandler();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AppUtils.setStatusBarColor(this, R.color.splash_blue);
    }
    // startProvisioning fills sitesList before setupRecyclerView hands that list to the adapter,
    // so the first layout already shows the merged sites.
    startProvisioning();
    setupRecyclerView();
  }

  private void startProvisioning() {
    // With a sites extra, the stored list is synced and the service is started for exactly those
    // ids. Without it, the stored list is only read.
    if (getIntent().hasExtra("sites")) {
      ArrayList<String> customExtra = getIntent().getStringArrayListExtra("sites");
      buidList.clear();
      buidList.addAll(customExtra);
      // syncSites writes the merged list to preferences before the service is started with the
      // same ids.
      syncSites();
      Intent intent = new Intent(getApplicationContext(), ProvisioningService.class);
      intent.putStringArrayListExtra("activeSites", buidList);
      startService(intent);
    } else {
      loadSites();
    }
  }

  private void loadSites() {

    sitesList.clear();
    String sitesDataString =
            prefsManager.getString(SharedPrefsManager.Key.SITES_PROVISIONING_INFO);
    Type type = new TypeToken<ArrayList<ProvisioningSites>>() {
    }.getType();
    List<ProvisioningSites> provisioningSites = new Gson().fromJson(sitesDataString, type);
    // Gson returns null for a null or empty JSON string, so a missing preference becomes an empty
    // list.
    if (provisioningSites == null) {
      provisioningSites = new ArrayList<>();
    }
    sitesList.addAll(provisioningSites);
    List<ProvisioningSites> listToShow = new ArrayList<>();
    for (String site : buidList) {
      for (ProvisioningSites sites : sitesList) {
        if (sites.getBuid().equalsIgnoreCase(site)) {
          listToShow.add(sites);
        }
      }
    }
  }

  private void syncSites() {

    sitesList.clear();
    String sitesDataString =
            prefsManager.getString(SharedPrefsManager.Key.SITES_PROVISIONING_INFO);
    Type type = new TypeToken<ArrayList<ProvisioningSites>>() {
    }.getType();
    List<ProvisioningSites> provisioningSites = new Gson().fromJson(sitesDataString, type);
    if (provisioningSites == null) {
      provisioningSites = new ArrayList<>();
    }
    sitesList.addAll(provisioningSites);

    List<String> buidsListFromProvisioning = new ArrayList<>();
    for (ProvisioningSites provisioningSite : sitesList) {
      buidsListFromProvisioning.add(provisioningSite.getBuid());
    }

    // Each active id not yet stored is appended as a new site with only its buid set. Example:
    // stored A,B and active B,C gives A,B,C here.
    for (String availableBuid : buidList) {
      if (!buidsListFromProvisioning.contains(availableBuid)) {
        ProvisioningSites site = new ProvisioningSites();
        site.setBuid(availableBuid);
        sitesList.add(site);
      }
    }

    // Sites no longer active have their local data cleared
    List<ProvisioningSites> listToShow = new ArrayList<>();
    // Continuing the example, A is not active, so its database is cleared through a
    // DatabaseManager for A and A is dropped. That leaves B,C, with B keeping its stored progress.
    for (ProvisioningSites provisioningSite : sitesList) {
      if (buidList.contains(provisioningSite.getBuid())) {
        listToShow.add(provisioningSite);
      } else {
        DatabaseManager manager = new DatabaseManager(provisioningSite.getBuid());
        manager.clearAllData();
      }
    }
    sitesList.clear();
    sitesList.addAll(listToShow);
    // The pruned list is written back as JSON, so later reads, including handleProvisioningResult,
    // see the same sites.
    prefsManager.put(
            SharedPrefsManager.Key.SITES_PROVISIONING_INFO,
            new JsonParser().parse(new Gson().toJson(sitesList)).toString());
  }

  private void showProgressDialog() {
    // The dialog is created once and reused. It is shown only when not already visible and while
    // the activity is not finishing.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(ProvisioningActivity.this);
    }

    if (!progressDialog.isShowing() && !isFinishing()) {
      progressDialog.setMessage(getResources().getString(R.string.init_application));
      progressDialog.setIndeterminate(false);
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
  }

  private void setupRecyclerView() {
    androidIdTv.setText(
            getResources().getString(R.string.android_id)
                    + " : "
                    + AppUtils.getFirstSlotImeiNumber(this));
    layoutManager = new LinearLayoutManager(this);
    // Stacking from the end keeps the list anchored to the bottom of the view.
    layoutManager.setStackFromEnd(true);
    provisioningRv.setLayoutManager(layoutManager);
    provisioningRv.setHasFixedSize(true);
    statusAdapter = new ProvisioningStatusAdapter(sitesList, this);
    provisioningRv.setAdapter(statusAdapter);
  }

  private void setupResultHandler() {
    // Messages whose what equals 525 are passed to handleProvisioningResult on the main thread;
    // all others are ignored.
    new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 525) {
          handleProvisioningResult(message);
        }
      }
    };
  }

  private void hideProgressDialog() {
    // Does nothing when the dialog was never created or is already hidden, so onStop and onDestroy
    // can both call it.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }

  @Override
  public void onBackPressed() {
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Any exception while setting up the title and toolbar is logged to Crashlytics instead of
    // escaping onResume.
    try {
      titleTv.setText(getResources().getString(R.string.provisioning));
      toolbar.setTitle(getResources().getString(R.string.provisioning));
      toolbar.setBackgroundColor(Color.WHITE);
      toolbar.setTitleTextColor(getResources().getColor(R.color.bluish));
      setSupportActionBar(toolbar);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    hideProgressDialog();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Whenever the activity stops, the start button is made visible again and the progress dialog
    // is hidden.
    startBt.setVisibility(View.VISIBLE);
    hideProgressDialog();
  }

  void refreshSites() {
    // The service is stopped before RegistrationActivity is opened with type refresh, and this
    // screen then finishes.
    stopService(new Intent(this, ProvisioningService.class));
    Intent intent = new Intent(this, RegistrationActivity.class);
    intent.putExtra("type", "refresh");
    startActivity(intent);
    finish();
  }

  /**
   * Runs the provisioning service again for one site, from the refresh icon of its row.
   */
  public void retryProvisioning(String buid) {
    // Unlike startProvisioning, the stored list is not synced first; only the one id is passed as
    // activeSites.
    ArrayList<String> sites = new ArrayList<>();
    sites.add(buid);
    Intent intent = new Intent(getApplicationContext(), ProvisioningService.class);
    intent.putStringArrayListExtra("activeSites", sites);
    startService(intent);
  }

  @Override
  public void setThemeKiosk() {
    // Replaces the base theme choice. NoActionBar is applied only when the launcher is not device
    // owner; otherwise no theme is set here.
    if (!MyApplication.isLauncherDeviceOwner()) {
      setTheme(R.style.NoActionBar);
    }
  }

  void startInstaller() {
    // A negative selected position means no row is chosen, so a toast asks for one and nothing
    // else happens.
    if (statusAdapter.getSelectedPosition() < 0) {
      Toast.makeText(
              this,
              getResources().getString(R.string.please_select_one_site_toast),
              Toast.LENGTH_SHORT)
              .show();
    } else {
      showProgressDialog();
      // The selected row's buid becomes the current site in AppUtils and the state manager before
      // initManagers runs. A failure there is printed, and the flow still continues to
      // HomeActivity.
      String company_id = sitesList.get(statusAdapter.getSelectedPosition()).getBuid();

      SharedPrefsManager manager1 = new SharedPrefsManager(company_id);
      appUtils.setCurrentBuid(company_id);
      stateManager.setBuid(company_id);
      try {
        myApplication.initManagers();
      } catch (Exception e) {
        e.printStackTrace();
      }

      Intent intent = new Intent(this, HomeActivity.class);
      startActivity(intent);
      finish();
      // IS_REGISTERED is written after finish is called. finish only schedules teardown, so this
      // write still runs.
      prefsManager.put(SharedPrefsManager.Key.IS_REGISTERED, true);
    }
  }

  private void handleProvisioningResult(Message message) {
    // The stored list is reloaded first so the update starts from the persisted state. If the
    // string yields no list, sitesList is used unchanged.
    String sitesDataString =
            prefsManager.getString(SharedPrefsManager.Key.SITES_PROVISIONING_INFO);
    Log.d("PROVISIONED_SITED", sitesDataString);
    Type type = new TypeToken<ArrayList<ProvisioningSites>>() {
    }.getType();
    List<ProvisioningSites> data = new Gson().fromJson(sitesDataString, type);
    if (data != null) {
      sitesList.clear();
      sitesList.addAll(data);
    }
    // message.obj carries the site id and arg1 the status code. Site ids are matched ignoring
    // case.
    String buid = (String) message.obj;
    Log.d("onRecieveResult", "command received : " + message.arg1 + " for buid : " + buid);
    int command = message.arg1;
    for (int i = 0; i < sitesList.size(); i++) {
      ProvisioningSites site = sitesList.get(i);
      if (site.getBuid().equalsIgnoreCase(buid)) {
        // 508 clears all three flags with progress -1. 509 and 526 clear business and database
        // with -2. 515 marks platform at 30, 521 marks business at 60, and 532 marks database at
        // 100 and shows refresh. Other codes change nothing, but the row is still refreshed.
        switch (command) {
          case 508:
            site.setPlatformProvisioned(false);
            site.setBusinessProvisioned(false);
            site.setDatabaseDownloaded(false);
            site.setProgress(-1);
            break;
          case 509:
          case 526:
            site.setBusinessProvisioned(false);
            site.setDatabaseDownloaded(false);
            site.setProgress(-2);
            break;
          case 515:
            site.setPlatformProvisioned(true);
            site.setProgress(30);
            // On 515, the acknowledgement and completion requests are submitted with first
            // argument 1, followed by a poll request for the same site.
            requestExecutor.submitRequest(
                    webFrontEndManager.enqueueAcknowledgeMentProvisioning(1, buid));
            requestExecutor.submitRequest(
                    webFrontEndManager.enqueueProvisioningCompleteRequest(1, buid));
            requestExecutor.submitRequest(requestExecutor.pollRequest(buid));
            break;
          case 521:
            site.setBusinessProvisioned(true);
            site.setProgress(60);
            break;
          case 532:
            site.setDatabaseDownloaded(true);
            site.setCabDissociated(false);
            site.setProgress(100);
            site.setShouldShowRefresh(true);
            // On 532, the same two requests are submitted with first argument 2, and no poll
            // follows.
            requestExecutor.submitRequest(
                    webFrontEndManager.enqueueAcknowledgeMentProvisioning(2, buid));
            requestExecutor.submitRequest(
                    webFrontEndManager.enqueueProvisioningCompleteRequest(2, buid));
            break;
          default:
            break;
        }
        statusAdapter.notifyItemChanged(i);
      }
    }
    // A full refresh follows the per-row notifications. The updated list is then persisted, so the
    // next message starts from it.
    statusAdapter.notifyDataSetChanged();
    prefsManager.put(
            SharedPrefsManager.Key.SITES_PROVISIONING_INFO,
            new JsonParser().parse(new Gson().toJson(sitesList)).toString());
  }

  public void reprovisionBuid(String buid) {
    // Starts the service through the injected application with a reprovisionBuid action and a
    // single buid extra, unlike retryProvisioning, which passes an activeSites list.
    Intent intent = new Intent(applicationContext, ProvisioningService.class);
    intent.putExtra("buid", buid);
    intent.putExtra("action", "reprovisionBuid");
    applicationContext.startService(intent);
  }
}
