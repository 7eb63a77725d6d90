package com.daltario;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobilebytes.lighthouse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MobileBytes";
  public static final int VERSION_CODE = 422;
  public static final String VERSION_NAME = "8.36";
  public static final String ENV_CONFIG = "RELEASE";
}
