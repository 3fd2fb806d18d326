/*
 * Waits for pending trip data to reach the server, and only then wipes local data. onCreate asks
 * DataSendingHandler for a sync and registers a callback that is run with a count after sync
 * updates. Each time it runs, the callback rereads the pending packet size: while packets remain
 * it shows the count and hides the close button, and at zero it shows success, reveals the close
 * button and clears the database, shared preferences and stored files. Closing stops the overlay
 * service, and onDestroy unregisters the callback.
 */
package com.rallevik.driver.lite.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import javax.inject.Inject;

import app.callback.ValueCallback;
import app.injection.AppSettings;
import app.injection.DataSendingHandler;

public class DataPendingActivity extends AppCompatActivity {

    @Inject
    DataPacketsManager packetsManager;

    @Inject
    ApplicationStateManager appStateManager;

    @Inject
    FileOperationsManager fileOperations;

    @Inject
    SharedPrefsManager sharedPrefs;

    @Inject
    AppSettings commandSender;

    TextView displayMessage;

    ProgressBar progressBar;

    Button closeBt;

    /**
     * The callback is kept in a field so that onDestroy can remove the same instance from
     * DataSendingHandler.
     */
    private ValueCallback syncListener;

    private void startDataSyncWatch() {
        syncListener = new ValueCallback() {
            @Override
            public void accept(Integer integer) {
                Log.d("DATA_SENDING", "Got update to send data with count :" + integer);
                // A null count is ignored; otherwise the count only triggers a fresh read of the
                // pending size.
                if (integer == null) return;
                int pending = packetsManager.getPendingFileSize(appStateManager.getBuid());
                if (pending == 0) {
                    Log.d("DATA_SENDING", " current data pending : " + pending);
                    // UI changes are posted through runOnUiThread so that the callback itself can
                    // be invoked off the main thread.
                    runOnUiThread(() -> {
                        Log.d("DATA_SENDING", " updating UI");
                        displayMessage.setText("Data synced successfully!");
                        progressBar.setVisibility(View.INVISIBLE);
                        closeBt.setVisibility(View.VISIBLE);
                    });
                    // The cleanup below runs on the callback's own thread, after the UI update has
                    // been posted.
                    Log.d("DATA_SENDING", " doing some background stuff");
                    new DatabaseManager(appStateManager.getBuid()).clearAllData();
                    AppUtils.clearSharedPrefs(DataPendingActivity.this);
                    sharedPrefs.clear();
                    Log.d("DATA_SENDING", " sending command to stop all processed");
                    // Sends command code 1242 through the injected AppSettings; the log line above
                    // describes it as stopping all processes.
                    commandSender.sendCommand(1242);
                    fileOperations.deleteAllFiles(MyApplication.appContext);
                } else {
                    runOnUiThread(() -> {
                        Log.d("DATA_SENDING", " current data pending : " + pending);
                        displayMessage.setText("Current data pending is " + pending + " packets. Please wait.");
                        closeBt.setVisibility(View.GONE);
                    });
                }
            }
        };
        DataSendingHandler.getInstance().addListener(syncListener);
    }

    /**
     * Reachable only through the close button, which becomes visible once no data is pending.
     */
    void closeActivity() {
        AppUtils.stopApplicationOverlayService(MyApplication.appContext);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_pending);
        ButterKnife.bind(this);
        displayMessage.setText("The Trip is complete.\n Sending pending data to server. Please wait.");
        // Injection must happen before startDataSyncWatch, whose callback reads the injected
        // managers.
        MyApplication.getComponent().inject(this);
        DataSendingHandler.getInstance().requestSync(1);
        startDataSyncWatch();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later sync updates from reaching views and fields of a destroyed
        // activity.
        DataSendingHandler.getInstance().removeListener(syncListener);
        super.onDestroy();
    }

}
