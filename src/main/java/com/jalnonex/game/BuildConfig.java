package com.jalnonex.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.game.lehui.cwdjl2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cwdjlLehui";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.0";
}
