package com.elrorel.smarthome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvidor.quadano";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 439;
  public static final String VERSION_NAME = "7.2.8";
}
