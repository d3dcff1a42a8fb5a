/*
 * Supplies a DAO to the Dagger graph. get() pulls an SQLiteDatabase from its provider and passes
 * it to the module's providesDAO. A null return becomes an exception instead of being handed on.
 */
package com.zenvenix.fetes_a_souhaiter.dagger;

import android.database.sqlite.SQLiteDatabase;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesDAOFactory implements Factory<DAO> {
  private final AppModule module;

  private final Provider<SQLiteDatabase> dbProvider;

  public AppModule_ProvidesDAOFactory(AppModule module, Provider<SQLiteDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DAO get() {
    return providesDAO(module, dbProvider.get());
  }

  public static AppModule_ProvidesDAOFactory create(AppModule module,
      Provider<SQLiteDatabase> dbProvider) {
    return new AppModule_ProvidesDAOFactory(module, dbProvider);
  }

  /**
   * Both get() and any caller that already holds a database pass through here, so the null check
   * covers both paths.
   */
  public static DAO providesDAO(AppModule instance, SQLiteDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesDAO(db));
  }
}
