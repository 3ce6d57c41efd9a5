/*
 * Builds two Retrofit RestAdapters against the same BuildConfig server, differing only in the
 * controller path, both logging full requests and responses.
 */
package com.norvino.wu.logistics.utils;

import com.norvino.wu.logistics.BuildConfig;

import retrofit.RestAdapter;

public class NetUtils {

    /**
     * The endpoint is fixed once, when the class loads.
     */
    public static final RestAdapter driverAdapter =
            new RestAdapter.Builder()
                    .setEndpoint(BuildConfig.SERVER + "/Bground/SJController")
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

    public static final RestAdapter shipperAdapter =
            new RestAdapter.Builder()
                    .setEndpoint(BuildConfig.SERVER + "/Bground/HZController")
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

    /**
     * Always returns shipperAdapter, so driver calls must use driverAdapter directly.
     */
    public static RestAdapter getRestAdapter() {
        return shipperAdapter;
    }

}
