package com.rallevik.driver.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LocaleHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** First-run screens, reached from the launcher before a site is set up. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingScreensTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOutLanguageList() {
        LanguagePickerActivity picker = Robolectric.buildActivity(LanguagePickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.language_picker_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void languagePickedIsKept() {
        RecyclerView list = laidOutLanguageList();
        assertEquals(5, list.getAdapter().getItemCount());

        View hindi = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("हिंदी", ((TextView) hindi.findViewById(R.id.language_tv)).getText().toString());
        hindi.findViewById(R.id.language_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hi", LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
        assertTrue(new SharedPrefsManager().getBoolean(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED));
    }

    @Test
    public void languagePickedByTappingTheCardIsKept() {
        RecyclerView list = laidOutLanguageList();

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.language_picker_cv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hi", LocaleHelper.getLanguage(RuntimeEnvironment.getApplication()));
        assertTrue(new SharedPrefsManager().getBoolean(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED));
    }

    @Test
    public void registrationRejectsANumberThatIsNotTenDigits() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) registration.findViewById(R.id.phone_number_et)).setText("98765");
        registration.findViewById(R.id.send_otp_bt).performClick();

        assertEquals(View.VISIBLE, registration.findViewById(R.id.phone_error_tv).getVisibility());
        assertEquals(registration.getString(R.string.invalid_mobile_number), text(registration, R.id.phone_error_tv));
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void otpScreenShowsTheNumberAndAsksForTheCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerificationActivity.class)
                .putExtra("phoneNumber", "9876543210");
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, intent).setup().get();
        assertEquals("9876543210", text(otp, R.id.mobileNumberTv));

        ButterKnifeTaps.click(otp.findViewById(R.id.verifyBt));
        assertEquals("Please enter otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void enteredOtpIsCheckedByTheServerAndLeadsToDataSync() throws Exception {
        String[] sentBody = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/vc/phonenumber/9876543210/v2/verify", exchange -> {
            sentBody[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = ("{\"tripId\":\"T-1\",\"buid\":\"SITE-A\",\"driverPhoneNumber\":\"9876543210\","
                    + "\"authToken\":\"token-1\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("fleet.server.url", "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            AppUtils.saveStringInSharedPrefs(RuntimeEnvironment.getApplication(), "PHONE_NUMBER", "9876543210");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVerificationActivity.class)
                    .putExtra("phoneNumber", "9876543210");
            OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, intent).setup().get();
            ((EditText) otp.findViewById(R.id.verify_otp_box)).setText("123456");
            ButterKnifeTaps.click(otp.findViewById(R.id.verifyBt));

            Intent next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(otp).getNextStartedActivity();
            }
            assertEquals(DataSyncActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(sentBody[0].contains("\"verificationCode\":\"123456\""));
            assertEquals("token-1", AppUtils.getStringFromSharedPrefs(otp, "AUTH_TOKEN"));
            assertEquals("SITE-A", AppUtils.getStringFromSharedPrefs(otp, "BUID"));
        } finally {
            System.clearProperty("fleet.server.url");
            server.stop(0);
        }
    }

    @Test
    public void provisioningListsTheStoredSitesAndNeedsOneSelected() throws Exception {
        new SharedPrefsManager().put(SharedPrefsManager.Key.SITES_PROVISIONING_INFO,
                "[{\"buid\":\"SITE-A\",\"progress\":100},{\"buid\":\"SITE-B\",\"progress\":30}]");
        ProvisioningActivity provisioning = Robolectric.buildActivity(ProvisioningActivity.class).setup().get();
        RecyclerView sites = provisioning.findViewById(R.id.provision_status_rv);
        assertEquals(2, sites.getAdapter().getItemCount());

        ButterKnifeTaps.click(provisioning.findViewById(R.id.start_bt));
        assertEquals(provisioning.getString(R.string.please_select_one_site_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(provisioning).getNextStartedActivity());
    }

    @Test
    public void dataSyncOffersRetryWhenTheServerCannotBeReached() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("fleet.server.url", "http://localhost:" + closedPort + "/");
        try {
            DataSyncActivity sync = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
            View retry = sync.findViewById(R.id.retry_bt);
            for (int i = 0; i < 200 && retry.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(sync.getString(R.string.something_went_wrong), text(sync, R.id.display_message_tv));
        } finally {
            System.clearProperty("fleet.server.url");
        }
    }
}
