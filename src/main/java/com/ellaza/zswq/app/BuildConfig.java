package com.ellaza.zswq.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
