/*
 * Loads a user's orders in three asynchronous steps. First a Firebase auth listener gets the user
 * id and a fresh token. Then the "meals" node is read once into a cache. Then the orders API is
 * called with the id and token. The returned orders are filtered by delivered flag, built from the
 * cached meals and sorted, latest delivery first. Separately, the delivering time is read from
 * "ordering_time/value" and moved 30 minutes later, with a default of 10:30 when the value is
 * absent or the read is cancelled. Credential results go to the listener given to the constructor.
 */
package com.almeren.aliment.orders;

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
import com.almeren.aliment.domain.api.OrdersRequest;
import com.almeren.aliment.domain.api.OrdersResponse;
import com.almeren.aliment.domain.api.models.ApiOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class OrdersInteractorImpl implements OrdersInteractor, FirebaseAuth.AuthStateListener {

    private static final long DEF_ORDERING_HOUR = 10;
    private static final long DEF_ORDERING_MINUTES = 30;
    private static final long MINUTES_OFFSET = 30;
    /**
     * Gets every credential result from onAuthStateChanged. release() clears it.
     */
    private OrdersInteractor.CredentialsCallback tokenListener;
    /**
     * Meals from the latest catalog read, keyed by database key. getOrderedMeals looks up ordered
     * meal ids here.
     */
    private Map<String, OrderItem> meals;
    private DatabaseReference mealsReference;
    private DatabaseReference orderingTimeReference;
    private AlimentApi api;

    OrdersInteractorImpl(OrdersInteractor.CredentialsCallback listener) {
        tokenListener = listener;
        api = createApiInstance(createRetrofitInstance());
        mealsReference = FirebaseDatabase.getInstance().getReference("meals");
        orderingTimeReference = FirebaseDatabase.getInstance().getReference("ordering_time").child("value");
        meals = new HashMap<>();
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        final FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            // Passing true forces a token refresh rather than returning a cached token.
            user.getToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                tokenListener.onCredentialsReady(user.getUid(), task.getResult().getToken());
                            } else {
                                tokenListener.onCredentialsError(getErrorMessage(task.getException()));
                            }
                        }
                    });
        } else {
            tokenListener.onCredentialsError("Unable to get user credentials.");
        }
        // Firebase calls a newly added auth listener with the current state. Removing it after
        // that first call means each getCredentials gives one result.
        firebaseAuth.removeAuthStateListener(this);
    }

    private void loadMeals(final MealsCallback callback) {
        // Reads the node once instead of listening for later changes.
        mealsReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                callback.onLoadSuccess(extractMeals(dataSnapshot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onLoadError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void getCredentials(CredentialsCallback callback) {
        FirebaseAuth.getInstance().addAuthStateListener(this);
    }

    @Override
    public void loadOrders(final String uid, final String token, final boolean delivered, final OrdersCallback callback) {
        loadMeals(new MealsCallback() {
            @Override
            public void onLoadSuccess(Map<String, OrderItem> meals) {
                // The cache is cleared before refilling, so meals deleted from the database do not
                // survive from an earlier load.
                OrdersInteractorImpl.this.meals.clear();
                OrdersInteractorImpl.this.meals.putAll(meals);

                OrdersRequest request = new OrdersRequest(uid, token);
                Call<OrdersResponse> call = api.getOrders(request);
                // enqueue runs the call off the main thread. On Android, Retrofit delivers these
                // callbacks on the main thread.
                call.enqueue(new Callback<OrdersResponse>() {
                    @Override
                    public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                        // This checks only the HTTP status. The response body has its own success
                        // flag, which handleResponse checks.
                        if (response.isSuccessful()) {
                            handleResponse(response.body(), delivered, callback);
                        } else {
                            // For an HTTP error this is the status reason phrase, not a message
                            // from the body.
                            callback.onLoadError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrdersResponse> call, Throwable t) {
                        callback.onLoadError(t.getMessage());
                    }
                });
            }

            @Override
            public void onLoadError(String error) {
                callback.onLoadError(error);
            }
        });
    }

    @Override
    public void getDeliveringTime(final DeliveringTimeCallback callback) {
        orderingTimeReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when the node is missing or has no value.
                Long orderingTime = dataSnapshot.getValue(Long.class);
                if (orderingTime == null) {
                    // No stored time: the default, as for a cancelled read.
                    onCancelled(null);
                } else {
                    callback.onDataObtained(toDeliveringTime(orderingTime));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Default: 10 h is 36000 s, plus 30 min (1800 s), gives 37800 s. toDeliveringTime
                // then adds 1800 s, so the callback receives 39600 s.
                long defOrderingTime = TimeUnit.HOURS.toSeconds(DEF_ORDERING_HOUR) +
                        TimeUnit.MINUTES.toSeconds(DEF_ORDERING_MINUTES);
                callback.onDataObtained(toDeliveringTime(defOrderingTime));
            }
        });
    }

    @Override
    public void release() {
        tokenListener = null;
    }

    private void handleResponse(OrdersResponse response, boolean isDelivered, OrdersCallback callback) {
        // Failure in the body's own flag is reported through the same error callback as HTTP
        // failures.
        if (response.isSuccessful()) {
            callback.onLoadSuccess(extractOrders(response.getData(), isDelivered));
        } else {
            callback.onLoadError(response.getMessage());
        }
    }

    private Map<String, OrderItem> extractMeals(DataSnapshot dataSnapshot) {
        Map<String, OrderItem> meals = new HashMap<>();
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            // Each meal is keyed by its database child key, which also becomes its id.
            meals.put(ds.getKey(), extractMeal(ds));
        }
        return meals;
    }

    private OrderItem extractMeal(DataSnapshot ds) {
        OrderItem node = ds.getValue(OrderItem.class);
        // The id is not a stored field of the node, so it is filled in from the child key.
        node.setId(ds.getKey());
        return node;
    }

    private List<Order> extractOrders(List<ApiOrder> data, Boolean isDelivered) {
        List<Order> orders = new ArrayList<>();
        for (ApiOrder apiOrder : data) {
            // Keeps an order only when its delivered flag equals the requested one. For example, a
            // request for false keeps pending orders and drops delivered ones.
            if (isDelivered.compareTo(apiOrder.isDelivered()) == 0) {
                orders.add(convertToOrder(apiOrder));
            }
        }

        Collections.sort(orders, new Comparator<Order>() {
            @Override
            public int compare(Order o1, Order o2) {
                // The arguments are swapped, so the order is descending. Delivery dates 200 and
                // 100 sort as 200 first.
                return Double.compare(o2.getDeliveryDate(), o1.getDeliveryDate());
            }
        });

        return orders;
    }

    private Order convertToOrder(ApiOrder apiOrder) {
        return new Order(
                apiOrder.getOrderDate(),
                apiOrder.getDeliveryDate(),
                apiOrder.getAmount(),
                getOrderedMeals(apiOrder.getOrderedMealsMap()));
    }

    private List<OrderItem> getOrderedMeals(Map<String, Integer> map) {
        List<OrderItem> models = new ArrayList<>();
        for (String mealUid : map.keySet()) {
            // The cached meal is copied, so setting this order's amount does not change the shared
            // cache entry or other orders that contain the same meal.
            OrderItem item = new OrderItem(meals.get(mealUid));
            item.setAmount(map.get(mealUid));
            models.add(item);
        }
        return models;
    }

    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }

    private long toDeliveringTime(long orderingTime) {
        // Adds the 30-minute offset in seconds. An ordering time of 37800 gives 39600.
        return orderingTime + TimeUnit.MINUTES.toSeconds(MINUTES_OFFSET);
    }

    private AlimentApi createApiInstance(Retrofit retrofit) {
        return retrofit.create(AlimentApi.class);
    }

    private Retrofit createRetrofitInstance() {
        // The base URL can be overridden by a system property and falls back to the built-in
        // default otherwise.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(AlimentApi.BASE_URL_PROPERTY, "https://orders.example:3663/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(createInterceptor());
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        // Reads may wait up to 180 seconds, while connecting and writing fail after 10 seconds.
        httpClient.readTimeout(180, TimeUnit.SECONDS);
        httpClient.writeTimeout(10, TimeUnit.SECONDS);
        return httpClient.build();
    }

    private HttpLoggingInterceptor createInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines with status and timing, but no headers or
        // bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    /**
     * Passes the result of the meals read on to loadOrders, which sends the orders request only
     * after the cache is filled.
     */
    private interface MealsCallback {

        void onLoadSuccess(Map<String, OrderItem> meals);

        void onLoadError(String error);
    }
}
