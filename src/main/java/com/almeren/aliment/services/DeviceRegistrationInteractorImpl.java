/*
 * Registers this device with the backend. registerNewToken checks Firebase Auth for a current user
 * and Firebase Instance ID for a token, then posts both through an AlimentApi that Retrofit builds
 * once in the constructor. The client chain is OkHttp with basic logging and fixed timeouts, plus
 * Gson for JSON. The base URL comes from a system property, falling back to AlimentApi.BASE_URL,
 * so tests can point it at a local server. Every path ends by calling the caller's Callback with
 * either onSuccess or onError and a message.
 */
package com.almeren.aliment.services;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.almeren.aliment.domain.api.AlimentApi;
import com.almeren.aliment.domain.api.DeviceRegistrationRequest;
import com.almeren.aliment.domain.api.DeviceRegistrationResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the signed-in user's uid with the current Instance ID token to the REST API. Without a
 * signed-in user or a token nothing is sent and the callback gets an error.
 */
final class DeviceRegistrationInteractorImpl implements DeviceRegistrationInteractor {

    /**
     * Built once per instance, so every registration made through this object goes through the
     * same Retrofit service and OkHttp client.
     */
    private AlimentApi api;

    /**
     * The base URL property is read here, so changing the system property after construction
     * doesn't affect an existing instance.
     */
    DeviceRegistrationInteractorImpl() {
        api = createApiInstance(createRetrofitInstance());
    }

    @Override
    public void registerNewToken(final Callback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callback.onError("Unable to register the device: no user is signed in.");
            return;
        }
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            callback.onError("Unable to register the device: no device token yet.");
            return;
        }

        Call<DeviceRegistrationResponse> call = api.register(new DeviceRegistrationRequest(user.getUid(), token));
        // enqueue runs the request off the calling thread, so registerNewToken returns before the
        // outcome is known and the result arrives only through the inner callback.
        call.enqueue(new retrofit2.Callback<DeviceRegistrationResponse>() {
            @Override
            public void onResponse(Call<DeviceRegistrationResponse> call, Response<DeviceRegistrationResponse> response) {
                // As with orders: an HTTP-level failure reports the status message, and a 200
                // response can still carry an API-level failure.
                if (response.isSuccessful()) {
                    handleResponse(response.body(), callback);
                } else {
                    // message() is the HTTP status reason phrase, not anything parsed from the
                    // body.
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<DeviceRegistrationResponse> call, Throwable t) {
                // Connection errors, timeouts and body conversion failures all end here;
                // Throwable.getMessage() can be null, so onError may receive null.
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Reads the API's own success flag from a parsed HTTP 200 body and forwards the API's message
     * when that flag is false.
     */
    private void handleResponse(DeviceRegistrationResponse response, Callback callback) {
        if (response.isSuccessful()) {
            callback.onSuccess();
        } else {
            callback.onError(response.getMessage());
        }
    }

    private AlimentApi createApiInstance(Retrofit retrofit) {
        return retrofit.create(AlimentApi.class);
    }

    private Retrofit createRetrofitInstance() {
        // Gson turns the DeviceRegistrationRequest into JSON and the reply into a
        // DeviceRegistrationResponse; Retrofit rejects a base URL that doesn't end in a slash, so
        // the property value must end in one too.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(AlimentApi.BASE_URL_PROPERTY, AlimentApi.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(createInterceptor());
        // Ten seconds to connect, thirty to read the reply, ten to send; exceeding any of them
        // surfaces in onFailure.
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        return httpClient.build();
    }

    private HttpLoggingInterceptor createInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // The request body carries the device token, so only request and response lines are
        // logged.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
