package app.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void stopCommandReachesEveryStopSignalAndEventsArePublished() {
        AppSettings settings = AppSettings.getInstance();
        settings.sendCommand(AppSettings.STOP_ALL);
        settings.sendEvent(AppSettings.RFID_START);
        settings.sendMessage(AppSettings.SPEED_UPDATE, 42, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1242, (int) settings.getControlSignal().getValue());
        assertEquals(1242, (int) settings.getCallbacks().getValue());
        assertEquals(1051, (int) settings.getRfidStateData().getValue());
        DutyEvent speed = settings.getDutyEventData().getValue();
        assertEquals(DutyEvent.Type.SPEED, speed.getType());
        assertEquals(42, speed.getValue());
        assertEquals(1225, (int) settings.getEvents().getValue());

        settings.resetControlSignal();
        settings.clear();
        assertNull(settings.getControlSignal().getValue());
        assertNull(settings.getEvents().getValue());
    }
}
