package com.rallevik.driver.lite.activities;

import android.view.View;

import java.util.TimerTask;

/**
 * Once-a-second countdown while the SOS button is held: shows the dimmed SOS background and the
 * seconds left (HomeActivity.sec, counted down from 5) on the timer text.
 */
public class HomeActivityTimerTask extends TimerTask {

    private final HomeActivity activity;

    public HomeActivityTimerTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread, so the view updates are posted to the UI
        // thread.
        activity.runOnUiThread(() -> {
            // Once sec reaches 0 each tick returns without touching the views. The text shows 5
            // down to 1 and never 0.
            if (activity.sec <= 0) {
                return;
            }
            activity.sosBackgroundRL.setVisibility(View.VISIBLE);
            activity.timerTv.setText(String.valueOf(activity.sec));
            activity.sec--;
        });
    }
}
