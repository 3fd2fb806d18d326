package app.services;

import android.os.CountDownTimer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevik.driver.lite.models.TimerDataModel;

/**
 * The one wait-time countdown of the app (cab arrived at a stop). Each tick publishes the time
 * left for the stop; the end is published as -1. Starting a countdown replaces the running one.
 */
public class CountdownTimerManager {

    private static CountdownTimerManager instance;

    private final MutableLiveData<TimerDataModel> timerData = new MutableLiveData<>();
    private CountDownTimer timer;
    private String sessionId;

    public static synchronized CountdownTimerManager getInstance() {
        if (instance == null)
            instance = new CountdownTimerManager();
        return instance;
    }

    /**
     * The address of the running countdown; null when none runs.
     */
    public String getSessionId() {
        return sessionId;
    }

    public LiveData<TimerDataModel> getTimerData() {
        return timerData;
    }

    public void startTimer(long millisInFuture, long interval, String address, String addressKey, String name) {
        // The old timer is cancelled first, so its ticks stop. A cancelled CountDownTimer does not
        // finish, so no -1 is published for it.
        stopTimer();
        sessionId = address;
        // CountDownTimer calls back on the thread that created it, and setValue needs the main
        // thread, so startTimer must be called there.
        timer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerData.setValue(new TimerDataModel(millisUntilFinished, address, addressKey, name));
            }

            @Override
            public void onFinish() {
                // State is cleared before the -1 is published, so an observer sees getSessionId()
                // as null.
                timer = null;
                sessionId = null;
                timerData.setValue(new TimerDataModel(-1, address, addressKey, name));
            }
        };
        timer.start();
    }

    public void stopTimer() {
        if (timer != null)
            timer.cancel();
        timer = null;
        sessionId = null;
    }
}
