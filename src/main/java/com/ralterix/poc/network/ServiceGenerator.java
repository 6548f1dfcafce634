/*
 * Builds Retrofit service implementations from a shared static builder that holds the base URL and
 * converters. createService attaches a fresh OkHttp client and returns a proxy for the given
 * interface. changeApiBaseUrl replaces the builder, so only services created afterwards use the
 * new URL.
 */
package com.ralterix.poc.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {
    public static String API_BASE_URL="http://pocservices.example:7004/pocextacc-webservices/telephony/";

    private static final Gson gson = new GsonBuilder()
            .setLenient()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create();

    private static Retrofit.Builder builder = new Retrofit.Builder().baseUrl(API_BASE_URL).addConverterFactory(GsonConverterFactory.create(gson));

    /**
     * Each call builds a new OkHttpClient with two-minute timeouts, so services created separately
     * share no connection pool.
     */
    public static <S> S createService(Class<S> serviceClass) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(120, TimeUnit.SECONDS);
        httpClient.readTimeout(120, TimeUnit.SECONDS);
        httpClient.writeTimeout(120, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request URLs carry passwords and session ids as query parameters, so nothing is logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(logging);

        Retrofit retrofit = builder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    public static void  changeApiBaseUrl(String newApiBaseUrl) {
        API_BASE_URL = newApiBaseUrl;
        // Retrofit rejects a base URL without a trailing slash, hence the appended "/". Scalars is
        // registered first, so String and primitive types are handled as plain text. All other
        // types use a default Gson without the lenient and date settings above.
        builder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()));
    }
}
