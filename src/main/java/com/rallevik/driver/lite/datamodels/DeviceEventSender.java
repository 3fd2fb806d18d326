/*
 * Sends a device event over the shared IoT client and, if that fails, over HTTP, then reports
 * success as a Boolean on the LiveData given by the caller. Callers call
 * sendEventThroughIOTWithFallback and observe getResult. The IoT attempt goes through
 * sendDataThroughIOTtoCDC, and its boolean result decides whether the HTTP path runs. The IoT
 * client, health recorder and device identifiers all come from the injected fields.
 */
package com.rallevik.driver.lite.datamodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amazonaws.services.iot.client.AWSIotConnectionStatus;
import com.amazonaws.services.iot.client.AWSIotException;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.ServiceFactory;

import okhttp3.ResponseBody;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceEventSender {


    @Inject
    MyApplication myApplication;
    @Inject
    HealthMonitor healthMonitor;

    @Inject
    ApplicationStateManager appStateManager;

    private MutableLiveData<Boolean> resonseLiveData;

    /**
     * Injection runs first, so the injected fields are set before any method reads them. The
     * LiveData is kept as given and is never replaced.
     */
    public DeviceEventSender(MutableLiveData<Boolean> responseLiveData) {
        MyApplication.getComponent().inject(this);
        this.resonseLiveData = responseLiveData;
    }

    public LiveData<Boolean> getResult() {
        return resonseLiveData;
    }

    /**
     * Publishes only when the IoT client exists and reports CONNECTED. Otherwise it asks the
     * application to start a connection and returns false at once, without waiting or retrying.
     * The topic joins topicType, IMEI and requestType with slashes, so "events", "123" and "sos"
     * give "events/123/sos". The health entry is written before publishing, so it exists even when
     * publish throws; the catch then leaves result false.
     */
    public boolean sendDataThroughIOTtoCDC(String topicType, String requestType, String data) {
        boolean result = false;
        if (myApplication.iotClient != null && myApplication.iotClient.getConnectionStatus() == AWSIotConnectionStatus.CONNECTED) {
            try {
                String tadz = "Sent Data through IOT on t " + topicType + " data: " + data;
                healthMonitor.recordHealth(tadz, 5, 2, appStateManager.getBuid());
                myApplication.iotClient.publish(topicType + "/" + appStateManager.getImei() + "/" + requestType, data);
                result = true;
            } catch (AWSIotException e) {
                healthMonitor.recordHealth("Unable to send data on topic " + topicType, 8, 2, appStateManager.getBuid());
                Crashlytics.logException(e);
            }
        } else {
            myApplication.startIotConnection();
            String tadz = "Unable to send data on topic " + topicType + " application client is null.";
            healthMonitor.recordHealth((tadz), 5, 2, appStateManager.getBuid());
        }
        return result;
    }

    public void sendEventThroughIOTWithFallback(final String topicType, final String requestType, final String data) {
        // With no network, false is posted and neither IoT nor HTTP is tried. postValue is used
        // here because it can be called from any thread.
        if (!AppUtils.isInternetConnected(myApplication.getAppContext())) {
            resonseLiveData.postValue(false);
            return;
        }
        if (sendDataThroughIOTtoCDC(topicType, requestType, data)) {
            resonseLiveData.postValue(true);
        } else {
            // The HTTP body is the same data string, which must parse as a JSON object because the
            // result is cast to JsonObject.
            JsonObject dataObject = (JsonObject) new JsonParser().parse(data);
            ServiceFactory mockServiceFactory = new ServiceFactory("https://d.fleetapp.example/cdc/", AppUtils.getCabRegNUmber(requestType, appStateManager.isDutyInProgress()));
            // The request runs on a new thread and its callbacks run on the Android main thread,
            // which is why they use setValue.
            mockServiceFactory.getBaseService().sendIotData(dataObject)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            resonseLiveData.setValue(false);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> dataResponse) {
                            // Only 200 and 204 count as success; any other code, such as 201 or
                            // 500, sets false.
                            if (dataResponse.code() == 200 || dataResponse.code() == 204) {
                                resonseLiveData.setValue(true);
                            } else {
                                resonseLiveData.setValue(false);
                            }
                        }
                    });
        }
    }


}
