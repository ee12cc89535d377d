package com.almeren.aliment.domain.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints. Each is a POST whose body is the given request object.
 */
public interface AlimentApi {

    /**
     * Retrofit requires a trailing slash so the relative paths resolve under it.
     */
    String BASE_URL = "https://aliment.example:3663/";

    /**
     * System property that, when set, replaces every base URL of this API (each use keeps its own
     * default), e.g. "http://127.0.0.1:34567/" for a local server. Needs the trailing slash too.
     */
    String BASE_URL_PROPERTY = "aliment.api.url";

    /**
     * Register device on API
     */
    @POST("regDevice")
    Call<DeviceRegistrationResponse> register(@Body DeviceRegistrationRequest request);

    /**
     * Get user orders
     */
    @POST("orders")
    Call<OrdersResponse> getOrders(@Body OrdersRequest request);

    /**
     * Pay for user order
     */
    @POST("appPayment")
    Call<PaymentResponse> pay(@Body PaymentRequest request);
}
