package com.rallevik.driver.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.TestFirebase;
import com.rallevik.driver.lite.databasetables.RosteredPassenger;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.fragment.DriverReachedFragment;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.ui.InputVerificationActivity;
import com.rallevik.driver.lite.utils.AppUtils;

import io.objectbox.internal.NativeLibraryLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.injection.AppSettings;
import app.injection.DataSendingHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens of a provisioned device (site SITE-A), reached from home and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest {

    private static final String SITE = "SITE-A";
    private SharedPrefsManager sitePrefs;

    @Before
    public void provisionedSite() {
        new AppUtils().setCurrentBuid(SITE);
        sitePrefs = new SharedPrefsManager(SITE);
        MyApplication.getComponent().inject(AppSettings.getInstance());   // this test's managers, even if loaded before
    }

    /** ObjectBox has a native library for x86_64 Linux only: screens that open the store skip elsewhere. */
    private static void assumeStore() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOffDutyThenOnDutyThenOffDuty() throws Exception {
        assumeStore();
        TestFirebase.init();
        sitePrefs.put(SharedPrefsManager.Key.ALLOW_ZERO_TRIP_DUTIES, true);
        sitePrefs.put(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE, "4321");
        ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(home.getString(R.string.start_duty), text(home, R.id.duty_bt));
        assertEquals(View.GONE, home.findViewById(R.id.sos_bt).getVisibility());

        ButterKnifeTaps.click(home.findViewById(R.id.duty_bt));
        for (int i = 0; i < 100 && !home.getString(R.string.end_duty).equals(text(home, R.id.duty_bt)); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(home.getString(R.string.end_duty), text(home, R.id.duty_bt));
        assertEquals(View.VISIBLE, home.findViewById(R.id.sos_bt).getVisibility());

        shadowOf(home).clearNextStartedActivities();
        ButterKnifeTaps.click(home.findViewById(R.id.duty_bt));
        Intent started = shadowOf(home).getNextStartedActivity();
        controller.pause().stop();
        InputVerificationActivity verify = Robolectric.buildActivity(InputVerificationActivity.class, started).setup().get();
        ((TextView) verify.findViewById(R.id.verify_driver_box_pin)).setText("4321");
        verify.findViewById(R.id.verify_driver_btn).performClick();
        assertTrue(verify.isFinishing());
        controller.restart().resume();
        idle();
        assertEquals(home.getString(R.string.start_duty), text(home, R.id.duty_bt));
    }

    @Test
    public void fiveTapsOnTheDrawerHeaderAskForTheHiddenDatabasePin() {
        assumeStore();
        TestFirebase.init();
        ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            home.findViewById(R.id.nav_header_ll).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertEquals(home.getString(R.string.enter_pin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offDutyVerificationRejectsAWrongCode() {
        assumeStore();
        sitePrefs.put(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE, "4321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputVerificationActivity.class)
                .putExtra("action", 1201).putExtra("verificationcode", "4321");
        InputVerificationActivity verify = Robolectric.buildActivity(InputVerificationActivity.class, intent).setup().get();
        assertEquals(verify.getString(R.string.verification_off_duty), text(verify, R.id.verify_driver_btn));

        ((TextView) verify.findViewById(R.id.verify_driver_box_pin)).setText("1111");
        verify.findViewById(R.id.verify_driver_btn).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Verification failed"));
    }

    @Test
    public void officesListTheConfiguredOffice() {
        assumeStore();
        sitePrefs.put(SharedPrefsManager.Key.OFFICE_GEOCORD, "12.9716,77.5946");
        OfficeListActivity offices = Robolectric.buildActivity(OfficeListActivity.class).setup().get();
        RecyclerView list = offices.findViewById(R.id.office_list_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void hiddenDatabaseListsTheStoredEmployees() {
        assumeStore();
        RosteredPassenger employee = new Gson().fromJson("{\"empType\":\"EMPLOYEE\"}", RosteredPassenger.class);
        employee.name = "Asha";
        employee.stwId = 7;
        new DatabaseManager(SITE).addEmployee(employee);

        HiddenDatabaseActivity database = Robolectric.buildActivity(HiddenDatabaseActivity.class).setup().get();
        RecyclerView list = database.findViewById(R.id.database_rv);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void completedTripsOfflineShowTodayAndSayNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        CompletedTripsActivity trips = Robolectric.buildActivity(CompletedTripsActivity.class).setup().get();
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), text(trips, R.id.today_date_tv));
        assertEquals(trips.getString(R.string.completed_trips), text(trips, R.id.title));
        assertEquals(trips.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPhoneShowsTheRfidReader() {
        sitePrefs.put(SharedPrefsManager.Key.BLUETOOTH_MAC_ADDRESS, "00:11:22:33:44:55");
        AboutPhoneActivity about = Robolectric.buildActivity(AboutPhoneActivity.class).setup().get();
        assertEquals("00:11:22:33:44:55", text(about, R.id.rfid_text));
    }

    @Test
    public void dataPendingAsksTheDriverToWait() {
        DataPendingActivity pending = Robolectric.buildActivity(DataPendingActivity.class).setup().get();
        assertTrue(text(pending, R.id.display_message_tv).startsWith("The Trip is complete."));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aReachedDialogRestoredWithItsScreenTellsNoGoneScreenWhenClosed() {
        PassengerInformation passenger = new PassengerInformation();
        passenger.setDisplayName("Meena");
        passenger.setPickupLocation(new Locality("Home", "12.8,77.5", "Park"));
        passenger.setPickUpTime(new Date());
        TripInformation trip = new TripInformation();
        trip.uniqueString = "101";
        Bundle arguments = new Bundle();
        arguments.putSerializable("PASSENGER_INFORMATION", passenger);
        arguments.putParcelable("TRIP_INFORMATION", new ATripInformation(trip));
        arguments.putString("BUID", SITE);
        List<HashMap<String, Boolean>> told = new ArrayList<>();
        ActivityController<AboutPhoneActivity> screen = Robolectric.buildActivity(AboutPhoneActivity.class).setup();
        DriverReachedFragment dialog = DriverReachedFragment.newInstance(told::add);
        dialog.setArguments(arguments);
        dialog.show(screen.get().getSupportFragmentManager(), "reached");
        idle();

        screen.recreate();
        idle();
        DriverReachedFragment restored = (DriverReachedFragment) screen.get().getSupportFragmentManager().findFragmentByTag("reached");
        restored.getDialog().findViewById(R.id.close_act).performClick();
        assertTrue(told.isEmpty());
    }

    @Test
    public void aClosedDataPendingScreenWipesNothingOnLaterSyncUpdates() {
        ActivityController<DataPendingActivity> pending = Robolectric.buildActivity(DataPendingActivity.class).setup();
        pending.pause().stop().destroy();
        shadowOf(DataSendingHandler.getInstance().getLooper()).idle();
        SharedPrefsManager appPrefs = new SharedPrefsManager();
        appPrefs.put(SharedPrefsManager.Key.OFFICE_GEOCORD, "12.9716,77.5946");

        DataSendingHandler.getInstance().notifyListeners(0);
        assertEquals("12.9716,77.5946", appPrefs.getString(SharedPrefsManager.Key.OFFICE_GEOCORD));
    }
}
