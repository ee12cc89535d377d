/*
 * Carries out the payment steps using Firebase and a Retrofit HTTP API. getCredentials waits for
 * the first auth-state report and fetches a fresh ID token. startPaymentProcess posts a
 * PaymentRequest and maps HTTP and body outcomes onto the three status callbacks.
 * getDeliveringTime reads one database value once. The API client and the database reference are
 * built once, in the constructor, and shared by every call.
 */
package com.almeren.aliment.payment;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.almeren.aliment.domain.api.AlimentApi;
import com.almeren.aliment.domain.api.PaymentRequest;
import com.almeren.aliment.domain.api.PaymentResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class PaymentInteractorImpl implements PaymentInteractor {

    /**
     * Fallback delivering time of 10 hours 30 minutes, in seconds: 36000 + 1800 = 37800.
     */
    private static final long DEF_TIME = TimeUnit.HOURS.toSeconds(10) + TimeUnit.MINUTES.toSeconds(30);

    private AlimentApi api;
    private DatabaseReference orderingTimeReference;

    PaymentInteractorImpl() {
        api = createApiInstance(createRetrofitInstance());
        orderingTimeReference = FirebaseDatabase.getInstance().getReference("ordering_time");
    }

    @Override
    public void getCredentials(final CredentialsCallback callback) {
        // Adding a listener makes Firebase report the current auth state, so this fires with
        // whatever user is signed in. The listener removes itself after that first report, which
        // makes each call a one-time request.
        FirebaseAuth.getInstance().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull final FirebaseAuth firebaseAuth) {
                final FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    callback.onError("Can not get access token!");
                } else {
                        // Passing true forces a fresh token from the server instead of a cached
                        // one, so the payment request carries an unexpired token.
                        user.getToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    callback.onSuccess(user.getUid(), task.getResult().getToken());
                                } else {
                                    callback.onError(getErrorMessage(task.getException()));
                                }
                            }
                        });
                }
                // Removed on both branches, so later sign-in changes never call this callback
                // again.
                firebaseAuth.removeAuthStateListener(this);
            }
        });

    }

    @Override
    public void startPaymentProcess(String uid, String token, String deliveryPlace, double deliveryDay, final PaymentStatusCallback callback) {
        Call<PaymentResponse> call = api.pay(new PaymentRequest(uid, token, deliveryDay, deliveryPlace));
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call,
                                   @NonNull Response<PaymentResponse> response) {
                // A non-2xx status is reported with its HTTP reason text. A 2xx body still has to
                // pass through handlePaymentResponse, which checks the server's own outcome.
                if (response.isSuccessful()) {
                    handlePaymentResponse(response.body(), callback);
                } else {
                    callback.onPaymentError(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                // Network failures and timeouts arrive here, and the throwable's message becomes
                // the error text.
                callback.onPaymentError(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void getDeliveringTime(final TimeCallback timeCallback) {
        orderingTimeReference.child("value").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty node produces no callback at all, so the view's delivery time is never
                // set. A stored value has 30 minutes added, so 36000 becomes 37800.
                if (dataSnapshot.getValue() != null)
                    timeCallback.onDataObtained(dataSnapshot.getValue(Long.class) + TimeUnit.MINUTES.toSeconds(30));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                //set default value here
                timeCallback.onDataObtained(DEF_TIME);
            }
        });
    }

    private String getErrorMessage(Throwable exception) {
        return exception.getLocalizedMessage();
    }

    private void handlePaymentResponse(PaymentResponse response, PaymentStatusCallback callback) {
        // Order matters: a success flag wins over a registration flag, and only a response with
        // neither is treated as an error carrying the server's message.
        if (response.isSuccessful()) {
            callback.onPaymentSuccess();
        } else if (response.registrationRequired()) {
            callback.onRegistrationRequired();
        } else {
            callback.onPaymentError(response.getMessage());
        }
    }

    private AlimentApi createApiInstance(Retrofit retrofit) {
        return retrofit.create(AlimentApi.class);
    }

    private Retrofit createRetrofitInstance() {
        // The base URL can be overridden through the system property named by AlimentApi;
        // otherwise the built-in default is used.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(AlimentApi.BASE_URL_PROPERTY, "https://payments.example:3663/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(createInterceptor());
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        // The read timeout is far longer than the connect and write timeouts, which gives the
        // server up to 180 seconds to answer a payment request.
        httpClient.readTimeout(180, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        return httpClient.build();
    }

    private HttpLoggingInterceptor createInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // request bodies carry the auth token, so only request and response lines are logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
