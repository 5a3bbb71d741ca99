package com.dorromex.persistence;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorromex.persistence";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 186;
  public static final String VERSION_NAME = "v1.3.4.0.gdd23e95";
}
