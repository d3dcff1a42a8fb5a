/*
 * Injects an ExportActivity with its Android injector and an SQLiteDatabase. The inherited
 * androidInjector field is set by delegating to the DaggerAppCompatActivity injector, while db is
 * set by this class's own static setter. Both providers are read once per injectMembers call.
 */
package com.zenvenix.fetes_a_souhaiter.activity;

import android.database.sqlite.SQLiteDatabase;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ExportActivity_MembersInjector implements MembersInjector<ExportActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SQLiteDatabase> dbProvider;

  public ExportActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SQLiteDatabase> dbProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ExportActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SQLiteDatabase> dbProvider) {
    return new ExportActivity_MembersInjector(androidInjectorProvider, dbProvider);
  }

  @Override
  public void injectMembers(ExportActivity instance) {
    // The base-class member is injected first, matching Dagger's rule that supertype members are
    // injected before those declared in the subclass.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(ExportActivity instance, SQLiteDatabase db) {
    instance.db = db;
  }
}
