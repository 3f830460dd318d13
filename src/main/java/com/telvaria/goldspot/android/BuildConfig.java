package com.telvaria.goldspot.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvaria.mkkgold.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mkkmobile";
  public static final int VERSION_CODE = 605009;
  public static final String VERSION_NAME = "6.5.9";
}
