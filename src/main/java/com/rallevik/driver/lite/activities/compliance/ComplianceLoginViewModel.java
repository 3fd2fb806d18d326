/*
 * Makes the compliance login network calls through a Retrofit service from ServiceFactory and
 * reports each result through a new LiveData. createService must run first, because every request
 * method dereferences serviceFactory. Requests are subscribed on a new RxJava thread, their
 * callbacks are observed on the Android main thread, and results are delivered with postValue. The
 * phone number, BUID and auth token are read from shared preferences through AppUtils when each
 * call is made.
 */
package com.rallevik.driver.lite.activities.compliance;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.models.VCTripCommand;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ServiceFactory;

import okhttp3.ResponseBody;

import java.util.HashMap;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplianceLoginViewModel extends ViewModel {

    /**
     * Set only by createService and null until then.
     */
    private ServiceFactory serviceFactory;

    /**
     * Sends the code with the stored phone number, BUID and device details as a JSON body, and
     * also passes the phone number as a separate argument. It posts the response body on a 2xx
     * response, and null on any other status or on an error, so observers cannot tell these
     * failures apart.
     */
    public LiveData<VCTripCommand> validateOtp(String message) {
        MutableLiveData<VCTripCommand> liveData = new MutableLiveData<>();
        final String phoneNumber = AppUtils.getStringFromSharedPrefs(MyApplication.appContext, "PHONE_NUMBER");
        String buid = AppUtils.getStringFromSharedPrefs(MyApplication.appContext, "BUID");
        JsonObject json = new JsonObject();
        json.addProperty("phoneNumber", phoneNumber);
        json.addProperty("verificationCode", message);
        json.addProperty("buid", buid);
        json.add("deviceDetails", AppUtils.getDeviceDetails());
        serviceFactory.getBaseService()
                .validateOTP(json, phoneNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new rx.Subscriber<Response<VCTripCommand>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                liveData.postValue(null);
                            }

                            @Override
                            public void onNext(Response<VCTripCommand> response) {

                                // isSuccessful covers codes 200 to 299; a 2xx response without a
                                // body, such as 204, posts null just like a failure.
                                if (response.isSuccessful()) {
                                    VCTripCommand vcTripResponse = response.body();
                                    liveData.postValue(vcTripResponse);

                                } else {
                                    liveData.postValue(null);
                                }
                            }
                        });
        return liveData;
    }

    /**
     * Posts a value whose type depends on the outcome: the JSON text as a String on 200, a HashMap
     * with "message" and "code" for any other status, or null on a transport error. For example,
     * 204 yields the device_not_configured text with code "204", and 500 yields the generic
     * message with code "500".
     */
    public LiveData<Object> fetchSiteConfigs() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        serviceFactory.getBaseService()
                .getSiteConfigs(AppUtils.getStringFromSharedPrefs(MyApplication.appContext, "AUTH_TOKEN"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new rx.Subscriber<Response<JsonObject>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                liveData.postValue(null);
                            }

                            @Override
                            public void onNext(Response<JsonObject> response) {
                                JsonObject vcTripResponse;
                                switch (response.code()) {
                                    case 200:

                                        vcTripResponse = response.body();
                                        // The body is posted as its JSON text rather than as a
                                        // JsonObject, so observers of a 200 receive a String.
                                        liveData.postValue(vcTripResponse.toString());

                                        break;
                                    // 204 gets its own message, while every other code, including
                                    // other 2xx codes, falls to the default branch.
                                    case 204:
                                        HashMap<String, String> error = new HashMap<>();

                                        error.put(
                                                "message",
                                                MyApplication.appContext
                                                        .getResources()
                                                        .getString(R.string.device_not_configured));
                                        error.put("code", "204");
                                        liveData.postValue(error);

                                        break;
                                    default:
                                        HashMap<String, String> errorMessage = new HashMap<>();
                                        errorMessage.put(
                                                "message",
                                                MyApplication.appContext
                                                        .getResources()
                                                        .getString(R.string.something_went_wrong));
                                        errorMessage.put(
                                                "code", response.code() + "");
                                        liveData.postValue(errorMessage);

                                        break;
                                }
                            }
                        });
        return liveData;
    }

    public void createService() {
        // Builds the factory for a fixed base URL and must be called once before validateOtp,
        // fetchSiteConfigs or checkLogin.
        serviceFactory = new ServiceFactory("https://service.example/cdc/");
    }

    /**
     * Posts true for a 2xx response and false for any other status. It posts null on a transport
     * error, so observers must handle three states.
     */
    public LiveData<Boolean> checkLogin() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        final String phoneNumber = AppUtils.getStringFromSharedPrefs(MyApplication.appContext, "PHONE_NUMBER");
        serviceFactory.getBaseService()
                .login(phoneNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new rx.Subscriber<Response<ResponseBody>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                liveData.postValue(null);
                            }

                            @Override
                            public void onNext(Response<ResponseBody> response) {
                                // Only the status decides the posted value; the ResponseBody
                                // content is not used.
                                liveData.postValue(response.isSuccessful());
                            }
                        });
        return liveData;
    }


}
