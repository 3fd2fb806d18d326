package com.gallevo.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records screen taps during a trip as a sign of phone use. A zero-size overlay window is told of
 * every touch outside it (FLAG_WATCH_OUTSIDE_TOUCH) without taking it; each one is stored as a
 * PhoneScreenTap off the main thread (PhoneScreenTapWriter). Needs the overlay permission, which
 * the caller checks (PhoneScreenTapDetector.isSupportedOnDevice). start and stop run on the main
 * looper.
 */
class PhoneScreenTapManager {

    final Context appContext;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private View overlay;

    PhoneScreenTapManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @SuppressLint("ClickableViewAccessibility")
    void start() {
        if (overlay != null) {
            return;
        }
        View view = new View(appContext);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    writer.execute(new PhoneScreenTapWriter(PhoneScreenTapManager.this,
                            new PhoneScreenTap(Clock.now())));
                }
                return false;
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        windowManager().addView(view, params);
        overlay = view;
        Logger.log("PhoneScreenTapManager", "start", "Listening for screen taps");
    }

    void stop() {
        if (overlay == null) {
            return;
        }
        windowManager().removeView(overlay);
        overlay = null;
        Logger.log("PhoneScreenTapManager", "stop", "Stopped listening for screen taps");
    }

    private WindowManager windowManager() {
        return (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }
}
