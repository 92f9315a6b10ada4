package com.tordenix.rum.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tordenix.rum.config";
  
  public static final String BUILD_TYPE = "distribute";
}
