package com.quanora.bussiness;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
