package com.gardetro.babycare.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance that every ApiInterface is created from. Its base URL is the
 * system property "babycare.api.url", by default the local stand-in server on loopback.
 */
public final class ApiClient {

    public static final String BASE_URL_PROPERTY = "babycare.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/api/";
    private static Retrofit retrofit;

    /**
     * Synchronized so that concurrent callers never build two instances.
     */
    public static synchronized Retrofit getClient() {
        String base_url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // It is rebuilt only when none exists or the property now names another URL, so a changed
        // property takes effect on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(base_url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
