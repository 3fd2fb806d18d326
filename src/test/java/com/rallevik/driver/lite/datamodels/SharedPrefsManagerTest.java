package com.rallevik.driver.lite.datamodels;

import static org.junit.Assert.*;

import android.app.Application;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager.Key;
import com.rallevik.driver.lite.modules.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsManagerTest {

    @Before
    public void setUp() {
        MyApplication.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void keepsTypedValuesPerKeyAndPerSite() {
        SharedPrefsManager site1 = new SharedPrefsManager("site1");
        site1.put(Key.CAB_ID, "CAB-7");
        site1.put(Key.IS_CAB_ASSIGNED, true);
        site1.put(Key.MAXIMUM_CAB_CAPACITY, 6);
        site1.put(Key.DUTY_START_TIME, 1700000000000L);
        site1.put(Key.OFFICE_VICINITY_METERS, 250.5d);

        SharedPrefsManager again = new SharedPrefsManager("site1");
        assertEquals("CAB-7", again.getString(Key.CAB_ID));
        assertTrue(again.getBoolean(Key.IS_CAB_ASSIGNED));
        assertEquals(6, again.getInt(Key.MAXIMUM_CAB_CAPACITY));
        assertEquals(1700000000000L, again.getLong(Key.DUTY_START_TIME));
        assertEquals(250.5d, again.getDouble(Key.OFFICE_VICINITY_METERS), 0.0);
        assertEquals("", again.getString(Key.DRIVER_NAME));

        SharedPrefsManager site2 = new SharedPrefsManager("site2");
        assertEquals("", site2.getString(Key.CAB_ID));
        assertFalse(site2.getBoolean(Key.IS_CAB_ASSIGNED));

        again.remove(Key.CAB_ID);
        assertEquals("none", site1.getString(Key.CAB_ID, "none"));
    }

    @Test
    public void serverConfigurationIsSpreadOverSitesAndPlatformWins() {
        String config = "{\"siteConfigurations\":[{\"buid\":\"b1\","
                + "\"installerProperties\":{\"TRIP_SPEED_LIMIT_IN_KM_HR\":\"40\",\"VERSION\":\"3\"},"
                + "\"businessProperties\":{\"ZZ_MAXIMUM_CAB_CAPACITY\":\"4\",\"UNKNOWN_KEY\":\"x\"},"
                + "\"platformProperties\":{\"TRIP_SPEED_LIMIT_IN_KM_HR\":\"60\"}}]}";
        assertTrue(SharedPrefsManager.updatePropertiesFromStringJson(config));

        SharedPrefsManager b1 = new SharedPrefsManager("b1");
        // values come as text and are parsed by the typed getters
        assertEquals(60, b1.getInt(Key.TRIP_SPEED_LIMIT_IN_KM_HR));
        assertEquals(4, b1.getInt(Key.MAXIMUM_CAB_CAPACITY));
        assertEquals("3", b1.getString(Key.VERSION));
        assertEquals(0, new SharedPrefsManager("b2").getInt(Key.MAXIMUM_CAB_CAPACITY));

        assertFalse(SharedPrefsManager.updatePropertiesFromStringJson("{\"siteConfigurations\":[]}"));
    }

    @Test
    public void bulkEditIsWrittenOnlyOnCommit() {
        SharedPrefsManager prefs = new SharedPrefsManager();
        prefs.edit();
        prefs.put(Key.DRIVER_NAME, "Asha");
        assertEquals("", new SharedPrefsManager().getString(Key.DRIVER_NAME));
        prefs.commit();
        assertEquals("Asha", new SharedPrefsManager().getString(Key.DRIVER_NAME));
    }

    @Test
    public void driverNameIsEmptyWhenTheInfoMessageHasNoName() {
        new SharedPrefsManager("site1").put(Key.DRIVER_INFO_MESSAGE, "Name:");
        assertEquals("", new ApplicationStateManager().getDriverName("site1"));
    }
}
