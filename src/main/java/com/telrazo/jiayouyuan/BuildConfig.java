package com.telrazo.jiayouyuan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrazo.jiayouyuan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "v-2.02";
  public static final int VERSION_CODE = 20200;
}
