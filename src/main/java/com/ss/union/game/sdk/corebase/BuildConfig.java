package com.ss.union.game.sdk.corebase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.union.game.sdk.corebase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2632;
  public static final String VERSION_NAME = "2.6.3.2";
  // Field from default config.
  public static final String adMediationVersion = "3.7.0.3";
  // Field from default config.
  public static final String adPangolinVersion = "4.6.1.8";
  // Field from default config.
  public static final String apmVersion = "1.4.4";
  // Field from default config.
  public static final String appLogVersion = "6.8.0-rc.2";
  // Field from default config.
  public static final String bdTuringLoginVersion = "1.1.1-alpha.0";
  // Field from default config.
  public static final String cgsdkVersion = "1.0.3";
  // Field from default config.
  public static final String oneKeyLoginVersion = "0.0.1.8-rc.8";
  // Field from default config.
  public static final String pushVersion = "3.4.8-rc.7-compileOnly-ug_sdk_bus-0.0.3-rc.4";
  // Field from default config.
  public static final String tiktokLoginVersion = "null";
  // Field from default config.
  public static final String GPProtectVersion = "1.6.3";
}
