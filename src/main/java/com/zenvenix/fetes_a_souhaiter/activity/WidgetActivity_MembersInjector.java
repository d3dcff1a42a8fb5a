/*
 * Supplies a WidgetActivity with four dependencies: the Android injector for its
 * DaggerAppCompatActivity base, a DAO, an SQLiteDatabase and SharedPreferences. create or the
 * constructor captures the providers in that order. injectMembers reads each provider exactly once
 * per call, assigning the base-class member first and then dao, db and pref through the static
 * setters below.
 */
package com.zenvenix.fetes_a_souhaiter.activity;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class WidgetActivity_MembersInjector implements MembersInjector<WidgetActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DAO> daoProvider;

  private final Provider<SQLiteDatabase> dbProvider;

  private final Provider<SharedPreferences> prefProvider;

  /**
   * This parameter order differs from the MainActivity injector's, with dao and db before pref, so
   * callers must follow this signature rather than assume a shared one.
   */
  public WidgetActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider, Provider<SQLiteDatabase> dbProvider,
      Provider<SharedPreferences> prefProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daoProvider = daoProvider;
    this.dbProvider = dbProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<WidgetActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DAO> daoProvider, Provider<SQLiteDatabase> dbProvider,
      Provider<SharedPreferences> prefProvider) {
    return new WidgetActivity_MembersInjector(androidInjectorProvider, daoProvider, dbProvider, prefProvider);
  }

  @Override
  public void injectMembers(WidgetActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDao(instance, daoProvider.get());
    injectDb(instance, dbProvider.get());
    injectPref(instance, prefProvider.get());
  }

  /**
   * Each setter writes the field directly, so a second injectMembers call overwrites all four
   * fields with freshly fetched values.
   */
  public static void injectDao(WidgetActivity instance, DAO dao) {
    instance.dao = dao;
  }

  public static void injectDb(WidgetActivity instance, SQLiteDatabase db) {
    instance.db = db;
  }

  public static void injectPref(WidgetActivity instance, SharedPreferences pref) {
    instance.pref = pref;
  }
}
