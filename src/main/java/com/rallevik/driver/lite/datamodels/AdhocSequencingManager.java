/*
 * Sends a trip to the server for employee re-sequencing and publishes the server's reordered trip
 * through LiveData. A caller observes getSequencedAdhocTrip and then calls sequenceAdhocEmployees.
 * Each call serializes the trip as JSON under the "tripInfo" key and builds a fresh
 * ServerCallManager. On the main looper it issues the request and observes the result. When a
 * non-null response arrives, the first WebResponse's data is parsed back into a TripInformation,
 * wrapped, and set on the shared LiveData, with health records and logs marking each step.
 */
package com.rallevik.driver.lite.datamodels;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import java.util.HashMap;

import javax.inject.Inject;

public class AdhocSequencingManager {

    private static final String SEQ_METHOD = "updateEmployeeSequenceAndMarshallStatus";

    @Inject
    LogManager logger;

    @Inject
    STW_Gson mGSON;

    @Inject
    HealthMonitor healthMonitor;

    @Inject
    ApplicationStateManager appStateManager;

    private final int SEQUENCE_ADHOC_EMPLOYEES = 1;
    private Handler serverCommHandler;
    private HandlerThread handlerThread;

    private MutableLiveData<ATripInformation> tripMutableLiveData = new MutableLiveData<>();

    public AdhocSequencingManager() {
        MyApplication.getComponent().inject(this);
    }

    /**
     * The same LiveData instance is returned on every call and holds the latest sequenced trip, so
     * observers added later still receive the last value.
     */
    public LiveData<ATripInformation> getSequencedAdhocTrip() {
        return tripMutableLiveData;
    }

    public void sequenceAdhocEmployees(final ATripInformation adhocTripInformation) {
        healthMonitor.recordHealth("Sending adhoc sequencing request to server for trip with uuid " + adhocTripInformation.uuid, 5, 2, appStateManager.getBuid());

        HashMap<String, String> argumentsMap = new HashMap<>();
        argumentsMap.put("tripInfo", mGSON.convertToJson(adhocTripInformation, TripInformation.class));
        // A new ServerCallManager per call gives each request its own result LiveData and its own
        // observer.
        final ServerCallManager serverCallManager = new ServerCallManager(new MutableLiveData<CompositeWebResponse>());
        // The request and its result observer are set up on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                serverCallManager.getDataFromServer(SEQ_METHOD, appStateManager.getBuid(), 2, argumentsMap);
                serverCallManager.getResult().observeForever(compositeWebResponse -> {
                    // Null values are skipped, so the handler acts only once a response has been
                    // posted.
                    if (compositeWebResponse == null) return;
                    try {
                        // Only the first entry of the response list is read; an empty list throws
                        // IndexOutOfBoundsException, which the catch below logs.
                        final WebResponse webResponse = compositeWebResponse.getResponseList().get(0);
                        String response = webResponse.getData();
                        logger.d("Server responded with response: " + response + "  for tripUUID: " + adhocTripInformation.uuid);
                        healthMonitor.recordHealth("Server responded with response: " + response + "  for adhoc sequencing of tripUUID: " + adhocTripInformation.uuid, 5, 2, appStateManager.getBuid());

                        if (response != null) {
                            // convertFromJson returns a plain object, hence the cast; a malformed
                            // response ends up in the catch block.
                            TripInformation tripInformation = (TripInformation) mGSON.convertFromJson(response, TripInformation.class);
                            ATripInformation aTripInformation = new ATripInformation(tripInformation);
                            // setValue is allowed here because the observer runs on the main
                            // thread.
                            tripMutableLiveData.setValue(aTripInformation);
                        } else {
                            healthMonitor.recordHealth("Problem fetching adhoc sequencing from server. Already another message in queue to fetch adhoc sequencing", 5, 2, appStateManager.getBuid());
                            logger.e("Failed to fetch adhoc sequence. Server response is null");
                        }
                    } catch (Exception e) {
                        // The catch only logs, and its wording depends on whether
                        // serverCommHandler exists and has a queued SEQUENCE_ADHOC_EMPLOYEES
                        // message.
                        if (serverCommHandler != null && serverCommHandler.hasMessages(SEQUENCE_ADHOC_EMPLOYEES)) {
                            logger.e("Problem fetching adhoc sequencing from server. " + e.getMessage() + "  Already another message in queue to fetch adhoc sequencing");
                        } else {
                            logger.e("Problem fetching adhoc sequencing from server. " + e.getMessage() + "  Adding request again to fetch adhoc sequencing");
                        }
                    }
                });
            }
        });
    }
}
