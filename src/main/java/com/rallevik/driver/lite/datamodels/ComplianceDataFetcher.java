/*
 * Fetches a driver's compliance documents and uploads new ones through a REST service, and hands
 * each outcome back as LiveData. The constructor injects the app state manager and then builds the
 * service client from the current business unit and cab registration, so those values are fixed
 * for the life of the instance. Each request subscribes on a new thread and delivers its result on
 * the Android main thread. Each method returns its LiveData at once, before any response arrives,
 * so observers see the value later.
 */
package com.rallevik.driver.lite.datamodels;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevik.driver.lite.models.ComplianceDocumentsDTO;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ServiceFactory;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplianceDataFetcher {
    @Inject
    ApplicationStateManager appStateManager;
    private SharedPrefsManager sharedPrefsManager;
    private ServiceFactory mServiceFactory;

    public ComplianceDataFetcher() {
        MyApplication.getComponent().inject(this);
        // This line reads appStateManager, so it must come after inject(this).
        mServiceFactory = new ServiceFactory("https://compliance.example/compliance/rest/", AppUtils.getCabRegNUmber(appStateManager.getBuid(), appStateManager.isDutyInProgress()));
        sharedPrefsManager = new SharedPrefsManager(appStateManager.getBuid());
    }

    public LiveData<ComplianceDocumentsDTO> fetchData() {
        MutableLiveData<ComplianceDocumentsDTO> complianceData = new MutableLiveData<>();
        String driverId = appStateManager.getDriverId(appStateManager.getBuid());
        String vehicleId = appStateManager.getCabRegNo(appStateManager.getBuid());
        // The request is skipped only when both ids are empty; if either is present, the request
        // still goes out with the other one empty.
        if (TextUtils.isEmpty(driverId) && TextUtils.isEmpty(vehicleId)) {
            // setValue delivers null to observers at once, so this path expects to run on the main
            // thread.
            complianceData.setValue(null);
            return complianceData;
        }
        mServiceFactory.getBaseService().getComplianceData(appStateManager.getBuid(), driverId, vehicleId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<ComplianceDocumentsDTO>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network and parse errors emit null, the same value as an unsuccessful HTTP
                // status, so observers cannot tell the two apart.
                complianceData.setValue(null);
            }

            @Override
            public void onNext(Response<ComplianceDocumentsDTO> response) {
                if (response.isSuccessful()) {
                    // A successful response with an empty body also results in null.
                    complianceData.postValue(response.body());
                } else {
                    complianceData.postValue(null);
                }
            }
        });
        return complianceData;
    }

    // Emits 1 on a successful response, -1 on a failed one and null on an error.
    public LiveData<Integer> uploadDocument(String buid, String collectofficeId, String driverId, String vechicleRegNo, MultipartBody.Part doc) {
        MutableLiveData<Integer> result = new MutableLiveData<>();

        mServiceFactory.getBaseService().uploadDocument(buid, collectofficeId, driverId, vechicleRegNo, doc).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // observeOn moves delivery to the main thread, which is why setValue is
                        // allowed here.
                        result.setValue(null);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            result.setValue(1);
                        } else {
                            result.setValue(-1);
                        }
                    }
                });
        return result;
    }
}
