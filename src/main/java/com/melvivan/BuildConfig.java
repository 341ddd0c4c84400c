package com.melvivan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_PRODUCT = true;
  public static final String APPLICATION_ID = "com.livallsports";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 149;
  public static final String VERSION_NAME = "3.9.1";
}
