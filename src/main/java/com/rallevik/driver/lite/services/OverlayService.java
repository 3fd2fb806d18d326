/*
 * Shows a 140 dp floating window over other apps and turns it into a pickup wait countdown when an
 * arrival broadcast comes in. onCreate injects dependencies, registers arrivalReceiver for the
 * overlay action and adds the inflated view to the WindowManager. onStartCommand stores the trip
 * from the intent and builds the per-trip SharedPrefsManager that the receiver reads. Tapping the
 * logo, the timer or the text opens HomeActivity and stops the service. onDestroy then cancels the
 * alarm, unregisters the receiver and removes the view.
 */
package com.rallevik.driver.lite.services;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.injection.AppSettings;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class OverlayService extends Service {
    private View mView;

    /**
     * Set by each onStartCommand. It is null until a start intent carries passengerData, and while
     * it is null the arrival receiver ignores broadcasts.
     */
    ATripInformation tripInformation;

    @Inject
    AppSettings tripHelper;
    @Inject
    ApplicationStateManager appStateManager;
    SharedPrefsManager sharedPrefsManager;
    private AlarmManager am;


    private long defaultWaitTime = 3 * 60 * 1000; // waiting time at pickup, in milliseconds


    private BroadcastReceiver arrivalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tripInformation != null) {
                String arrivalAt = intent.getStringExtra("geoCord");

                ArrayList<PassengerInformation> passengerInformations = tripInformation.getPassengerList();

                PassengerInformation passengerInformation = new PassengerInformation();
                // The loop does not break, so if several passengers share the arrival coordinate,
                // the last one wins. With no match, the blank PassengerInformation created above
                // is used.
                for (PassengerInformation p : passengerInformations) {
                    if (p.getPickupLocation().getGeoCord().equals(arrivalAt)) {
                        passengerInformation = p;
                    }
                }
                // Converts the per-trip minutes setting to milliseconds and replaces the
                // three-minute starting value; for example, 5 minutes gives 300000.
                defaultWaitTime = sharedPrefsManager.getInt(SharedPrefsManager.Key.CAB_ARRIVED_WAITING_TIME_IN_MINUTES)
                        * 60000;

                // Time left is the wait until the scheduled pickup, floored at zero, plus the
                // allowed wait. A pickup 2 minutes away with a 3 minute wait gives 120000 + 180000
                // = 300000 ms, shown as 05:00. A pickup already in the past gives only the wait
                // time.
                long timeLeft = Math.max(passengerInformation.getPickUpTime().getTime() - System.currentTimeMillis(), 0) + defaultWaitTime;
                Button timer = mView.findViewById(R.id.progress_timer);
                startCountdown(timeLeft, timer, passengerInformation.getPickupLocation().getAddress(),
                        tripInformation.getUniqueString());
                TextView view = mView.findViewById(R.id.overlay_text);
                animateLogo(mView);
                view.setBackground(OverlayService.this.getResources().getDrawable(R.color.logo_green));

            }
        }
    };

    /**
     * Slides the logo 180 pixels to the right over 400 ms. There is no reverse animation, so the
     * logo stays shifted.
     */
    public void animateLogo(View v) {
        ImageView image = v.findViewById(R.id.mis_logo_iv);
        Animator translation = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, 0f, 180f);
        translation.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        set.play(translation);
        set.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.getComponent().inject(this);
        String bro = "com.rallevik.driver.overlay.service";
        IntentFilter intentFilter = new IntentFilter(bro);
        // Registered on the application context, and onDestroy unregisters it from that same
        // context. The action is the one createOverlayIntent uses, so broadcasts of that
        // PendingIntent reach this receiver.
        getApplicationContext().registerReceiver(arrivalReceiver, intentFilter);
        am = (AlarmManager) MyApplication.appContext.getSystemService(ALARM_SERVICE);


        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        final WindowManager.LayoutParams params;
        // Below API 26 the window uses TYPE_SYSTEM_ERROR; from API 26 apps must use
        // TYPE_APPLICATION_OVERLAY to draw over other apps. Both variants are a 140 dp square that
        // never takes focus, lets outside touches pass through, keeps the screen on and shows over
        // the lock screen.
        if (Build.VERSION.SDK_INT < 26) {
            params = new WindowManager.LayoutParams(
                    AppUtils.convertDpIntoPixles(OverlayService.this, 140),
                    AppUtils.convertDpIntoPixles(OverlayService.this, 140),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    AppUtils.convertDpIntoPixles(OverlayService.this, 140),
                    AppUtils.convertDpIntoPixles(OverlayService.this, 140),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        }

        params.gravity = Gravity.START;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = layoutInflater.inflate(R.layout.overlay_service_layout, null);

        ImageView misLogoIv = mView.findViewById(R.id.mis_logo_iv);
        misLogoIv.setOnClickListener((View v) -> {
            dismissAndOpenHome();
        });

        Button timer = mView.findViewById(R.id.progress_timer);
        timer.setOnClickListener((View v) -> {
            dismissAndOpenHome();
        });

        TextView overlay_text = mView.findViewById(R.id.overlay_text);
        overlay_text.setOnClickListener((View v) -> {
            dismissAndOpenHome();
        });

        wm.addView(mView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PendingIntent intent = createOverlayIntent();
        // Cancelling needs a PendingIntent equal to the scheduled one, which createOverlayIntent
        // rebuilds with the same action and request code 0.
        am.cancel(intent);
        getApplicationContext().unregisterReceiver(arrivalReceiver);
        if (mView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mView);
            mView = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service. That leaves tripInformation
        // null, so arrival broadcasts are ignored until a new start arrives.
        tripInformation = intent != null ? intent.getParcelableExtra("passengerData") : null;
        if (tripInformation != null)
            sharedPrefsManager = new SharedPrefsManager(tripInformation.getBuid());
        return super.onStartCommand(intent, flags, startId);
    }

    private void dismissAndOpenHome() {
        // Background processes of the com.google.android.apps.maps package are killed before home
        // opens. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
        // context. stopSelf then leads to onDestroy, which removes the overlay.
        killMapsProcess();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    private void killMapsProcess() {
        ActivityManager amgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (amgr != null) {
            amgr.killBackgroundProcesses("com.google.android.apps.maps");
        }
    }

    /**
     * Starts the countdown shown on the timer button while the driver waits at the pickup point.
     */
    public void startCountdown(long timeLeft, Button progress_timer, String address, String uniqueString) {
        Context mContext = MyApplication.appContext;
        progress_timer.setTextSize(14f);
        progress_timer.setTextColor(mContext.getResources().getColor(R.color.White));
        progress_timer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Ticks once a second for timeLeft ms. setVisibility(VISIBLE) is only called from the
        // third tick onward.
        new CountDownTimer(timeLeft, 1000) {
            int tickCount = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                ++tickCount;
                if (tickCount > 2)
                    progress_timer.setVisibility(View.VISIBLE);
                // Shows minutes and seconds within the hour. For 125000 ms, minutes are 2 - 0 = 2
                // and seconds are 125 - 120 = 5, giving 02:05. Hours are dropped, so 3725000 ms
                // also shows 02:05.
                progress_timer.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {

                // Stores -1 under the key formed by the address plus the trip's unique string,
                // then restyles and hides the button.
                AppUtils.saveLongInSharedPrefsForTrip(mContext, address + uniqueString, -1);
                progress_timer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                progress_timer.setTextSize(14f);
                progress_timer.setTextColor(mContext.getResources().getColor(R.color.green));
                progress_timer.setBackground(mContext.getResources().getDrawable(R.drawable.cab_arrived_go));
                progress_timer.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Uses request code 0 and no flags, so each call yields a PendingIntent that matches any alarm
     * set with this action and code.
     */
    private PendingIntent createOverlayIntent() {
        Intent intent = new Intent();
        intent.setAction("com.rallevik.driver.overlay.service");
        return PendingIntent.getBroadcast(MyApplication.appContext, 0, intent, 0);
    }
}
