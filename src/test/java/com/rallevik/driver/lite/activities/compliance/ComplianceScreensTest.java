package com.rallevik.driver.lite.activities.compliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.tabs.TabLayout;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.ButterKnifeTaps;
import com.rallevik.driver.lite.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Compliance screens opened from the drawer of a provisioned device. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceScreensTest {

    /**
     * Every test here starts with SITE-A as the current site.
     */
    @Before
    public void provisionedSite() {
        new AppUtils().setCurrentBuid("SITE-A");
    }

    @Test
    public void statusShowsDriverAndVehicleTabsAndSaysWhenOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, which must produce the no_internet
        // toast while the screen is created.
        shadowOf(cm).setActiveNetworkInfo(null);

        ComplianceStatusActivity status = Robolectric.buildActivity(ComplianceStatusActivity.class).setup().get();
        TabLayout tabs = status.findViewById(R.id.tabs);
        // Tab order matters: driver first, then vehicle.
        assertEquals(2, tabs.getTabCount());
        assertEquals(status.getString(R.string.driver), tabs.getTabAt(0).getText().toString());
        assertEquals(status.getString(R.string.vehicle), tabs.getTabAt(1).getText().toString());
        assertEquals(status.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadWithoutAPickedDocumentAsksForOne() throws Exception {
        // The upload screen gets its site, category, id and document type, but no file is picked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplianceDocumentUploadActivity.class)
                .putExtra("buid", "SITE-A").putExtra("category", "DRIVER")
                .putExtra("id", "D1").putExtra("documentType", "Licence_Document");
        ComplianceDocumentUploadActivity upload =
                Robolectric.buildActivity(ComplianceDocumentUploadActivity.class, intent).setup().get();

        // With nothing picked, the tap must only ask for a document.
        ButterKnifeTaps.click(upload.findViewById(R.id.upload_bt));
        assertEquals(upload.getString(R.string.select_your_document), ShadowToast.getTextOfLatestToast());
    }
}
