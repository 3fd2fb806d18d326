package com.rallevik.driver.lite.datamodels;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

import com.rallevik.driver.lite.models.ComplianceDocumentsDTO;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ServiceFactory;

import i.d0;
import i.w;

import javax.inject.Inject;

import retrofit2.Response;

import rx.e_2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplianceDataFetcher {
    @Inject
    ApplicationStateManager appStateManager;
    private SharedPrefsManager sharedPrefsManager;
    private ServiceFactory mServiceFactory;

    public ComplianceDataFetcher() {
        MyApplication.getComponent().inject(this);
        // The cab registration number is read once here, so later changes to the duty state do not
        // reach this service factory.
        mServiceFactory = new ServiceFactory("https://compliance.example/compliance/rest/", AppUtils.getCabRegNUmber(appStateManager.getBuid(), appStateManager.isDutyInProgress()));
        sharedPrefsManager = new SharedPrefsManager(appStateManager.getBuid());
    }

    public LiveData<ComplianceDocumentsDTO> fetchData() {
        r<ComplianceDocumentsDTO> complianceData = new r<>();
        // Both ids are looked up under the current buid.
        String driverId = appStateManager.getDriverId(appStateManager.getBuid());
        String vehicleId = appStateManager.getCabRegNo(appStateManager.getBuid());
        // The request is skipped only when both ids are empty; if just one is present, the call is
        // still made.
        if (TextUtils.isEmpty(driverId) && TextUtils.isEmpty(vehicleId)) {
            complianceData.b(null);
            return complianceData;
        }
        // The network call runs on a new thread, and results are delivered on the main thread.
        mServiceFactory.getBaseService().getComplianceData(appStateManager.getBuid(), driverId, vehicleId).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).a(new e_2<Response<ComplianceDocumentsDTO>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error publishes null, the same as an unsuccessful response, so callers cannot
                // tell the two apart.
                complianceData.b(null);
            }

            @Override
            public void onNext(Response<ComplianceDocumentsDTO> response) {
                if (response.isSuccessful()) {
                    complianceData.a(response.body());
                } else {
                    complianceData.a(null);
                }
            }
        });
        return complianceData;
    }

    // Emits 1 on a successful response, -1 on a failed one and null on an error.
    public LiveData<Integer> uploadDocument(String buid, String collectofficeId, String driverId, String vechicleRegNo, w.c_2 doc) {
        r<Integer> result = new r<>();

        mServiceFactory.getBaseService().uploadDocument(buid, collectofficeId, driverId, vechicleRegNo, doc).b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .a(new e_2<Response<d0>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        result.b(null);
                    }

                    @Override
                    public void onNext(Response<d0> response) {
                        if (response.isSuccessful()) {
                            result.b(1);
                        } else {
                            result.b(-1);
                        }
                    }
                });
        return result;
    }
}
