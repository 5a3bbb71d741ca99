package com.dorromex.geo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorromex.geo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 126;
  public static final String VERSION_NAME = "v1.0.4.0.g4335d46";
}
