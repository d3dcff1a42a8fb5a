/*
 * Wires a MainActivity with four dependencies drawn from Dagger providers: the Android injector
 * used by its DaggerAppCompatActivity base, SharedPreferences, a DAO and an SQLiteDatabase. The
 * constructor and create take the providers in that order, and injectMembers resolves them in the
 * same order. The first value goes to the base-class injector and the other three go to this
 * class's static setters.
 */
package com.zenvenix.fetes_a_souhaiter.activity;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.zenvenix.fetes_a_souhaiter.db.DAO;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SharedPreferences> prefProvider;

  private final Provider<DAO> daoProvider;

  private final Provider<SQLiteDatabase> dbProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> prefProvider, Provider<DAO> daoProvider,
      Provider<SQLiteDatabase> dbProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefProvider = prefProvider;
    this.daoProvider = daoProvider;
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SharedPreferences> prefProvider, Provider<DAO> daoProvider,
      Provider<SQLiteDatabase> dbProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, prefProvider, daoProvider, dbProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // If a provider throws here, the exception propagates and nothing catches it, so pref, dao and
    // db stay unset.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPref(instance, prefProvider.get());
    injectDao(instance, daoProvider.get());
    injectDb(instance, dbProvider.get());
  }

  /**
   * This is a plain assignment with no null check, so a null returned by the provider is stored as
   * is.
   */
  public static void injectPref(MainActivity instance, SharedPreferences pref) {
    instance.pref = pref;
  }

  public static void injectDao(MainActivity instance, DAO dao) {
    instance.dao = dao;
  }

  public static void injectDb(MainActivity instance, SQLiteDatabase db) {
    instance.db = db;
  }
}
