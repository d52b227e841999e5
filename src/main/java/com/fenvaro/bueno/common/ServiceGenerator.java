package com.fenvaro.bueno.common;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit clients of the interfaces package against the app's server.
 */
public class ServiceGenerator {

    // The one setting that points the app at its server: the system property "bueno.api", else
    // the backend stand-in on this machine.
    public static final String API_BASE_URL = System.getProperty("bueno.api", "http://127.0.0.1:8089");

    public static <S> S createService(Class<S> serviceClass) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(API_BASE_URL)
                .build();
        return restAdapter.create(serviceClass);
    }
}
