/*
 * Declares the HTTP endpoints the app calls through Retrofit, each returning an rx.Observable of
 * the full Retrofit Response, so callers can read the status code and headers as well as the
 * parsed body. Path segments come from the @Path arguments and query strings from the @Query
 * arguments, while JSON payloads are sent as a Gson JsonObject body. Callers get nothing until
 * they subscribe to the returned Observable.
 */
package com.rallevik.driver.lite.utils;

import com.google.gson.JsonObject;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.rallevik.driver.lite.models.ComplianceDocumentsDTO;
import com.rallevik.driver.lite.models.VCTripCommand;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface APIService {

    /**
     * The client's version code is placed in the URL path, and the reply body is parsed as a
     * single Integer.
     */
    @GET("test/getUpdateData/{versionCode}")
    Observable<Response<Integer>> getUpdateInfo(@Path(value = "versionCode") int versionCode);

    @GET("vc/properties")
    Observable<Response<JsonObject>> getSiteConfigs(@Query("authToken") String authToken);

    /**
     * Posts to the same commands path as sendDataToServer, but also sends the appType query value;
     * the reply is read as a CompositeWebResponse.
     */
    @POST("etsapis/{imei}/commands")
    Observable<Response<CompositeWebResponse>> getProvisioningData(@Path("imei") String imei, @Body JsonObject jsonobject, @Query("buid") String buid, @Query("appType") int apptype);

    @GET("vc/phonenumber/{phone}/verify")
    Observable<Response<ResponseBody>> login(@Path("phone") String phone);

    @POST("devices/{imei}")
    Observable<Response<JsonObject>> getSiteConfigsForMisDevice(@Body JsonObject jsonobject, @Path("imei") String imei);

    @POST("vc/phonenumber/{phone}/v2/verify")
    Observable<Response<VCTripCommand>> validateOTP(@Body JsonObject jsonObject, @Path("phone") String phone);

    @Multipart
    @POST("upload/{buid}/{category}/{id}/{documentType}")
    Observable<Response<ResponseBody>> uploadDocument(@Path("buid") String buid, @Path("category") String category, @Path("id") String id, @Path("documentType") String documentType, @Part MultipartBody.Part filesInfo);

    @GET("document-status/{buid}")
    Observable<Response<ComplianceDocumentsDTO>> getComplianceData(@Path("buid") String buid, @Query("driverId") String driverid, @Query("registrationNumber") String regNo);

    @POST("datasync/deviceInfo")
    Observable<Response<ResponseBody>> sendDeviceInfo(@Body JsonObject jsonObject);

    @POST("etsapis/{imei}/commands")
    Observable<Response<CompositeWebResponse>> sendDataToServer(@Path("imei") String imei, @Body JsonObject jsonObject, @Query("buid") String buid);

    //Used to place call to the thd server
    @POST("connect")
    Observable<Response<Object>> placeCallToThd(@Body JsonObject object);


    @POST("events/sendDeviceEvent")
    Observable<Response<ResponseBody>> sendIotData(@Body JsonObject object);
}
