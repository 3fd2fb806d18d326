package com.rallevik.driver.lite.adapters;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.models.ATripInformation;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A trip offered on the duty screen, accepted by the driver. */
@RunWith(RobolectricTestRunner.class)
public class TripsListAdapterTest {

    @Test
    public void aTripAcceptedInTheAfternoonIsSentWithTheAfternoonHour() throws Exception {
        String[] sent = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/events/sendDeviceEvent", exchange -> {
            sent[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("fleet.server.url", "http://localhost:" + server.getAddress().getPort() + "/");
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now three in the afternoon
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            TripInformation offered = new TripInformation();
            offered.uniqueString = "101";
            PassengerInformation p = new PassengerInformation();
            p.setPickupLocation(new Locality("Home", "12.8,77.5", "Park"));
            p.setDropLocation(new Locality("Office", "12.9,77.6", "Tower A"));
            offered.addEmployee(p);
            offered.setEndTime(new Date());
            ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
            TripsListAdapter adapter = new TripsListAdapter(null, context,
                    Collections.singletonList(new ATripInformation(offered)));
            TripsListAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(row, 0);

            row.acceptBt.performClick();
            for (int i = 0; i < 200 && sent[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Matcher time = Pattern.compile("\\d\\d/\\d\\d/\\d{4} (\\d\\d)/\\d\\d/\\d\\d").matcher(sent[0]);
            assertTrue(sent[0], time.find());
            assertTrue(sent[0], Integer.parseInt(time.group(1)) >= 12);
        } finally {
            TimeZone.setDefault(zone);
            server.stop(0);
            System.clearProperty("fleet.server.url");
        }
    }
}
