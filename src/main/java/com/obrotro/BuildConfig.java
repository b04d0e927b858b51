package com.obrotro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
