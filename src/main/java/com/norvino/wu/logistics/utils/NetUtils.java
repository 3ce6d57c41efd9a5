package com.norvino.wu.logistics.utils;

import retrofit.RestAdapter;

public class NetUtils {

    public static final RestAdapter driverAdapter =
            new RestAdapter.Builder()
                    .setEndpoint("http://203.0.113.10:30001/Bground/SJController")
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

    public static final RestAdapter shipperAdapter =
            new RestAdapter.Builder()
                    .setEndpoint("http://203.0.113.10:30001/Bground/HZController")
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .build();

    public static RestAdapter getRestAdapter() {
        return shipperAdapter;
    }

}
