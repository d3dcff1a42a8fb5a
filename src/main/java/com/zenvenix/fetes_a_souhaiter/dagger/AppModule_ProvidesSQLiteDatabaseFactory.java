/*
 * Supplies an SQLiteDatabase to the Dagger graph. get() takes a Context from its provider, passes
 * it to the module's providesSQLiteDatabase, and throws if that returns null.
 * AppModule_ProvidesDAOFactory takes a Provider of this same type.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSQLiteDatabaseFactory implements Factory<SQLiteDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesSQLiteDatabaseFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SQLiteDatabase get() {
    // Every call re-runs the module method, so whether one database is shared depends on how this
    // factory is scoped where it is wired.
    return providesSQLiteDatabase(module, contextProvider.get());
  }

  public static AppModule_ProvidesSQLiteDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesSQLiteDatabaseFactory(module, contextProvider);
  }

  public static SQLiteDatabase providesSQLiteDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesSQLiteDatabase(context));
  }
}
