package com.sollator.k2remedio;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
