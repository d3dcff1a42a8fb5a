/*
 * Follows the same pattern for a Widget. Providers for a DAO and an SQLiteDatabase are captured
 * once, and injectMembers writes one value of each into the given Widget's fields.
 */
package com.zenvenix.fetes_a_souhaiter;

import android.database.sqlite.SQLiteDatabase;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Widget_MembersInjector implements MembersInjector<Widget> {
  private final Provider<DAO> daoProvider;

  private final Provider<SQLiteDatabase> dbProvider;

  public Widget_MembersInjector(Provider<DAO> daoProvider, Provider<SQLiteDatabase> dbProvider) {
    this.daoProvider = daoProvider;
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<Widget> create(Provider<DAO> daoProvider,
      Provider<SQLiteDatabase> dbProvider) {
    return new Widget_MembersInjector(daoProvider, dbProvider);
  }

  @Override
  public void injectMembers(Widget instance) {
    injectDao(instance, daoProvider.get());
    injectDb(instance, dbProvider.get());
  }

  /**
   * These static setters let other code assign a field directly, without going through a provider.
   * The field must be non-private and in this package for the assignment to compile.
   */
  public static void injectDao(Widget instance, DAO dao) {
    instance.dao = dao;
  }

  public static void injectDb(Widget instance, SQLiteDatabase db) {
    instance.db = db;
  }
}
