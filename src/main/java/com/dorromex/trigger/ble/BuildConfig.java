package com.dorromex.trigger.ble;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorromex.trigger.ble";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 897;
  public static final String VERSION_NAME = "v3.0.9.0.gdbe7e36";
}
