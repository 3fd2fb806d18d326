/*
 * Sends requests to a backend through a service built by ServiceFactory and reports each answer
 * through a MutableLiveData that callers watch via getResult. Each constructor first fills the
 * injected fields, then builds the factory from a base URL and a value the state manager derives.
 * The two fetch methods wrap the method name, the caller's payload and common device and driver
 * fields into one JSON object with getRequestJson. Every call runs off the main thread and posts
 * either the response body or null back on the main thread. All calls write to the same LiveData,
 * so a later reply replaces an earlier one.
 */
package com.rallevik.driver.lite.datamodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevan.data.communication.CompositeWebPayLoad;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.error.MISPlatformException;
import com.rallevik.driver.lite.models.RequestContainer;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.ServiceFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServerCallManager {

    /**
     * Injected fields are filled by the component's inject call in each constructor and stay null
     * until it runs.
     */
    @Inject
    STW_Gson mGSON;
    @Inject
    AppUtils appUtils;
    @Inject
    MyApplication appContext;
    /**
     * Built once in each constructor after injection; every request goes through its base service.
     */
    private ServiceFactory mServiceFactory;

    @Inject
    ApplicationStateManager appStateManager;

    /**
     * Both constructors replace this initial instance with the caller's object, so results reach
     * the LiveData the caller passed in, and getResult returns that same object.
     */
    private MutableLiveData<CompositeWebResponse> responseMutableLiveData = new MutableLiveData<>();


    public ServerCallManager(MutableLiveData<CompositeWebResponse> responseMutableLiveData) {

        // Injection has to run first because the next line reads appStateManager, which is null
        // until inject fills it.
        MyApplication.getComponent().inject(this);
        this.responseMutableLiveData = responseMutableLiveData;
        mServiceFactory = new ServiceFactory("https://d.fleetapp.example/cdc/", AppUtils.getCabRegNUmber(appStateManager.getBuid(), appStateManager.isDutyInProgress()));
    }

    /**
     * Works like the other constructor but takes the base URL from the caller instead of using the
     * fixed one.
     */
    public ServerCallManager(MutableLiveData<CompositeWebResponse> responseMutableLiveData, String URL) {

        MyApplication.getComponent().inject(this);
        this.responseMutableLiveData = responseMutableLiveData;
        mServiceFactory = new ServiceFactory(URL, AppUtils.getCabRegNUmber(appStateManager.getBuid(), appStateManager.isDutyInProgress()));
    }

    /**
     * Serializes the device information with a plain Gson rather than the injected STW_Gson; the
     * payload then carries the result as a single string value.
     */
    private String getDeviceInfo() {
        Gson gson = new Gson();
        return gson.toJson(appUtils.createDeviceInformation());
    }

    private JsonObject
    getRequestJson(String method, HashMap<String, String> payload, String buid) {
        new SharedPrefsManager(buid);

        // The common fields go in first and the caller's payload last, so putAll lets a caller key
        // replace a common one. For example, passing {"method":"trip"} together with method
        // "login" sends "trip".
        Map<String, String> globalPayload = new HashMap<>();
        globalPayload.put("version", AppUtils.getAppVersion());
        globalPayload.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        globalPayload.put("buid", buid);
        globalPayload.put("deviceInformation", getDeviceInfo());
        globalPayload.put("driverLicense", new SharedPrefsManager().getString(SharedPrefsManager.Key.DRIVING_LICENSE_NUMBER));
        globalPayload.put("method", method);
        globalPayload.putAll(payload);

        // The whole map is serialized with RequestContainer's collection type and wrapped as one
        // WebPayLoad inside a CompositeWebPayLoad. That wrapper is serialized again and parsed
        // back into a JsonObject for the service call.
        Type type = RequestContainer.collectionType;
        String stringJson = mGSON.convertToJson(globalPayload, type);
        WebPayLoad payload2 = null;
        JsonObject payloadJson = null;
        try {
            payload2 = new WebPayLoad(stringJson);
            CompositeWebPayLoad webPayLoad = new CompositeWebPayLoad();
            webPayLoad.addWebPayLoad(payload2);
            webPayLoad.getPayLoadBytes();
            String payloadStr = mGSON.convertToJson(webPayLoad, CompositeWebPayLoad.class);
            payloadJson = new JsonParser().parse(payloadStr).getAsJsonObject();
        } catch (IOException | MISPlatformException e) {
            e.printStackTrace();
        }
        return payloadJson;
    }

    /**
     * The request JSON is built on the calling thread, because arguments are evaluated before
     * subscribe. The call itself runs on a new thread, and results come back on the main thread
     * because LiveData.setValue may only be called there.
     */
    public void getDataFromServer(String method, String buid, final int serviceId, HashMap<String, String> payload) {
        mServiceFactory.getBaseService().getProvisioningData(appStateManager.getImei(),
                getRequestJson(method, payload, buid), buid, serviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<CompositeWebResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors and unsuccessful HTTP statuses both end as null, so
                        // observers cannot tell them apart from the value alone.
                        responseMutableLiveData.setValue(null);
                    }

                    @Override
                    public void onNext(Response<CompositeWebResponse> response) {
                        if (response.isSuccessful())
                            responseMutableLiveData.setValue((CompositeWebResponse) response.body());
                        else
                            responseMutableLiveData.setValue(null);
                    }
                });
    }

    public LiveData<CompositeWebResponse> getResult() {
        return responseMutableLiveData;
    }

    /**
     * Builds the same request and handles the reply the same way as getDataFromServer, posting
     * into the same LiveData.
     */
    public void getTripDataFromServer(String method, String buid, final int serviceId, HashMap<String, String> payload) {
        mServiceFactory.getBaseService().getProvisioningData(appStateManager.getImei(),
                getRequestJson(method, payload, buid), buid, serviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<CompositeWebResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        responseMutableLiveData.setValue(null);
                    }

                    @Override
                    public void onNext(Response<CompositeWebResponse> response) {
                        if (response.isSuccessful())
                            responseMutableLiveData.setValue((CompositeWebResponse) response.body());
                        else
                            responseMutableLiveData.setValue(null);

                    }
                });
    }

    /**
     * Sends the caller's JSON object as it is, without the common fields that getRequestJson adds.
     */
    public void sendDataToServer(JsonObject parsedRequestPayload, String buid) {
        mServiceFactory.getBaseService().sendDataToServer(appStateManager.getImei(), parsedRequestPayload, buid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<CompositeWebResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        responseMutableLiveData.setValue(null);
                    }


                    @Override
                    public void onNext(Response<CompositeWebResponse> response) {
                        // Unlike the fetch methods, this does not check the status. Retrofit's
                        // body() is null for an unsuccessful response, so observers get null in
                        // that case too.
                        responseMutableLiveData.setValue((CompositeWebResponse) response.body());
                    }
                });
    }
}
