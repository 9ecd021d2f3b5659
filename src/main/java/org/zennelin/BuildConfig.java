package org.zennelin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.zennelin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yousign_classic";
  public static final int VERSION_CODE = 205;
  public static final String VERSION_NAME = "0.9.205";
}
