package com.dorromex.consumerauth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorromex.consumerauth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "v2.5.7.0.gb4f4613";
}
