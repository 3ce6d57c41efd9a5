package com.norvino.wu.logistics;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.example.logistics.shipper";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "shipper";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_TIME = "2016-03-21T13:30Z";
  public static final boolean IS_DRIVER = false;
  public static final String IS_LOGIN = "IS_SHIPPER_LOGIN";
  /** The server: the system property logistics.server, else the app's own server */
  public static final String SERVER = System.getProperty("logistics.server", "http://203.0.113.10:30001");
  public static final String IMG_URL_PREFIX = SERVER + "/Bground";
  public static final String USERNAME = "SHIPPER_USERNAME";
  public static final String PWD = "SHIPPER_PWD";
}
