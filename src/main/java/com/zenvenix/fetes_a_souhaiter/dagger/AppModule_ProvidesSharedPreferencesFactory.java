/*
 * Supplies SharedPreferences to the Dagger graph. get() takes a Context from its provider and
 * passes it to the module's providesSharedPreferences, and a null result becomes an exception. The
 * factory keeps no state beyond the module and provider it was built with.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesSharedPreferencesFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module, contextProvider.get());
  }

  public static AppModule_ProvidesSharedPreferencesFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * This is static, so code that already has a Context can reach the module method and its null
   * check without building a factory.
   */
  public static SharedPreferences providesSharedPreferences(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences(context));
  }
}
