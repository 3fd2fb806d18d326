/*
 * Builds a Retrofit client and hands out APIService proxies from it. The client's OkHttp stack
 * adds fixed and per-request headers, logs traffic only in debuggable builds and waits up to 120
 * seconds for reads. Responses are decoded with a lenient Gson, and calls are adapted to RxJava.
 * Both constructors build the same stack; the two-argument one also sets the cab registration that
 * the header interceptor reads on every request.
 */
package com.rallevik.driver.lite.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rallevik.driver.lite.modules.MyApplication;

import android.content.pm.ApplicationInfo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit instance per factory; every request through it carries the headers added in
 * getHttpClient. The system property "fleet.server.url" replaces the caller's base address (e.g.
 * with the fleet server stand-in on this machine).
 */
public class ServiceFactory {
    /**
     * Stays empty with the one-argument constructor. The interceptor reads it when each request is
     * sent, so a value assigned after the client is built still reaches every request.
     */
    private String cabRegNo = "";
    private String DRIVER_APP_HEADER = "DRIVER_APP";

    private Retrofit mRetrofit;
    public ServiceFactory(String baseURL)
    {
        // Lenient parsing accepts relaxed JSON, such as unquoted names, in responses.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        OkHttpClient client = getHttpClient().build();
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("fleet.server.url", baseURL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        mRetrofit = adapter ;
    }
    private OkHttpClient.Builder getHttpClient(){
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Only the read timeout is raised; connect and write timeouts keep OkHttp's defaults.
        okHttpClient.readTimeout(120, TimeUnit.SECONDS);
        // adds the JSON, auth and device headers to every request
        okHttpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // header() replaces any value the request already had under the same name, and
                // method() keeps the original verb and body. The auth token is read from shared
                // preferences on every request, so a new token takes effect without rebuilding the
                // factory.
                requestBuilder.header("Content-Type", "application/json")
                        .header("Accept", "application/json")
                        .header("authToken", AppUtils.getStringFromSharedPrefs(MyApplication.appContext,"AUTH_TOKEN"))
                        .header("appVersion",AppUtils.getAppVersion())
                        .header("buid",(new AppUtils()).getCurrentBuid())
                        .header("cabRegistration",cabRegNo)
                        .header("channel", DRIVER_APP_HEADER)
                        .method(request.method(), request.body());
               return chain.proceed(requestBuilder.build());
            }
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At BODY level, full request and response bodies are logged, including the headers set
        // above; this level is used only in debuggable builds.
        boolean debuggable = (MyApplication.appContext.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Added after the header interceptor, so it runs next in the chain and sees the request
        // with those headers already in place.
        okHttpClient.addInterceptor(loggingInterceptor);
        return okHttpClient;
    }

    public ServiceFactory(String baseURL, String cabRegNo)
    {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient client = getHttpClient().build();
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("fleet.server.url", baseURL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        mRetrofit = adapter ;
        this.cabRegNo = cabRegNo;
    }

    public APIService getBaseService()
    {
        // Retrofit builds a new proxy on each call; the client and converters behind it stay the
        // same.
        return mRetrofit.create(APIService.class);
    }
}
