package com.rallevik.driver.lite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Test
    public void provisionedSitesAreTheDownloadedOnesWithDissociatedKeptForSending() {
        // With a plain Application the app's own startup never runs, so the static context is set
        // by hand.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        AppUtils appUtils = new AppUtils();
        // Before anything is stored the two lookups differ: one gives null, the other an empty
        // list.
        assertNull(appUtils.getProvisonedSitesWithCabDissociations());
        assertEquals(List.of(), appUtils.getProvisonedSites());

        // A is downloaded, B is downloaded but dissociated from the cab, and C is
        // platform-provisioned without a download.
        new SharedPrefsManager().put(SharedPrefsManager.Key.SITES_PROVISIONING_INFO,
                "[{\"buid\":\"A\",\"isDatabaseDownloaded\":true},"
                        + "{\"buid\":\"B\",\"isDatabaseDownloaded\":true,\"isCabDissociated\":true},"
                        + "{\"buid\":\"C\",\"isPlatformProvisioned\":true}]");

        // C drops out for lack of a download, and B because of its dissociation.
        assertEquals(List.of("A"), appUtils.getProvisonedSites());
        assertEquals(List.of("A", "B"), appUtils.getProvisonedSitesWithCabDissociations());
    }

    @Test
    public void tripValuesAreWipedWithTheTripButLoginValuesStay() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.saveStringInSharedPrefs(context, "PHONE_NUMBER", "98450");
        AppUtils.saveLongInSharedPrefsForTrip(context, "stop1", 1234L);
        AppUtils.saveBooleanInSharedPrefsForTrip(context, "arrived", true);

        // Only the trip store is wiped; login values live in a separate store.
        AppUtils.deleteTRIPSharedPref(context);

        // Missing trip values read back as 0 and false.
        assertEquals(0L, AppUtils.getLongFromSharedPrefsForTrip(context, "stop1"));
        assertEquals(false, AppUtils.getBooleanFromSharedPrefsForTrip(context, "arrived"));
        assertEquals("98450", AppUtils.getStringFromSharedPrefs(context, "PHONE_NUMBER"));
        AppUtils.clearSharedPrefs(context);
        // clearSharedPrefs reaches the login store too; a missing string reads back as empty, not
        // null.
        assertEquals("", AppUtils.getStringFromSharedPrefs(context, "PHONE_NUMBER"));
    }
}
