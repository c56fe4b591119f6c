package com.evtenor.lamp_control;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evtenor.lamp_control";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 597;
  public static final String VERSION_NAME = "1.2.3.57";
}
