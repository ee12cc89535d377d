// Stand-in for the app's REST API (domain.api.AlimentApi: POST orders, appPayment, regDevice), for
// tests and local runs: an HTTP server on a free port of 127.0.0.1, JSON through Gson. User and
// token are checked through the Firebase Auth stand-in. Payment stands in for a billing service:
// it answers "registration required" unless setPaymentAccepted(true) was called.
package com.almeren.aliment.stubs;

import com.almeren.aliment.domain.api.models.ApiOrder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Typical use: {@code String url = api.start(); System.setProperty("aliment.api.url", url);}
 * before the screen under test is created, and {@code api.stop()} afterwards.
 */
public final class ApiStandIn {

    private static final String DEFAULT_ORDERS_FILE = "stubs/data/orders.json";

    private static final int OK = 200;
    private static final int BAD_REQUEST = 400;
    private static final int UNAUTHORIZED = 401;
    private static final int REGISTRATION_REQUIRED = 402;

    private final Gson gson = new Gson();
    private final Path ordersFile;
    private final Map<String, List<JsonObject>> madeOrders = new ConcurrentHashMap<>();
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    private volatile boolean paymentAccepted;
    private HttpServer server;

    /**
     * Orders from stubs/data/orders.json (under the working directory).
     */
    public ApiStandIn() {
        this(Paths.get(DEFAULT_ORDERS_FILE));
    }

    /**
     * Orders from the given file: {"<uid>": [ApiOrder JSON, ...]}.
     */
    public ApiStandIn(Path ordersFile) {
        this.ordersFile = ordersFile;
    }

    /**
     * Starts on a free port of 127.0.0.1 and answers the base URL, with its trailing slash.
     */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/orders", new JsonHandler() {
            @Override
            JsonObject answer(JsonObject request) throws IOException {
                return orders(request);
            }
        });
        server.createContext("/appPayment", new JsonHandler() {
            @Override
            JsonObject answer(JsonObject request) {
                return pay(request);
            }
        });
        server.createContext("/regDevice", new JsonHandler() {
            @Override
            JsonObject answer(JsonObject request) {
                return registerDevice(request);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * False (the default): payment answers that billing registration is required. True: payment
     * turns the user's cart into an order.
     */
    public void setPaymentAccepted(boolean accepted) {
        paymentAccepted = accepted;
    }

    /**
     * The orders that accepted payments made for the user, oldest first.
     */
    public List<ApiOrder> madeOrders(String uid) {
        List<ApiOrder> orders = new ArrayList<>();
        for (JsonObject order : madeOrders.getOrDefault(uid, new ArrayList<JsonObject>())) {
            orders.add(gson.fromJson(order, ApiOrder.class));
        }
        return orders;
    }

    /**
     * The device token last registered for the user, or null.
     */
    public String registeredToken(String uid) {
        return deviceTokens.get(uid);
    }

    //region Endpoints:

    private JsonObject orders(JsonObject request) throws IOException {
        String user = string(request, "user");
        if (!isTokenOf(user, string(request, "token"))) {
            return refused();
        }
        JsonArray data = new JsonArray();
        JsonElement fromFile = readOrdersFile().get(user);
        if (fromFile != null && fromFile.isJsonArray()) {
            data.addAll(fromFile.getAsJsonArray());
        }
        for (JsonObject order : madeOrders.getOrDefault(user, new ArrayList<JsonObject>())) {
            data.add(order);
        }
        JsonObject response = response(OK, "OK");
        response.add("data", data);
        return response;
    }

    private JsonObject pay(JsonObject request) {
        String user = string(request, "user");
        if (!isTokenOf(user, string(request, "token"))) {
            return refused();
        }
        if (!paymentAccepted) {
            return response(REGISTRATION_REQUIRED, "Billing registration is required before paying.");
        }
        DatabaseReference cartReference = FirebaseDatabase.getInstance()
                .getReference("carts").child(user).child("meals");
        // The database stand-in's get() is complete when it returns.
        DataSnapshot cart = cartReference.get().getResult();
        DataSnapshot meals = FirebaseDatabase.getInstance().getReference("meals").get().getResult();

        JsonArray orderedMeals = new JsonArray();
        double total = 0;
        for (DataSnapshot item : cart.getChildren()) {
            Integer amount = item.getValue(Integer.class);
            Double price = meals.child(item.getKey()).child("price").getValue(Double.class);
            if (amount == null || amount <= 0) {
                continue;
            }
            if (price == null) {
                return response(BAD_REQUEST, "The cart holds an unknown meal: " + item.getKey());
            }
            JsonObject orderedMeal = new JsonObject();
            orderedMeal.addProperty("mealId", item.getKey());
            orderedMeal.addProperty("amount", amount);
            orderedMeals.add(orderedMeal);
            total += price * amount;
        }
        if (orderedMeals.size() == 0) {
            return response(BAD_REQUEST, "The cart is empty.");
        }

        JsonObject order = new JsonObject();
        order.addProperty("deliver_to", string(request, "deliver_to"));
        order.addProperty("delivery_date", request.has("delivery_date")
                ? request.get("delivery_date").getAsLong() : 0L);
        order.addProperty("display_amount", total);
        order.add("meals", orderedMeals);
        order.addProperty("order_date", System.currentTimeMillis() / 1000L);
        order.addProperty("is_delivered", false);
        madeOrders.computeIfAbsent(user, key -> new CopyOnWriteArrayList<JsonObject>()).add(order);

        cartReference.setValue(null);
        return response(OK, "Payment accepted.");
    }

    private JsonObject registerDevice(JsonObject request) {
        String user = string(request, "user_id");
        String token = string(request, "reg_token");
        if (user == null || user.isEmpty() || token == null || token.isEmpty()) {
            return response(BAD_REQUEST, "user_id and reg_token are required.");
        }
        DataSnapshot account = FirebaseDatabase.getInstance()
                .getReference("accounts").child(user).get().getResult();
        if (account.getValue() == null) {
            return response(UNAUTHORIZED, "Unknown user.");
        }
        deviceTokens.put(user, token);
        return response(OK, "Device registered.");
    }

    //endregion

    //region Utilities:

    private boolean isTokenOf(String user, String token) {
        return user != null && user.equals(FirebaseAuth.verifyIdToken(token));
    }

    private JsonObject refused() {
        return response(UNAUTHORIZED, "User and token do not belong together.");
    }

    private JsonObject response(int code, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        return response;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private JsonObject readOrdersFile() throws IOException {
        try (Reader reader = Files.newBufferedReader(ordersFile, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /**
     * POST only; the body and the answer are JSON objects. Refusals are answered with HTTP 200 and
     * the API's own code in the body, which the app reads.
     */
    private abstract class JsonHandler implements HttpHandler {

        abstract JsonObject answer(JsonObject request) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, response(405, "POST only."));
                    return;
                }
                JsonObject request;
                try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    JsonElement body = new JsonParser().parse(reader);
                    request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    send(exchange, 400, response(BAD_REQUEST, "The body is not JSON."));
                    return;
                }
                send(exchange, 200, answer(request));
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, response(500, "API stand-in failed: " + e));
            } finally {
                exchange.close();
            }
        }

        private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
            byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    //endregion
}
