package com.zenvenix.fetes_a_souhaiter;

/** Build settings: this is the free build. */
public final class BuildConfig {
  public static final String FLAVOR = "free";
}
